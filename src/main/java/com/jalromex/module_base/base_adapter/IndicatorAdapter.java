/*
 * Builds the tab strip for a MagicIndicator CommonNavigator: one title view per entry of the title
 * array, plus a single underline indicator. The navigator asks getCount how many titles to build,
 * then calls getTitleView once for each index and getIndicator once. Taps on a title are reported
 * only through the optional OnIndicatorTapClickListener. Nothing here switches the page; that is
 * left to whoever registers the listener.
 */
package com.jalromex.module_base.base_adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class IndicatorAdapter extends CommonNavigatorAdapter {
    /**
     * Shared by getCount and getTitleView; a null array yields zero tabs, so no title view is ever
     * requested.
     */
    private String[] mtitles;

    private OnIndicatorTapClickListener mListener = null;

    public IndicatorAdapter(String[] mtitles) {
        this.mtitles = mtitles;
    }

    @Override
    public int getCount() {
        return mtitles != null ? mtitles.length : 0;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
        simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
        simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
        simplePagerTitleView.setTextSize(16);
        simplePagerTitleView.setText(mtitles[index]);
        // The click handler reads mListener at tap time, so a listener set after the titles were
        // built still receives taps; with none set, a tap does nothing.
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onTabClick(index);
                }
            }
        });
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setRoundRadius(3);
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        indicator.setColors(Color.parseColor("#333333"));
        return indicator;
    }

    public void setOnIndicatorTapClickListener(OnIndicatorTapClickListener listener) {
        this.mListener = listener;
    }

    public interface OnIndicatorTapClickListener {
        void onTabClick(int position);
    }
}
