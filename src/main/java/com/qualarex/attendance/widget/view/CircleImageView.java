/*
 * Shows its drawable clipped to the largest circle centered in the padded content area.
 * onSizeChanged rebuilds the circle path for each new size, and onDraw clips the ImageView drawing
 * to that path.
 */
package com.qualarex.attendance.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按控件内容区的内切圆裁剪显示
 * 布局里没有指定 scaleType 时默认 CENTER_CROP，让图片铺满圆形
 */
public class CircleImageView extends ImageView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    // 圆形裁剪路径，随控件大小更新
    private final Path mClipPath = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An instance created in code has null attrs and gets CENTER_CROP; a scaleType set in XML
        // is left alone.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentW = w - getPaddingLeft() - getPaddingRight();
        int contentH = h - getPaddingTop() - getPaddingBottom();
        mClipPath.reset();
        // Example: a 100×80 view with padding 10 gives 80×60 content and a circle at (50, 40) with
        // radius 30.
        mClipPath.addCircle(getPaddingLeft() + contentW / 2f, getPaddingTop() + contentH / 2f,
                Math.min(contentW, contentH) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 只裁剪图片，背景（如默认头像背景）照常绘制
        int saveCount = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
