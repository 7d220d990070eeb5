/*
 * Binds VideoInfoActivity's views for ButterKnife by returning a VideoInfoActivityBinding built
 * from the target, finder and source, which serves as the Unbinder.
 */
package com.evtalor.tv.threebears.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoInfoActivity_ViewBinder implements ViewBinder<VideoInfoActivity> {

    @Override
    public Unbinder bind(Finder finder, VideoInfoActivity target, Object source) {
        return new VideoInfoActivityBinding<>(target, finder, source);
    }
}
