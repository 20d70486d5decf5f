package com.garlara.module_login;

import static com.garlara.cn.AppTestSupport.click;
import static com.garlara.cn.AppTestSupport.logInOn;
import static com.garlara.cn.AppTestSupport.next;
import static com.garlara.cn.AppTestSupport.text;
import static com.garlara.cn.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garlara.cn.AppTestSupport;
import com.garlara.module_login.activity.LoginActivity;
import com.jalromex.module_base.base_util.RouterUtil;

import backend.UsersApi;

/** Drives the login package's screens as a user would. */
final class Screens {

    private Screens() {
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static boolean ready(Activity a) {
        return a.findViewById(R.id.btn_submit).isSelected();
    }

    /** Asks for a code for the number and waits until the code button counts down; the code sent. */
    static String sendCode(Activity a, String mobile) {
        type(a, R.id.et_tel, mobile);
        click(a, R.id.btn_code);
        waitFor(() -> text(a, R.id.btn_code).contains("秒"));
        String code = UsersApi.lastCode(mobile);
        assertNotNull(code);
        return code;
    }

    /** The login screen, opened as a screen that needs a login opens it. */
    static LoginActivity loginScreen() throws Exception {
        AppTestSupport.backend();
        RouterUtil.INSTANCE.launchLogin();
        return next(LoginActivity.class);
    }

    /** Logs in on the login screen; it closes. */
    static void logIn(String name, String password) throws Exception {
        logInOn(loginScreen(), name, password);
    }

    /** The status line shows the message. */
    static void failsWith(TextView status, String message) {
        waitFor(() -> status.getVisibility() == View.VISIBLE);
        assertEquals(message, status.getText().toString());
    }
}
