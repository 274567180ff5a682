/*
 * Manages a row of eight override buttons inside a LinearLayout. initBtn picks which buttons are
 * visible from an override hour limit, a thermostat function code and a schedule flag. A tap on
 * any button reports that button's numeric tag to an optional listener. Each button's tag doubles
 * as its child index, because setShowBtn decides visibility by comparing tags with child
 * positions. The constructor finds the buttons and wires clicks, so the layout must already
 * contain them; initBtn can then be called repeatedly, each matching call resetting every child's
 * visibility.
 */
package com.cn.zalmenia.android.layout;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.util.CheckUtil;

import java.util.ArrayList;

public class OverrideLayout implements View.OnClickListener {

    /**
     * initView assigns tags 0 to 7 in this declaration order. They must equal each button's
     * position among overrideLayout's children, or setShowBtn will show the wrong views.
     */
    private TextView btn1Hr,
    btn2Hrs,
    btn4Hrs,
    btn8Hrs,
    btnNever,
    btnPermanertly,
    btnTempporary,
    btnCancel;

    private LinearLayout overrideLayout;

    private OnSelectListener onSelecctedListener;

    /**
     * The layout must already hold all eight buttons under these ids; a missing one makes setTag
     * in initView throw NullPointerException.
     */
    public OverrideLayout(LinearLayout overrideLayout){
        this.overrideLayout = overrideLayout;
        initView();
    }

    private void initView() {
        btn1Hr = overrideLayout.findViewById(R.id.btn1Hr);
        btn1Hr.setTag(0);
        btn2Hrs = overrideLayout.findViewById(R.id.btn2Hrs);
        btn2Hrs.setTag(1);
        btn4Hrs = overrideLayout.findViewById(R.id.btn4Hrs);
        btn4Hrs.setTag(2);
        btn8Hrs = overrideLayout.findViewById(R.id.btn8Hrs);
        btn8Hrs.setTag(3);
        btnNever = overrideLayout.findViewById(R.id.btnNever);
        btnNever.setTag(4);
        btnPermanertly = overrideLayout.findViewById(R.id.btnPermanertly);
        btnPermanertly.setTag(5);
        btnTempporary = overrideLayout.findViewById(R.id.btnTempporary);
        btnTempporary.setTag(6);
        btnCancel = overrideLayout.findViewById(R.id.btnCancel);
        btnCancel.setTag(7);

        initEvent();
    }

