/*
 * Draws a vertical wheel by asking the adapter for item views on each frame and placing them
 * around the center slot by currentItem and scrollingOffset. A GestureDetector handles touch:
 * drags call doScroll directly, and flings run a Scroller that computeScroll feeds into doScroll.
 * When motion ends, justify animates the leftover offset to an item boundary. doScroll turns whole
 * item heights of offset into currentItem changes through setCurrentItem, which notifies the
 * changing listeners. The adapter's data observer clamps currentItem and forces a remeasure.
 */
package com.qualarex.attendance.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.qualarex.attendance.adapter.wheelview.WheelViewAdapter;
import com.qualarex.attendance.listener.wheelview.OnWheelChangedListener;
import com.qualarex.attendance.listener.wheelview.OnWheelClickedListener;
import com.qualarex.attendance.listener.wheelview.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：显示 WheelViewAdapter 提供的条目，中间一项为当前项
 * 拖动/惯性滑动改变当前项，松手后对齐到最近的条目；点击某一项回调 OnWheelClickedListener
 */
public class WheelView extends View {

    // 可见条目数（当前项上下各两项）
    private static final int VISIBLE_ITEMS = 5;
    // 取不到条目高度时的默认高度（dp）
    private static final int DEF_ITEM_HEIGHT = 40;
    // 对齐动画时长（毫秒）
    private static final int JUSTIFY_DURATION = 300;

