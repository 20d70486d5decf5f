/*
 * Checks the client-side rules of the login, register, change-password and phone-code forms. Each
 * check types into a field, then either asks Screens.ready whether submit looks ready, or clicks
 * submit and compares the latest toast. The toast is reset after each check so the next one sees
 * only its own. A refused password submit must leave the status view invisible, keep the screen
 * open and start no screen. The same password helper runs on four screens, each passing its own
 * status view id.
 */
package com.garlara.module_login;

import static com.garlara.cn.AppTestSupport.nextStarted;
import static com.garlara.cn.AppTestSupport.click;
import static com.garlara.module_login.Screens.failsWith;
import static com.garlara.module_login.Screens.loginScreen;
import static com.garlara.cn.AppTestSupport.next;
import static com.garlara.module_login.Screens.ready;
import static com.garlara.module_login.Screens.sendCode;
import static com.garlara.cn.AppTestSupport.text;
import static com.garlara.module_login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.garlara.cn.AppTestSupport;
import com.garlara.module_login.activity.BindTelActivity;
import com.garlara.module_login.activity.ChangePasswordActivity;
import com.garlara.module_login.activity.ChangePasswordStyle1Activity;
import com.garlara.module_login.activity.LoginActivity;
import com.garlara.module_login.activity.RegistActivity;
import com.jalromex.module_base.base_util.RouterUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The password and phone rules of the forms: when submit looks ready and what submit refuses. */
@RunWith(RobolectricTestRunner.class)
public class LoginFormsTest {

    /**
     * The exact toast a refused password must produce; toast compares it by equality.
     */
    private static final String RULE = "密码需是8-20位数字+字母组成";

    /** Lets any request the last click made come back. */
    private static void settle() {
        // Spins the idle loop for half a second of wall-clock time, so that any reply to the last
        // click has time to arrive and be handled before the status is checked.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) AppTestSupport.idle();
    }

    private static void toast(String message) {
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // Resetting means a later toast check cannot pass on this old toast when no new one is
        // shown.
        ShadowToast.reset();
    }

