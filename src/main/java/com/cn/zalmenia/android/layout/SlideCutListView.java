/*
 * Lets each row of the list be dragged left to open a strip up to mHolderWidth pixels wide, with
 * at most one row left open at a time. dispatchTouchEvent sees every event first and decides
 * whether the gesture belongs to a row. If it does, it sets isItemSlide and asks parents not to
 * intercept. The list then passes the same event to onTouch, which is registered as its own touch
 * listener. onTouch moves the row with the finger and, on release, chooses open or closed from the
 * horizontal fling velocity. A Scroller animates that settle, computeScroll applies it to itemView
 * frame by frame, and rVisible records which position is left open.
 */
package com.cn.zalmenia.android.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;

import java.util.ArrayList;

public class SlideCutListView extends ListView implements View.OnTouchListener {

    /**
     * Scaled distance in pixels a finger must travel before a move counts as a drag; used for both
     * the horizontal and the vertical test in dispatchTouchEvent.
     */
    private int mTouchSlop;
    /**
     * Last x seen: set on ACTION_DOWN, moved forward on every row drag move so each move scrolls
     * by its own step, and reset to 0 on release.
     */
    private int downX;
    private int downY;
    /**
     * Adapter position under the finger at ACTION_DOWN, or AdapterView.INVALID_POSITION when the
     * touch missed every row.
     */
    private int slidePosition;
    /**
     * Farthest a row may scroll left; given in dp here and converted to pixels in the constructor,
     * e.g. 180 dp becomes 540 px at density 3.
     */
    private int mHolderWidth = 180;
    private Scroller scroller;
    /**
     * Positions currently left open; this class replaces the list rather than clearing it and puts
     * at most one position into it, so get(0) is the open row.
     */
    private ArrayList<Integer> rVisible = new ArrayList<Integer>();
    /**
     * Child view of the row touched last; every drag and every Scroller frame moves this view, so
     * the row being animated is whichever view this holds.
     */
    private View itemView;
    /**
     * True while the current gesture should drag a row rather than scroll the list; cleared when
     * onTouch finishes an ACTION_UP or ACTION_CANCEL.
     */
    private boolean isItemSlide = false;
    private boolean isScroll = false;
    private float mMinimumVelocity;
    private float mMaximumVelocity;
    /**
     * Obtained lazily by addVelocityTracker and recycled at the end of each row gesture, so
     * velocities from different gestures never mix.
     */
    private VelocityTracker velocityTracker;


