/*
 * Draws a ring whose stroke blends from the start color to the end color around the circle, puts a
 * small filled oval on its right edge, and spins the whole view for as long as it is attached to a
 * window. The constructor reads the stroke width and colors, then builds the paints. onMeasure
 * places the oval, which onDraw then paints. onAttachedToWindow starts an endless rotation and
 * onDetachedFromWindow clears it.
 */
package com.qualarex.attendance.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.qualarex.attendance.R;

/**
 * @desc LoopCircleView
 */

public class LoopCircleView extends View {

    // 旋转一周所花的时间
    private int mDuration;
    // 外环颜色
    private int mStartColor;

    // 外环宽度
    private int mStrokeWidth;
    // 外环画笔
    private Paint mOutPaint;
    // 内圆画笔
    private Paint mInPaint;
    // 圆弧边框
    private RectF mRectF;
    // 内圆颜色
    private int mEndColor;

    /**
     * The order matters: init copies the stroke width and colors into the paints, so it must run
     * after both attribute reads.
     */
    public LoopCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRectF = new RectF();
        // 获取系统属性
        obtainSystemAttrs(context, attrs);
        // 获取自定义属性
        obtainCustomAttrs(context, attrs);
        // 初始化配置
        init();
    }

    public LoopCircleView(Context context) {
        this(context, null);
    }

    public LoopCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 获取系统属性
     */
    private void obtainSystemAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.id, android.R.attr.background,
                android.R.attr.layout_width, android.R.attr.layout_height});
        // Index 2 is layout_width in the array above. getLayoutDimension gives a pixel size, or a
        // negative value for match_parent or wrap_content, and -1 if the attribute is missing. So
        // only a fixed width is positive: a width of 200 px gives a stroke of 20 px.
        int layoutWidth = ta.getLayoutDimension(2, -1);

        ta.recycle();
        // 若在布局中固定了宽度
        if (layoutWidth > 0) {
            // 则让其外环宽度占控件宽度的0.1
            mStrokeWidth = (int) ((layoutWidth) * 0.1);
        }
        // 否则给个默认
        else {
            // The 5 dp default is 10 px at density 2.0 (10.5 rounded down).
            mStrokeWidth = dp2px(5);
        }
    }

    /**
     * 获取自定义属性
     */
    private void obtainCustomAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoopCircleView);
        // A custom stroke width overrides either default. getDimension returns pixels as a float,
        // and the cast drops the fraction.
        mStrokeWidth = (int) ta.getDimension(0, mStrokeWidth);
        mStartColor = ta.getColor(1, 0xffffffff);
        mEndColor = ta.getColor(2, 0xff888888);
        mDuration = ta.getInteger(3, 1200);
        ta.recycle();
    }

    private void init() {
        // 外环画笔配置
        mOutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOutPaint.setStyle(Paint.Style.STROKE);
        mOutPaint.setStrokeWidth(mStrokeWidth);
        mOutPaint.setStrokeJoin(Paint.Join.ROUND);
        mOutPaint.setStrokeCap(Paint.Cap.ROUND);
        mOutPaint.setColor(mStartColor);

        // 内圆画笔配置
        mInPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInPaint.setStyle(Paint.Style.FILL);
        mInPaint.setColor(mEndColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // This is a stroke-wide square on the right edge, centered vertically. For a 200×200 view
        // with a 20 px stroke, it spans x 180–200 and y 90–110. That matches the ring's band,
        // since the ring's radius is 90 and its stroke runs 80–100 from the center. The square
        // sits where the sweep wraps from the end color back to the start color.
        mRectF.left = getMeasuredWidth() - mStrokeWidth;
        mRectF.top = getMeasuredHeight() / 2 - mStrokeWidth / 2;
        mRectF.right = getMeasuredWidth();
        mRectF.bottom = getMeasuredHeight() / 2 + mStrokeWidth / 2;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 外环渐变色
        SweepGradient sweepGradient = new SweepGradient(getMeasuredWidth() / 2,
                getMeasuredHeight() / 2, new int[] { mStartColor, mEndColor},
                null);
        // The gradient is rebuilt on every draw, so it follows the current size. With null
        // positions, the two colors spread evenly around the full circle.
        mOutPaint.setShader(sweepGradient);
        // 画外环
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2,
                getMeasuredWidth() / 2 - mStrokeWidth / 2, mOutPaint);
        // 画内圆
        canvas.save();
        canvas.drawOval(mRectF, mInPaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 开启动画
        RotateAnimation mRotateAnimation = new RotateAnimation(0, 359,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        // Each turn runs 0 to 359 degrees about the view's center. The linear interpolator keeps
        // the speed constant, and INFINITE repeats it until it is cleared.
        mRotateAnimation.setDuration(mDuration);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        startAnimation(mRotateAnimation);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the animation here stops the endless rotation. Attaching the view again builds
        // and starts a new one.
        super.onDetachedFromWindow();
        // 关闭动画
        clearAnimation();
    }

    /**
     * 工具函数：dp 转 px
     */
    private int dp2px(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of down.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