    private WheelViewAdapter viewAdapter;
    /**
     * Index into the adapter, kept within 0..count-1 by setCurrentItem except while the adapter
     * has no items.
     */
    private int currentItem = 0;
    /**
     * Cached item height; 0 means not measured yet, and it is reset to 0 when the adapter or its
     * data changes.
     */
    private int itemHeight = 0;
    // 滚动中的像素偏移，正数为向下拖（露出前面的条目）
    private int scrollingOffset = 0;
    private boolean isScrollingPerformed;
    /**
     * isFlinging and isJustifying tell computeScroll which phase the shared scroller is in; when
     * both are false, computeScroll does nothing.
     */
    private boolean isFlinging;
    private boolean isJustifying;
    /**
     * Last Scroller Y read, so each frame passes only the change since then to doScroll.
     */
    private int lastScrollY;
    // 拖动距离中不足 1 像素的部分，累计到下一次
    private float scrollRemainder;

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Paint linePaint;
    // 每个显示位置复用的条目 View
    private final List<View> itemViews = new ArrayList<>();

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    // 数据变化（如天数变化）后当前项不超出范围，并重新测量
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Example: the day adapter shrinks from 31 to 28 items with item 30 selected, so the
            // selection moves to 27 and the changing listeners are told.
            if (currentItem >= getItemsCount()) {
                setCurrentItem(getItemsCount() - 1);
            }
            itemHeight = 0;
            requestLayout();
            invalidate();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector go on to report scroll, fling and tap
                // for this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the previous position minus the current one, so subtracting it
                // makes a downward drag positive, the same sign as scrollingOffset. Example: three
                // downward moves of 0.4 px give deltas 0, 0, 1.
                scrollRemainder -= distanceY;
                int delta = (int) scrollRemainder;
                scrollRemainder -= delta;
                doScroll(delta);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollY = 0;
                // The fling starts at 0 with very wide bounds, so only friction limits it;
                // computeScroll stops it early when doScroll reaches the first or last item.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                isFlinging = true;
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Maps the tap's Y to an item relative to the current one. Example: item height
                // 40, center top 80 and a tap at y 130 give floor(50 / 40) = 1, the item below the
                // current one.
                int index = currentItem + (int) Math.floor((e.getY() - getCenterTop()) / getItemHeight());
                if (index >= 0 && index < getItemsCount()) {
                    for (OnWheelClickedListener listener : clickingListeners) {
                        listener.onItemClicked(WheelView.this, index);
                    }
                }
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
        linePaint = new Paint();
        linePaint.setColor(0xffcccccc);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
    }

    /**
     * Switching adapters moves the data observer to the new adapter and drops the reused item
     * views, which the old adapter built. It then clamps the current item to the new count.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        itemViews.clear();
        itemHeight = 0;
        scrollingOffset = 0;
        setCurrentItem(currentItem);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设置当前项（超出范围时取最近的一项），变化时回调 OnWheelChangedListener
     */
    public void setCurrentItem(int index) {
        // With an empty adapter nothing changes, so currentItem may stay out of range until items
        // arrive.
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        // Every call resets the pixel offset, so a caller such as doScroll has to restore its
        // offset afterwards.
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * 条目高度取第一项（没有条目时取空条目）不限高度测量的结果
     */
    private int getItemHeight() {
        if (itemHeight == 0) {
            View item = null;
            if (viewAdapter != null) {
                item = getItemsCount() > 0 ? viewAdapter.getItem(0, null, null) : viewAdapter.getEmptyItem(null, null);
            }
            if (item != null) {
                // Measuring with UNSPECIFIED lets the item report its natural height, padding
                // included.
                item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = item.getMeasuredHeight();
            }
            if (itemHeight <= 0) {
                itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEF_ITEM_HEIGHT,
                        getResources().getDisplayMetrics());
            }
        }
        return itemHeight;
    }

    // 当前项顶部的纵坐标（含滚动偏移）
    private float getCenterTop() {
        // Example: view height 200, item height 40 and offset 10 give (200 - 40) / 2 + 10 = 90.
        return (getHeight() - getItemHeight()) / 2f + scrollingOffset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(minWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewAdapter == null) {
            return;
        }
        int height = getItemHeight();
        int width = getWidth();
        float centerTop = getCenterTop();
        // half is 3, so seven slots are drawn, one past each visible edge, and items sliding in
        // during a scroll are already there.
        int half = VISIBLE_ITEMS / 2 + 1;
        int count = getItemsCount();
        for (int i = -half, slot = 0; i <= half; i++, slot++) {
            int index = currentItem + i;
            // Each slot's view is passed back as convertView, so the adapter can refill the same
            // TextView instead of creating one on every frame.
            View convertView = slot < itemViews.size() ? itemViews.get(slot) : null;
            // Positions before the first item or after the last draw an empty item, which keeps
            // the current item centered at both ends.
            View item = index >= 0 && index < count ? viewAdapter.getItem(index, convertView, null)
                    : viewAdapter.getEmptyItem(convertView, null);
            if (slot < itemViews.size()) {
                itemViews.set(slot, item);
            } else {
                itemViews.add(item);
            }
            if (item == null) {
                continue;
            }
            item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            item.layout(0, 0, width, height);
            canvas.save();
            canvas.translate(0, centerTop + i * height);
            item.draw(canvas);
            canvas.restore();
        }
        // 当前项上下两条分隔线
        float top = (getHeight() - height) / 2f;
        // The lines use the unscrolled position of the current item, so they stay fixed while the
        // items move.
        canvas.drawLine(0, top, width, top, linePaint);
        canvas.drawLine(0, top + height, width, top + height, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new touch stops any fling or justify, so the finger takes over from the current
            // offset.
            scroller.forceFinished(true);
            scrollRemainder = 0;
            isFlinging = false;
            isJustifying = false;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        gestureDetector.onTouchEvent(event);
        // 没有惯性滑动时松手立即对齐
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    /**
     * 按像素滚动，满一个条目高度就换当前项；第一项不能再往下拖，最后一项不能再往上拖
     *
     * @return 是否已滚到头
     */
    private boolean doScroll(int delta) {
        int count = getItemsCount();
        int height = getItemHeight();
        scrollingOffset += delta;
        // Integer division truncates toward zero, so a partial item stays in the offset. Example:
        // height 40, currentItem 5 and offset 90 give itemsMoved 2, pos 3 and offset 10; offset
        // -90 gives pos 7 and offset -10.
        int itemsMoved = scrollingOffset / height;
        int pos = Math.max(0, Math.min(currentItem - itemsMoved, count - 1));
        int offset = scrollingOffset - (currentItem - pos) * height;
        // setCurrentItem zeroes scrollingOffset, which is why the offset is computed before the
        // call and restored after it.
        setCurrentItem(pos);
        scrollingOffset = offset;
        // A positive offset at item 0 or a negative one at the last item would show blank space,
        // so it is dropped and reported to the caller.
        boolean atEnd = (currentItem == 0 && scrollingOffset > 0)
                || (currentItem == count - 1 && scrollingOffset < 0);
        if (atEnd) {
            scrollingOffset = 0;
        }
        invalidate();
        return atEnd;
    }

    @Override
    public void computeScroll() {
        if (!isFlinging && !isJustifying) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            int delta = currY - lastScrollY;
            lastScrollY = currY;
            // Reaching an end stops a fling at once; a justify animation is left to run out.
            if (delta != 0 && doScroll(delta) && isFlinging) {
                scroller.forceFinished(true);
            }
            postInvalidate();
        }
        // When a fling ends, justify starts a second pass on the same scroller; when a justify
        // ends, the gesture is over and the scrolling listeners are told.
        if (scroller.isFinished()) {
            if (isFlinging) {
                isFlinging = false;
                justify();
            } else {
                isJustifying = false;
                finishScrolling();
            }
        }
    }

    // 滚动到最近的条目，偏移超过半个条目就到下一项
    private void justify() {
        if (scrollingOffset == 0) {
            finishScrolling();
            return;
        }
        int height = getItemHeight();
        int delta = -scrollingOffset;
        // Example: height 40 and offset 25, more than 20, give delta 15. doScroll then reaches 40
        // and moves to the previous item. Offset 15 gives delta -15, back to the current item.
        if (Math.abs(scrollingOffset) > height / 2) {
            delta = scrollingOffset > 0 ? height - scrollingOffset : -height - scrollingOffset;
        }
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, delta, JUSTIFY_DURATION);
        isJustifying = true;
        invalidate();
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }
}
