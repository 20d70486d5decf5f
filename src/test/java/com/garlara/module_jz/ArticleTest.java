/*
 * Robolectric tests that open the article screen, its styled web-view variant and the image atlas
 * screen, either from a news row tapped through JzTests.openFromNewsRow or directly with an id
 * extra, and then check what the backend's answer puts on screen. Loads are asynchronous, so each
 * check waits with waitFor first. Rows are tapped with JzTests.clickRow so that the started Intent
 * can be checked with assertStarted. Collect state is read through CollectUtil's shared instance,
 * which outlives one activity. The failure test points U.BASE_URL at an unreachable local port and
 * then restores it to exercise retry.
 */
package com.garlara.module_jz;

import static com.garlara.module_jz.JzTests.assertStarted;
import static com.garlara.module_jz.JzTests.clickRow;
import static com.garlara.module_jz.JzTests.settle;
import static com.garlara.cn.AppTestSupport.text;
import static com.garlara.cn.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlara.cn.AppTestSupport;
import com.garlara.module_jz.activity.ArticleTextActivity;
import com.garlara.module_jz.activity.ArticleTextStyleActivity;
import com.jalromex.module_base.base_api.res_data.Collect;
import com.jalromex.module_base.base_api.res_data.NewsListRes;
import com.jalromex.module_base.image.ImageShowActivity;
import com.jalromex.module_base.update.CollectUtil;
import com.jalromex.module_network.constrant.U;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The article, its web-view style and the atlas: content, related articles, collect, failure and retry. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    /**
     * Builds an item with only its id set, which is all these tests pass to CollectUtil.isSave to
     * ask whether an item is collected; article("100") is the item opened from row 1 of the first
     * channel.
     */
    private static NewsListRes article(String id) {
        NewsListRes r = new NewsListRes();
        r.setId(id);
        return r;
    }

    @Test
    public void articleShowsContentRelatedAndKeepsItsCollectState() throws Exception {
        // The row at position 1 of the first channel is article 100, after the special row at
        // position 0, which is why the collect checks below use id 100.
        AppTestSupport.startApp();
        Intent open = JzTests.openFromNewsRow(1);
        ArticleTextActivity a = AppTestSupport.launch(open);
        // The title is filled only after the backend answers, so checking it earlier would find an
        // empty view.
        waitFor(() -> text(a, R.id.tv_title).length() > 0);
        assertEquals("滨江步道全线开放", text(a, R.id.tv_title));
        assertTrue(text(a, R.id.tv_date).startsWith("本报记者  "));
        assertEquals("市民可全天通行", text(a, R.id.tv_title_subject));
        assertEquals("民生", text(a, R.id.tv_title_eyebrow));
        // Robolectric's WebView shadow records the last loadDataWithBaseURL call, and its data is
        // the body the screen rendered; it must contain the article's text.
        assertTrue(shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data
                .contains("滨江步道全线开放。"));
        // Related: the other items of its channel and category; they open by type.
        RecyclerView related = a.findViewById(R.id.recommend_recycler_view);
        // Five related rows are expected. Row 0 is the atlas item 101, so tapping it starts
        // ImageShowActivity with the article-id extra rather than another article screen.
        waitFor(() -> related.getAdapter().getItemCount() == 5);
        clickRow(related, 0);
        assertStarted(ImageShowActivity.class, ImageShowActivity.EXTRA_ARTICLE_ID, "101");
        // Collect toggles the stored state, which the next opening shows.
        assertEquals("收藏", text(a, R.id.dtv_collect));
        // A tap both flips the label from 收藏 to 已收藏 and stores item 100 under the NEWS_ARTICLE
        // kind.
        a.findViewById(R.id.dtv_collect).performClick();
        assertEquals("已收藏", text(a, R.id.dtv_collect));
        assertTrue(CollectUtil.getInstance().isSave(Collect.NEWS_ARTICLE, article("100")));
        // A new activity built from the same Intent reads the stored state, so its button must
        // already read 已收藏; tapping it then removes the item from CollectUtil.
        ArticleTextActivity again = Robolectric.buildActivity(ArticleTextActivity.class, open).setup().get();
        waitFor(() -> text(again, R.id.tv_title).length() > 0);
        assertEquals("已收藏", text(again, R.id.dtv_collect));
        again.findViewById(R.id.dtv_collect).performClick();
        assertFalse(CollectUtil.getInstance().isSave(Collect.NEWS_ARTICLE, article("100")));
    }

    @Test
    public void failingArticleShowsRetryAndRetryLoadsIt() {
        // The working backend address is kept here so that it can be put back before the retry.
        String backend = AppTestSupport.backend();
        // Port 1 on the loopback address accepts no connection, so the load fails, the empty view
        // shows the connection message and the scroll view stays gone.
        U.BASE_URL = "http://127.0.0.1:1";
        ArticleTextActivity a = Robolectric.buildActivity(ArticleTextActivity.class,
                new Intent().putExtra("id", "110")).setup().get();
        View empty = a.findViewById(R.id.emptView);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.scrollView).getVisibility());
        assertEquals("网络连接失败", text(a, R.id.tv_empty));
        // The address must be restored before tapping retry, or the retry would fail the same way.
        U.BASE_URL = backend;
        a.findViewById(R.id.tv_retry).performClick();
        waitFor(() -> empty.getVisibility() == View.GONE);
        assertEquals("本地消息：地铁新线试运行", text(a, R.id.tv_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.scrollView).getVisibility());
        // An article the backend does not have shows its message.
        ArticleTextActivity missing = Robolectric.buildActivity(ArticleTextActivity.class,
                new Intent().putExtra("id", "999")).setup().get();
        waitFor(() -> missing.findViewById(R.id.emptView).getVisibility() == View.VISIBLE);
        // The expected message ends with the requested id, so another missing id changes the
        // expected text.
        assertEquals("内容不存在：999", text(missing, R.id.tv_empty));
    }

    @Test
    public void styledArticleShowsItInItsWebViewWithRecommendations() {
        AppTestSupport.startApp();
        ArticleTextStyleActivity a = Robolectric.buildActivity(ArticleTextStyleActivity.class,
                new Intent().putExtra("id", "110")).setup().get();
        waitFor(() -> text(a, R.id.tv_title).length() > 0);
        assertEquals("本地消息：地铁新线试运行", text(a, R.id.tv_title));
        assertTrue(shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data
                .contains("地铁新线试运行"));
        RecyclerView related = a.findViewById(R.id.recommend_recycler_view);
        // Article 110 has a single recommendation, item 111. It opens in the plain
        // ArticleTextActivity with the id extra, not in the styled screen.
        waitFor(() -> related.getAdapter().getItemCount() == 1);
        clickRow(related, 0);
        assertStarted(ArticleTextActivity.class, "id", "111");
    }

    @Test
    public void atlasPagesItsImagesAndCollectsThroughTheShareDialog() throws Exception {
        AppTestSupport.startApp();
        // Row 2 of the first channel is the atlas item 101. The pager gets its adapter only after
        // the images load, hence the wait for a non-null adapter.
        ImageShowActivity a = AppTestSupport.launch(JzTests.openFromNewsRow(2));
        ViewPager pager = a.findViewById(com.jalromex.module_base.R.id.pager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        // The indicator reads current/total and is one-based, so page index 0 of 3 shows "1/3" and
        // index 1 shows "2/3" after setCurrentItem(1).
        assertEquals("1/3", text(a, com.jalromex.module_base.R.id.indicator));
        assertEquals("滨江图集第1张", text(a, R.id.tv_title));
        pager.setCurrentItem(1);
        // settle idles the main looper for 500 ms so the page-change callbacks update the
        // indicator and description before they are read.
        settle();
        assertEquals("2/3", text(a, com.jalromex.module_base.R.id.indicator));
        assertEquals("图片说明2", text(a, com.jalromex.module_base.R.id.tv_desc));
        // The more button opens the share dialog with its collect row; tapping it collects the atlas.
        a.findViewById(R.id.iv_more).performClick();
        settle();
        // The share dialog is found by its fragment tag "share_dialog" once settle has let the
        // fragment transaction run.
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                a.getSupportFragmentManager().findFragmentByTag("share_dialog");
        RecyclerView rows = dialog.requireView().findViewById(com.jalromex.module_base.R.id.recycler_view_share);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(JzTests.texts(rows).contains("收藏"));
        clickRow(rows, 0);
        // The row's label changes in place, and the atlas is stored under the NEWS_PIC kind rather
        // than NEWS_ARTICLE.
        assertTrue(JzTests.texts(rows).contains("已收藏"));
        assertTrue(CollectUtil.getInstance().isSave(Collect.NEWS_PIC, article("101")));

        // An item without an image list opens an empty pager.
        ImageShowActivity none = AppTestSupport.launch(new Intent(a, ImageShowActivity.class)
                .putExtra(ImageShowActivity.EXTRA_ARTICLE_ID, "100"));
        ViewPager empty = none.findViewById(com.jalromex.module_base.R.id.pager);
        waitFor(() -> empty.getAdapter() != null);
        // Item 100 has no image list, yet the pager still gets an adapter, with zero pages.
        assertEquals(0, empty.getAdapter().getCount());
    }
}
