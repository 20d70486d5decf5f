/*
 * Exercises the radio list, the radio player screen, the shared play list, PlayerManager and
 * RadioPlayService through Robolectric. The media player is faked so that every address plays one
 * fixed-length stream. Player screens built through open are kept in opened and closed after each
 * test, and PlayerManager is cleared so that no list or playback carries into the next test. The
 * player screen only asks for RadioPlayService. Robolectric records that request without running
 * the service, so startRequestedService creates and starts it by hand.
 */
package com.garlara.module_radio;

import static com.garlara.cn.AppTestSupport.clickRow;
import static com.garlara.cn.AppTestSupport.pull;
import static com.garlara.cn.AppTestSupport.rows;
import static com.garlara.cn.AppTestSupport.started;
import static com.garlara.cn.AppTestSupport.text;
import static com.garlara.cn.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garlara.cn.AppTestSupport;
import com.garlara.module_radio.activity.RadioActivity;
import com.garlara.module_radio.activity.RadioPlayActivity;
import androidx.fragment.app.DialogFragment;

import com.jalromex.module_base.BaseApplication;
import com.jalromex.module_base.base_api.res_data.Collect;
import com.jalromex.module_base.base_api.res_data.NewsListRes;
import com.jalromex.module_base.update.CollectUtil;
import com.jalromex.module_base.base_api.res_data.AudioBean;
import com.jalromex.module_base.base_util.RouterUtil;
import com.jalromex.module_base.play.AudioObserver;
import com.jalromex.module_base.play.PlayList;
import com.jalromex.module_base.play.PlayerManager;
import com.jalromex.module_base.service.RadioPlayService;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendAnswers;

