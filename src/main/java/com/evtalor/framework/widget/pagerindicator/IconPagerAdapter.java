package com.evtalor.framework.widget.pagerindicator;

/**
 * 带有图标的PagerAdapter要实现的接口
 */
public interface IconPagerAdapter {
    /**
     * 获取指定position的图标资源ID
     * @param index 当前坐标值
     * @return The icon resource ID.
     */
    int getIconResId(int index);

    /**
     * 获取Pager的数目
     * @return The count.
     */
    int getCount();
}
