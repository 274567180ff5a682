/*
 * Binds a row of schedule entries to views: each child of the given layout becomes an inner item
 * that shows one schedule bean's time, heat setpoint, cool setpoint and fan mode. Each item edits
 * that bean in place through a time picker and single-choice dialogs. The outer class holds state
 * that every item reads: temperature limits and dead band, unit, hour system, lock and permit
 * mode, and a first-load flag that blocks editing. Limits, hour system and lock are read when
 * setSchedule renders each item, so they take effect from the next setSchedule. Each edit is also
 * written to the beans registered through the copy-page methods, and it sets the matching change
 * flag and highlight.
 */
package com.cn.zalmenia.android.layout;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.model.beans.Smt100ScheduleBean;
import com.cn.zalmenia.android.util.TimeDisUtil;

import java.util.ArrayList;

public class ScheduleLayoutFor400 {
    /**
     * Celsius defaults; the constructor swaps in Fahrenheit values for only these two, and
     * initTemps replaces all four limits.
     */
    private float maxCoolTemp = 50F, minHeatTemp = 5F;
    /**
     * Highest heat option and lowest cool option, which initTemps derives from the dead band.
     */
    private float minCoolTemp = 7F, maxHeatTemp = 48F;
    /**
     * One item per layout child, in layout order; index i is paired with index i of every schedule
     * or copy list.
     */
    private ArrayList<ScheduleItem> itemList = new ArrayList<>();
    /**
     * "1" gives 12-hour text through TimeDisUtil; any other value, null included, gives
     * zero-padded 24-hour text.
     */
    private String hourSystem;
    private boolean fanDis;
    private int childCount;
    private String tempUnit;
    private Fragment fragment;
    /**
     * While true, every click listener returns without opening a dialog or picker.
     */
    private boolean isFirstLoad;
    /**
     * Minimum gap kept between heat and cool options; zero until initTemps is called.
     */
    private float deadTemp;
    /**
     * "1" disables all four views of each item when the item is next rendered.
     */
    private String locked;
    /**
     * Read in setScheduleItem: "2" or "3" hides the cool view, "4" hides the heat view, other
     * values leave visibility as it is.
     */
    private final String perimtMode;

    /**
     * The first childCount children of schedule are wrapped in order; an index past the end yields
     * null, and that item gets no views.
     */
    public ScheduleLayoutFor400(LinearLayout schedule, Fragment fragment, String tempUnit, int childCount, String perimtMode) {
        this.fragment = fragment;
        this.tempUnit = tempUnit;
        this.perimtMode = perimtMode;
        // Only "f" changes the defaults; minCoolTemp and maxHeatTemp keep their Celsius values
        // until initTemps.
        if ("f".equals(tempUnit)) {
            maxCoolTemp = 122F;
            minHeatTemp = 41F;
        }
        this.childCount = childCount;
        for (int i = 0; i < childCount; i++) {
            itemList.add(new ScheduleItem((LinearLayout) schedule.getChildAt(i)));
        }
    }

    /**
     * Example: maxCoolTemp 32, minHeatTemp 5 and deadTemp 2 give maxHeatTemp 30 and minCoolTemp 7,
     * so each side's extreme option stays one dead band from the other side's limit. The new
     * limits apply at the next setDialog, on rendering or on opening a temperature dialog.
     */
    public void initTemps(float maxCoolTemp, float minHeatTemp, float deadTemp) {
        this.maxCoolTemp = maxCoolTemp;
        this.minHeatTemp = minHeatTemp;
        this.maxHeatTemp = maxCoolTemp - deadTemp;
        this.minCoolTemp = minHeatTemp + deadTemp;
        this.deadTemp = deadTemp;
    }

