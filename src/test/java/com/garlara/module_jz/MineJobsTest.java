/*
 * Robolectric tests of the Mine screen and what it opens: the profile header, settings, feedback,
 * cache clearing, the update check, the about page and the local collection list. Most tests start
 * from mine(), which points the app at the test backend and builds MineActivity. Logged-in tests
 * continue through loggedIn(), which opens the login screen from the header, logs in while
 * MineActivity is paused and waits on resume for the settings row. While logged in, a header tap
 * swaps MineActivity's own views to settings, so settings() reuses the same controller.
 * Collections are made by opening item screens with collectOn and are read back through
 * CollectUtil and the list adapter.
 */
package com.garlara.module_jz;

import static com.garlara.cn.AppTestSupport.click;
import static com.garlara.cn.AppTestSupport.idle;
import static com.garlara.cn.AppTestSupport.logInOn;
import static com.garlara.cn.AppTestSupport.next;
import static com.garlara.cn.AppTestSupport.nextStarted;
import static com.garlara.cn.AppTestSupport.started;
import static com.garlara.cn.AppTestSupport.text;
import static com.garlara.cn.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlara.cn.AppTestSupport;
import com.bumptech.glide.Glide;
import com.evtatra.wine.core.update.UpDateDialog;
import com.garlara.module_jz.activity.AboutOusActivity;
import com.garlara.module_jz.activity.FeedbackActivity;
import com.garlara.module_jz.activity.MineActivity;
import com.garlara.module_jz.activity.MyCollectActivity;
import com.jalromex.module_base.adapters.MyCollectLocalAdapter;
import com.jalromex.module_base.base_api.res_data.NewsListRes;
import com.jalromex.module_base.update.CollectUtil;
import com.jalromex.module_base.video.JzLiveActivity;
import com.jalromex.module_base.video.NewsVideoInfoActivity;
import com.garlara.module_login.activity.BindTelActivity;
import com.garlara.module_login.activity.ChangePasswordStyle1Activity;
import com.garlara.module_login.activity.LoginActivity;
import com.garlara.module_login.activity.ServerTipsActivity;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.jalromex.module_base.BaseApplication;
import com.jalromex.module_base.constant.C;
import com.jalromex.module_base.database.MMkvHelper;
import com.tencent.mmkv.MMKV;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Mine screens, from MineActivity as the news tab's head icon opens it. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /**
     * The return value of backend() is not needed here. idle() after setup runs the queued
     * main-thread work, so the first checks see the screen's initial state.
     */
    static ActivityController<MineActivity> mine() {
        AppTestSupport.backend();
        ActivityController<MineActivity> c = Robolectric.buildActivity(MineActivity.class).setup();
        idle();
        return c;
    }

    /** MineActivity with the member logged in through the header's login screen. */
    static ActivityController<MineActivity> loggedIn(String name) throws Exception {
        ActivityController<MineActivity> c = mine();
        MineActivity a = c.get();
        // A header tap while logged out starts LoginActivity, which next() picks up to log in on.
        click(a, R.id.cs_head);
        // MineActivity is paused while another screen logs in and resumed afterwards, as on
        // returning from login. The resume lets it read the new member.
        c.pause();
        logInOn(next(LoginActivity.class), name, "abc12345");
        c.resume();
        // tv_setting shows only while logged in, as the profile test checks, so it marks the login
        // as having taken effect.
        waitFor(() -> a.findViewById(R.id.tv_setting).isShown());
        return c;
    }

    /**
     * Returns the drawable resource the ImageView's picture was created from, read through
     * Robolectric's shadow; it tells default_icon from login_head_icon.
     */
    static int resOf(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void profileAsksForLoginThenShowsTheMemberAndOpensSettings() throws Exception {
        MineActivity a = mine().get();
        assertEquals("点击登录", text(a, R.id.tv_name));
        assertEquals(R.drawable.default_icon, resOf(a, R.id.iv_head));
        assertFalse(a.findViewById(R.id.tv_setting).isShown());
        // While logged out, the feedback row starts the login screen instead of feedback.
        click(a, R.id.tv_mine_yjfk);
        started(LoginActivity.class);

        a = loggedIn("13800000007").get();
        assertEquals("13800000007", text(a, R.id.tv_name));
        assertEquals(R.drawable.login_head_icon, resOf(a, R.id.iv_head));
        assertTrue(a.findViewById(R.id.tv_setting).isShown());
        // While logged in, a header tap shows settings in the same activity: tv_logout appears and
        // the profile's collect row tv_mine_sc is gone.
        click(a, R.id.cs_head);
        assertNotNull(a.findViewById(R.id.tv_logout));
        assertNull(a.findViewById(R.id.tv_mine_sc));
    }

    /**
     * The phone row is filled only when the member's answer arrives, so waiting for it means the
     * settings views hold backend data.
     */
    static MineActivity settings(String name) throws Exception {
        MineActivity a = loggedIn(name).get();
        click(a, R.id.cs_head);
        waitFor(() -> text(a, R.id.tv_edit_tel).length() > 0);
        return a;
    }

    @Test
    public void settingsRenameChangePasswordUnbindAndLogOut() throws Exception {
        MineActivity a = settings("13800000006");
        assertEquals("13800000006", text(a, R.id.tv_edit_nick));
        // The phone 13800000006 is masked to its first three and last four digits, "138****0006",
        // followed by three spaces and the change label.
        assertEquals("138****0006   更换", text(a, R.id.tv_edit_tel));
        assertEquals("解绑", text(a, R.id.tv_bind));

        click(a, R.id.tv_edit_nick);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.jalromex.module_base.R.id.et_nickname)).setText(" 小明 ");
        dialog.findViewById(com.jalromex.module_base.R.id.btn_right).performClick();
        assertEquals("小明", text(a, R.id.tv_edit_nick));
        // The label updates at once, but the success toast comes later, hence the wait.
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        click(a, R.id.iv_finish);
        // The profile asks for the member again; its answer comes before settings open again.
        waitFor(() -> "小明".equals(text(a, R.id.tv_name)));
        click(a, R.id.cs_head);
        waitFor(() -> text(a, R.id.tv_edit_tel).length() > 0);
        assertEquals("小明", text(a, R.id.tv_edit_nick));

        click(a, R.id.cs_password);
        started(ChangePasswordStyle1Activity.class);
        click(a, R.id.tv_bind);
        // With a phone bound, the bind button starts BindTelActivity with type "removeBind",
        // against "bind" from the phone row when none is bound.
        assertEquals("removeBind", started(BindTelActivity.class).getStringExtra("type"));

        click(a, R.id.tv_logout);
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        // Logout must clear the token both in the MMKV-backed store and in the application's
        // in-memory user info. The header must also go back to the logged-out text and picture.
        assertTrue(TextUtils.isEmpty(MMkvHelper.getInstance().getUserInfo().getToken()));
        assertTrue(TextUtils.isEmpty(BaseApplication.getInstance().getUserInfo().getToken()));
        assertEquals("点击登录", text(a, R.id.tv_name));
        assertEquals(R.drawable.default_icon, resOf(a, R.id.iv_head));
    }

    @Test
    public void withoutAPhoneThePasswordRowAsksToBindAndThePhoneRowBinds() throws Exception {
        MineActivity a = loggedIn("13800000007").get();
        // With no user info stored, settings store the member's answer.
        MMKV.defaultMMKV().remove(C.USER_INFO);
        click(a, R.id.cs_head);
        waitFor(() -> text(a, R.id.tv_edit_tel).length() > 0);
        // Without a phone, the phone row reads the bind prompt followed by three spaces and the
        // bind label, and the unbind button is hidden.
        assertEquals("绑定手机号   绑定", text(a, R.id.tv_edit_tel));
        assertFalse(a.findViewById(R.id.tv_bind).isShown());
        click(a, R.id.cs_password);
        assertEquals("请绑定手机号", ShadowToast.getTextOfLatestToast());
        // The password row only shows a toast here; nothing is started.
        assertNull(nextStarted());
        click(a, R.id.cs_tel);
        assertEquals("bind", started(BindTelActivity.class).getStringExtra("type"));
    }

    @Test
    public void feedbackCountsTheTextAndSendsOnlyText() throws Exception {
        MineActivity mine = loggedIn("13800000007").get();
        click(mine, R.id.tv_mine_yjfk);
        FeedbackActivity a = next(FeedbackActivity.class);
        TextView submit = a.findViewById(R.id.tv_submit);
        EditText content = a.findViewById(R.id.et_content);
        // The counter counts every character against the 500 limit, spaces included, so "  " reads
        // 2/500 and "视频打不开" reads 5/500.
        assertEquals("0/500", text(a, R.id.tv_count));
        assertFalse(submit.isSelected());
        content.setText("  ");
        assertEquals("2/500", text(a, R.id.tv_count));
        click(a, R.id.tv_submit);
        // Whitespace-only text is refused with a toast asking for a description.
        assertEquals("请描述您遇到的问题", ShadowToast.getTextOfLatestToast());
        content.setText("");
        assertFalse(submit.isSelected());
        // Contrast is checked in both the unselected and the selected state, because each state
        // has its own background.
        assertReadable(submit);
        click(a, R.id.tv_submit);
        // Tapping with empty text keeps the screen open.
        assertFalse(a.isFinishing());

        content.setText("视频打不开");
        assertEquals("5/500", text(a, R.id.tv_count));
        assertTrue(submit.isSelected());
        assertReadable(submit);
        click(a, R.id.tv_submit);
        waitFor(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    /** The text stands out from the solid background of the view's current state. */
    private static void assertReadable(TextView view) {
        // getCurrent picks the state-list drawable for the view's current state, which must be a
        // GradientDrawable with a solid color. 4.5 is the WCAG AA contrast ratio for normal-size
        // text.
        int fill = ((GradientDrawable) view.getBackground().getCurrent()).getColor().getDefaultColor();
        assertTrue(ColorUtils.calculateContrast(view.getCurrentTextColor(), fill) >= 4.5);
    }

    /**
     * The directory of Glide's disk cache. Glide is one per process and keeps the cache directory of
     * the first test's app, while each test has its own.
     */
    private static File glideDiskCacheDir(Context context) throws Exception {
        // Walks Glide's private fields, engine then diskCacheProvider, calls getDiskCache() and
        // reads its directory. These names must match the Glide in use or the lookup throws.
        Object engine = field(Glide.get(context), Glide.class, "engine");
        Object provider = field(engine, engine.getClass(), "diskCacheProvider");
        Method getDiskCache = provider.getClass().getMethod("getDiskCache");
        getDiskCache.setAccessible(true);
        Object diskCache = getDiskCache.invoke(provider);
        File dir = (File) field(diskCache, diskCache.getClass(), "directory");
        // mkdirs makes sure the directory exists, so that createNewFile on a file inside it can
        // succeed.
        dir.mkdirs();
        return dir;
    }

    /**
     * getDeclaredField finds only fields declared on exactly the given class, not inherited ones,
     * so the caller passes the class that declares the field.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void clearCacheAsksAndClearsTheImageCacheOnlyOnYes() throws Exception {
        MineActivity a = mine().get();
        // A file placed in Glide's disk cache directory shows whether clearing happened: the left
        // button must keep it and the right button must delete it.
        File cached = new File(glideDiskCacheDir(a), "picture");
        assertTrue(cached.createNewFile());
        click(a, R.id.tv_mine_qchc);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否清除缓存？", ((TextView) dialog.findViewById(com.jalromex.module_base.R.id.tv_message)).getText().toString());
        dialog.findViewById(com.jalromex.module_base.R.id.btn_left).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(cached.exists());

        click(a, R.id.tv_mine_qchc);
        ShadowDialog.getLatestDialog().findViewById(com.jalromex.module_base.R.id.btn_right).performClick();
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        // The delete happens after the toast, so the file's absence is waited for.
        waitFor(() -> !cached.exists());
    }

    @Test
    public void updateCheckOffersTheNewerVersionAndOtherwiseSaysUpToDate() throws Exception {
        MineActivity a = mine().get();
        click(a, R.id.tv_mine_jcsj);
        // The update dialog appears only after the backend answers, so the wait is on the latest
        // dialog's type.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpDateDialog);
        TextView msg = ShadowDialog.getLatestDialog().findViewById(com.jalromex.module_base.R.id.tv_msg);
        assertTrue(msg.getText().toString().startsWith("1. 新增电子报栏目"));
        ShadowDialog.getLatestDialog().dismiss();

        // Each of 1.1, 1.2 and 1.1.1 set as the installed versionName gets the up-to-date toast,
        // while the default install, whose version the about page shows as 1.0, is offered the
        // update.
        for (String installed : new String[]{"1.1", "1.2", "1.1.1"}) {
            shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionName = installed;
            // The toast count is taken before the click so that the wait sees a new toast, not the
            // earlier one with the same text.
            int toasts = ShadowToast.shownToastCount();
            click(a, R.id.tv_mine_jcsj);
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("当前是最新版本", ShadowToast.getTextOfLatestToast());
            // The latest dialog is the dismissed update dialog, and it is not showing, so no
            // update dialog opened for these versions.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void aboutShowsTheVersionAndOpensBothTerms() throws Exception {
        MineActivity mine = mine().get();
        click(mine, R.id.tv_mine_gywm);
        AboutOusActivity a = next(AboutOusActivity.class);
        assertEquals("版本 1.0", text(a, R.id.tv_version));
        TextView tips = a.findViewById(R.id.tv_tips);
        ClickableSpan[] links = ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class);
        // Exactly two clickable spans are in the tips text. In getSpans order, span 0 starts
        // ServerTipsActivity with type "1" and span 1 with type "2".
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            links[i].onClick(tips);
            assertEquals(String.valueOf(i + 1), started(ServerTipsActivity.class).getStringExtra("type"));
        }
    }

    /** Opens the item's screen as a row does and taps its collect button. */
    static void collectOn(Class<? extends Activity> screen, String id) {
        // Builds the item screen with the same id extra a row gives it, then waits until the
        // collect button shows text, which happens only once the item's state has loaded.
        Activity a = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("id", id)).setup().get();
        TextView collect = a.findViewById(com.jalromex.module_base.R.id.dtv_collect);
        waitFor(() -> collect.isShown() && collect.length() > 0);
        String before = collect.getText().toString();
        collect.performClick();
        // The text only has to change, so the same helper collects an item or, called again,
        // removes it, as done for 1003 further down.
        assertFalse(before.equals(collect.getText().toString()));
    }

    /** The rows shown, once the pull-to-refresh animation the list starts with has had its time. */
    static List<NewsListRes> rows(RecyclerView list) {
        // One second of main-looper time lets the list's opening refresh animation finish before
        // the adapter data is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ((MyCollectLocalAdapter) list.getAdapter()).getData();
    }

    static void tap(RecyclerView list, int position, int id) {
        // Measuring and laying out at 1000x2000 creates view holders, so
        // findViewHolderForAdapterPosition returns rows. An id of 0 taps the row itself, and any
        // other id taps that child.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        idle();
    }

    @Test
    public void collectionListsEachKindOpensRowsByKindAndFollowsRemovals() throws Exception {
        MineActivity mine = mine().get();
        click(mine, R.id.tv_mine_sc);
        MyCollectActivity empty = next(MyCollectActivity.class);
        // With nothing collected, the empty view shows and the list container does not.
        assertTrue(empty.findViewById(R.id.base_empt_view).isShown());
        assertFalse(empty.findViewById(R.id.frameLayout).isShown());

        collectOn(NewsVideoInfoActivity.class, "1001");
        collectOn(JzLiveActivity.class, "1003");
        click(mine, R.id.tv_mine_sc);
        ActivityController<MyCollectActivity> c = Robolectric.buildActivity(MyCollectActivity.class,
                started(MyCollectActivity.class)).setup();
        // Re-created, as after a configuration change, the screen shows its one list again.
        MyCollectActivity a = c.recreate().get();
        // The frame holds exactly one child after recreate, so the list is not added a second
        // time.
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.frameLayout)).getChildCount());
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list).size() == 2);
        // Rows come in the order collected: video 1001 first, then live 1003.
        assertEquals("1001", rows(list).get(0).getId());
        assertEquals("1003", rows(list).get(1).getId());
        tap(list, 0, 0);
        assertEquals("1001", started(NewsVideoInfoActivity.class).getStringExtra("id"));
        tap(list, 1, 0);
        assertEquals("1003", started(JzLiveActivity.class).getStringExtra("id"));
        // The live row has no count or duration to show, so no badge.
        assertFalse(list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(com.jalromex.module_base.R.id.draw_tv_view).isShown());

        // The list is paused while another screen removes the live item, and resumed afterwards.
        // The resume makes the list reload down to one row.
        c.pause();
        collectOn(JzLiveActivity.class, "1003");
        c.resume();
        waitFor(() -> rows(list).size() == 1);
        assertEquals(1, CollectUtil.getInstance().getCollectTabData().size());

        // The row's delete button removes it from both the adapter and CollectUtil, and the
        // adapter then gets its empty layout.
        tap(list, 0, com.jalromex.module_base.R.id.iv_delete);
        assertTrue(rows(list).isEmpty());
        assertTrue(CollectUtil.getInstance().getCollectTabData().isEmpty());
        assertNotNull(((MyCollectLocalAdapter) list.getAdapter()).getEmptyLayout());
    }
}
