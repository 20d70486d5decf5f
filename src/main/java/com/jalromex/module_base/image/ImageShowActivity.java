/*
 * Shows the images of one news item, fetched by article id, in a swipeable pager with a page
 * indicator, a title and caption bar, and a share and collect button. onCreateBundle binds the
 * views and starts getData. A reply with an id stores the item, reads its collect state and builds
 * the pager through initViewPager. A failure or an empty id switches to the empty view instead.
 * Page changes feed setSpannableString, and taps in the child fragments call isShowAnimView to
 * slide the bars out or back.
 */
package com.jalromex.module_base.image;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalromex.module_base.R;
import com.jalromex.module_base.base_ac.BaseActivity;
import com.jalromex.module_base.base_api.res_data.Collect;
import com.jalromex.module_base.base_api.res_data.NewsListRes;
import com.jalromex.module_base.base_util.DensityUtil;
import com.jalromex.module_base.base_util.ToasUtil;
import com.jalromex.module_base.dialog.ShareDialog;
import com.jalromex.module_base.publicNet.GetNet;
import com.jalromex.module_base.update.CollectUtil;
import com.jalromex.module_network.bean.ApiResponse;

import java.util.List;

public class ImageShowActivity extends BaseActivity {
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_ARTICLE_ID = "id";
    /**
     * Bundle key for the pager position; onSaveInstanceState writes it and initViewPager reads it
     * back.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    private HackyViewPager mPager;
    private TextView indicator;
    /**
     * Kept so the retry handler in setEmptyView can pass the same restore bundle that
     * onCreateBundle received.
     */
    private Bundle savedInstanceState;
    private TextView tv_empty;
    private TextView tv_retry;
    private FrameLayout fl_parent;
    private NewsListRes data;
    private FrameLayout fl_top;
    private FrameLayout root;
    private ImageView iv_finish;
    private ImageView iv_more;
    private LinearLayout ll_bottom;
    private TextView tv_title;
    private TextView tv_desc;
    private List<NewsListRes.Image> itemUrls;
    /**
     * True while the top and bottom bars are slid out of view; it starts false, so the first tap
     * hides them.
     */
    private boolean isShowView;
    /**
     * Whether the current news item is in the NEWS_PIC collection; it is refreshed after each load
     * and each collect toggle and handed to ShareDialog.
     */
    private boolean isSelectCollect;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_images;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the current page lets a recreated activity reopen on it rather than on the index
        // from the intent.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    @Override
    public void onCreateBundle(Bundle bundle) {
        savedInstanceState = bundle;

        mPager = findViewById(R.id.pager);
        // Views must be bound before getData, because its callbacks write to tv_empty, tv_retry
        // and fl_parent.
        initNewView();
        //获取打开的页面
        int pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        String id = getIntent().getStringExtra(EXTRA_ARTICLE_ID);
        // The request is asynchronous, and the pager is built only once a reply with a non-empty
        // id arrives.
        getData(bundle, id, pagerPosition);
    }

