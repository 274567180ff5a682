/*
 * Turns the children of a LinearLayout into a single-choice row. Tapping a child marks it
 * selected, unselects the rest, stores its index and reports that index to an optional listener.
 * setPosition applies the same selection from code without notifying anyone. changePerimMode shows
 * or hides the first four children according to a mode code. Click handlers are attached once in
 * the constructor, so children added afterwards get none, and every child must be a TextView.
 */
package com.cn.zalmenia.android.layout;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ModeLayout {
    private LinearLayout contentView;
    private int position;
    private int index;
    public void setOnSelectListener(OnSelectListener onSelectListener,int index) {
        this.onSelectListener = onSelectListener;
        this.index = index;
    }

    private OnSelectListener onSelectListener;

    public ModeLayout(LinearLayout contentView) {
        this.contentView = contentView;
        initEvent();
    }

    private void initEvent() {
        int childCount = contentView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The cast fails with ClassCastException if any child of the layout is not a TextView.
            TextView childAt = (TextView) contentView.getChildAt(i);
            // Copied into an effectively final local so the anonymous listener can capture this
            // loop's index.
            int finalI = i;
            childAt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPosition(finalI);
                    position = finalI;
                    if(onSelectListener != null){
                        onSelectListener.onSelect(position);
                    }
                }
            });
        }
    }

    /**
     * Selects exactly the child at position and unselects every other one. An index outside 0 to
     * childCount-1 leaves all children unselected while still storing the value.
     */
    public void setPosition(int position) {
        this.position = position;
        int childCount = contentView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView childAt = (TextView) contentView.getChildAt(i);
            if(i == position){
                childAt.setTextColor(Color.BLACK);
                childAt.setSelected(true);
            }else{
                childAt.setTextColor(Color.BLACK);
                childAt.setSelected(false);
            }
        }
    }

    public int getPosition() {
        return position;
    }
    /**
     * Shows or hides the first four mode options for the given permitted mode.
     * @param perimtMode
     */
    public void changePerimMode(String perimtMode) {
        // Only children 0 to 3 are touched, so the layout needs at least four; for example "2"
        // shows 0, 1 and 2 and hides 3. Codes other than "0" to "5" change nothing, and a null
        // code throws NullPointerException from the string switch.
        switch (perimtMode){
            case "0":
                contentView.getChildAt(1).setVisibility(View.GONE);
                contentView.getChildAt(2).setVisibility(View.GONE);
                contentView.getChildAt(0).setVisibility(View.VISIBLE);
                contentView.getChildAt(3).setVisibility(View.VISIBLE);
                break;
            case "1":
                contentView.getChildAt(1).setVisibility(View.VISIBLE);
                contentView.getChildAt(2).setVisibility(View.VISIBLE);
                contentView.getChildAt(0).setVisibility(View.VISIBLE);
                contentView.getChildAt(3).setVisibility(View.VISIBLE);
                break;
            case "2":
                contentView.getChildAt(0).setVisibility(View.VISIBLE);
                contentView.getChildAt(1).setVisibility(View.VISIBLE);
                contentView.getChildAt(2).setVisibility(View.VISIBLE);
                contentView.getChildAt(3).setVisibility(View.GONE);
                break;
            case "3":
                contentView.getChildAt(0).setVisibility(View.VISIBLE);
                contentView.getChildAt(1).setVisibility(View.VISIBLE);
                contentView.getChildAt(2).setVisibility(View.GONE);
                contentView.getChildAt(3).setVisibility(View.GONE);
                break;
            case "4":
                contentView.getChildAt(0).setVisibility(View.VISIBLE);
                contentView.getChildAt(1).setVisibility(View.GONE);
                contentView.getChildAt(2).setVisibility(View.VISIBLE);
                contentView.getChildAt(3).setVisibility(View.GONE);
                break;
            case "5":
                contentView.getChildAt(0).setVisibility(View.VISIBLE);
                contentView.getChildAt(1).setVisibility(View.GONE);
                contentView.getChildAt(2).setVisibility(View.GONE);
                contentView.getChildAt(3).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public interface OnSelectListener{
        void onSelect(int position);
    }
}
