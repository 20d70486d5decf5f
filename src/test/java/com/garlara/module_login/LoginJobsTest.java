/*
 * Runs each job of the login package end to end against the backend AppTestSupport provides:
 * password login, register, phone bind and unbind, phone login, password recovery, password
 * change, and the terms pages. Jobs start from the login screen or from RouterUtil routes. next
 * takes the screen each success opens, and the tests then check which earlier screens are
 * finishing. Outcomes are read from the user info MMkvHelper stores, from HeadParamsUtil's token,
 * from the application's user info, or from the API directly.
 */
package com.garlara.module_login;

import static com.garlara.cn.AppTestSupport.waitFor;
import static com.garlara.cn.AppTestSupport.click;
import static com.garlara.cn.AppTestSupport.logInOn;
import static com.garlara.module_login.Screens.failsWith;
import static com.garlara.module_login.Screens.logIn;
import static com.garlara.module_login.Screens.loginScreen;
import static com.garlara.cn.AppTestSupport.next;
import static com.garlara.module_login.Screens.sendCode;
import static com.garlara.cn.AppTestSupport.started;
import static com.garlara.cn.AppTestSupport.text;
import static com.garlara.module_login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garlara.cn.main.MainActivity;
import com.garlara.module_login.activity.BindTelActivity;
import com.garlara.module_login.activity.ChangePasswordActivity;
import com.garlara.module_login.activity.ChangePasswordStyle1Activity;
import com.garlara.module_login.activity.LoginActivity;
import com.garlara.module_login.activity.RegistActivity;
import com.garlara.module_login.activity.ServerTipsActivity;
import com.jalromex.module_base.BaseApplication;
import com.jalromex.module_base.base_api.res_data.UserInfo;
import com.jalromex.module_base.base_api.util.ApiUtil;
import com.jalromex.module_base.base_util.HeadParamsUtil;
import com.jalromex.module_base.base_util.RouterUtil;
import com.jalromex.module_base.constant.C;
import com.jalromex.module_base.database.MMkvHelper;
import com.jalromex.module_network.bean.ApiResponse;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The login package's jobs, each from the screen or route the app opens it by. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private static UserInfo stored() {
        // Reads the stored user info afresh on every call, so each assertion sees the latest
        // write.
        return MMkvHelper.getInstance().getUserInfo();
    }

    @Test
    public void passwordLoginStoresTheTokenAndCloses() throws Exception {
        LoginActivity login = loginScreen();
        type(login, R.id.et_tel, "13800000001");
        type(login, R.id.et_password, "abc99999");
        click(login, R.id.btn_submit);
        // A wrong password fails in the status view and leaves the login screen open.
        failsWith(login.findViewById(R.id.tv_show_status), "用户名或密码错误");
        assertFalse(login.isFinishing());

        logInOn(login, "13800000001", "abc12345");
        assertEquals("13800000001", stored().getMember_user());
        assertFalse(TextUtils.isEmpty(stored().getToken()));
        // The token that was stored must also be the one HeadParamsUtil returns.
        assertEquals(stored().getToken(), HeadParamsUtil.getToken());
    }

    @Test
    public void registerLogsInAtOnceAndOpensFirstBind() throws Exception {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_regist);
        RegistActivity regist = next(RegistActivity.class);
        type(regist, R.id.et_tel, "13800000001");
        type(regist, R.id.et_password, "abc12345");
        click(regist, R.id.btn_submit);
        // An existing account number is refused in the register status view.
        failsWith(regist.findViewById(R.id.tv_show_status_regist), "用户名已存在");

        type(regist, R.id.et_tel, "13900000001");
        click(regist, R.id.btn_submit);
        // A new number registers and logs in at once: the register screen finishes, a token is
        // stored, and the bind screen opens with the bind title.
        BindTelActivity bind = next(BindTelActivity.class);
        assertTrue(regist.isFinishing());
        assertEquals("13900000001", stored().getMember_user());
        assertFalse(TextUtils.isEmpty(stored().getToken()));
        assertEquals("绑定手机号", text(bind, R.id.tv_bind_tel));

        // Binding a number through this flow updates the stored mobile and leaves the stored token
        // as an empty string.
        type(bind, R.id.et_code, sendCode(bind, "13900000011"));
        click(bind, R.id.btn_submit);
        waitFor(bind::isFinishing);
        assertEquals("13900000011", stored().getMember_mobile());
        assertEquals("", stored().getToken());
    }

    @Test
    public void phoneIsBoundWithACountdownCodeAndUnbound() throws Exception {
        logIn("13800000005", "abc12345");
        RouterUtil.INSTANCE.launchBindTel("bind");
        BindTelActivity bind = next(BindTelActivity.class);
        type(bind, R.id.et_code, sendCode(bind, "13800000015"));
        // Sending a code disables the code button and starts the countdown label at 60 seconds.
        assertFalse(bind.findViewById(R.id.btn_code).isEnabled());
        assertEquals("60秒后重新获取", text(bind, R.id.btn_code));
        // Advancing the main looper's clock by 61 seconds runs the whole countdown without real
        // waiting. Afterwards the button is enabled again with the retry label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(bind.findViewById(R.id.btn_code).isEnabled());
        assertEquals("重新获取", text(bind, R.id.btn_code));
        click(bind, R.id.btn_submit);
        waitFor(bind::isFinishing);
        assertEquals("13800000015", stored().getMember_mobile());

        RouterUtil.INSTANCE.launchBindTel("removeBind");
        BindTelActivity unbind = next(BindTelActivity.class);
        type(unbind, R.id.et_code, sendCode(unbind, "13800000015"));
        click(unbind, R.id.btn_submit);
        waitFor(unbind::isFinishing);
        // A one-element array holds the reply because the lambda cannot assign a local variable.
        // The member is read from the API, not from storage, so the unbind is checked where it is
        // kept.
        ApiResponse<UserInfo>[] member = new ApiResponse[1];
        ApiUtil.getJkProjectApi().getUserInfo("v1").observeForever(r -> member[0] = r);
        waitFor(() -> member[0] != null);
        assertEquals("13800000005", member[0].getData().getMember_user());
        // After unbinding, the account keeps its user name and has no mobile.
        assertNull(member[0].getData().getMember_mobile());
    }

    @Test
    public void phoneLoginReturnsToTheMainScreen() throws Exception {
        LoginActivity login = loginScreen();
        click(login, R.id.iv_phone);
        // Re-created, as after a configuration change, the screen keeps its mode and shows one form.
        BindTelActivity bind = Robolectric.buildActivity(BindTelActivity.class, started(BindTelActivity.class)).setup().recreate().get();
        assertEquals(1, ((ViewGroup) bind.findViewById(R.id.frameLayout)).getChildCount());
        assertEquals("手机登录", text(bind, R.id.tv_bind_tel));
        // No user info stored yet: the login stores one.
        MMKV.defaultMMKV().remove(C.USER_INFO);
        type(bind, R.id.et_code, sendCode(bind, "13800000001"));
        click(bind, R.id.btn_submit);
        // Phone login opens MainActivity and finishes both the login screen and the phone screen.
        started(MainActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(bind.isFinishing());
        assertFalse(TextUtils.isEmpty(stored().getToken()));
        // The stored token and the application's user info token must agree after the login.
        assertEquals(stored().getToken(), BaseApplication.getInstance().getUserInfo().getToken());
    }

    @Test
    public void forgottenPasswordIsReplacedAfterTheSmsCheck() throws Exception {
        LoginActivity login = loginScreen();
        click(login, R.id.btn_forget_password);
        BindTelActivity forget = next(BindTelActivity.class);
        assertEquals("密码找回", text(forget, R.id.tv_bind_tel));
        type(forget, R.id.et_user, "13800000002");
        type(forget, R.id.et_code, sendCode(forget, "13800000002"));
        click(forget, R.id.btn_submit);
        // A matching code in forget mode opens the change-password screen and finishes the
        // recovery screen.
        ChangePasswordActivity change = next(ChangePasswordActivity.class);
        assertTrue(forget.isFinishing());
        type(change, R.id.et_password, "new12345");
        click(change, R.id.btn_submit);
        // Saving the new password opens a new login screen and finishes the old login screen as
        // well as the change screen.
        LoginActivity again = next(LoginActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(change.isFinishing());

        type(again, R.id.et_tel, "13800000002");
        type(again, R.id.et_password, "abc12345");
        click(again, R.id.btn_submit);
        // The old password now fails, and the new one logs in.
        failsWith(again.findViewById(R.id.tv_show_status), "用户名或密码错误");
        logInOn(again, "13800000002", "new12345");
    }

    @Test
    public void passwordIsChangedWithACodeThenLoginOpens() throws Exception {
        logIn("13800000003", "abc12345");
        RouterUtil.INSTANCE.launchChangeStyle1Password();
        ChangePasswordStyle1Activity change = next(ChangePasswordStyle1Activity.class);
        type(change, R.id.et_code, sendCode(change, "13800000003"));
        assertFalse(change.findViewById(R.id.btn_code).isEnabled());
        type(change, R.id.et_password, "new12345");
        click(change, R.id.btn_submit);
        LoginActivity login = next(LoginActivity.class);
        assertTrue(change.isFinishing());
        // Changing the password this way clears the stored token, so the login screen that opens
        // has to be used again.
        assertTrue(TextUtils.isEmpty(stored().getToken()));
        logInOn(login, "13800000003", "new12345");
    }

    /**
     * link indexes the ClickableSpans in tv_tips, in text order, and calling onClick on that span
     * performs the tap. The wait ends once the WebView has received HTML through
     * loadDataWithBaseURL, so its content can be read.
     */
    private static ServerTipsActivity terms(LoginActivity login, int link) throws Exception {
        TextView tips = login.findViewById(R.id.tv_tips);
        ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class)[link].onClick(tips);
        ServerTipsActivity terms = next(ServerTipsActivity.class);
        WebView web = terms.findViewById(R.id.webView);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return terms;
    }

    @Test
    public void termsLinksShowTheAgreementOfTheirKind() throws Exception {
        LoginActivity login = loginScreen();
        // Span 0 opens the service terms and span 1 the privacy terms. Both the title view and the
        // heading in the loaded HTML must name that kind.
        ServerTipsActivity service = terms(login, 0);
        assertEquals("服务条款", text(service, R.id.tv_feedback));
        String html = shadowOf((WebView) service.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h3>服务条款</h3>"));

        ServerTipsActivity privacy = terms(login, 1);
        assertEquals("隐私协议", text(privacy, R.id.tv_feedback));
        html = shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h3>隐私协议</h3>"));
    }
}
