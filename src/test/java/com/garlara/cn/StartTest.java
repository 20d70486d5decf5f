/*
 * Checks both ways the start can go: with the test backend the splash stores the version "v1", a
 * newspaper URL ending in /files/newspaper.html and four project tabs before forwarding, and with
 * an unreachable backend it still forwards to MainActivity but stores none of them.
 */
package com.garlara.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garlara.cn.main.MainActivity;
import com.garlara.cn.main.SplashActivity;
import com.jalromex.module_base.BaseApplication;
import com.jalromex.module_base.base_api.res_data.ProjectListRes;
import com.jalromex.module_base.database.MMkvHelper;
import com.jalromex.module_network.constrant.U;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The app's start: the splash asks the backend, stores what it answers and forwards to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashStoresBackendAnswersAndOpensMain() {
        // startApp returns only once all three answers are stored, so the assertions below need no
        // waiting of their own.
        Intent next = AppTestSupport.startApp();
        BaseApplication app = BaseApplication.getInstance();
        assertEquals("v1", app.getVersion());
        assertEquals("v1", MMkvHelper.getInstance().getUserInfo().getVersion());
        assertTrue(app.getNewsPaperUrl().endsWith("/files/newspaper.html"));
        assertEquals(4, MMkvHelper.getInstance().getProjectTabs(ProjectListRes.class).size());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutBackendTheSplashStillForwardsAndStoresNothing() {
        // Port 1 refuses connections, so every splash request fails; a later backend() call sets
        // BASE_URL back for other tests in this JVM.
        U.BASE_URL = "http://127.0.0.1:1";
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits up to ten seconds for the forward, and fails if the started screen is not
        // MainActivity.
        AppTestSupport.started(MainActivity.class);
        BaseApplication app = BaseApplication.getInstance();
        assertNull(app.getNewsPaperUrl());
        assertNull(MMkvHelper.getInstance().getUserInfo().getVersion());
        List<ProjectListRes> tabs = MMkvHelper.getInstance().getProjectTabs(ProjectListRes.class);
        assertTrue(tabs.isEmpty());
    }
}