    /**
     * scheduleList needs at least childCount beans, paired by index; a null bean leaves its item
     * as it was.
     */
    public void setSchedule(ArrayList<Smt100ScheduleBean> scheduleList, boolean isFirstLoad) {
        this.isFirstLoad = isFirstLoad;
        for (int i = 0; i < childCount; i++) {
            itemList.get(i).setScheduleItem(scheduleList.get(i));
        }
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    /**
     * Also writes a static flag on TimePickerFragment, so the format applies to every picker, not
     * only this layout's.
     */
    public void setHourSystem(String hourSystem) {
        this.hourSystem = hourSystem;
        if ("1".equals(hourSystem)) {
            TimePickerFragment.is24HourFormat = false;
        } else {
            TimePickerFragment.is24HourFormat = true;
        }
    }

    public boolean getFanDis() {
        return fanDis;
    }

    /**
     * INVISIBLE keeps the fan view's space, so the other views in the row don't shift.
     */
    public void setFanDis(boolean fanDis) {
        this.fanDis = fanDis;
        for (int i = 0; i < itemList.size(); i++) {
            if (fanDis) {
                itemList.get(i).fanMode.setVisibility(View.VISIBLE);
            } else {
                itemList.get(i).fanMode.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Registers copyPage.get(i) as a mirror of item i, so later edits to item i, change flags
     * included, are written to it too; copyPage needs at least childCount entries.
     */
    public void addCopyPage(ArrayList<Smt100ScheduleBean> copyPage) {
        for (int i = 0; i < childCount; i++) {
            itemList.get(i).addCopyItem(copyPage.get(i));
        }
    }

    /**
     * Removes the first bean equal to copyPage.get(i) from item i's mirrors; a bean that was never
     * registered is ignored.
     */
    public void removeCopyPage(ArrayList<Smt100ScheduleBean> copyPage) {
        for (int i = 0; i < childCount; i++) {
            itemList.get(i).removeCopyItem(copyPage.get(i));
        }
    }

    /**
     * Drops every mirror; the items' own beans stay bound.
     */
    public void clearCopyPage() {
        for (int i = 0; i < childCount; i++) {
            itemList.get(i).copyItems.clear();
        }
    }

    /**
     * One row: the bean it edits, the bean values taken at render time, and the option arrays and
     * preselected indexes for its dialogs.
     */
    private class ScheduleItem {

        private LinearLayout scheduleItem;
        private TextView time, heatTemp, coolTemp, fanMode;

        /**
         * hour, min and mode keep the values loaded by setPage and are not updated by edits, so
         * change checks compare against the loaded value; heat and cool are updated after each
         * pick.
         */
        private int hour, min;
        private float heat, cool;
        private int mode;

        /**
         * Rebuilt by setDialog; index 0 of heatStr and coolStr is always "OFF".
         */
        private String[] heatStr, coolStr, fanModeStr;
        /**
         * Preselected option; it keeps its previous value when the current temperature matches no
         * label.
         */
        private int heatIndex, coolIndex, modeIndex;
        private Smt100ScheduleBean scheduleItemBean;
        /**
         * Beans that receive the same edits and change flags as scheduleItemBean.
         */
        private ArrayList<Smt100ScheduleBean> copyItems = new ArrayList<>();

        private void addCopyItem(Smt100ScheduleBean copyItem) {
            copyItems.add(copyItem);
        }

        private void removeCopyItem(Smt100ScheduleBean copyItem) {
            copyItems.remove(copyItem);

        }

        /**
         * Child views are looked up only for a non-null layout.
         */
        ScheduleItem(LinearLayout scheduleItem) {
            this.scheduleItem = scheduleItem;
            if (scheduleItem != null) {
                initItem();
            }

        }

        /**
         * Expects child 0 to be the time TextView and child 1 a LinearLayout holding the heat,
         * cool and fan TextViews in that order; any other structure fails the casts.
         */
        private void initItem() {
            time = (TextView) scheduleItem.getChildAt(0);
            LinearLayout data = (LinearLayout) scheduleItem.getChildAt(1);
            heatTemp = (TextView) data.getChildAt(0);
            coolTemp = (TextView) data.getChildAt(1);
            fanMode = (TextView) data.getChildAt(2);
            initEvent();
        }

        /**
         * Builds the option lists so that a chosen heat stays at least deadTemp below the current
         * cool, and a chosen cool at least deadTemp above the current heat. It also sets the
         * preselected indexes and registers the picker callback.
         */
        private void setDialog() {
            float dialogMaxTemp, dialogMinTemp;
            // With cool 25, deadTemp 2 and maxHeatTemp 30, the heat max is 23; a cool of 34, above
            // maxHeatTemp + deadTemp, caps it at maxHeatTemp. A cool already within deadTemp of
            // heat offers the full heat range.
            if (cool - deadTemp >= heat) {
                dialogMinTemp = minHeatTemp;
                if (cool > maxHeatTemp + deadTemp) {
                    dialogMaxTemp = maxHeatTemp;
                } else {
                    dialogMaxTemp = cool - deadTemp;
                }
            } else {
                dialogMaxTemp = maxHeatTemp;
                dialogMinTemp = minHeatTemp;
            }
            // An inverted range, such as cool - deadTemp below minHeatTemp, falls back to the full
            // range.
            if (dialogMaxTemp < dialogMinTemp) {
                dialogMaxTemp = maxHeatTemp;
                dialogMinTemp = minHeatTemp;
            }
            Log.e("dialog", "dialogMaxTemp: " + dialogMaxTemp);
            Log.e("dialog", "dialogMinTemp: " + dialogMinTemp);
            Log.e("dialog", "setDialog: " + deadTemp);
            if ("c".equals(tempUnit)) {
                // Half-degree steps after OFF: min 5 and max 8 give (8-5)*2+2 = 8 entries, OFF
                // then 5.0, 5.5 … 8.0; the sum is a double, so labels read like "5.0".
                heatStr = new String[(int) ((dialogMaxTemp - dialogMinTemp) * 2 + 2)];
                heatStr[0] = "OFF";
                for (int i = 1; i < heatStr.length; i++) {
                    heatStr[i] = String.valueOf(dialogMinTemp + (i - 1) * 0.5);
                }
                // Matches heat's float text against the labels; an OFF heat matches none, so the
                // index keeps its earlier value, which is 0 after setScheduleItem.
                for (int i = 0; i < heatStr.length; i++) {
                    if (heatStr[i].equals(heat + "")) {
                        heatIndex = i;
                    }
                }
            } else {
                // Whole degrees: the limits are truncated, so min 41 and max 45 give 45-41+2 = 6
                // entries, OFF then 41 to 45.
                dialogMaxTemp = (int) dialogMaxTemp;
                dialogMinTemp = (int) dialogMinTemp;
                heatStr = new String[(int) (dialogMaxTemp - dialogMinTemp + 2)];
                heatStr[0] = "OFF";
                for (int i = 1; i < heatStr.length; i++) {
                    heatStr[i] = String.valueOf((int) dialogMinTemp + (i - 1));
                }
                // Starts at 1, so OFF is never matched by value; a heat of 72.6 preselects "72".
                for (int i = 1; i < heatStr.length; i++) {
                    if (Integer.parseInt(heatStr[i]) == (int) heat) {
                        heatIndex = i;
                    }
                }
            }

            // Mirror of the heat case: with heat 20 and deadTemp 2, the cool min is 22; a heat
            // below minCoolTemp - deadTemp gives minCoolTemp. The max is always maxCoolTemp.
            if (heat + deadTemp <= cool) {
                dialogMaxTemp = maxCoolTemp;
                if (heat < minCoolTemp - deadTemp) {
                    dialogMinTemp = minCoolTemp;
                } else {
                    dialogMinTemp = heat + deadTemp;
                }
            } else {
                dialogMaxTemp = maxCoolTemp;
                dialogMinTemp = minCoolTemp;
            }
            if (dialogMaxTemp < dialogMinTemp) {
                dialogMaxTemp = maxCoolTemp;
                dialogMinTemp = minCoolTemp;
            }

            if ("c".equals(tempUnit)) {
                coolStr = new String[(int) ((dialogMaxTemp - dialogMinTemp) * 2 + 2)];
                coolStr[0] = "OFF";
                for (int i = 1; i < coolStr.length; i++) {
                    coolStr[i] = String.valueOf(dialogMinTemp + (i - 1) * 0.5);
                }
                for (int i = 0; i < coolStr.length; i++) {
                    if (coolStr[i].equals(cool + "")) {
                        coolIndex = i;
                    }
                }
            } else {
                dialogMaxTemp = (int) dialogMaxTemp;
                dialogMinTemp = (int) dialogMinTemp;
                coolStr = new String[(int) (dialogMaxTemp - dialogMinTemp + 2)];
                coolStr[0] = "OFF";
                for (int i = 1; i < coolStr.length; i++) {
                    coolStr[i] = String.valueOf((int) dialogMinTemp + (i - 1));
                }
                for (int i = 1; i < coolStr.length; i++) {
                    if (Integer.parseInt(coolStr[i]) == (int) cool) {
                        coolIndex = i;
                    }
                }
            }
            // Fixed fan options; index 1 stands for every nonzero stored mode.
            fanModeStr = new String[2];
            fanModeStr[0] = "Auto";
            fanModeStr[1] = "Cont.";
            if (mode == 0) {
                modeIndex = 0;
            } else {
                modeIndex = 1;
            }

            // Registered again on every setDialog call, on this item's own picker.
            timePickerFragment.setOnTimeSetListener(new TimePickerFragment.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // Formats the picked time the same way setPage does.
                    if ("1".equals(hourSystem)) {
                        String[] timeDis = TimeDisUtil.getTimeDis(hourOfDay, minute);
                        String disHour = timeDis[0];
                        String disMin = timeDis[1];
                        String disTUnit = timeDis[2];
                        time.setText(disHour + ":" + disMin + disTUnit);
                    } else {
                        String disHour = String.valueOf(hourOfDay);
                        String disMin = String.valueOf(minute);
                        if (hourOfDay < 10) {
                            disHour = "0" + disHour;
                        }
                        if (minute < 10) {
                            disMin = "0" + disMin;
                        }
                        time.setText(disHour + ":" + disMin);
                    }

                    // The bean and its mirrors get the picked time even when it equals the loaded
                    // one.
                    scheduleItemBean.min = minute;
                    scheduleItemBean.hour = hourOfDay;

                    for (int i = 0; i < copyItems.size(); i++) {
                        copyItems.get(i).hour = hourOfDay;
                        copyItems.get(i).min = minute;
                    }
                    // Compares with the time loaded in setPage, not the last pick, and only ever
                    // sets flags to true, so picking the original time back leaves the row marked.
                    if (hourOfDay != hour || minute != min) {
                        time.setSelected(true);
                        scheduleItemBean.timeChange = true;
                        for (int i = 0; i < copyItems.size(); i++) {
                            copyItems.get(i).timeChange = true;

                        }
                    }
                }
            });
        }

        /**
         * The listeners are field initializers, which run before the constructor body, so they
         * already exist here.
         */
        private void initEvent() {
            time.setOnClickListener(timeListener);
            heatTemp.setOnClickListener(heatListener);
            coolTemp.setOnClickListener(coolListener);
            fanMode.setOnClickListener(fanModeListener);
        }

        void setScheduleItem(Smt100ScheduleBean scheduleItemBean) {
            if (scheduleItemBean != null) {
                this.scheduleItemBean = scheduleItemBean;
                // Reset so that an OFF value, which matches no label, preselects "OFF".
                coolIndex = 0;
                heatIndex = 0;
                setPage(scheduleItemBean, tempUnit);
                // Runs after setPage because setDialog reads the heat, cool and mode that setPage
                // stores.
                setDialog();
                // Only "1" locks; any other value, null included, enables the views.
                if ("1".equals(locked)) {
                    time.setEnabled(false);
                    heatTemp.setEnabled(false);
                    coolTemp.setEnabled(false);
                    fanMode.setEnabled(false);
                } else {
                    time.setEnabled(true);
                    heatTemp.setEnabled(true);
                    coolTemp.setEnabled(true);
                    fanMode.setEnabled(true);
                }
                // With exactly two rows, the second row's temperatures stay disabled even when
                // unlocked; the second item's own call applies this after enabling its views.
                if (childCount == 2){
                    itemList.get(1).heatTemp.setEnabled(false);
                    itemList.get(1).coolTemp.setEnabled(false);
                }
                // Only hides; nothing in this class makes these views visible again.
                if (null != perimtMode){
                    if ("2".equals(perimtMode)){
                        coolTemp.setVisibility(View.INVISIBLE);
                    }else if ("3".equals(perimtMode)){
                        coolTemp.setVisibility(View.INVISIBLE);
                    }else if ("4".equals(perimtMode)){
                        heatTemp.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        /**
         * A heat or cool outside minHeatTemp to maxCoolTemp shows as OFF, so the OFF values the
         * dialogs store (minHeatTemp - 1, maxCoolTemp + 1) display as OFF.
         */
        private void setPage(Smt100ScheduleBean scheduleItemBean, String temUnit) {
            hour = scheduleItemBean.hour;
            min = scheduleItemBean.min;
            if ("1".equals(hourSystem)) {
                String[] timeDis = TimeDisUtil.getTimeDis(hour, min);
                String hourStr = timeDis[0];
                String minStr = timeDis[1];
                String tUnitStr = timeDis[2];
                time.setText(hourStr + ":" + minStr + tUnitStr);
            } else {
                String hourStr = String.valueOf(hour);
                String minStr = String.valueOf(min);
                // Zero-pads both parts: hour 7 and minute 5 show as "07:05".
                if (hour < 10) {
                    hourStr = "0" + hourStr;
                }
                if (min < 10) {
                    minStr = "0" + minStr;
                }
                time.setText(hourStr + ":" + minStr);
            }
            heat = scheduleItemBean.heat;
            cool = scheduleItemBean.cool;
            if (heat < minHeatTemp || heat > maxCoolTemp) {
                heatTemp.setText("OFF");
            } else {
                // Celsius shows the float text, such as 21.5, with the unit string; Fahrenheit
                // truncates 72.6 to 72.
                if ("c".equals(temUnit)) {
                    heatTemp.setText(heat + heatTemp.getContext().getResources().getString(R.string.value_temp_cen));
                } else {
                    heatTemp.setText((int) heat + heatTemp.getContext().getResources().getString(R.string.value_temp_fah));
                }
            }

            if (cool > maxCoolTemp || cool < minHeatTemp) {
                coolTemp.setText("OFF");
            } else {
                if ("c".equals(tempUnit)) {
                    coolTemp.setText(cool + coolTemp.getContext().getResources().getString(R.string.value_temp_cen));
                } else {
                    coolTemp.setText((int) cool + coolTemp.getContext().getResources().getString(R.string.value_temp_fah));
                }
            }
            // 0 shows Auto; any other value shows Cont.
            mode = scheduleItemBean.fanMode;
            if ("0".equals(mode + "")) {
                fanMode.setText("Auto");
            } else {
                fanMode.setText("Cont.");
            }
            // Highlights follow the bean's change flags, so re-rendering keeps earlier edits
            // marked.
            if (scheduleItemBean.heatChange) {
                heatTemp.setSelected(true);
            } else {
                heatTemp.setSelected(false);
            }

            if (scheduleItemBean.coolChange) {
                coolTemp.setSelected(true);
            } else {
                coolTemp.setSelected(false);
            }

            if (scheduleItemBean.timeChange) {
                time.setSelected(true);
            } else {
                time.setSelected(false);
            }

            if (scheduleItemBean.modeChange) {
                fanMode.setSelected(true);
            } else {
                fanMode.setSelected(false);
            }
        }

        private View.OnClickListener timeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFirstLoad) {
                    // The picker starts from the bean's current time, which may already hold an
                    // earlier pick.
                    timePickerFragment.show(fragment.getFragmentManager(), "timePicker");
                    timePickerFragment.setTime(scheduleItemBean.hour, scheduleItemBean.min);
                }
            }
        };
        /**
         * Each item has its own picker instance.
         */
        TimePickerFragment timePickerFragment = new TimePickerFragment();

        private View.OnClickListener heatListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFirstLoad) {
                    // Rebuilds the heat options from the current cool, so a cool picked since
                    // rendering narrows the range.
                    setDialog();
                    new AlertDialog.Builder(heatTemp.getContext()).setSingleChoiceItems(heatStr, heatIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, final int which) {
                            // Kept so the next opening preselects this option.
                            heatIndex = which;
                            if (which != 0) {
                                // Fahrenheit labels are whole numbers, so the stored heat is
                                // integral there.
                                scheduleItemBean.heat = Float.valueOf(heatStr[which]);
                                for (int i = 0; i < copyItems.size(); i++) {
                                    copyItems.get(i).heat = Float.valueOf(heatStr[which]);
                                }
                                if ("c".equals(tempUnit)) {
                                    heatTemp.setText(heatStr[which] + heatTemp.getContext().getResources().getString(R.string.value_temp_cen));
                                } else {
                                    heatTemp.setText(heatStr[which] + heatTemp.getContext().getResources().getString(R.string.value_temp_fah));
                                }
                            } else {
                                // A value below the range marks heating as off
                                heatTemp.setText(heatStr[which]);
                                scheduleItemBean.heat = minHeatTemp - 1;
                                for (int i = 0; i < copyItems.size(); i++) {
                                    copyItems.get(i).heat = minHeatTemp - 1;
                                }
                            }
                            // The choice is compared with heat before heat is updated at the end,
                            // as "OFF" where heat is shown as OFF.
                            boolean heatOff = heat < minHeatTemp || heat > maxCoolTemp;
                            // Celsius example: with old heat 21.0, picking "21.5" flags a change
                            // and picking "21.0" does not; picking OFF on an OFF heat flags
                            // nothing.
                            if ("c".equals(tempUnit)) {
                                if (!heatStr[which].equals(heatOff ? "OFF" : String.valueOf(heat))) {
                                    heatTemp.setSelected(true);
                                    scheduleItemBean.heatChange = true;
                                    for (int i = 0; i < copyItems.size(); i++) {
                                        copyItems.get(i).heatChange = true;
                                    }
                                }
                            } else {
                                if (!heatStr[which].equals(heatOff ? "OFF" : String.valueOf((int) heat))) {
                                    heatTemp.setSelected(true);
                                    scheduleItemBean.heatChange = true;
                                    for (int i = 0; i < copyItems.size(); i++) {
                                        copyItems.get(i).heatChange = true;
                                    }

                                }
                            }
                            // Updated last, so the next comparison uses this pick, and the next
                            // cool dialog bases its range on it.
                            heat = scheduleItemBean.heat;

                            dialog.dismiss();
                        }
                    }).setNegativeButton("Cancel", null).show();
                }
            }
        };

        private View.OnClickListener coolListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isFirstLoad) {
                    // Rebuilds the cool options from the current heat before showing them.
                    setDialog();
                    new AlertDialog.Builder(coolTemp.getContext()).setSingleChoiceItems(coolStr, coolIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            coolIndex = which;
                            if (which != 0) {
                                // Parses the label, so Fahrenheit stores whole degrees.
                                scheduleItemBean.cool = Float.valueOf(coolStr[which]);

                                for (int i = 0; i < copyItems.size(); i++) {
                                    copyItems.get(i).cool = Float.valueOf(coolStr[which]);

                                }
                                if ("c".equals(tempUnit)) {
                                    coolTemp.setText(coolStr[which] + coolTemp.getContext().getResources().getString(R.string.value_temp_cen));
                                } else {
                                    coolTemp.setText(coolStr[which] + coolTemp.getContext().getResources().getString(R.string.value_temp_fah));
                                }
                            } else {
                                // A value above the range marks cooling as off
                                coolTemp.setText(coolStr[which]);
                                // maxCoolTemp + 1 lies above the shown range, so setPage displays
                                // it as OFF.
                                scheduleItemBean.cool = maxCoolTemp + 1;
                                for (int i = 0; i < copyItems.size(); i++) {
                                    copyItems.get(i).cool = maxCoolTemp + 1;
                                }
                            }
                            // As with heat, the comparison uses the old cool value, as "OFF" where
                            // cool is shown as OFF.
                            boolean coolOff = cool > maxCoolTemp || cool < minHeatTemp;
                            if ("c".equals(tempUnit)) {
                                if (!coolStr[which].equals(coolOff ? "OFF" : String.valueOf(cool))) {
                                    coolTemp.setSelected(true);
                                    scheduleItemBean.coolChange = true;
                                    for (int i = 0; i < copyItems.size(); i++) {
                                        copyItems.get(i).coolChange = true;
                                    }
                                }
                            } else {
                                // Fahrenheit example: an old cool of 75.0 compares as "75", so
                                // picking "75" flags nothing.
                                if (!coolStr[which].equals(coolOff ? "OFF" : String.valueOf((int) cool))) {
                                    coolTemp.setSelected(true);
                                    scheduleItemBean.coolChange = true;
                                    for (int i = 0; i < copyItems.size(); i++) {
                                        copyItems.get(i).coolChange = true;
                                    }
                                }
                            }
                            // Updated last, so the next heat dialog uses this pick for its range.
                            cool = scheduleItemBean.cool;
                            dialog.dismiss();
                        }
                    }).setNegativeButton("Cancel", null).show();
                }
            }
        };
        private View.OnClickListener fanModeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFirstLoad) {
                    // setDialog is not called here; the options are fixed, and modeIndex comes
                    // from the last setDialog or pick.
                    new AlertDialog.Builder(fanMode.getContext()).setSingleChoiceItems(fanModeStr, modeIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // mode is not updated, so each pick is compared with the mode loaded
                            // at render.
                            modeIndex = which;
                            fanMode.setText(fanModeStr[which]);
                            // Stored codes are 0 for Auto and 4 for Cont.; a loaded mode of any
                            // other nonzero value shows as Cont., yet every pick counts as a
                            // change.
                            scheduleItemBean.fanMode = which * 4;
                            for (int i = 0; i < copyItems.size(); i++) {
                                copyItems.get(i).fanMode = which * 4;
                            }
                            // The stored value is compared, so choosing "Cont." on a row already
                            // stored as 4 is no change.
                            if (which * 4 != mode) {
                                fanMode.setSelected(true);
                                scheduleItemBean.modeChange = true;
                                for (int i = 0; i < copyItems.size(); i++) {
                                    copyItems.get(i).modeChange = true;
                                }
                            }
                            // One tap applies and closes; Cancel closes without changing anything.
                            dialog.dismiss();
                        }
                    }).setNegativeButton("Cancel", null).show();
                }
            }
        };

    }
}
