package com.garlara.module_jz;

import static com.garlara.cn.AppTestSupport.nextStarted;
import static com.garlara.cn.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.garlara.cn.AppTestSupport;
import com.garlara.module_jz.activity.MineActivity;
import com.garlara.module_login.activity.LoginActivity;
import com.jalromex.module_base.BaseApplication;
import com.jalromex.module_base.database.MMkvHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The Mine screens, from MineActivity as the news tab's head icon opens it. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** The next screen the app started, checked to be of this class. */
    static Intent started(Class<? extends Activity> type) {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = nextStarted()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    static <T extends Activity> T next(Class<T> type) throws Exception {
        T a = AppTestSupport.launch(started(type));
        idle();
        return a;
    }

    static ActivityController<MineActivity> mine() {
        AppTestSupport.backend();
        ActivityController<MineActivity> c = Robolectric.buildActivity(MineActivity.class).setup();
        idle();
        return c;
    }

    /** Logs in on the login screen the app opened; it closes. */
    static void logInOn(LoginActivity login, String name) {
        ((EditText) login.findViewById(com.garlara.module_login.R.id.et_tel)).setText(name);
        ((EditText) login.findViewById(com.garlara.module_login.R.id.et_password)).setText("abc12345");
        click(login, com.garlara.module_login.R.id.btn_submit);
        waitFor(login::isFinishing);
    }

    @Test
    public void profileAsksForLoginThenShowsTheMemberAndOpensSettings() throws Exception {
        ActivityController<MineActivity> c = mine();
        MineActivity a = c.get();
        assertEquals("点击登录", text(a, R.id.tv_name));
        assertEquals(R.drawable.default_icon, shadowOf(((android.widget.ImageView) a.findViewById(R.id.iv_head)).getDrawable()).getCreatedFromResId());
        click(a, R.id.tv_mine_yjfk);
        started(LoginActivity.class);
        click(a, R.id.cs_head);
        c.pause();
        logInOn(next(LoginActivity.class), "13800000006");
        c.resume();
        waitFor(() -> "13800000006".equals(text(a, R.id.tv_name)));
        assertEquals(R.drawable.login_head_icon, shadowOf(((android.widget.ImageView) a.findViewById(R.id.iv_head)).getDrawable()).getCreatedFromResId());
        assertTrue(a.findViewById(R.id.tv_setting).isShown());
        click(a, R.id.cs_head);
        assertNotNull(a.findViewById(R.id.tv_logout));
        assertNull(a.findViewById(R.id.tv_mine_sc));
    }
}
