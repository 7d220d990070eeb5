package com.evtalor.tv.threebears.view.mediaplayer;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Computes the render size for a video from the parent's measure specs, the video size, the sample
 * aspect ratio, the rotation and the scale mode.
 */
public final class VideoSizeMeasurer {
    // scale modes
    private static final int SCREEN_SCALE_DEFAULT = 0;
    private static final int SCREEN_SCALE_CROP = 1;
    /**
     * Mode 2 has no constant here. Any unlisted mode falls to the default branches, which cap the
     * size at the native video size.
     */
    private static final int SCREEN_SCALE_MATCH_PARENT = 3;
    private static final int SCREEN_SCALE_16_9_FIT_PARENT = 4;
    private static final int SCREEN_SCALE_4_3_FIT_PARENT = 5;

    private WeakReference<View> viewRef;
    private int measuredWidth;
    private int measuredHeight;
    private int videoWidth;
    private int videoHeight;
    private int rotation;
    private int sarNum;
    private int sarDen;
    private int scaleMode = SCREEN_SCALE_DEFAULT;//默认按比例适应

    public VideoSizeMeasurer(View view) {
        viewRef =new WeakReference<>(view);
    }

    /**
     * measure
     *
     * @param widthMeasureSpec  the width measure spec
     * @param heightMeasureSpec the height measure spec
     */
    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 90 or 270 degree rotation, the specs are swapped so width and height are measured
        // against the rotated frame.
        if (rotation == 90 || rotation == 270) {
            int tempSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempSpec;
        }

        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        if (scaleMode == SCREEN_SCALE_MATCH_PARENT) {
            // the measure specs are kept as they are
            this.measuredWidth = widthMeasureSpec;
            this.measuredHeight = heightMeasureSpec;
            return;
        }
        // With an unknown or zero video size, the sizes from View.getDefaultSize are kept.
        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

            if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
                float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                float displayAspectRatio;
                switch (scaleMode) {
                    case SCREEN_SCALE_16_9_FIT_PARENT:
                        displayAspectRatio = 16.0f / 9.0f;
                        if (rotation == 90 || rotation == 270) {
                            displayAspectRatio = 1.0f / displayAspectRatio;
                        }
                        break;
                    case SCREEN_SCALE_4_3_FIT_PARENT:
                        displayAspectRatio = 4.0f / 3.0f;
                        if (rotation == 90 || rotation == 270) {
                            displayAspectRatio = 1.0f / displayAspectRatio;
                        }
                        break;
                    case SCREEN_SCALE_DEFAULT:
                    default:
                        // For example, a 720x576 video with SAR 16:15 gives 1.25 * 16 / 15, about
                        // 1.333.
                        displayAspectRatio = (float) videoWidth / (float) videoHeight;
                        if (sarNum > 0 && sarDen > 0) {
                            // 视频带有sar的值，则sar参与宽高比计算
                            displayAspectRatio = displayAspectRatio * sarNum / sarDen;
                        }
                        break;
                }
                // Comparing the two ratios picks which side is fixed. The fit modes letterbox
                // inside the spec, while crop fills it and overflows the other side.
                boolean shouldBeWider = displayAspectRatio > specAspectRatio;
                switch (scaleMode) {
                    case SCREEN_SCALE_16_9_FIT_PARENT:
                    case SCREEN_SCALE_4_3_FIT_PARENT:
                    case SCREEN_SCALE_DEFAULT:
                        // full contents
                        if (shouldBeWider) {
                            // too wide, fix width
                            width = widthSpecSize;
                            height = (int) (width / displayAspectRatio);
                        } else {
                            // too high, fix height
                            height = heightSpecSize;
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                    case SCREEN_SCALE_CROP:
                        // clip contents
                        if (shouldBeWider) {
                            // not high enough, fix height
                            height = heightSpecSize;
                            width = (int) (height * displayAspectRatio);
                        } else {
                            // not wide enough, fix width
                            width = widthSpecSize;
                            height = (int) (width / displayAspectRatio);
                        }
                        break;
                    default:
                        // full contents
                        if (shouldBeWider) {
                            // too wide, fix width
                            width = Math.min(videoWidth, widthSpecSize);
                            height = (int) (width / displayAspectRatio);
                        } else {
                            // too high, fix height
                            height = Math.min(videoHeight, heightSpecSize);
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                // the size is fixed, adjust it to the aspect ratio
                width = widthSpecSize;
                height = heightSpecSize;
                // Cross-multiplying compares aspect ratios without floating point. This branch
                // ignores SAR and scale mode.
                if (videoWidth * height < width * videoHeight) {
                    width = height * videoWidth / videoHeight;
                } else if (videoWidth * height > width * videoHeight) {
                    height = width * videoHeight / videoWidth;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                // only the width is fixed, adjust the height to match aspect ratio
                width = widthSpecSize;
                height = width * videoHeight / videoWidth;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    // couldn't match aspect ratio within the constraints
                    height = heightSpecSize;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                // only the height is fixed, adjust the width to match aspect ratio
                height = heightSpecSize;
                width = height * videoWidth / videoHeight;
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    // couldn't match aspect ratio within the constraints
                    width = widthSpecSize;
                }
            } else {
                // neither the width nor the height are fixed, try to use actual video size
                width = videoWidth;
                height = videoHeight;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    // too tall, decrease both width and height
                    height = heightSpecSize;
                    width = height * videoWidth / videoHeight;
                }
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    // too wide, decrease both width and height
                    width = widthSpecSize;
                    height = width * videoHeight / videoWidth;
                }
            }
        }
        this.measuredWidth = width;
        this.measuredHeight = height;
    }

    /**
     * sets video size.
     *
     * @param width  the width
     * @param height the height
     */
    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    /**
     * sets sample aspect ratio.
     *
     * @param sarNum the sar num
     * @param sarDen the sar den
     */
    public void setSampleAspectRatio(int sarNum, int sarDen) {
        this.sarNum = sarNum;
        this.sarDen = sarDen;
    }

    /**
     * sets video rotation.
     *
     * @param degree the degree
     */
    public void setRotation(int degree) {
        this.rotation = degree;
    }

    /**
     * gets the width that this video is to be rendered with
     *
     * @return the measured width
     */
    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }
}