    public SlideCutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mHolderWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mHolderWidth,
                getResources().getDisplayMetrics()));
        mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        // Registering itself as the touch listener routes each event through onTouch before the
        // list's own touch handling.
        setOnTouchListener(this);
    }

    public SlideCutListView(Context context) {
        this(context, null);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Cleared for every event and set again only on an ACTION_DOWN that arrives mid-animation,
        // so only that down event is swallowed by onTouch.
        isScroll = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.e(getClass().getName(), "dispatchTouchEvent:ACTION_DOWN");
                // A touch during a settle animation leaves downX, slidePosition and itemView as
                // they are, so the running animation keeps driving the same row.
                if (!scroller.isFinished()) {
                    isScroll = true;
                    Log.d(getClass().getName(), "dispatchTouchEvent:isScroll ");
                    requestDisallowInterceptTouchEvent(true);
                    return super.dispatchTouchEvent(ev);
                }
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                slidePosition = pointToPosition(downX, downY);
                if (slidePosition == AdapterView.INVALID_POSITION) {
                    return super.dispatchTouchEvent(ev);
                }
                // getChildAt takes an index among the visible children, so the adapter position is
                // offset by the first visible one; e.g. position 12 with 10 first visible is child
                // 2.
                itemView = getChildAt(slidePosition - getFirstVisiblePosition());
                // Touching a different row snaps the open row shut at once, without animation,
                // before the new gesture starts. A row scrolled off the screen has no view here;
                // the adapter draws it closed when it comes back.
                if (rVisible.size() > 0 && slidePosition != rVisible.get(0)) {
                    View v = getChildAt(rVisible.get(0) - getFirstVisiblePosition());
                    if (v != null) {
                        v.scrollTo(0, 0);
                    }
                    rVisible = new ArrayList<Integer>();
                }
                // Touching the row that is already open commits to a row gesture at once, so it
                // can be dragged back without first passing the slop test.
                if (rVisible.size() > 0 && slidePosition == rVisible.get(0)) {
                    isItemSlide = true;
                    this.requestDisallowInterceptTouchEvent(true);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                Log.e(getClass().getName(), "dispatchTouchEvent: ACTION_MOVE:downX - event.getX():" + (downX - ev.getX()));
                Log.d(getClass().getName(), "dispatchTouchEvent: downX" + downX);
                Log.d(getClass().getName(), "dispatchTouchEvent: event.getX():" + ev.getX());
                Log.d(getClass().getName(), "dispatchTouchEvent: rVisible.size():" + rVisible.size());
                // Only a mostly horizontal move counts: x beyond the slop while y stays inside it.
                // With no row open only a leftward drag (downX greater than x) starts one; with a
                // row open any direction does, so the open row can be pushed shut.
                if (Math.abs(ev.getX() - downX) > mTouchSlop && Math.abs(ev.getY() - downY) < mTouchSlop) {
                    if (rVisible.size() == 0 && (downX - ev.getX()) > 0) {
                        isItemSlide = true;
                        requestDisallowInterceptTouchEvent(true);
                    } else if (rVisible.size() > 0) {
                        isItemSlide = true;
                        requestDisallowInterceptTouchEvent(true);
                    }
                }
                Log.d(getClass().getName(), "dispatchTouchEvent:ACTION_MOVE:isItemSlide: " + isItemSlide);
                break;
            case MotionEvent.ACTION_UP:
                // On release over the open row the flag is set again before super dispatches the
                // event, so onTouch still settles that row.
                if (rVisible.size() > 0 && slidePosition == rVisible.get(0)) {
                    isItemSlide = true;
                }
                Log.e(getClass().getName(), "dispatchTouchEvent:ACTION_UP:isItemSlide: " + isItemSlide);
                break;
            case MotionEvent.ACTION_CANCEL:
                if (rVisible.size() > 0 && slidePosition == rVisible.get(0)) {
                    isItemSlide = true;
                }
                Log.e(getClass().getName(), "dispatchTouchEvent:ACTION_CANCEL:isItemSlide: " + isItemSlide);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Chooses the resting state from the sign of the velocity: negative (a leftward fling) opens
     * the touched row and records it as the only open position, positive closes it and forgets
     * every open position, and exactly zero leaves the row where the drag left it.
     */
    private void scrollByDistanceX(float velocityX) {
        if (velocityX < 0) {
            rVisible = new ArrayList<Integer>();
            rVisible.add(slidePosition);
            this.smoothScrollTo(mHolderWidth);
        } else if (velocityX > 0) {
            rVisible = new ArrayList<Integer>();
            this.smoothScrollTo(0);
            Log.d(getClass().getName(), "scrollByDistanceX: scrollTo(0, 0)");
        }
    }

    /**
     * Starts an animation from itemView's current offset to destX lasting one millisecond per
     * pixel; e.g. going from 100 to 540 gives a delta of 440 and a 440 ms run. invalidate leads to
     * computeScroll, which applies the frames.
     */
    private void smoothScrollTo(int destX) {
        int scrollX = itemView.getScrollX();
        int delta = destX - scrollX;
        scroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta));
        invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the touched row's view is a LinearLayout with exactly two children, every event is
        // consumed here, so that row neither slides nor lets the list scroll.
        if(itemView != null) {
            LinearLayout lView = (LinearLayout) itemView;
            if (lView != null && lView.getChildCount() == 2)
                return true;
        }

        if (isScroll)
            return true;

        if(itemView != null) {
            int scrollX = itemView.getScrollX();
            Log.d(getClass().getName(), "isItemSlide: " + isItemSlide + "\tslidePosition:" + slidePosition);
            // Row handling runs only once dispatchTouchEvent has flagged the gesture and the down
            // point hit a row; otherwise the event falls through to the list's own handling.
            if (isItemSlide && slidePosition != AdapterView.INVALID_POSITION) {
                addVelocityTracker(event);
                int action = event.getAction();
                int x = (int) event.getX();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Log.e(getClass().getName(), "onTouch: ACTION_DOWN");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.e(getClass().getName(), "onTouch:ACTION_MOVE ");
                        // Scrolls by the finger's step since the previous event, clamped to 0
                        // through mHolderWidth; e.g. scrollX 100 and a 30 px move left give deltaX
                        // -30 and newScrollX 130.
                        int deltaX = x - downX;
                        int newScrollX = scrollX - deltaX;
                        if (deltaX != 0) {
                            if (newScrollX < 0) {
                                newScrollX = 0;
                            } else if (newScrollX > mHolderWidth) {
                                newScrollX = mHolderWidth;
                            }
                            itemView.scrollTo(newScrollX, 0);
                        }
                        downX = x;
                        return true;
                    case MotionEvent.ACTION_UP://抬起
                        downX = 0;
                        final VelocityTracker mVelocityTracker = velocityTracker;
                        // Velocity in pixels per second, capped at the system's maximum fling
                        // velocity; only its sign is used by scrollByDistanceX.
                        mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                        float velocityX = mVelocityTracker.getXVelocity();
                        Log.d(getClass().getName(), "velocityX:" + velocityX);
                        Log.d(getClass().getName(), "mMaximumVelocity: " + mMaximumVelocity);
                        Log.d(getClass().getName(), "mMinimumVelocity: " + mMinimumVelocity);

                        scrollByDistanceX(velocityX);
                        recycleVelocityTracker();
                        isItemSlide = false;
                        Log.e(getClass().getName(), "onTouch:ACTION_UP:isItemSlide: " + isItemSlide);
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        final VelocityTracker velocity = velocityTracker;
                        velocity.computeCurrentVelocity(1000, mMaximumVelocity);
                        float velocityXMove = velocity.getXVelocity();
                        Log.d(getClass().getName(), "velocityX:" + velocityXMove);

                        // The row settles from the side of the last move: zero or rightward closes
                        // it, while leftward opens it and records it.
                        if ((event.getX() - downX) >= 0) {
                            rVisible = new ArrayList<Integer>();
                            this.smoothScrollTo(0);
                        } else if ((event.getX() - downX) < 0) {
                            rVisible = new ArrayList<Integer>();
                            rVisible.add(slidePosition);
                            this.smoothScrollTo(mHolderWidth);
                        }
                        recycleVelocityTracker();
                        isItemSlide = false;
                        Log.e(getClass().getName(), "onTouch:ACTION_CANCEL:isItemSlide: " + isItemSlide);
                        downX = 0;
                        return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // Runs while the list draws; each step moves itemView to the Scroller's current offset,
        // and postInvalidate asks for another frame until computeScrollOffset reports the
        // animation done.
        if (scroller.computeScrollOffset()) {
            itemView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            if (scroller.isFinished()) {
            }
        }
    }

    private void addVelocityTracker(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * <pre>
     *     释放VelocityTracker
     * </pre>
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }


    /**
     * Forgets every open position without moving any view, so the next touch behaves as if no row
     * were open.
     */
    public void initRVisible() {
        rVisible = new ArrayList<>();
    }

    /**
     * Returns the list object itself; because this class swaps in new lists instead of clearing
     * them, a reference kept by a caller goes stale after the next open or close.
     */
    public ArrayList<Integer> getRVisible() {
        return rVisible;
    }

    /**
     * Pixel value, after the dp conversion done in the constructor.
     */
    public int getMHolderWidth() {
        return mHolderWidth;
    }

}