    private void initViewPager(Bundle bundle, List<NewsListRes.Image> itemUrls, int pagerPosition) {

        // itemUrls is set only for a non-null, non-empty list. While it stays null,
        // setSpannableString skips the bottom title and caption.
        if (itemUrls != null && itemUrls.size() > 0) {
            this.itemUrls = itemUrls;
        }
        // The adapter gets the parameter, not the field, so a non-null empty list still yields a
        // pager with zero pages.
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), itemUrls);
        mPager.setAdapter(mAdapter);
        // indicator must be bound here, before setSpannableString below writes to it.
        indicator = findViewById(R.id.indicator);
        final int count = mPager.getAdapter().getCount();
        //更新顶部图片提示信息
        setSpannableString(count, 1);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // position is zero-based, so the second page passes 2; setSpannableString
                // subtracts 1 again to index itemUrls.
                setSpannableString(count, position + 1);
            }
        });
        // Set current item
        int currentItem = pagerPosition;
        // A saved position wins over the intent index: with an intent index of 0 and a saved value
        // of 3, the pager opens on the fourth page.
        if (bundle != null) {
            currentItem = bundle.getInt(STATE_POSITION);
        }
        mPager.setCurrentItem(currentItem);
    }

    /**
     * 顶部提示信息
     *
     * @param count
     * @param page
     */
    private void setSpannableString(int count, int page) {
        // n is the number of trailing characters that keep normal size: 1 for up to nine pages and
        // 2 from ten pages on, so a count of 12 gives n = 2.
        int n = 1;
        if (count > 9) {
            n = 2;
        }
        String indicatorText = getString(R.string.viewpager_indicator, page, count);
        SpannableString spannableString = new SpannableString(indicatorText);
        RelativeSizeSpan sizeSpan1 = new RelativeSizeSpan(1.5f);
        RelativeSizeSpan sizeSpan2 = new RelativeSizeSpan(1.0f);
        // Everything before the last n characters is drawn at 1.5 times the text size, and the
        // tail stays at 1.0.
        spannableString.setSpan(sizeSpan1, 0, indicatorText.length() - n, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(sizeSpan2, indicatorText.length() - n, indicatorText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        indicator.setText(spannableString);

        // page is 1-based, so page 1 shows the title and caption of the image at index 0.
        if (itemUrls != null) {
            showBottomData(itemUrls.get(page - 1));
        }
    }

    private void initNewView() {


        tv_empty = findViewById(R.id.tv_empty);
        tv_retry = findViewById(R.id.tv_retry);
        fl_parent = findViewById(R.id.fl_parent);

        root = findViewById(R.id.root);
        fl_top = findViewById(R.id.fl_top);
        iv_finish = findViewById(R.id.iv_finish);
        iv_more = findViewById(R.id.iv_more);
        ll_bottom = findViewById(R.id.ll_bottom);
        tv_title = findViewById(R.id.tv_title);
        tv_desc = findViewById(R.id.tv_desc);
        initListeners();
    }

    private void initListeners() {
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog receives empty strings and no extra object; only the current collect
                // flag and the selection callback carry data.
                ShareDialog.Companion.show(getSupportFragmentManager(), "", ""
                        , "", "", null, isSelectCollect, new ShareDialog.SelectItemListener() {
                    @Override
                    public void onItemSelect(int position, ShareDialog.ShareBean item) {
                        // Any selected item toggles the collect state of the loaded news item, and
                        // isSelectCollect is then re-read from CollectUtil; before data arrives, a
                        // selection does nothing.
                        if (data != null) {
                            CollectUtil.getInstance().saveAndCancel(Collect.NEWS_PIC, data);
                            isSelectCollect = CollectUtil.getInstance().isSave(Collect.NEWS_PIC, data);
                        }
                    }
                });

            }
        });

    }

    /*
     * 是否显示动画
     */
    public void isShowAnimView() {
        // Heights are read before toggling so that each slide distance matches the bar's current
        // laid-out size.
        int topHeight = fl_top.getHeight();
        int bottomHeight = ll_bottom.getHeight();
        isShowView = !isShowView;
        if (isShowView) {
            // Hiding moves the top bar up by its own height plus an extra 40dp and the bottom bar
            // down by its height, both linearly over 300 ms.
            fl_top.animate().translationY(-topHeight - DensityUtil.INSTANCE.dp2px(this, 40)).setInterpolator(new LinearInterpolator()).setDuration(300).start();
            ll_bottom.animate().translationY(bottomHeight).setInterpolator(new LinearInterpolator()).setDuration(300).start();
        } else {
            fl_top.animate().translationY(0).setInterpolator(new LinearInterpolator()).setDuration(300).start();
            ll_bottom.animate().translationY(0).setInterpolator(new LinearInterpolator()).setDuration(300).start();
        }

    }

    /*
     * 显示底部的新闻信息
     */
    private void showBottomData(NewsListRes.Image item) {
        if (item == null) {
            return;
        }
        tv_title.setText(item.getNews_image_name());
        tv_desc.setText(item.getNewsl_image_caption());
    }

    //获取新闻图片内容数据
    private void getData(Bundle bundle, String id, int pagerPosition) {
        GetNet.getNews.INSTANCE.NewsInfo(this, id, new GetNet.getNews.CallbackData() {
            @Override
            public void callBackMessage(String errorString) {


                // The request's error text is shown in the empty view; unlike setEmptyView(true),
                // this path does not reveal tv_retry.
                tv_empty.setText(errorString);
                ImageShowActivity.this.findViewById(R.id.image_enptyView).setVisibility(View.VISIBLE);
                fl_parent.setVisibility(View.GONE);
            }

            @Override
            public void callBackData(ApiResponse<NewsListRes> response) {

                // A reply whose item id is null or empty counts as no content, so the empty view
                // with retry is shown and the server message is toasted.
                if (TextUtils.isEmpty(response.getData().getId())) {
                    setEmptyView(true);
                    ToasUtil.showTextToas(response.getMessage());
                    return;
                }
                setEmptyView(false);
                data = response.getData();
                // The collect state is read before the pager is built so the share dialog reflects
                // it from the first open.
                isSelectCollect = CollectUtil.getInstance().isSave(Collect.NEWS_PIC, data);
                List<NewsListRes.Image> image = data.getImage();
                initViewPager(bundle, image, pagerPosition);
            }
        });
    }

    private void setEmptyView(boolean b) {
        if (b) {
            ImageShowActivity.this.findViewById(R.id.image_enptyView).setVisibility(View.VISIBLE);
            tv_retry.setVisibility(View.VISIBLE);
            fl_parent.setVisibility(View.GONE);

            // Each empty result sets a new listener that re-reads the intent extras and repeats
            // getData with the stored restore bundle.
            tv_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
                    String id = getIntent().getStringExtra(EXTRA_ARTICLE_ID);
                    getData(savedInstanceState, id, pagerPosition);
                }
            });
        } else {
            ImageShowActivity.this.findViewById(R.id.image_enptyView).setVisibility(View.GONE);
            fl_parent.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected int getNavigationBarColor() {
        return R.color.black;
    }

    /**
     * Creates one ImageDetailFragment per image; as a FragmentStatePagerAdapter, it may destroy
     * off-screen fragments and keep only their saved state.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public List<NewsListRes.Image> fileList;

        public ImagePagerAdapter(FragmentManager fm, List<NewsListRes.Image> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages, so the pager shows nothing.
            if (fileList == null) {
                return 0;
            }
            return fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            NewsListRes.Image item = fileList.get(position);
            return ImageDetailFragment.newInstance(item);
        }


    }
}
