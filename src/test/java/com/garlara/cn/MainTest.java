/*
 * Drives MainActivity with Robolectric after a full app start against the test backend, covering
 * the tabs, the floating radio bar, leaving with back, the update dialog and its download,
 * DownloadService, and the permission result. Before each start a test sets the installed
 * versionName, because that decides whether the update dialog appears: 1.0 gets it, while 1.1 and
 * 2.0 do not. State that lives for the whole process, namely the FileProvider root cache, the
 * PlayerManager instance and ShadowDialog's latest dialog, is cleared before or after use so that
 * one test's leftovers cannot decide another test's outcome.
 */
package com.garlara.cn;

import static com.garlara.cn.AppTestSupport.nextStarted;
import static com.garlara.cn.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evtatra.wine.core.update.UpDateDialog;
import com.garlara.cn.main.MainActivity;
import com.jalromex.module_base.BaseApplication;
import com.jalromex.module_base.base_api.res_data.AudioBean;
import com.jalromex.module_base.play.PlayerManager;
import com.jalromex.module_base.service.RadioPlayService;
import com.jalromex.module_base.update.DownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;

/** MainActivity's own jobs, reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /** FileProvider keeps its roots per authority for the process; each test has its own data dir. */
    @Before
    public void forgetOldFileProviderRoots() throws Exception {
        // Reads the private static field by name through reflection; clearing it makes the next
        // FileProvider lookup build its roots from this test's own directories.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * The order matters: TABS[i] must be the button for pager page i, because the tab test
     * compares each index with getCurrentItem().
     */
    private static final int[] TABS = {R.id.rb_video, R.id.rb_newspaper, R.id.rb_jz, R.id.rb_tv, R.id.rb_radio};

    /**
     * startApp waits until the splash has stored its answers and forwarded, and the forwarding
     * intent is then launched as the activity under test.
     */
    private MainActivity start() throws Exception {
        return AppTestSupport.launch(AppTestSupport.startApp());
    }

    /**
     * Sets the versionName on the shadow PackageInfo, so the app reads this value when it checks
     * for an update.
     */
    private static void setAppVersion(String versionName) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
    }

    @Test
    public void mainShowsTheFiveTabsOpensOnNewsAndChecksOnlyTheSelectedButton() throws Exception {
        setAppVersion("1.1");
        MainActivity main = start();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The pager opens on page 2, whose button is TABS[2], rb_jz.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_jz)).isChecked());
        String[] pages = {"VideoFragment", "NewsPaperFragment", "JzFragment", "TvFragment", "RadioFragment"};
        for (int i = 0; i < TABS.length; i++) {
            main.findViewById(TABS[i]).performClick();
            waitFor(() -> true);
            assertEquals(i, pager.getCurrentItem());
            for (int j = 0; j < TABS.length; j++) {
                // Exactly one button may be checked: the one where j equals i.
                assertEquals(i == j, ((RadioButton) main.findViewById(TABS[j])).isChecked());
            }
            // instantiateItem gives the fragment held for position i, and its class name is
            // compared with the expected page.
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            assertEquals(pages[i], page.getClass().getSimpleName());
        }
    }

    @Test
    public void floatingBarFollowsTheRadioAndStopsTheServiceOnShrink() throws Exception {
        setAppVersion("1.1");
        MainActivity main = start();
        String url = AppTestSupport.backend() + "/files/thumb.png";
        // Every media source reports a 60,000 ms duration and a preparation delay of 0, so the
        // shadow player can prepare the radio URL at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        AudioBean audio = new AudioBean();
        audio.setName("Morning news");
        audio.setPath(url);
        audio.setImage(url);
        // parentId and initType come back as the extras "id" and "type" when the bar is tapped, as
        // checked below.
        audio.setParentId("3001");
        audio.setInitType("radioInfo");
        BaseApplication.getInstance().setSaveRadioList(Collections.singletonList(audio));
        // startCommand uses flags 0 and startId 1; the service plays the saved list set just
        // above.
        Robolectric.buildService(RadioPlayService.class).create().startCommand(0, 1);
        View bar = main.findViewById(R.id.fl_radio);
        // Playback starts asynchronously, so the test waits for both the visible bar and the
        // playing state before reading the name.
        waitFor(() -> bar.getVisibility() == View.VISIBLE && PlayerManager.getInstance().isPlaying());
        assertEquals("Morning news", ((TextView) bar.findViewById(com.jalromex.module_base.R.id.float_play_name)).getText().toString());

        bar.findViewById(com.jalromex.module_base.R.id.float_play_btn).performClick();
        waitFor(() -> !PlayerManager.getInstance().isPlaying());

        // Tapping the bar body starts the radio screen for the playing item.
        bar.performClick();
        Intent radio = nextStarted();
        assertEquals("3001", radio.getStringExtra("id"));
        assertEquals("radioInfo", radio.getStringExtra("type"));

        // The shrink button both hides the bar and stops RadioPlayService; the stopped-service
        // check proves the second part.
        bar.findViewById(com.jalromex.module_base.R.id.float_play_shrink).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(RadioPlayService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        // PlayerManager.getInstance() is shared by the whole process, so playback is cleared to
        // keep it out of later tests.
        PlayerManager.getInstance().clear();
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesExceptOnTheNewspaperTab() throws Exception {
        setAppVersion("1.1");
        MainActivity main = start();
        // No looper time passes between the two presses, so the second one falls inside the
        // two-second window and finishes the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // A fresh start, because the first activity is already finishing; on the newspaper tab
        // neither press finishes it.
        MainActivity onNewspaper = start();
        onNewspaper.findViewById(R.id.rb_newspaper).performClick();
        onNewspaper.onBackPressed();
        onNewspaper.onBackPressed();
        assertFalse(onNewspaper.isFinishing());
    }

    @Test
    public void aNewerVersionOffersTheUpdateWhichDownloadsAndInstalls() throws Exception {
        setAppVersion("1.0");
        MainActivity main = start();
        // The dialog appears only after the version answer arrives, so the test waits for it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(com.jalromex.module_base.R.id.tv_msg)).getText().length() > 0);
        dialog.findViewById(com.jalromex.module_base.R.id.iv_ok).performClick();
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = nextStarted()) != null);
        // The install is an ACTION_VIEW intent with the APK MIME type, started only after
        // update.apk has been written to the cache dir.
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(new File(main.getCacheDir(), "update.apk").length() > 0);
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void anUpdateOfUnknownLengthInstallsAndAFailedOneGivesTheButtonsBack() throws Exception {
        setAppVersion("1.1");
        MainActivity main = start();
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", ex -> {
            // A length of 0 makes the JDK server send a chunked body with no Content-Length, which
            // gives the dialog an update of unknown length; the body is 30 KiB of zero bytes.
            ex.sendResponseHeaders(200, 0);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(new byte[30 * 1024]);
            }
        });
        chunked.start();
        UpDateDialog dialog = new UpDateDialog(main, "", "http://127.0.0.1:" + chunked.getAddress().getPort() + "/update.apk", false);
        dialog.show();
        dialog.findViewById(com.jalromex.module_base.R.id.iv_ok).performClick();
        waitFor(() -> !dialog.isShowing());
        // Stopped only after the dialog closes, that is after the download has finished.
        chunked.stop(0);
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());

        // Nothing listens on port 1, so the connection fails at once.
        UpDateDialog failing = new UpDateDialog(main, "", "http://127.0.0.1:1/update.apk", false);
        failing.show();
        View ok = failing.findViewById(com.jalromex.module_base.R.id.iv_ok);
        ok.performClick();
        // The OK button is disabled while the download runs and becomes enabled again after the
        // failure, together with cancel and the bottom bar.
        assertFalse(ok.isEnabled());
        waitFor(ok::isEnabled);
        assertTrue(failing.findViewById(com.jalromex.module_base.R.id.iv_cancel).isEnabled());
        assertEquals(View.VISIBLE, failing.findViewById(com.jalromex.module_base.R.id.ll_bottom_up).getVisibility());
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelClosesTheUpdateAndAnEqualOrLowerVersionOffersNone() throws Exception {
        setAppVersion("1.0");
        start();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.jalromex.module_base.R.id.iv_cancel).performClick();
        assertFalse(dialog.isShowing());

        for (String version : new String[]{"1.1", "2.0"}) {
            // Clears the latest dialog, so the null check below sees only what this start shows.
            ShadowDialog.reset();
            setAppVersion(version);
            start();
            // The half-second real wait gives the version request time to be answered before the
            // check.
            Thread.sleep(500);
            waitFor(() -> true);
            assertNull(version, ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void downloadServiceSavesTheFileInstallsItAndClearsItsNotification() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DownloadService.class).putExtra("url", AppTestSupport.backend() + "/files/update.apk");
        // handleIntent runs the service's work on the test thread, so the file and the install
        // intent exist as soon as it returns.
        Robolectric.buildIntentService(DownloadService.class, intent).create().handleIntent();
        File apk = new File(app.getCacheDir(), "update.apk");
        assertTrue(apk.length() > 0);
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notifications remain once the download has succeeded.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // The file is deleted first, so its absence afterwards shows that the failed download
        // wrote nothing.
        apk.delete();
        Intent failing = new Intent(app, DownloadService.class).putExtra("url", "http://127.0.0.1:1/files/update.apk");
        Robolectric.buildIntentService(DownloadService.class, failing).create().handleIntent();
        assertFalse(apk.exists());
        assertNull(nextStarted());
        // The toast is checked only after the main looper has run its due work.
        AppTestSupport.idle();
        assertEquals("下载失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePermissionRequestReportsGrantedOrRefused() throws Exception {
        setAppVersion("1.1");
        start();
        // No permissions are granted yet, so the first start logs the failure.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "Base--->getPermissionFail".equals(l.msg)));
        ShadowLog.clear();
        // After these three permissions are granted, a second start logs success.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        start();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "Base--->getPermissionSuccess".equals(l.msg)));
    }
}
