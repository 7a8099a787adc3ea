/*
 * Lays out one child view per adapter item side by side, and scrolls them by shifting each child's
 * left and right edges rather than scrolling the view itself. offset is how far the row has moved
 * left. It stays between zero and maxOffset, the amount by which content plus padding is wider
 * than the view. The GestureDetector turns drags into scrollTo calls and flings into a Scroller
 * run that computeScroll follows frame by frame. Every item exists as a view at once; cells are
 * rebuilt only on data changes, not on scroll.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A row of adapter cells that scrolls sideways by finger or fling. A tap on a cell calls the
 * OnItemClickListener with this list, the cell, its position and its id.
 */
public class LH_HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private int offset;
    private int contentWidth;
    private final Scroller scroller;
    private final GestureDetector gestures;
    /**
     * Calls rebuild whenever the current adapter reports a change. setAdapter moves the observer
     * from the old adapter to the new one, so a replaced adapter no longer triggers rebuilds.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public LH_HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch down stops any fling in progress. Returning true lets the detector go on
                // to report scrolls, flings and taps.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is the distance moved since the last scroll event and is positive when the
                // finger goes left, so adding it moves the row with the finger.
                scrollTo(offset + Math.round(dx));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // The fling starts at the current offset with the velocity negated, since a
                // leftward fling raises the offset, and is bounded to 0..maxOffset. The invalidate
                // starts the computeScroll loop.
                scroller.fling(offset, 0, Math.round(-vx), 0, 0, maxOffset(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        // The child index is passed as the position. rebuild keeps one child per
                        // item in item order, so the index is also the adapter position.
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
        // taps on two cells one after the other are two clicks, not a double tap
        gestures.setOnDoubleTapListener(null);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts scrolled back to its first cell.
        offset = 0;
        rebuild();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /** One child per adapter item, in item order, so child index and position agree. */
    private void rebuild() {
        int count = adapter == null ? 0 : adapter.getCount();
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        for (int i = 0; i < count; i++) {
            // The view that was at the same index is offered back to the adapter for reuse, so an
            // unchanged count can reuse every old cell.
            View child = adapter.getView(i, i < old.length ? old[i] : null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Cells without layout params get their natural width and the full height of the
                // list.
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int tallest = 0;
        contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // A fixed width in the params is imposed exactly. A wrap or match width (not above
            // zero) leaves the cell free to take its natural width, since the row has no set width
            // to share out.
            int childWidthSpec = params.width > 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = params.height > 0
                    ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY) : heightMeasureSpec;
            child.measure(childWidthSpec, heightSpec);
            contentWidth += child.getMeasuredWidth();
            tallest = Math.max(tallest, child.getMeasuredHeight());
        }
        // getDefaultSize takes the parent's width whenever the spec is AT_MOST or EXACTLY, so the
        // content width counts only when the spec is unspecified. Height is the tallest cell plus
        // padding, capped or set by the parent's spec.
        setMeasuredDimension(getDefaultSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(tallest + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The offset is clamped again because a new width or new content can shrink maxOffset. For
        // example, 900 px of content in a 400 px view allows at most 500.
        offset = Math.max(0, Math.min(offset, maxOffset()));
        int x = getPaddingLeft() - offset;
        int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Cells shorter than the inner height are centred vertically, and taller ones start at
            // the top padding.
            int y = getPaddingTop() + Math.max(0, (innerHeight - child.getMeasuredHeight()) / 2);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    private int maxOffset() {
        return Math.max(0, contentWidth + getPaddingLeft() + getPaddingRight() - getWidth());
    }

    private void scrollTo(int newOffset) {
        newOffset = Math.max(0, Math.min(newOffset, maxOffset()));
        // Children shift by the negated change: raising the offset from 100 to 130 moves every
        // child 30 px left.
        int dx = offset - newOffset;
        if (dx != 0) {
            offset = newOffset;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).offsetLeftAndRight(dx);
            }
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame moves to its current position and asks for another
        // frame. Once it finishes, the loop stops.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // the list takes every gesture, so cells need no listeners of their own
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }
}