/** The radio tab, the radio player with its play list, and the background service, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    /**
     * The backend's base address, used to build the audio paths of hand-made items.
     */
    private String base;

    @Before
    public void setUp() {
        base = AppTestSupport.backend();
        // The audio device: every address is a 10-minute stream that takes 0.2 s to prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 200));
    }

    @After
    public void tearDown() {
        // Ends the lifecycle of every player screen still open, then clears the singleton
        // PlayerManager, whose list and state would otherwise be seen by later tests.
        for (ActivityController<RadioPlayActivity> c : opened) c.pause().stop().destroy();
        PlayerManager.getInstance().clear();
    }

    /**
     * Controllers of player screens still open. A test that closes a screen itself removes it here
     * so tearDown does not close it twice.
     */
    private final List<ActivityController<RadioPlayActivity>> opened = new ArrayList<>();

    /** Opens the player as the system would; closed again after the test. */
    private RadioPlayActivity open(Intent intent) {
        ActivityController<RadioPlayActivity> c = Robolectric.buildActivity(RadioPlayActivity.class, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Waits until the app asks for a service, starts it as the system would and gives its intent. */
    private static Intent startRequestedService() {
        // peek only looks, so polling does not use up the request. getNextStartedService then
        // takes the request off the queue, so a later null from it means no new request came.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("no service started", service);
        assertEquals(RadioPlayService.class.getName(), service.getComponent().getClassName());
        // Creates the service and gives it one start command, with flags 0 and start id 1, as the
        // system would after the request.
        Robolectric.buildService(RadioPlayService.class, service).create().startCommand(0, 1);
        return service;
    }

    /**
     * Builds the intent the player screen reads. The id names a programme or article, and the type
     * selects how it loads; these tests use radioInfo and newsInfo.
     */
    private static Intent player(String id, String type) {
        return new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), RadioPlayActivity.class))
                .putExtra("id", id).putExtra("type", type);
    }

    /**
     * Names of the shared play list, in play order, for comparing with expected lists.
     */
    private static List<String> playList() {
        List<String> names = new ArrayList<>();
        for (AudioBean bean : PlayList.Companion.getInstance().getPlayList()) names.add(bean.getName());
        return names;
    }

    @Test
    public void radioTabPagesProgrammesAndOpensThePlayer() {
        RadioActivity a = Robolectric.buildActivity(RadioActivity.class).setup().get();
        // The first page holds five rows.
        waitFor(() -> rows(a, R.id.recyclerView) == 5);
        assertEquals("广播电台", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        SmartRefreshLayout refresh = a.findViewById(R.id.smartRefreshLayout);
        // A failed load-more leaves the list; the next one asks for the same page again.
        BackendAnswers.failNext("special-manage/get-tv-radio");
        // The failed load-more adds nothing, so the list still has five rows.
        pull(refresh, refresh::autoLoadMore);
        assertEquals(5, rows(a, R.id.recyclerView));
        // The retry fetches page two, which adds two rows: 5 + 2 = 7. That shows the failed page
        // was not skipped.
        pull(refresh, refresh::autoLoadMore);
        assertEquals(7, rows(a, R.id.recyclerView));

        // Row 1 is the second programme. Its id 3002 and the type radioInfo go to the player.
        clickRow(a.findViewById(R.id.recyclerView), 1);
        Intent next = started(RadioPlayActivity.class);
        assertEquals("3002", next.getStringExtra("id"));
        assertEquals("radioInfo", next.getStringExtra("type"));
    }

    @Test
    public void playerPlaysTheProgrammeAndItsRelatedOnesAndFollowsProgress() throws Exception {
        RadioPlayActivity a = open(player("3001", "radioInfo"));
        // The screen only requests the service; starting it here is what lets playback begin.
        startRequestedService();
        // The programme's first audio file, then the related programmes.
        assertEquals(Arrays.asList("早间新闻 第1集", "音乐之声", "交通广播", "故事会", "经济之声", "戏曲天地"), playList());
        assertEquals("早间新闻 第1集", text(a, R.id.tv_name));
        // The play button is selected while audio plays. The wait covers the faked 200 ms
        // preparation.
        waitFor(() -> a.findViewById(R.id.img_btn_play).isSelected());
        waitFor(() -> ((SeekBar) a.findViewById(R.id.seek_bar)).getProgress() > 0);
        // The faked duration of 600 000 ms is 600 s, shown as 10:00.
        assertEquals("10:00", text(a, R.id.tv_totalDuration));
        // Elapsed time has moved past zero, so progress reaches the screen.
        assertFalse("00:00".equals(text(a, R.id.tv_duration)));

        // Each click toggles the player, pause and then play. The button's selected state follows
        // the player each time.
        a.findViewById(R.id.img_btn_play).performClick();
        assertFalse(PlayerManager.getInstance().isPlaying());
        assertFalse(a.findViewById(R.id.img_btn_play).isSelected());
        a.findViewById(R.id.img_btn_play).performClick();
        assertTrue(PlayerManager.getInstance().isPlaying());
        assertTrue(a.findViewById(R.id.img_btn_play).isSelected());

        // Next moves from entry 0 to entry 1.
        a.findViewById(R.id.img_btn_next).performClick();
        assertEquals("音乐之声", text(a, R.id.tv_name));
        waitFor(() -> PlayerManager.getInstance().isPlaying());
        // From entry 1, two steps back reach entry 0 and then entry 5, the last of the six
        // entries.
        a.findViewById(R.id.img_btn_previous).performClick();
        a.findViewById(R.id.img_btn_previous).performClick();
        // The list loops from its first entry to its last.
        assertEquals("戏曲天地", text(a, R.id.tv_name));
        assertEquals("戏曲天地", PlayList.Companion.getInstance().currentAudio().getName());

        // A list whose item has no audio address: the toast, and the button shows paused.
        AudioBean silent = new AudioBean();
        silent.setName("停播节目");
        silent.setPath("");
        // Replaces the saved radio list with one item whose path is empty. A new service started
        // on the next line plays from that list.
        BaseApplication.getInstance().setSaveRadioList(Arrays.asList(silent));
        // A fresh service instance is started directly rather than through the screen, so it picks
        // up the replaced list.
        Robolectric.buildService(RadioPlayService.class).create().startCommand(0, 1);
        assertEquals("停播节目", text(a, R.id.tv_name));
        assertEquals("暂无该电台", ShadowToast.getTextOfLatestToast());
        // The button is not selected, so nothing is playing.
        assertFalse(a.findViewById(R.id.img_btn_play).isSelected());
    }

    @Test
    public void newsInfoTypePlaysTheArticlesAudioAndCollectsIt() {
        // The type newsInfo loads article 3101 and its audio instead of a programme.
        RadioPlayActivity a = open(player("3101", "newsInfo"));
        startRequestedService();
        // Its related item 3102 is an article without audio, which the list leaves out.
        assertEquals(Arrays.asList("早间新闻 精选"), playList());
        // The current item's duration comes from the article data: 1800.
        assertEquals(1800, PlayList.Companion.getInstance().currentAudio().getDuration());
        waitFor(() -> a.findViewById(R.id.img_btn_play).isSelected());

        // The more button's dialog toggles the programme in the local collection.
        NewsListRes item = new NewsListRes();
        // Only the id is set. The checks below expect isSave to find the programme from an item
        // built this way.
        item.setId("3101");
        // The first pass collects the programme and expects true; the second pass removes it and
        // expects false.
        for (boolean collected : new boolean[]{true, false}) {
            a.findViewById(R.id.iv_more).performClick();
            // The dialog appears asynchronously under the tag share_dialog. Both the dialog and
            // its view must exist before its first row can be clicked.
            waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("share_dialog") != null);
            DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("share_dialog");
            waitFor(() -> dialog.getView() != null);
            // Row 0 of the share list is the one that toggles the collection.
            clickRow(dialog.requireView().findViewById(com.jalromex.module_base.R.id.recycler_view_share), 0);
            assertEquals(collected, CollectUtil.getInstance().isSave(Collect.NEWS_RADIO, item));
            // Dismissing the dialog and waiting until it is gone makes the next pass find a new
            // dialog, not the old one.
            dialog.dismiss();
            waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("share_dialog") == null);
        }
    }

    @Test
    public void unknownProgrammeShowsTheServersMessageAndPlaysNothing() {
        RadioPlayActivity a = open(player("3999", "radioInfo"));
        // An unknown id shows the empty view, filled with the server's message for 3999.
        waitFor(() -> a.findViewById(R.id.emptView).getVisibility() == android.view.View.VISIBLE);
        assertEquals("内容不存在：3999", text(a, R.id.tv_empty));
        // No service request was recorded, so nothing plays.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void newsRowsOfTypeSixOpenTheirProgrammeThroughTheRoute() throws Exception {
        // Row 3101 is a news row of type 6; its catid 3001 is its programme, what its callers pass.
        RouterUtil.INSTANCE.launchRadioInfo("3001", 1);
        Intent next = started(RadioPlayActivity.class);
        assertEquals("radioInfo", next.getStringExtra("type"));
        // Opens the intent the route recorded, as the system would.
        RadioPlayActivity a = open(next);
        startRequestedService();
        waitFor(() -> a.findViewById(R.id.img_btn_play).isSelected());
        assertEquals("早间新闻 第1集", text(a, R.id.tv_name));
    }

    @Test
    public void reopeningThePlayingProgrammeKeepsItAndAnotherReplacesIt() throws Exception {
        // Built here instead of through open, so the test can close it partway and keep
        // controlling it.
        ActivityController<RadioPlayActivity> first = Robolectric.buildActivity(RadioPlayActivity.class, player("3001", "radioInfo")).setup();
        opened.add(first);
        startRequestedService();
        waitFor(() -> PlayerManager.getInstance().isPlaying());
        List<String> list = playList();
        // Closing the screen does not stop playback. PlayerManager keeps the list and keeps
        // playing, which the checks below rely on.
        first.pause().stop().destroy();
        // Removed so that tearDown does not close it again.
        opened.remove(first);

        // The type is written back once the reopened screen has its list; clear it to see when.
        BaseApplication app = BaseApplication.getInstance();
        // Only the type is cleared; the parent id stays, so the reopened screen sees the same
        // programme as playing.
        app.setRadioStatus(app.getRadioParentId(), "");
        RadioPlayActivity reopened = open(player("3001", "radioInfo"));
        waitFor(() -> "radioInfo".equals(app.getRadioType()));
        // For the same programme there is no new service request, playback continues and the list
        // is unchanged.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertTrue(PlayerManager.getInstance().isPlaying());
        assertEquals(list, playList());
        // It shows the playing programme and a playing button.
        assertEquals("早间新闻 第1集", text(reopened, R.id.tv_name));
        assertTrue(reopened.findViewById(R.id.img_btn_play).isSelected());

        // A different programme, 3004, rebuilds the list around itself and asks for the service
        // again.
        RadioPlayActivity other = open(player("3004", "radioInfo"));
        startRequestedService();
        waitFor(() -> PlayerManager.getInstance().isPlaying());
        assertEquals("故事会", playList().get(0));
        assertEquals("故事会", text(other, R.id.tv_name));
    }

    @Test
    public void playerTellsItsObserversPlayingAndPausedStates() {
        AudioBean one = new AudioBean(), two = new AudioBean();
        // Both items point at the same file, told apart by a query parameter so they are distinct
        // addresses.
        one.setPath(base + "/files/silence.mp3?a=t1");
        two.setPath(base + "/files/silence.mp3?a=t2");
        BaseApplication.getInstance().setSaveRadioList(Arrays.asList(one, two));
        // Status codes in the order the observer receives them.
        List<Integer> codes = new ArrayList<>();
        AudioObserver observer = new AudioObserver() {
            @Override
            public void onPlayStatus(int playStatus) {
                codes.add(playStatus);
            }

            @Override
            public void onAudioBean(AudioBean audioBean) {
            }

            @Override
            public void onProgress(int currentDuration, int totalDuration) {
            }

            @Override
            public void onPlayMode(int mode) {
            }

            @Override
            public void onReset() {
            }
        };
        PlayerManager.getInstance().register(observer);
        try {
            Robolectric.buildService(RadioPlayService.class).create().startCommand(0, 1);
            // Waits for 200, which the player reports when the first item starts playing.
            waitFor(() -> codes.contains(200));
            // Two toggles: the pause reports 400, then the resume reports 300, giving 200, 400,
            // 300.
            PlayerManager.getInstance().controlPlay();
            PlayerManager.getInstance().controlPlay();
            assertEquals(Arrays.asList(200, 400, 300), codes);
            // Next plays the second item, and that reports 200 again as the fourth code.
            PlayerManager.getInstance().next();
            waitFor(() -> codes.size() == 4);
            assertEquals(Arrays.asList(200, 400, 300, 200), codes);
            assertTrue(PlayerManager.getInstance().isPlaying());
        } finally {
            // Unregistered in finally, so the shared PlayerManager never calls this observer from
            // a later test, even after a failed assertion.
            PlayerManager.getInstance().unregister(observer);
        }
    }
}
