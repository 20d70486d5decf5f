/*
 * Checks base rules in a Robolectric environment: how BaseObserver routes a backend answer, how
 * CollectUtil saves and removes favourites, how PlayList steps through entries in each play mode,
 * how BaseHttpFg gets its view model, how news adapters handle recycled rows, and how MMkvHelper
 * stores lists. Tests that need the backend start it with AppTestSupport.backend() first. Each
 * test works through the shared singletons (CollectUtil, PlayList, MMkvHelper) and the application
 * instance.
 */
package com.jalromex.module_base;

import static com.garlara.cn.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garlara.cn.AppTestSupport;
import com.jalromex.module_base.adapters.JzZtListAdapter;
import com.jalromex.module_base.adapters.JzZtListNewStyle1Adapter;
import com.jalromex.module_base.base_api.res_data.AudioBean;
import com.jalromex.module_base.base_api.res_data.Collect;
import com.jalromex.module_base.base_api.res_data.NewsListRes;
import com.jalromex.module_base.base_api.res_data.ProjectListRes;
import com.jalromex.module_base.base_api.res_data.TabVideoAndLiveEntity;
import com.jalromex.module_base.base_api.util.ApiUtil;
import com.jalromex.module_base.base_api.viewmodel.BaseViewModel;
import com.jalromex.module_base.base_fg.BaseHttpFg;
import com.jalromex.module_base.database.MMkvHelper;
import com.jalromex.module_base.play.PlayList;
import com.jalromex.module_base.update.CollectUtil;
import com.jalromex.module_network.api1.livedata.BaseObserver;
import com.jalromex.module_network.api1.livedata.BaseObserverCallBack;
import com.jalromex.module_network.bean.ApiResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The base rules that the app's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /** Records what BaseObserver hands on. */
    private static class Recorder extends BaseObserverCallBack<ApiResponse<TabVideoAndLiveEntity>> {
        /**
         * Set only by onSuccess; it stays null until a successful answer arrives, which observe
         * uses as one of its two stop conditions.
         */
        TabVideoAndLiveEntity data;
        /**
         * Set only by onFail to the message BaseObserver passes on; it stays null on success.
         */
        String failure;

        /**
         * Keeps just the payload, so a success whose payload is null would leave data null and
         * look to observe like no answer yet.
         */
        @Override
        public void onSuccess(ApiResponse<TabVideoAndLiveEntity> response) {
            data = response.getData();
        }

        /**
         * Keeps the failure text as given, so the test can check that it carries the backend's own
         * message.
         */
        @Override
        public void onFail(String msg) {
            failure = msg;
        }
    }

    /**
     * Requests video-and-live data for one parameter and wraps the recorder in a BaseObserver. The
     * observer is attached with observeForever, so it needs no lifecycle owner. The method then
     * blocks until the recorder holds either a result or a failure.
     */
    private Recorder observe(String parameter) {
        Recorder recorder = new Recorder();
        LiveData<ApiResponse<TabVideoAndLiveEntity>> answer = ApiUtil.getJkProjectApi()
                .getVideoAndLive(BaseApplication.getInstance().getVersion(), parameter);
        answer.observeForever(new BaseObserver<>(recorder));
        // Either field ends the wait, so the same helper serves both the success case and the
        // failure case.
        waitFor(() -> recorder.data != null || recorder.failure != null);
        return recorder;
    }

    /**
     * "newspaper" is expected to succeed with a bank URL under /files/. "no-such-column" is
     * expected to fail, with the unknown parameter named in the failure text and no data.
     */
    @Test
    public void baseObserverDispatchesSuccessAndTheBackendsFailureMessage() {
        AppTestSupport.backend();
        Recorder ok = observe("newspaper");
        assertNull(ok.failure);
        assertTrue(ok.data.getBank_url().endsWith("/files/newspaper.html"));

        Recorder failed = observe("no-such-column");
        assertNull(failed.data);
        assertTrue(failed.failure, failed.failure.contains("no-such-column"));
    }

    /**
     * Builds a row with only its id set. The tests build fresh objects for each check, so a saved
     * item must still match when compared through a different instance with the same id.
     */
    private static NewsListRes news(String id) {
        NewsListRes res = new NewsListRes();
        res.setId(id);
        return res;
    }

    /**
     * Each saveAndCancel call flips the item's state: the first call saves it and the second
     * removes it. Two items under one key still count as a single tab entry. Once the key's last
     * item is removed, the key also disappears from the tab data.
     */
    @Test
    public void collectTogglesAnItemAndDropsTheKeyWithItsLastItem() {
        CollectUtil collect = CollectUtil.getInstance();
        collect.saveAndCancel(Collect.NEWS_VIDEO, news("1"));
        collect.saveAndCancel(Collect.NEWS_VIDEO, news("2"));
        assertTrue(collect.isSave(Collect.NEWS_VIDEO, news("1")));
        assertEquals(1, collect.getCollectTabData().size());

        collect.saveAndCancel(Collect.NEWS_VIDEO, news("1"));
        assertFalse(collect.isSave(Collect.NEWS_VIDEO, news("1")));
        assertEquals(1, collect.getCollectData(Collect.NEWS_VIDEO).size());

        collect.saveAndCancel(Collect.NEWS_VIDEO, news("2"));
        assertTrue(collect.getCollectData(Collect.NEWS_VIDEO).isEmpty());
        assertTrue(collect.getCollectTabData().isEmpty());
    }

    /**
     * Stores the audios on the application, then reloads the singleton list with initData. It
     * cycles switchPlayMode until the wanted mode is current and makes the first audio current.
     * The loop only ends if switchPlayMode eventually reaches that mode.
     */
    private static PlayList playListIn(int mode, List<AudioBean> audios) {
        BaseApplication.getInstance().setSaveRadioList(audios);
        PlayList list = PlayList.Companion.getInstance();
        list.initData();
        while (list.getCurrentMode() != mode) {
            list.switchPlayMode();
        }
        list.setCurrentAudio(audios.get(0));
        return list;
    }

    @Test
    public void playListMovesByPlayMode() {
        List<AudioBean> audios = Arrays.asList(new AudioBean(), new AudioBean(), new AudioBean());
        // The default list loop wraps at both ends, and startAudio makes the first entry current.
        PlayList order = playListIn(PlayList.PlayMode.ORDER_PLAY_MODE, audios);
        // With three entries and index 0 current, stepping back wraps to index 2.
        assertSame(audios.get(2), order.previousAudio());
        assertSame(audios.get(0), order.startAudio());
        assertSame(audios.get(1), order.nextAudio());
        assertSame(audios.get(0), order.previousAudio());
        // From the last entry (index 2), nextAudio wraps forward to index 0.
        order.setCurrentAudio(audios.get(2));
        assertSame(audios.get(0), order.nextAudio());

        // Single mode keeps the current entry in both directions.
        PlayList single = playListIn(PlayList.PlayMode.SINGLE_PLAY_MODE, audios);
        assertSame(audios.get(0), single.nextAudio());
        assertSame(audios.get(0), single.previousAudio());

        PlayList random = playListIn(PlayList.PlayMode.RANDOM_PLAY_MODE, audios);
        // The random order can't be predicted, so 20 rounds only check that every pick comes from
        // the list.
        for (int i = 0; i < 20; i++) {
            assertTrue(audios.contains(random.nextAudio()));
            assertTrue(audios.contains(random.previousAudio()));
        }

        // An empty stored list, reloaded through initData, must give null rather than an entry.
        BaseApplication.getInstance().setSaveRadioList(new ArrayList<>());
        PlayList empty = PlayList.Companion.getInstance();
        empty.initData();
        assertNull(empty.nextAudio());
    }

    /**
     * Exposes the protected viewModel through model(), and uses an empty layout because only the
     * model matters here.
     */
    public static class ModelFg extends BaseHttpFg<BaseViewModel> {
        @Override
        protected int getLayoutId() {
            return R.layout.base_layout_empty;
        }

        BaseViewModel model() {
            return viewModel;
        }
    }

    /**
     * commitNow attaches the fragment right away, before the check runs. A ViewModelProvider on
     * the same fragment returns the instance already in that fragment's store. Getting the same
     * object back shows that BaseHttpFg created a BaseViewModel, the type argument, in the
     * fragment's own scope.
     */
    @Test
    public void httpFragmentGetsTheViewModelOfItsTypeArgument() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ModelFg fragment = new ModelFg();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertSame(new ViewModelProvider(fragment).get(BaseViewModel.class), fragment.model());
    }

    /** A row bound on a holder that showed a row without picture shows its own picture. */
    @Test
    public void recycledNewsRowsShowTheirOwnPicture() {
        // Row 0 has type id "1" and no thumbnail. Row 1 has type id "5" and a thumbnail. Binding
        // row 1 after row 0 on one holder acts like a recycled row.
        NewsListRes noPicture = news("1");
        noPicture.setNews_type_id("1");
        NewsListRes live = news("2");
        live.setNews_type_id("5");
        live.setThumbnail("http://127.0.0.1:1/thumb.png");
        // Both news adapters must follow the same rule, so the same steps run for each.
        for (BaseQuickAdapter<NewsListRes, BaseViewHolder> adapter : Arrays.asList(new JzZtListAdapter(), new JzZtListNewStyle1Adapter())) {
            RecyclerView list = new RecyclerView(BaseApplication.getInstance());
            list.setLayoutManager(new LinearLayoutManager(BaseApplication.getInstance()));
            list.setAdapter(adapter);
            adapter.setList(Arrays.asList(noPicture, live));
            // One holder of view type 0 is created by hand and bound twice, instead of letting the
            // RecyclerView recycle it.
            BaseViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, 0);
            adapter.bindViewHolder(holder, 1);
            // Only visibility is checked; whether the image itself loads is not.
            assertEquals(View.VISIBLE, holder.getView(R.id.iv_pic).getVisibility());
        }
    }

    /**
     * A missing key reads back as an empty list. Saving an empty list after a two-item list leaves
     * the two items in place, so an empty save must not overwrite what is stored.
     */
    @Test
    public void mmkvListStorageKeepsTheStoredListAndGivesEmptyForAMissingKey() {
        MMkvHelper helper = MMkvHelper.getInstance();
        assertTrue(helper.getProjectTabs(ProjectListRes.class).isEmpty());
        helper.saveProjectTabs(Arrays.asList(new ProjectListRes(), new ProjectListRes()));
        helper.saveProjectTabs(Collections.emptyList());
        assertEquals(2, helper.getProjectTabs(ProjectListRes.class).size());
        assertTrue(helper.getSearchHistoryRecord(ProjectListRes.class).isEmpty());
    }
}
