package com.cn.zalmenia.android.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar stood upright: progress 0 at the top and getMax() at the bottom, so a finger dragging
 * up lowers the progress. It reports to its own OnSeekBarChangeListener, once for each change of
 * progress, whether a finger or setProgress made it.
 */
public class VerticalSeekBar extends SeekBar {

    private OnSeekBarChangeListener onSeekBarChangeListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }

    /**
     * The bar is measured, laid out and drawn as a horizontal SeekBar on its side, so width and
     * height are swapped on the way in and out.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // A quarter turn clockwise puts the start of the bar at the top.
        canvas.rotate(90);
        canvas.translate(0, -getWidth());
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        trackTo(progress, false);
    }

    private void trackTo(int progress, boolean fromUser) {
        int old = getProgress();
        super.setProgress(progress);
        // The thumb is placed along the height again.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        if (onSeekBarChangeListener != null && getProgress() != old) {
            onSeekBarChangeListener.onProgressChanged(this, getProgress(), fromUser);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (onSeekBarChangeListener != null) {
                    onSeekBarChangeListener.onStartTrackingTouch(this);
                }
                trackTo(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTo(event);
                break;
            case MotionEvent.ACTION_UP:
                trackTo(event);
                setPressed(false);
                if (onSeekBarChangeListener != null) {
                    onSeekBarChangeListener.onStopTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (onSeekBarChangeListener != null) {
                    onSeekBarChangeListener.onStopTrackingTouch(this);
                }
                break;
        }
        return true;
    }

    /**
     * The track runs from the left padding to the right padding of the bar on its side, that is
     * from the top down.
     */
    private void trackTo(MotionEvent event) {
        int length = getHeight() - getPaddingLeft() - getPaddingRight();
        int progress = Math.round(getMax() * (event.getY() - getPaddingLeft()) / length);
        trackTo(Math.max(0, Math.min(getMax(), progress)), true);
    }

    public interface OnSeekBarChangeListener {

        void onProgressChanged(VerticalSeekBar verticalBar, int progress, boolean fromUser);

        void onStartTrackingTouch(VerticalSeekBar verticalBar);

        void onStopTrackingTouch(VerticalSeekBar verticalBar);
    }
}
