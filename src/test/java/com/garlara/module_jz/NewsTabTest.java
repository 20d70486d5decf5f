/*
 * Robolectric tests of the news tab inside JzActivity: channel titles taken from storage or the
 * backend, each channel's paged list with its special row and banner, and the screen each tapped
 * row, special child or banner page opens. openTab sets the screen and tab fields that pager and
 * child read, so it must run first in each test, and tab is looked up again after recreate.
 * Channel pages come from the pager's FragmentPagerAdapter, and rows are read from each page's
 * MyCollectAdapter. BackendAnswers can fail the next request to a path, and its pages list is
 * checked against the page numbers asked for.
 */
package com.garlara.module_jz;

import static com.garlara.module_jz.JzTests.assertRouted;
import static com.garlara.module_jz.JzTests.assertStarted;
import static com.garlara.module_jz.JzTests.clickRow;
import static com.garlara.module_jz.JzTests.settle;
import static com.garlara.module_jz.JzTests.texts;
import static com.garlara.cn.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.garlara.cn.AppTestSupport;
import com.garlara.module_jz.activity.ArticleTextActivity;
import com.garlara.module_jz.activity.JzActivity;
import com.garlara.module_jz.activity.MineActivity;
import com.garlara.module_jz.activity.SearchActivity;
import com.garlara.module_jz.activity.SpecialInfoActivity;
import com.garlara.module_jz.fragment.JzChildFragment;
import com.garlara.module_jz.fragment.JzFragment;
import com.jalromex.module_base.BaseApplication;
import com.jalromex.module_base.adapters.MyCollectAdapter;
import com.jalromex.module_base.base_api.res_data.ProjectListRes;
import com.jalromex.module_base.database.MMkvHelper;
import com.jalromex.module_base.image.ImageShowActivity;
import com.jalromex.module_base.video.JzLiveActivity;
import com.jalromex.module_base.video.NewsVideoInfoActivity;
import com.jalromex.module_network.constrant.U;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlara.module_webview.activity.WebViewActivity;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import backend.BackendAnswers;

