package com.evtalor.framework.widget.pagerindicator;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * 用来展示显示的ViewPager
     * @param view
     *            The view.
     */
    void setViewPager(ViewPager view);

    /**
     * 用来展示显示的ViewPager
     * <p>
     * <span style="color:red;">注意:</span>必须实现了 {@link android.support.v4.view.PagerAdapter}
     * @param view
     *            The view.
     * @param initialPosition
     *            Selected position to set during initialization.
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * 设置当前选中的视图页面的位置。
     * @param item
     *            The item.
     */
    void setCurrentItem(int item);

    /**
     * 调用这个方法时绑定到此页面指示器的ViewPager的PagerAdapter数据集已经改变了，
     * 并且新的数据集必须反映在视觉显示里。
     */
    void notifyDataSetChanged();

    /**
     * 设置一个供调用者暴露给OnPageChange事件
     * @param listener
     *            The listener.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
