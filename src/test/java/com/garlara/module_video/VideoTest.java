/*
 * Covers the video tab's two channel pages and the screens they open. These are the short-video
 * grid and its paging player, the online courses with their episodes, the live appointments list
 * and the live player. videoPages builds VideoActivity and waits until both pager pages have
 * views. shortVideoPlayer opens the short-video player the way a tap on the grid does. Most checks
 * read item ids straight from the list adapters through ids. Jzvd keeps the current player in
 * static state, so each test ends by releasing all videos, which stops one test's player from
 * reaching the next.
 */
package com.garlara.module_video;

import static com.garlara.cn.AppTestSupport.clickRow;
import static com.garlara.cn.AppTestSupport.pull;
import static com.garlara.cn.AppTestSupport.started;
import static com.garlara.cn.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlara.cn.AppTestSupport;
import com.garlara.module_video.activity.LiveYyActivity;
import com.garlara.module_video.activity.OnLineCourseActivity;
import com.garlara.module_video.activity.OnLineVideoInfoActivity;
import com.garlara.module_video.activity.SmallVideoActivity;
import com.garlara.module_video.activity.SmallVideoInfoActivity;
import com.garlara.module_video.activity.VideoActivity;
import com.garlara.module_video.widget.dy.MyVideoPlayer;
import com.jalromex.module_base.base_api.res_data.Collect;
import com.jalromex.module_base.base_api.res_data.NewsListRes;
import com.jalromex.module_base.base_api.res_data.TabVideoAndLiveEntity;
import com.jalromex.module_base.update.CollectUtil;
import com.jalromex.module_base.video.JzLiveActivity;
import com.jalromex.module_base.video.NewsVideoInfoActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendAnswers;
import cn.jzvd.Jzvd;