    private void initEvent() {
        // Every direct child gets this listener, not just the eight buttons; clicks on other
        // children fall through the id switch and are ignored.
        int count = overrideLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            overrideLayout.getChildAt(i).setOnClickListener(this);
        }
    }

    /**
     * Shows the override buttons that fit the override mode and thermostat function.
     * Missing values default to "2".
     *
     * @param thermFunc
     * @param overrideMode
     * @param isInSchedule
     */
    public void initBtn(String thermFunc, String overrideMode, boolean isInSchedule) {
        // If CheckUtil.requireCheck rejects either value, "2" is used in its place, giving a
        // 2-hour limit or function 2.
        String mode = CheckUtil.requireCheck(overrideMode)?overrideMode:"2";
        String func = CheckUtil.requireCheck(thermFunc)?thermFunc:"2";
        // A non-numeric mode or function that passes the check throws NumberFormatException here.
        int overrideHours = Integer.parseInt(mode);
        int function = Integer.parseInt(func);
        // Collects the tags of the buttons to show; setShowBtn then hides every child whose index
        // is not in it.
        ArrayList<Integer> all = new ArrayList<>();
        // Only limits 1, 2, 4 and 8 are handled; any other value, or a function outside 0 to 3,
        // returns without changing visibility. Within each limit the hour buttons offered never
        // exceed it, and the function picks the extra buttons: Never for 0 and 1, Permanertly plus
        // Cancel for 2, and Cancel alone for 3.
        if(overrideHours == 1){ //1hr
            switch (function){
                case 0:
                case 1:
                    all.clear();
                    int o1 = (int) btn1Hr.getTag();
                    int o2 =(int) btnNever.getTag();
                    all.add(o1);
                    all.add(o2);
                    setShowBtn(all);
                    break;
                // With a 1-hour limit, function 2 offers btn1Hr, btnPermanertly and btnCancel,
                // which are tags 0, 5 and 7.
                case 2:
                    all.clear();
                    int o3 = (int) btn1Hr.getTag();
                    int o4 = (int) btnPermanertly.getTag();
                    int o5 = (int) btnCancel.getTag();
                    all.add(o3);
                    all.add(o4);
                    all.add(o5);
                    setShowBtn(all);
                    break;
                case 3:
                    all.clear();
                    // While the schedule is active, function 3 replaces the hour choices with just
                    // Tempporary and Cancel, whatever the hour limit.
                    if(isInSchedule){
                        int o6 = (int) btnTempporary.getTag();
                        int o7 = (int) btnCancel.getTag();
                        all.add(o6);
                        all.add(o7);
                        setShowBtn(all);
                    }else{
                        // Outside the schedule, function 3 shows the hour buttons up to the limit
                        // plus Cancel, which here is just btn1Hr.
                        int o6 = (int) btn1Hr.getTag();
                        int o7 = (int) btnCancel.getTag();
                        all.add(o6);
                        all.add(o7);
                        setShowBtn(all);
                    }
                    break;
                default:
                    break;
            }
        }else if(overrideHours == 2){//2hr
            switch (function){
                case 0:
                case 1:
                    all.clear();
                    int o1 = (int) btn1Hr.getTag();
                    int o2 = (int) btn2Hrs.getTag();
                    int o3 = (int) btnNever.getTag();
                    all.add(o1);
                    all.add(o2);
                    all.add(o3);
                    setShowBtn(all);
                    break;
                case 2:
                    all.clear();
                    int o4 = (int) btn1Hr.getTag();
                    int o5 = (int) btn2Hrs.getTag();
                    int o6 = (int) btnPermanertly.getTag();
                    int o7 = (int) btnCancel.getTag();
                    all.add(o4);
                    all.add(o5);
                    all.add(o6);
                    all.add(o7);
                    setShowBtn(all);
                    break;
                case 3:
                    all.clear();
                    if(isInSchedule){
                        int o8 = (int) btnTempporary.getTag();
                        int o9 = (int) btnCancel.getTag();
                        all.add(o8);
                        all.add(o9);
                        setShowBtn(all);
                    }else{
                        int o8 = (int) btn1Hr.getTag();
                        int o9 = (int) btnCancel.getTag();
                        int os =(int)  btn2Hrs.getTag();
                        // Insertion order does not matter, since setShowBtn only tests membership.
                        all.add(o8);
                        all.add(o9);
                        all.add(os);
                        setShowBtn(all);
                    }
                    break;
            }
        }else if(overrideHours == 4){//4hr
            switch (function){
                case 0:
                case 1:
                    all.clear();
                    int o1 = (int) btn1Hr.getTag();
                    int o2 = (int) btn2Hrs.getTag();
                    int o3 = (int) btn4Hrs.getTag();
                    int o4 = (int) btnNever.getTag();
                    all.add(o1);
                    all.add(o2);
                    all.add(o3);
                    all.add(o4);
                    setShowBtn(all);
                    break;
                // Example: mode "4" with function "2" collects tags 0, 1, 2, 5 and 7, so children
                // 0, 1, 2, 5 and 7 stay visible while 3, 4 and 6 are hidden.
                case 2:
                    all.clear();
                    int o5 = (int) btn1Hr.getTag();
                    int o6 = (int) btn2Hrs.getTag();
                    int o7 = (int) btn4Hrs.getTag();
                    int o8 = (int) btnPermanertly.getTag();
                    int o9 = (int) btnCancel.getTag();
                    all.add(o5);
                    all.add(o6);
                    all.add(o7);
                    all.add(o8);
                    all.add(o9);
                    setShowBtn(all);
                    break;
                case 3:
                    all.clear();
                    if(isInSchedule){
                        int o10 = (int) btnTempporary.getTag();
                        int o11 = (int) btnCancel.getTag();
                        all.add(o10);
                        all.add(o11);
                        setShowBtn(all);
                    }else{
                        int o12 = (int) btn1Hr.getTag();
                        int o13 = (int) btn2Hrs.getTag();
                        int o14 = (int) btn4Hrs.getTag();
                        int o15 = (int) btnCancel.getTag();
                        all.add(o12);
                        all.add(o13);
                        all.add(o14);
                        all.add(o15);
                        setShowBtn(all);
                    }
                    break;
            }
        }else if(overrideHours == 8){//8hr
            switch (function){
                case 0:
                case 1:
                    all.clear();
                    int o1 = (int) btn1Hr.getTag();
                    int o2 = (int) btn2Hrs.getTag();
                    int o3 = (int) btn4Hrs.getTag();
                    int o4 = (int) btn8Hrs.getTag();
                    int o5 = (int) btnNever.getTag();
                    all.add(o1);
                    all.add(o2);
                    all.add(o3);
                    all.add(o4);
                    all.add(o5);
                    setShowBtn(all);
                    break;
                case 2:
                    all.clear();
                    int o6 = (int) btn1Hr.getTag();
                    int o7 = (int) btn2Hrs.getTag();
                    int o8 = (int) btn4Hrs.getTag();
                    int o9 = (int) btn8Hrs.getTag();
                    int o10 = (int) btnPermanertly.getTag();
                    int o11 = (int) btnCancel.getTag();
                    all.add(o6);
                    all.add(o7);
                    all.add(o8);
                    all.add(o9);
                    all.add(o10);
                    all.add(o11);
                    setShowBtn(all);
                    break;
                case 3:
                    all.clear();
                    if(isInSchedule){
                        int o12 = (int) btnTempporary.getTag();
                        int o13 = (int) btnCancel.getTag();
                        all.add(o12);
                        all.add(o13);
                        setShowBtn(all);
                    }else{
                        int o12 = (int) btn1Hr.getTag();
                        int o13 = (int) btn2Hrs.getTag();
                        int o14 = (int) btn4Hrs.getTag();
                        int o15 = (int) btn8Hrs.getTag();
                        int o16 = (int) btnCancel.getTag();
                        all.add(o12);
                        all.add(o13);
                        all.add(o14);
                        all.add(o15);
                        all.add(o16);
                        setShowBtn(all);
                    }
                    break;
            }
        }
    }

    /**
     * Walks every child, not only the eight buttons, so any other child of the layout is hidden
     * unless its index happens to be in the list. contains(i) autoboxes i and matches by value.
     */
    private void setShowBtn(ArrayList<Integer> all){
        for (int i = 0; i < overrideLayout.getChildCount(); i++) {
            View childAt = overrideLayout.getChildAt(i);
            if(all.contains(i)){
                childAt.setVisibility(View.VISIBLE);
            }else{
                childAt.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Reports the button's tag rather than its view id, so listeners receive 0 to 7 in the
        // same tag order initBtn uses.
        switch (v.getId()){
            case R.id.btn1Hr:
                if(onSelecctedListener != null){
                    onSelecctedListener.onSelect((int) btn1Hr.getTag());
                }
                break;
            case R.id.btn2Hrs:
                if(onSelecctedListener != null){
                    onSelecctedListener.onSelect((int) btn2Hrs.getTag());
                }
                break;
            case R.id.btn4Hrs:
                if(onSelecctedListener != null){
                    onSelecctedListener.onSelect((int) btn4Hrs.getTag());
                }
                break;
            case R.id.btn8Hrs:
                if(onSelecctedListener != null){
                    onSelecctedListener.onSelect((int) btn8Hrs.getTag());
                }
                break;
            case R.id.btnNever:
                if(onSelecctedListener != null){
                    onSelecctedListener.onSelect((int) btnNever.getTag());
                }
                break;
            case R.id.btnPermanertly:
                if(onSelecctedListener != null){
                    onSelecctedListener.onSelect((int) btnPermanertly.getTag());
                }
                break;
            case R.id.btnTempporary:
                if(onSelecctedListener != null){
                    onSelecctedListener.onSelect((int) btnTempporary.getTag());
                }
                break;
            case R.id.btnCancel:
                if(onSelecctedListener != null){
                    onSelecctedListener.onSelect((int) btnCancel.getTag());
                }
                break;
        }
    }

    /**
     * Optional; until it is set, taps are ignored.
     */
    public void setOnSelecctedListener(OnSelectListener onSelecctedListener) {
        this.onSelecctedListener = onSelecctedListener;
    }

    /**
     * Receives the tapped button's tag, from 0 for btn1Hr through 7 for btnCancel.
     */
    public interface OnSelectListener{
        void onSelect(int tag);
    }

}
