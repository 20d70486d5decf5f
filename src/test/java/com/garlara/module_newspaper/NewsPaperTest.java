/*
 * Checks that the newspaper screen embeds a web fragment showing the stored newspaper address.
 * When no address is stored, the screen fetches one, stores it and embeds it. It also checks that
 * the web view route and the web fragment load the address they are given and load nothing without
 * one. Every check reads what a WebView was asked to load through its Robolectric shadow. The
 * first test runs in a fixed order: it reads the stored address, then clears it so that the second
 * activity has to ask for it.
 */
package com.garlara.module_newspaper;

import static com.garlara.cn.AppTestSupport.launch;
import static com.garlara.cn.AppTestSupport.next;
import static com.garlara.cn.AppTestSupport.nextStarted;
import static com.garlara.cn.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garlara.cn.AppTestSupport;
import com.garlara.module_newspaper.activity.NewsPaperActivity;
import com.garlara.module_webview.activity.WebViewActivity;
import com.garlara.module_webview.fragment.WebViewFragment;
import com.jalromex.module_base.BaseApplication;
import com.jalromex.module_base.base_util.RouterUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The newspaper tab and the web fragment and activity it rests on. */
@RunWith(RobolectricTestRunner.class)
public class NewsPaperTest {

    /** The web fragment the newspaper fragment embedded, or null. */
    private static Fragment embedded(NewsPaperActivity activity) {
        // The newspaper fragment sits in the activity's frame, and its web fragment sits under the
        // same id in the child manager. The outer fragment has to be attached before this call, or
        // the chained call has nothing to call on.
        Fragment paper = activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        return paper.getChildFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private static String loaded(Fragment web) {
        // The shadow gives the last address passed to loadUrl, or null when nothing was loaded.
        // The empty-address checks rely on that null.
        return shadowOf((WebView) web.requireView().findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void newspaperEmbedsTheStoredPageAtOnceOrAsksTheBackendForIt() throws Exception {
        AppTestSupport.startApp();
        BaseApplication app = BaseApplication.getInstance();
        String stored = app.getNewsPaperUrl();

        NewsPaperActivity withStored = Robolectric.buildActivity(NewsPaperActivity.class).setup().get();
        // Runs the work posted to the main looper, so the transaction that embeds the web fragment
        // has finished before the checks read it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(embedded(withStored) instanceof WebViewFragment);
        assertEquals(stored, loaded(embedded(withStored)));

        // With no stored address the screen must ask for one. The answer arrives later, which is
        // why the next check polls with waitFor.
        app.setNewsPaperUrl(null);
        NewsPaperActivity asking = Robolectric.buildActivity(NewsPaperActivity.class).setup().get();
        waitFor(() -> embedded(asking) != null);
        assertEquals(stored, loaded(embedded(asking)));
        // The fetched address is written back to the app, so it equals the one read before it was
        // cleared.
        assertEquals(stored, app.getNewsPaperUrl());

        // Opens the address itself and checks that it serves the newspaper page's title and
        // front-page text.
        try (InputStream in = new URL(stored).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains("<title>电子报</title>"));
            assertTrue(page.contains("电子报 · 第一版"));
        }
    }

    @Test
    public void webActivityRouteLoadsItsAddressAndAnEmptyAddressLoadsNothing() throws Exception {
        String page = AppTestSupport.backend() + "/files/newspaper.html";
        ARouter.getInstance().build("/module_webview/WebviewActivity").withString("url", page).navigation();
        WebViewActivity activity = next(WebViewActivity.class);
        assertEquals(page, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());

        // There is no url extra here, so nothing should load. The intent the route recorded is
        // taken with nextStarted and launched by hand.
        ARouter.getInstance().build("/module_webview/WebviewActivity").navigation();
        WebViewActivity without = launch(nextStarted());
        assertNull(shadowOf((WebView) without.findViewById(R.id.webView)).getLastLoadedUrl());

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment empty = RouterUtil.INSTANCE.launchWebFragment("");
        // commitNow attaches the fragment at once, so its view exists before loaded reads the
        // WebView.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, empty).commitNow();
        assertNull(loaded(empty));
    }
}