/** The video tab and the screens it opens, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Before
    public void startBackend() {
        // Screens in every test load from the backend set up here.
        AppTestSupport.backend();
    }

    @After
    public void releasePlayers() {
        // Releases every Jzvd video, clearing the static current player between tests.
        Jzvd.releaseAllVideos();
    }

    private static List<String> ids(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        // Reads the adapter's data rather than laid-out rows, so items count even when no view
        // holder exists. The list must use a BaseQuickAdapter of NewsListRes.
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) ids.add(((NewsListRes) o).getId());
        return ids;
    }

    /** The video tab as VideoActivity hosts it, with both channel pages built. */
    private static List<View> videoPages() {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.fl_video);
        ViewPager pager = tab.requireView().findViewById(R.id.view_pager);
        // The tab builds its pager after loading the channels, so the wait covers both the adapter
        // and its two pages.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        CommonNavigator navigator = (CommonNavigator) ((MagicIndicator) tab.requireView().findViewById(R.id.magic_indicator)).getNavigator();
        // The indicator's titles are read by building its title views from the navigator's
        // adapter. The video channel comes first and the live channel second.
        assertEquals("视频", ((TextView) navigator.getAdapter().getTitleView(activity, 0)).getText().toString());
        assertEquals("直播", ((TextView) navigator.getAdapter().getTitleView(activity, 1)).getText().toString());
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        // Both pages must have views before the caller reads their lists.
        waitFor(() -> adapter.getItem(0).getView() != null && adapter.getItem(1).getView() != null);
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < 2; i++) pages.add(adapter.getItem(i).requireView());
        return pages;
    }

    /**
     * Category names from a page's category row, read from the adapter data.
     */
    private static List<String> categories(View page) {
        List<String> names = new ArrayList<>();
        RecyclerView list = page.findViewById(R.id.rv_category);
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) names.add(((TabVideoAndLiveEntity.CategoryDTO) o).getCatname());
        return names;
    }

    @Test
    public void videoTabShowsEachChannelsCategoriesAndItems() {
        List<View> pages = videoPages();
        assertEquals(2, pages.size());
        // The page order matches the indicator titles checked in videoPages.
        View video = pages.get(0), live = pages.get(1);
        assertEquals(List.of("小视频", "在线课程"), categories(video));
        assertEquals(List.of("4001"), ids(video.findViewById(R.id.rv_top)));
        assertEquals(List.of("4011"), ids(video.findViewById(R.id.recyclerView)));
        assertEquals(List.of("直播预约"), categories(live));
        assertEquals(List.of("4021"), ids(live.findViewById(R.id.rv_top)));
        assertEquals(List.of("4022"), ids(live.findViewById(R.id.recyclerView)));
        // The big rows of the video page show the play mark, the live page's the live badge.
        RecyclerView top = video.findViewById(R.id.rv_top);
        // A view holder exists only after layout, so the test waits for one before reading the
        // row's play mark.
        waitFor(() -> top.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.VISIBLE, top.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_play).getVisibility());
        RecyclerView liveTop = live.findViewById(R.id.rv_top);
        waitFor(() -> liveTop.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.VISIBLE, liveTop.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_live_status).getVisibility());
    }

    @Test
    public void categoriesOpenTheirListsAndItemsTheirDetail() {
        List<View> pages = videoPages();
        View video = pages.get(0), live = pages.get(1);
        // Category rows route by position: video row 0 opens the short-video grid with catId 41,
        // and video row 1 opens the courses with catId 42.
        clickRow(video.findViewById(R.id.rv_category), 0);
        Intent small = started(SmallVideoActivity.class);
        assertEquals("41", small.getStringExtra("catId"));
        clickRow(video.findViewById(R.id.rv_category), 1);
        Intent course = started(OnLineCourseActivity.class);
        assertEquals("42", course.getStringExtra("catId"));
        // The live category opens the appointments with its id under the key id, not catId.
        clickRow(live.findViewById(R.id.rv_category), 0);
        Intent yy = started(LiveYyActivity.class);
        assertEquals("43", yy.getStringExtra("id"));

        clickRow(video.findViewById(R.id.rv_top), 0);
        Intent shortVideo = started(SmallVideoInfoActivity.class);
        // The short-video screen receives the whole list of items rather than a single id.
        ArrayList<NewsListRes> list = shortVideo.getParcelableArrayListExtra("list");
        assertEquals("4001", list.get(0).getId());
        clickRow(video.findViewById(R.id.recyclerView), 0);
        Intent detail = started(NewsVideoInfoActivity.class);
        assertEquals("4011", detail.getStringExtra("id"));
        clickRow(live.findViewById(R.id.rv_top), 0);
        Intent liveDetail = started(JzLiveActivity.class);
        assertEquals("4021", liveDetail.getStringExtra("id"));
        // Built by hand to read what the live screen plays, then closed again.
        ActivityController<JzLiveActivity> liveScreen = Robolectric.buildActivity(JzLiveActivity.class, liveDetail).setup();
        SuperPlayerView player = liveScreen.get().findViewById(com.jalromex.module_base.R.id.superVodPlayerView);
        waitFor(() -> player.getPlayerModel() != null);
        // Only the end of the address is compared, because its start comes from the backend base.
        assertTrue(player.getPlayerModel().multiURLs.get(0).url.endsWith("/files/live.m3u8"));
        liveScreen.pause().stop().destroy();
    }

    /**
     * Opens the short-video grid for category 41, as the video page's first category does.
     */
    private static SmallVideoActivity smallVideos() throws Exception {
        return AppTestSupport.launch(new Intent(RuntimeEnvironment.getApplication(),
                SmallVideoActivity.class).putExtra("catId", "41"));
    }

    @Test
    public void shortVideosArePagedInAGridAndOpenThePlayerOnTheTappedOne() throws Exception {
        SmallVideoActivity activity = smallVideos();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // The first page holds five items, 4001 to 4005.
        waitFor(() -> ids(grid).size() == 5);
        assertEquals(List.of("4001", "4002", "4003", "4004", "4005"), ids(grid));
        SmartRefreshLayout refresh = activity.findViewById(R.id.smartRefreshLayout);
        // A failed load-more leaves the grid; the next one asks for the same page again.
        BackendAnswers.failNext("news-manage/article-list");
        // The failed pull leaves five items.
        pull(refresh, refresh::autoLoadMore);
        assertEquals(5, ids(grid).size());
        pull(refresh, refresh::autoLoadMore);
        // The retry fetches page two, which adds one item, for six in all.
        waitFor(() -> ids(grid).size() == 6);
        // Tapping position 2 passes that position, the category and all six loaded items to the
        // player.
        clickRow(grid, 2);
        Intent player = started(SmallVideoInfoActivity.class);
        assertEquals(2, player.getIntExtra("position", -1));
        assertEquals("41", player.getStringExtra("catid"));
        assertEquals(6, player.getParcelableArrayListExtra("list").size());
    }

    /** SmallVideoInfoActivity on the short videos of category 41, as SmallVideoActivity opens it. */
    private static ActivityController<SmallVideoInfoActivity> shortVideoPlayer(int position) throws Exception {
        SmallVideoActivity list = smallVideos();
        RecyclerView grid = list.findViewById(R.id.recyclerView);
        // Waits for the first page, so that the tapped position exists.
        waitFor(() -> ids(grid).size() == 5);
        clickRow(grid, position);
        // The player screen is built from the intent that the grid click recorded.
        ActivityController<SmallVideoInfoActivity> controller = Robolectric.buildActivity(SmallVideoInfoActivity.class, started(SmallVideoInfoActivity.class)).setup();
        // The player is ready once Jzvd has a current video.
        waitFor(() -> Jzvd.CURRENT_JZVD != null);
        return controller;
    }

    private static String file(NewsListRes item) {
        // The file of the item's first movie entry, which is the address the player should load.
        return item.getNews_movie_uir().get(0).getFile();
    }

    @Test
    public void theSelectedShortVideoPlaysFollowsTheActivityAndCanBeCollected() throws Exception {
        ActivityController<SmallVideoInfoActivity> controller = shortVideoPlayer(2);
        SmallVideoInfoActivity activity = controller.get();
        ArrayList<NewsListRes> list = activity.getIntent().getParcelableArrayListExtra("list");
        MyVideoPlayer player = (MyVideoPlayer) Jzvd.CURRENT_JZVD;
        // The item at position 2 plays with its description as the title, and it is still
        // preparing.
        assertEquals(file(list.get(2)), player.jzDataSource.getCurrentUrl().toString());
        assertEquals("小视频3的介绍", player.jzDataSource.title);
        assertEquals(Jzvd.STATE_PREPARING, player.state);

        // The collect button is on the same page view as the player.
        View page = (View) player.getParent();
        page.findViewById(R.id.dtv_love).performClick();
        NewsListRes collected = list.get(2);
        assertTrue(CollectUtil.getInstance().isSave(Collect.NEWS_VIDEO, collected));
        assertEquals("已收藏", ((TextView) page.findViewById(R.id.dtv_love)).getText().toString());
        // Kept as a short video, so the collect list opens it in this player again.
        assertEquals(1, CollectUtil.getInstance().getCollectData(Collect.NEWS_VIDEO).get(0).getIsSmallVideo());

        // Leaving the screen before the video is ready frees its engine; coming back starts it again.
        Object engine = player.mediaInterface;
        // Pausing removes the texture view from its container. Resuming keeps the same player and
        // adds a texture view back, with a new engine, which is why the engine reference must
        // differ.
        controller.pause();
        assertEquals(0, player.textureViewContainer.getChildCount());
        controller.resume();
        assertSame(player, Jzvd.CURRENT_JZVD);
        assertNotSame(engine, player.mediaInterface);
        assertEquals(1, player.textureViewContainer.getChildCount());
        assertEquals(Jzvd.STATE_PREPARING, player.state);

        // Back finishes the screen, and destroying it clears Jzvd's current player.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertNull(Jzvd.CURRENT_JZVD);
    }

    @Test
    public void pagingReleasesTheOldPageAndPlaysTheNewOne() throws Exception {
        // Starts on item 1, so paging forward has item 2 to reach.
        ActivityController<SmallVideoInfoActivity> controller = shortVideoPlayer(1);
        ArrayList<NewsListRes> list = controller.get().getIntent().getParcelableArrayListExtra("list");
        MyVideoPlayer first = (MyVideoPlayer) Jzvd.CURRENT_JZVD;
        assertEquals(file(list.get(1)), first.jzDataSource.getCurrentUrl().toString());
        RecyclerView pager = controller.get().findViewById(R.id.recyclerView);
        // Scrolling to the next page puts the first player back to normal and starts a new player
        // on item 2.
        pager.smoothScrollToPosition(2);
        waitFor(() -> Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD != first);
        MyVideoPlayer second = (MyVideoPlayer) Jzvd.CURRENT_JZVD;
        assertNotSame(first, second);
        assertEquals(file(list.get(2)), second.jzDataSource.getCurrentUrl().toString());
        assertEquals(Jzvd.STATE_PREPARING, second.state);
        assertEquals(Jzvd.STATE_NORMAL, first.state);

        // Leaving and coming back keeps the page that was paged to.
        controller.pause().resume();
        // Gives the posted scroll work a second to run before the first visible position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, ((LinearLayoutManager) pager.getLayoutManager()).findFirstVisibleItemPosition());
    }

    /** A failed load-more, then another: both ask for page 2. */
    private static void loadMoreAfterAFailure(SmartRefreshLayout refresh) {
        // The failed request leaves page 2 unfetched, so the retry asks for page 2 again. The
        // check needs pages to hold exactly these two requests.
        BackendAnswers.failNext("news-manage/article-list");
        pull(refresh, refresh::autoLoadMore);
        pull(refresh, refresh::autoLoadMore);
        assertEquals(List.of("2", "2"), BackendAnswers.pages);
    }

    @Test
    public void onlineCoursesOpenTheirEpisodesWhichPlayAndCollect() throws Exception {
        OnLineCourseActivity courses = AppTestSupport.launch(new Intent(RuntimeEnvironment.getApplication(),
                OnLineCourseActivity.class).putExtra("catId", "42"));
        RecyclerView list = courses.findViewById(R.id.recyclerView);
        // The first page holds two courses.
        waitFor(() -> ids(list).size() == 2);
        assertEquals(List.of("4011", "4012"), ids(list));
        loadMoreAfterAFailure(courses.findViewById(R.id.smartRefreshLayout));
        clickRow(list, 0);
        Intent open = started(OnLineVideoInfoActivity.class);
        assertEquals("4011", open.getStringExtra("id"));

        // Opens the course screen from the intent the list click recorded.
        OnLineVideoInfoActivity info = AppTestSupport.launch(open);
        RecyclerView episodes = info.findViewById(R.id.recyclerView);
        // The course has three episodes, and the first one plays from the start.
        waitFor(() -> episodes.getAdapter().getItemCount() == 3);
        SuperPlayerView player = info.findViewById(com.jalromex.module_base.R.id.superVodPlayerView1);
        assertTrue(player.getPlayerModel().multiURLs.get(0).url.endsWith("/files/video_course_1.mp4"));
        assertEquals("摄影入门课", ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("视频中心 / 3节课", ((TextView) info.findViewById(R.id.tv_course_)).getText().toString());
        // Episode row 1 switches the player to the second file and title, and selects that row
        // while row 0 becomes unselected.
        clickRow(episodes, 1);
        assertTrue(player.getPlayerModel().multiURLs.get(0).url.endsWith("/files/video_course_2.mp4"));
        assertEquals("第2课", player.getPlayerModel().title);
        waitFor(() -> episodes.findViewHolderForAdapterPosition(1) != null
                && episodes.findViewHolderForAdapterPosition(1).itemView.isSelected());
        assertFalse(episodes.findViewHolderForAdapterPosition(0).itemView.isSelected());

        // The course is collected under the same video collection as the other videos.
        info.findViewById(R.id.dtv_collect_online).performClick();
        NewsListRes course = new NewsListRes();
        course.setId("4011");
        assertTrue(CollectUtil.getInstance().isSave(Collect.NEWS_VIDEO, course));
    }

    @Test
    public void liveAppointmentsListTheCategorysProgrammesWithTheirTimes() throws Exception {
        LiveYyActivity activity = AppTestSupport.launch(new Intent(RuntimeEnvironment.getApplication(),
                LiveYyActivity.class).putExtra("id", "43"));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The first page holds two appointments.
        waitFor(() -> ids(list).size() == 2);
        assertEquals(List.of("4021", "4022"), ids(list));
        loadMoreAfterAFailure(activity.findViewById(R.id.smartRefreshLayout));
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("晚间新闻直播", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        String time = ((TextView) row.findViewById(R.id.tv_time)).getText().toString();
        // Only the date's format is checked; the day is left open.
        assertTrue(time, time.matches("2025-12-\\d\\d"));
    }

    @Test
    public void collectingAShortVideoAgainTakesItOut() throws Exception {
        // Two clicks on the same short video collect it and then remove it. That leaves the video
        // collection empty and the label back as it was.
        shortVideoPlayer(0);
        View page = (View) Jzvd.CURRENT_JZVD.getParent();
        page.findViewById(R.id.dtv_love).performClick();
        page.findViewById(R.id.dtv_love).performClick();
        assertTrue(CollectUtil.getInstance().getCollectData(Collect.NEWS_VIDEO).isEmpty());
        assertEquals("收藏", ((TextView) page.findViewById(R.id.dtv_love)).getText().toString());
    }

    @Test
    public void aCourseTheBackendDoesNotKnowShowsItsMessage() throws Exception {
        // For the unknown id 4999, the message names the id, the content is hidden and the empty
        // view shows.
        OnLineVideoInfoActivity info = AppTestSupport.launch(new Intent(RuntimeEnvironment.getApplication(),
                OnLineVideoInfoActivity.class).putExtra("id", "4999"));
        TextView message = info.findViewById(com.jalromex.module_base.R.id.tv_empty);
        waitFor(() -> message.getText().toString().contains("4999"));
        assertEquals(View.GONE, info.findViewById(com.jalromex.module_base.R.id.ll_parent).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(com.jalromex.module_base.R.id.emptView).getVisibility());
    }
}
