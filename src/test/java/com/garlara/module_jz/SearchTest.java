/*
 * Drives the search screen under Robolectric: each test starts the app, opens search by clicking
 * the search bar on the news tab activity, submits terms through the keyboard's search action, and
 * then waits for the result panel or the history panel to change visibility. Results are read from
 * the tab indicator's texts and from the RecyclerView inside each pager fragment. History is read
 * both from the record MMkvHelper stores and from the chip layout. Because results arrive
 * asynchronously, every check after a search goes through waitFor or settle. Stored history
 * outlives a visit, so a later openSearch in the same test sees it.
 */
package com.garlara.module_jz;

import static com.garlara.module_jz.JzTests.assertStarted;
import static com.garlara.module_jz.JzTests.clickRow;
import static com.garlara.module_jz.JzTests.settle;
import static com.garlara.module_jz.JzTests.texts;
import static com.garlara.cn.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlara.cn.AppTestSupport;
import com.garlara.module_jz.activity.ArticleTextActivity;
import com.garlara.module_jz.activity.JzActivity;
import com.garlara.module_jz.activity.SearchActivity;
import com.google.android.flexbox.FlexboxLayout;
import com.jalromex.module_base.base_api.res_data.SaveHistoryBean;
import com.jalromex.module_base.database.MMkvHelper;
import com.jalromex.module_base.video.NewsVideoInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Search from the news tab's search bar: results in tabs by type, the stored history, no matches, cancel. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Builds and sets up a fresh news tab activity, clicks its search bar, and launches the intent
     * that click started. Each call gives a new visit, which reads the stored history again.
     */
    private static SearchActivity openSearch() throws Exception {
        JzActivity tab = Robolectric.buildActivity(JzActivity.class).setup().get();
        tab.findViewById(R.id.ll_earch).performClick();
        return AppTestSupport.launch(AppTestSupport.nextStarted());
    }

    /**
     * Submits a term the way the keyboard's search key does: set the text, then fire
     * IME_ACTION_SEARCH on the field, so the screen's editor-action handling runs the search. It
     * does not wait, so callers wait on visibility or settle afterwards.
     */
    private static void search(SearchActivity a, String term) {
        EditText field = a.findViewById(R.id.etSearch);
        field.setText(term);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Searches, waits for the given tabs and returns the texts that the pager's pages show. */
    private static List<String> searchShowing(SearchActivity a, String term, List<String> tabs) {
        search(a, term);
        // Repeat searches wait on the indicator's texts, not on result-panel visibility, because
        // the panel is already visible from the previous search. Only the changed tab list shows
        // that the new results have arrived, and settle then lets the pages fill before their
        // texts are read.
        waitFor(() -> texts(a.findViewById(R.id.magic_indicator)).equals(tabs));
        settle();
        return texts(a.findViewById(R.id.view_pager));
    }

    private static RecyclerView page(SearchActivity a, int index) {
        ViewPager pager = a.findViewById(R.id.view_pager);
        // The page is selected and settled first, because requireView throws while the fragment
        // has no view. The returned list belongs to that page's fragment.
        pager.setCurrentItem(index);
        settle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).requireView().findViewById(R.id.recyclerView);
    }

    private static List<String> history() {
        // Keeps only each entry's string, in stored order, so assertions compare plain lists of
        // terms.
        return MMkvHelper.getInstance().getSearchHistoryRecord(SaveHistoryBean.class).stream().map(SaveHistoryBean::getStr)
                .collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void resultsAreGroupedIntoTabsByTypeAndOpenByType() throws Exception {
        AppTestSupport.startApp();
        SearchActivity a = openSearch();
        search(a, "滨江");
        waitFor(() -> a.findViewById(R.id.ll_search).getVisibility() == View.VISIBLE);
        // Showing results hides the history panel, and this term yields all three type tabs.
        assertEquals(View.GONE, a.findViewById(R.id.lu_history).getVisibility());
        assertEquals(List.of("新闻", "图集", "视频"), texts(a.findViewById(R.id.magic_indicator)));
        // The first tab holds exactly one row, and tapping it opens the text article with id 100.
        // The video row on tab index 2 opens the video screen with id 102, so each tab's type
        // chooses the target screen.
        RecyclerView news = page(a, 0);
        assertEquals(1, news.getAdapter().getItemCount());
        clickRow(news, 0);
        assertStarted(ArticleTextActivity.class, "id", "100");
        RecyclerView videos = page(a, 2);
        assertTrue(texts(videos).contains("滨江夜景视频"));
        clickRow(videos, 0);
        assertStarted(NewsVideoInfoActivity.class, "id", "102");
        // A second and a third search in the same visit show only their own rows under their own tabs.
        List<String> shown = searchShowing(a, "本地消息", List.of("新闻"));
        // The message prints the whole list on failure. The second half checks that the earlier
        // term's rows were replaced, not appended.
        assertTrue(shown.toString(), shown.contains("本地消息：社区图书馆开馆") && !shown.contains("滨江步道全线开放"));
        List<String> again = searchShowing(a, "老街", List.of("新闻", "图集", "视频"));
        assertTrue(again.toString(), again.containsAll(List.of("专题文章：老街改造", "专题图集：老街新貌", "老街改造纪录片"))
                && !again.contains("本地消息：社区图书馆开馆"));
    }

    @Test
    public void historyKeepsEachTermOnceItsChipsSearchAndClearEmptiesIt() throws Exception {
        AppTestSupport.startApp();
        SearchActivity a = openSearch();
        // The padded term is searched and then the bare term. The single history entry checked
        // below shows that terms are stored trimmed and stored once.
        search(a, " 滨江 ");
        waitFor(() -> a.findViewById(R.id.ll_search).getVisibility() == View.VISIBLE);
        search(a, "滨江");
        // The second search leaves the panel visible, so there is no visibility change to wait
        // for, and settle is used before the history is read.
        settle();
        assertEquals(List.of("滨江"), history());
        // Next visit: the chip fills the field and searches.
        SearchActivity next = openSearch();
        // This chip layout is checked again after clear, so clear must remove the chips from the
        // layout that is showing.
        FlexboxLayout chips = next.findViewById(R.id.flexLayout);
        assertEquals(List.of("滨江"), texts(chips));
        // The chip click fills the field at once, but its search results still have to be waited
        // for.
        chips.getChildAt(0).performClick();
        assertEquals("滨江", ((EditText) next.findViewById(R.id.etSearch)).getText().toString());
        waitFor(() -> next.findViewById(R.id.ll_search).getVisibility() == View.VISIBLE);
        // Clear empties the history and hides the results.
        next.findViewById(R.id.iv_clear).performClick();
        assertEquals(List.of(), history());
        assertEquals(0, chips.getChildCount());
        assertEquals(View.GONE, next.findViewById(R.id.ll_search).getVisibility());
        assertEquals(View.VISIBLE, next.findViewById(R.id.lu_history).getVisibility());
    }

    @Test
    public void noMatchShowsHistoryAgainAndCancelCloses() throws Exception {
        AppTestSupport.startApp();
        SearchActivity a = openSearch();
        // A blank term is not searched and not stored.
        search(a, "  ");
        // ShadowToast keeps the latest toast text, so waiting on it shows the blank term was
        // refused. The chip list checked later holds only the two real terms, so the blank one was
        // never stored.
        waitFor(() -> "请输入搜索内容".equals(ShadowToast.getTextOfLatestToast()));
        search(a, "滨江");
        waitFor(() -> a.findViewById(R.id.ll_search).getVisibility() == View.VISIBLE);
        // A term with no matches hides the results and brings back the history panel. It is still
        // stored, after the first term, in search order.
        search(a, "没有这样的内容");
        waitFor(() -> a.findViewById(R.id.ll_search).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lu_history).getVisibility());
        assertEquals(List.of("滨江", "没有这样的内容"), texts(a.findViewById(R.id.flexLayout)));
        a.findViewById(R.id.tv_cancel).performClick();
        settle();
        // isFinishing becomes true once cancel finishes the screen, even though the activity has
        // not been destroyed here.
        assertTrue(a.isFinishing());
        // Re-created with its result pages, as after a configuration change, the screen shows the history.
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup();
        search(c.get(), "滨江");
        waitFor(() -> c.get().findViewById(R.id.ll_search).getVisibility() == View.VISIBLE);
        // recreate gives a new activity instance, so the chips are read from the re-created
        // screen. The earlier terms are still listed because they come from storage, not from the
        // old activity.
        assertEquals(List.of("滨江", "没有这样的内容"), texts(c.recreate().get().findViewById(R.id.flexLayout)));
    }
}