    /** Ready only with a password of 8-20 letters and digits holding both; a bad one is refused with the rule. */
    private static void passwordRule(Activity a, int status) {
        // Five refusals, each leaving submit not ready: digits only, letters only, seven
        // characters, 22 characters, and a space inside.
        for (String bad : new String[]{"12345678", "abcdefgh", "abc1234", "abc1234567890123456789", "abc 12345"}) {
            type(a, R.id.et_password, bad);
            assertFalse(bad, ready(a));
        }
        // Eight characters mixing letters and digits is accepted.
        type(a, R.id.et_password, "abc12345");
        assertTrue(ready(a));
        type(a, R.id.et_password, "abcdefgh");
        // Submit is clicked even though it does not look ready, to check that submit itself
        // refuses the letters-only password.
        click(a, R.id.btn_submit);
        toast(RULE);
        settle();
        assertEquals(View.INVISIBLE, a.findViewById(status).getVisibility());
        assertFalse(a.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void passwordFormsFollowTheRule() throws Exception {
        LoginActivity login = loginScreen();
        type(login, R.id.et_password, "abc12345");
        // On the login screen a valid password alone is not enough. The phone number must be
        // filled in too, so the rule is checked with both fields set.
        assertFalse(ready(login));
        type(login, R.id.et_tel, "13800000001");
        passwordRule(login, R.id.tv_show_status);

        click(login, R.id.tv_regist);
        RegistActivity regist = next(RegistActivity.class);
        type(regist, R.id.et_tel, "13900000002");
        passwordRule(regist, R.id.tv_show_status_regist);

        RouterUtil.INSTANCE.launchChangePassword();
        passwordRule(next(ChangePasswordActivity.class), R.id.tv_show_status);

        RouterUtil.INSTANCE.launchChangeStyle1Password();
        ChangePasswordStyle1Activity style1 = next(ChangePasswordStyle1Activity.class);
        type(style1, R.id.et_tel, "13800000003");
        // Style 1 also needs a phone number and a four-digit code, so both are filled first and
        // only the password decides readiness.
        type(style1, R.id.et_code, "1234");
        passwordRule(style1, R.id.tv_show_status1);
    }

    @Test
    public void codeFormsCheckNumberAndCode() throws Exception {
        AppTestSupport.backend();
        RouterUtil.INSTANCE.launchBindTel("forget");
        BindTelActivity forget = next(BindTelActivity.class);
        // A ten-digit number is refused by the code button with a toast, and the button stays
        // enabled, so no countdown started.
        type(forget, R.id.et_tel, "1380000000");
        click(forget, R.id.btn_code);
        toast("请输入正确的手机号码");
        assertTrue(forget.findViewById(R.id.btn_code).isEnabled());
        type(forget, R.id.et_tel, "13800000002");
        type(forget, R.id.et_code, "1234");
        // In forget mode the account field is required as well, so a valid number and code are
        // still not ready until et_user is filled.
        assertFalse(ready(forget));
        click(forget, R.id.btn_submit);
        toast("请输入账号");
        type(forget, R.id.et_user, "13800000002");
        assertTrue(ready(forget));
        // A three-digit code makes the form not ready again, and submit refuses it with the code
        // toast.
        type(forget, R.id.et_code, "123");
        assertFalse(ready(forget));
        click(forget, R.id.btn_submit);
        toast("请输入正确的验证码");
        type(forget, R.id.et_code, "1234");
        // With a good code back in place, a ten-digit number alone is what submit now refuses.
        type(forget, R.id.et_tel, "1380000000");
        assertFalse(ready(forget));
        click(forget, R.id.btn_submit);
        toast("请输入正确的手机号码");

        RouterUtil.INSTANCE.launchChangeStyle1Password();
        ChangePasswordStyle1Activity style1 = next(ChangePasswordStyle1Activity.class);
        type(style1, R.id.et_password, "abc12345");
        type(style1, R.id.et_tel, "1380000000");
        click(style1, R.id.btn_code);
        toast("请输入正确的手机号码");
        // On this screen, submit and the code button refuse the same short number with different
        // toasts.
        click(style1, R.id.btn_submit);
        toast("请输入正确的电话号码");
        type(style1, R.id.et_tel, "13800000003");
        assertFalse(ready(style1));
        click(style1, R.id.btn_submit);
        // A missing code is refused, a three-digit code is still not ready, and four digits make
        // the form ready.
        toast("请输入验证码");
        type(style1, R.id.et_code, "123");
        assertFalse(ready(style1));
        type(style1, R.id.et_code, "1234");
        assertTrue(ready(style1));
    }

    @Test
    public void eachPhoneModeShowsItsTitleAndButton() throws Exception {
        AppTestSupport.backend();
        // Each row holds the route mode, the expected title and the expected button text. The last
        // assertion checks every mode, so et_user is visible in forget mode and hidden in all the
        // others.
        String[][] modes = {{"bind", "绑定手机号", "绑定"}, {"firstBind", "绑定手机号", "绑定"},
                {"change", "更换手机号", "更换"}, {"telLogin", "手机登录", "登录"},
                {"removeBind", "解除绑定", "确定解绑"}, {"forget", "密码找回", "确定"}};
        for (String[] mode : modes) {
            RouterUtil.INSTANCE.launchBindTel(mode[0]);
            BindTelActivity bind = next(BindTelActivity.class);
            assertEquals(mode[1], text(bind, R.id.tv_bind_tel));
            assertEquals(mode[2], text(bind, R.id.btn_submit));
            assertEquals(mode[0].equals("forget"), bind.findViewById(R.id.et_user).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void aCodeThatDoesNotMatchTheOneSentIsRefused() throws Exception {
        AppTestSupport.backend();
        RouterUtil.INSTANCE.launchBindTel("telLogin");
        BindTelActivity bind = next(BindTelActivity.class);
        String code = sendCode(bind, "13800000004");
        // Turns the sent code into a different four-digit code by adding one, wrapping at 10000
        // and zero-padding. For example, 0417 becomes 0418 and 9999 becomes 0000.
        type(bind, R.id.et_code, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        click(bind, R.id.btn_submit);
        // The format is valid here, so this refusal comes back after the submit, in the status
        // view, rather than as a toast.
        failsWith(bind.findViewById(R.id.tv_show_status), "验证码错误");
        assertFalse(bind.isFinishing());
        assertNull(nextStarted());
    }
}
