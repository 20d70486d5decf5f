/*
 * Covers the special topic screen and two dialogs. The topic screen is opened from the intent a
 * news row starts and from a bare intent carrying a catid. Each dialog is shown through its
 * companion show method with a callback that records what was tapped. The dialog is then looked up
 * again in the activity's FragmentManager by its tag, and its rows are read from the dialog's own
 * view. Row taps are checked either by the intent they start or by the values the callback
 * collected, in tap order.
 */
package com.garlara.module_jz;

import static com.garlara.module_jz.JzTests.assertStarted;
import static com.garlara.module_jz.JzTests.clickRow;
import static com.garlara.module_jz.JzTests.settle;
import static com.garlara.module_jz.JzTests.texts;
import static com.garlara.cn.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garlara.cn.AppTestSupport;
import com.garlara.module_jz.activity.ArticleTextActivity;
import com.garlara.module_jz.activity.JzActivity;
import com.garlara.module_jz.activity.SpecialInfoActivity;
import com.jalromex.module_base.base_api.res_data.NewsListRes;
import com.jalromex.module_base.dialog.RecommendDialog;
import com.jalromex.module_base.dialog.SelectBaseUrlDialog;
import com.jalromex.module_base.image.ImageShowActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The special topic screen, and the recommend and environment dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SpecialAndDialogsTest {

    @Test
    public void specialShowsItsHeadAndArticlesWhichOpenByType() throws Exception {
        AppTestSupport.startApp();
        // The intent the first news row starts is kept, so that it can be delivered again later
        // through newIntent.
        Intent open = JzTests.openFromNewsRow(0);
        SpecialInfoActivity a = AppTestSupport.launch(open);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("城市更新专题", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.tv_zt)).getText().toString().contains("老城区更新改造的报道合集"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_mtbd).getVisibility());
        // Row 0 opens as a text article with id 130. Row 1 opens the image screen with id 131
        // under ImageShowActivity's own extra key, so each row's type picks both the screen and
        // the extra name.
        clickRow(rv, 0);
        assertStarted(ArticleTextActivity.class, "id", "130");
        clickRow(rv, 1);
        assertStarted(ImageShowActivity.class, ImageShowActivity.EXTRA_ARTICLE_ID, "131");
        // A topic the backend does not have shows its message in place of the content.
        ActivityController<SpecialInfoActivity> c = Robolectric.buildActivity(SpecialInfoActivity.class,
                new Intent().putExtra("catid", "77")).setup();
        SpecialInfoActivity missing = c.get();
        waitFor(() -> missing.findViewById(R.id.emptView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, missing.findViewById(R.id.fl_parent).getVisibility());
        assertEquals("专题不存在：77", ((TextView) missing.findViewById(R.id.tv_empty)).getText().toString());
        // The failed refresh ends, and the screen reused for another topic loads that one.
        SmartRefreshLayout refresh = missing.findViewById(R.id.smartRefreshLayout);
        // Reaching RefreshState.None shows that the failed load still ended the refresh. newIntent
        // then hands the first topic's intent to this same activity, which has to load that topic
        // and show fl_parent with its title.
        waitFor(() -> refresh.getState() == RefreshState.None);
        c.newIntent(open);
        waitFor(() -> missing.findViewById(R.id.fl_parent).getVisibility() == View.VISIBLE);
        assertEquals("城市更新专题", ((TextView) missing.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void recommendDialogListsTheArticleAndItsRelatedOnesAndReportsTheTappedOne() {
        AppTestSupport.startApp();
        FragmentActivity a = Robolectric.buildActivity(JzActivity.class).setup().get();
        List<String> picked = new ArrayList<>();
        NewsListRes bean = new NewsListRes();
        bean.setId("110");
        bean.setTitle("本地消息：地铁新线试运行");
        bean.setNews_type_id("1");
        // The bean is the article itself, with id 110, and the callback records each tapped item's
        // id.
        RecommendDialog.Companion.show(a.getSupportFragmentManager(), "110", bean, (position, item) -> picked.add(item.getId()));
        settle();
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("recommend_dialog");
        RecyclerView rows = dialog.requireView().findViewById(R.id.recommend_recycler_view);
        // The article itself first, then its related ones.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertTrue(texts(rows).containsAll(List.of("本地消息：地铁新线试运行", "本地消息：社区图书馆开馆")));
        // Row 1 is the related article, so the callback receives 111. The dialog also dismisses
        // itself on the tap, which is why its tag no longer resolves.
        clickRow(rows, 1);
        assertEquals(List.of("111"), picked);
        assertNull(a.getSupportFragmentManager().findFragmentByTag("recommend_dialog"));
    }

    @Test
    public void selectBaseUrlDialogShowsBothEnvironmentsAndReportsTheTappedOne() {
        AppTestSupport.backend();
        FragmentActivity a = Robolectric.buildActivity(JzActivity.class).setup().get();
        List<Boolean> picked = new ArrayList<>();
        // The second argument is passed as null, and the callback records each tapped entry's
        // isTest flag.
        SelectBaseUrlDialog.Companion.show(a.getSupportFragmentManager(), null, (position, bean) -> picked.add(bean.isTest()));
        settle();
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("select_baseurl_dialog");
        RecyclerView rows = dialog.requireView().findViewById(R.id.recycler_view_share);
        // The second settle lets the rows bind after the dialog's view is found and before their
        // texts are read.
        settle();
        assertTrue(texts(rows).containsAll(List.of("正式环境", "测式环境")));
        // Tapping row 1 and then row 0 records true and then false, so row 1 is the test
        // environment's entry and row 0 is the other one.
        clickRow(rows, 1);
        clickRow(rows, 0);
        assertEquals(List.of(true, false), picked);
    }
}