/** The news tab: channel tabs, channel lists with banner and special, and opening items by type. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

    /**
     * The controller is kept so that a test can recreate the screen.
     */
    private ActivityController<JzActivity> screen;
    private JzFragment tab;

    private View openTab() {
        screen = Robolectric.buildActivity(JzActivity.class).setup();
        tab = (JzFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.jz_fragment);
        return tab.requireView();
    }

    private ViewPager pager() {
        return tab.requireView().findViewById(R.id.view_pager);
    }

    private View child(int index) {
        // getItem returns the page fragment at that index. requireView throws if that fragment has
        // no view yet.
        return ((JzChildFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager().getAdapter()).getItem(index)).requireView();
    }

    private static MyCollectAdapter rows(View child) {
        return (MyCollectAdapter) ((RecyclerView) child.findViewById(R.id.recyclerView)).getAdapter();
    }

    private static String rowIds(View child) {
        StringBuilder b = new StringBuilder();
        // Rows with news_type_id "11" are special rows and are written as "s" plus their catid,
        // e.g. s50; other rows are written by id. Each id is followed by a space, and trim removes
        // the last one.
        rows(child).getData().forEach(r -> b.append(r.getNews_type_id().equals("11") ? "s" + r.getCatid() : r.getId()).append(' '));
        return b.toString().trim();
    }

    @Test
    public void channelTabsComeFromTheSplashOrTheBackendAndSwitchPages() {
        // Nothing stored: the tab asks get-channel-list and stores what it gets.
        AppTestSupport.backend();
        View view = openTab();
        waitFor(() -> pager().getAdapter() != null);
        View indicator = view.findViewById(R.id.magic_indicator);
        assertEquals(List.of("推荐", "本地", "专题", "视听"), texts(indicator));
        // The four channels received are also stored, which the next test relies on through
        // startApp.
        assertEquals(4, MMkvHelper.getInstance().getProjectTabs(ProjectListRes.class).size());
        // Tapping a title switches the page.
        JzTests.withText(indicator, "本地").performClick();
        settle();
        assertEquals(1, pager().getCurrentItem());
        // The head icon shows the default picture while logged out.
        ImageView head = view.findViewById(R.id.iv_head);
        assertEquals(R.drawable.default_icon, shadowOf(head.getDrawable()).getCreatedFromResId());
        // Re-created, as after a configuration change, the screen shows its channel pages again.
        screen.recreate();
        // recreate replaces the fragment, so the tab field must be read again before pager() is
        // used.
        tab = (JzFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.jz_fragment);
        assertEquals(4, pager().getAdapter().getCount());
    }

    @Test
    public void storedTabsAreUsedWithoutAskingAndTheHeadFollowsTheLogin() {
        AppTestSupport.startApp();
        // No request can succeed at this address, so four channel pages can only come from what is
        // stored. Setting the token "t-1" makes the head show the logged-in picture.
        U.BASE_URL = "http://127.0.0.1:1";
        BaseApplication.getInstance().getUserInfo().setToken("t-1");
        View view = openTab();
        assertEquals(4, pager().getAdapter().getCount());
        ImageView head = view.findViewById(R.id.iv_head);
        assertEquals(R.drawable.login_head_icon, shadowOf(head.getDrawable()).getCreatedFromResId());
        // The head opens the Mine screen, the search bar the search screen.
        head.performClick();
        // A null expected value means the started Intent carries no id extra.
        assertStarted(MineActivity.class, "id", null);
        view.findViewById(R.id.ll_earch).performClick();
        assertStarted(SearchActivity.class, "id", null);
    }

    @Test
    public void channelListPagesWithSpecialFirstBannerAndEmptyLayout() {
        AppTestSupport.startApp();
        openTab();
        View first = child(0);
        SmartRefreshLayout srl = first.findViewById(R.id.smartRefreshLayout);
        // Page 1: the channel's special as first row, then its first five items, each type with its layout.
        waitFor(() -> rows(first).getData().size() > 0);
        // Page 1 is the special s50 followed by items 100 to 104. The special row has view type 11
        // and article 100 has type 2.
        assertEquals("s50 100 101 102 103 104", rowIds(first));
        RecyclerView rv = first.findViewById(R.id.recyclerView);
        assertEquals(11, rv.getAdapter().getItemViewType(0));
        assertEquals(2, rv.getAdapter().getItemViewType(1));
        settle();
        // settle lets the special row bind, so its holder exists and contains the container for
        // the special's children.
        assertTrue(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container) != null);
        // The banner shows the channel's three banners.
        Banner<?, ?> banner = first.findViewById(R.id.banner);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(3, banner.getRealCount());
        // Load-more appends page 2 (the rows without picture and on top get their own layouts),
        // asking for it again after a failure.
        BackendAnswers.failNext("news-manage/article-list");
        AppTestSupport.pull(srl, srl::autoLoadMore);
        AppTestSupport.pull(srl, srl::autoLoadMore);
        assertEquals(List.of("2", "2"), BackendAnswers.pages);
        waitFor(() -> rows(first).getData().size() > 6);
        // Page 2 brings s50 again as a list row at position 6, then 106, 107 and 108, giving ten
        // rows. The rows at positions 7 and 9 have view types 1 and 8.
        assertEquals("s50 100 101 102 103 104 s50 106 107 108", rowIds(first));
        assertEquals(1, rv.getAdapter().getItemViewType(7));
        assertEquals(8, rv.getAdapter().getItemViewType(9));
        // Page 3 is empty: load-more ends.
        AppTestSupport.pull(srl, srl::autoLoadMore);
        settle();
        // After empty page 3, autoLoadMore returns false, so no further load starts, and the list
        // keeps its ten rows.
        assertFalse(srl.autoLoadMore());
        assertEquals(10, rows(first).getData().size());
        // A refresh asks page 1 again, which replaces the rows.
        srl.autoRefresh();
        // Refresh asks for page 1 and replaces all rows, so the list drops from ten rows back to
        // six.
        waitFor(() -> rows(first).getData().size() == 6);
        assertEquals("s50 100 101 102 103 104", rowIds(first));
        // Channel 2 has no banners and no special; channel 3 has no items: the empty layout.
        View second = child(1);
        waitFor(() -> rows(second).getData().size() > 0);
        // Channel 2 has no special row and its banner is gone. Channel 3 is reached with
        // setCurrentItem(2) and shows only the adapter's empty view.
        assertEquals("110 111 130 131", rowIds(second));
        assertEquals(View.GONE, second.findViewById(R.id.banner).getVisibility());
        pager().setCurrentItem(2);
        waitFor(() -> rows(child(2)).hasEmptyView());
        assertEquals(0, rows(child(2)).getData().size());
    }

    @Test
    public void rowsBannersAndSpecialChildrenOpenByType() {
        AppTestSupport.startApp();
        openTab();
        View first = child(0);
        SmartRefreshLayout srl = first.findViewById(R.id.smartRefreshLayout);
        waitFor(() -> rows(first).getData().size() > 0);
        AppTestSupport.pull(srl, srl::autoLoadMore);
        waitFor(() -> rows(first).getData().size() > 6);
        RecyclerView rv = first.findViewById(R.id.recyclerView);
        // Rows (position: id, type): the special row opens its topic by catid.
        clickRow(rv, 0);
        assertStarted(SpecialInfoActivity.class, "catid", "50");
        clickRow(rv, 1);
        assertStarted(ArticleTextActivity.class, "id", "100");
        clickRow(rv, 2);
        assertEquals(0, assertStarted(ImageShowActivity.class, ImageShowActivity.EXTRA_ARTICLE_ID, "101")
                .getIntExtra(ImageShowActivity.EXTRA_IMAGE_INDEX, -1));
        clickRow(rv, 3);
        assertStarted(NewsVideoInfoActivity.class, "id", "102");
        clickRow(rv, 4);
        ActivityController<JzLiveActivity> live = Robolectric.buildActivity(JzLiveActivity.class,
                assertStarted(JzLiveActivity.class, "id", "103")).setup();
        SuperPlayerView player = live.get().findViewById(R.id.superVodPlayerView);
        waitFor(() -> player.getPlayerModel() != null);
        assertTrue(player.getPlayerModel().multiURLs.get(0).url.endsWith("/files/live.m3u8"));
        // The live activity is taken through pause, stop and destroy before the list is used
        // again.
        live.pause().stop().destroy();
        clickRow(rv, 5);
        // assertRouted accepts either RadioPlayActivity started with id 3001 or an ARouter log
        // naming this path when the radio route table is absent.
        assertRouted("/module_Radio/RadioInfoActivity", "com.garlara.module_radio.activity.RadioPlayActivity", "3001");
        // A special row of the list shows its special as the channel's special row does.
        clickRow(rv, 6);
        assertStarted(SpecialInfoActivity.class, "catid", "50");
        View seedSpecial = rv.findViewHolderForAdapterPosition(6).itemView;
        // The seed special row must show three texts, and the channel's special row at position 0
        // must show the same texts.
        assertEquals(texts(seedSpecial).toString(), 3, texts(seedSpecial).size());
        waitFor(() -> ((ImageView) seedSpecial.findViewById(R.id.iv_pic)).getDrawable() != null);
        clickRow(rv, 0);
        assertEquals(texts(rv.findViewHolderForAdapterPosition(0).itemView), texts(seedSpecial));
        // This consumes the Intent from tapping row 0, so the next started() check sees the web
        // screen's Intent.
        AppTestSupport.nextStarted();
        // A link row opens its address in the web page screen.
        clickRow(rv, 8);
        android.content.Intent web = AppTestSupport.started(WebViewActivity.class);
        assertTrue(web.getStringExtra("url").endsWith("/files/newspaper.html"));
        // The special's child rows open by their own type.
        clickRow(rv, 0);
        AppTestSupport.nextStarted();
        View special = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container);
        ((android.view.ViewGroup) special).getChildAt(0).findViewById(R.id.ll_parent).performClick();
        assertStarted(ArticleTextActivity.class, "id", "130");
        ((android.view.ViewGroup) special).getChildAt(1).findViewById(R.id.ll_parent).performClick();
        assertStarted(ImageShowActivity.class, ImageShowActivity.EXTRA_ARTICLE_ID, "131");
        // Banner pages: article, atlas and the special by the banner's id.
        Banner<?, ?> banner = first.findViewById(R.id.banner);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        String[][] expected = {{ArticleTextActivity.class.getName(), "id", "100"},
                {ImageShowActivity.class.getName(), ImageShowActivity.EXTRA_ARTICLE_ID, "101"},
                {SpecialInfoActivity.class.getName(), "catid", "50"}};
        // The banner's autoplay is stopped so that setCurrentItem is not moved on while a page is
        // tapped.
        banner.stop();
        for (int i = 0; i < 3; i++) {
            // The banner's adapter positions are one more than the banner index: banner 0, the
            // article, is at position 1, and banner 2, the special, is at position 3.
            int item = i + 1;
            banner.setCurrentItem(item, false);
            settle();
            // The ViewPager2's first child is its RecyclerView, whose holders are the banner
            // pages.
            RecyclerView pages = (RecyclerView) ((ViewPager2) banner.getViewPager2()).getChildAt(0);
            waitFor(() -> pages.findViewHolderForAdapterPosition(item) != null);
            pages.findViewHolderForAdapterPosition(item).itemView.performClick();
            android.content.Intent started = AppTestSupport.nextStarted();
            assertEquals(expected[i][0], started.getComponent().getClassName());
            assertEquals(expected[i][2], started.getStringExtra(expected[i][1]));
        }
        // After the three banner taps, no other activity was started.
        assertNull(AppTestSupport.nextStarted());
    }
}
