/*
 * Binds a list of schedule beans to rows of an existing layout and lets the user edit each row's
 * start time, heat setpoint, cool setpoint and fan mode through dialogs. The constructor wraps the
 * first childCount children as ScheduleItem rows. initTemps, setLocked and setHourSystem set
 * shared state that setSchedule then reads when it hands each row its bean. Each row renders its
 * bean, builds heat and cool option lists that keep the two setpoints at least deadTemp apart, and
 * applies lock and mode-based visibility. Edits are written back into the bean passed in, with its
 * change flags set and the edited view marked selected.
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

public class ScheduleLayout {

    /**
     * Number of rows wrapped and bound; each row also reads it, and a value of 2 disables the
     * second row's heat and cool views.
     */
    private int childCount;
    /**
     * Limits in display units with Celsius defaults. For Fahrenheit the constructor raises
     * minHeatTemp and maxCoolTemp, while maxHeatTemp and minCoolTemp keep these values until
     * initTemps. A heat or cool value outside minHeatTemp..maxCoolTemp is shown as OFF.
     */
    private float minHeatTemp = 5;
    private float maxHeatTemp = 48;
    private float maxCoolTemp = 50;
    private float minCoolTemp = 7;
    /**
     * Minimum gap kept between heat and cool when the option lists are built; stays 0 until
     * initTemps runs.
     */
    private float deadTemp;
    /**
     * "c" gives Celsius labels and half-degree steps; any other value is shown and offered in
     * whole Fahrenheit degrees.
     */
    private String tempUnit;
    private ArrayList<ScheduleItem> itemList = new ArrayList<>();
    /**
     * While true, every click listener does nothing, so the rows cannot be edited.
     */
    private boolean isFirstLoad;

    private Fragment fragment;
    /**
     * "1" formats times through TimeDisUtil; any other value gives zero-padded hour and minute.
     */
    private String hourSystem;
    /**
     * "1" disables all four views of a row when its bean is bound.
     */
    private String locked;
    /**
     * Last value passed to setFanDis; the default false does not by itself hide any fan view.
     */
    private boolean fanDis;
    /**
     * Chooses which setpoint views each row shows; null leaves visibility untouched.
     */
    private final String perimtMode;

    /**
     * Rows are taken by index from schedule; getChildAt returns null past the last child, and such
     * a row keeps no views.
     */
    public ScheduleLayout(LinearLayout schedule, Fragment fragment, String temUnit, int childCount,String perimtMode) {
        this.fragment = fragment;
        tempUnit = temUnit;
        this.perimtMode=perimtMode;
        // Only "f" switches to the Fahrenheit limits, while the display code treats any unit other
        // than "c" as Fahrenheit.
        if ("f".equals(temUnit)) {
            maxCoolTemp = 122;
            minHeatTemp = 41;
        }
        this.childCount = childCount;
        for (int i = 0; i < childCount; i++) {
            itemList.add(new ScheduleItem((LinearLayout) schedule.getChildAt(i)));
        }
    }

    /**
     * Call before setSchedule, since binding builds the option lists from these limits; every
     * later heat or cool click rebuilds the lists from them as well.
     */
    public void initTemps(float maxHeatTemp, float minCoolTemp, float deadTemp) {
        this.maxHeatTemp = maxHeatTemp;
        this.minCoolTemp = minCoolTemp;
        this.deadTemp = deadTemp;
    }

    /**
     * Binds scheduleList entry i to row i for the first childCount rows, so the list needs at
     * least that many entries; a null entry leaves its row unchanged. locked and hourSystem are
     * read during binding, so set them first.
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

    public void setHourSystem(String hourSystem) {
        this.hourSystem = hourSystem;
    }

    /**
     * One row: its four views, the values loaded from its bean that serve as the baseline for
     * change detection, and the option arrays and preselected indexes for its dialogs.
     */
    private class ScheduleItem {
        private LinearLayout scheduleItem;
        private TextView time, heatTemp, coolTemp, fanMode;
        /**
         * hour, min and mode are set only by setPage; the time and fan handlers compare against
         * them.
         */
        private int hour;
        private int min;
        /**
         * heat and cool start as loaded, but each heat or cool pick overwrites them, so later
         * lists and comparisons use the newest pick.
         */
        private float cool;
        private float heat;
        private int mode;
        private Smt100ScheduleBean scheduleItemBean;
        /**
         * Rebuilt by setDialog; index 0 of the heat and cool lists is always "OFF".
         */
        String[] heatStr;
        String[] coolStr;
        String[] fanModeStr;
        int heatIndex;
        int coolIndex;
        int modeIndex;

        /**
         * Opens this row's picker preset to the bean's time; the picked time is handled by the
         * listener that setDialog registers.
         */
        private View.OnClickListener timeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFirstLoad) {
                    timePickerFragment.show(fragment.getFragmentManager(), "timePicker");
                    timePickerFragment.setTime(scheduleItemBean.hour, scheduleItemBean.min);
                }
            }
        };

		/**
		 * One picker per row, reused on every click.
		 */
		TimePickerFragment timePickerFragment = new TimePickerFragment();

        /**
         * Rebuilds the lists first so the heat range reflects the current cool value, then
         * preselects heatIndex.
         */
        private View.OnClickListener heatListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFirstLoad) {
                    setDialog();
                    new AlertDialog.Builder(heatTemp.getContext())
                            .setSingleChoiceItems(heatStr, heatIndex, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    heatIndex = which;
                                    // Entries after 0 are numeric text, e.g. "20.5" in Celsius or
                                    // "68" in Fahrenheit, which Float.valueOf parses.
                                    if (which != 0) {
                                        scheduleItemBean.heat = Float.valueOf(heatStr[which]);
                                        if ("c".equals(tempUnit)) {
                                            heatTemp.setText(heatStr[which] + heatTemp.getContext().getResources().getString(R.string.value_temp_cen));
                                        } else {
                                            heatTemp.setText(heatStr[which] + heatTemp.getContext().getResources().getString(R.string.value_temp_fah));
                                        }
                                    } else {
                                        heatTemp.setText(heatStr[which]);
                                        // a value below the heating range marks heating as off
                                        scheduleItemBean.heat = minHeatTemp - 1;
                                    }
                                    // The previous value is compared in the same text form as the
                                    // list entries: OFF outside the range shown, float text for
                                    // Celsius, whole degrees for Fahrenheit. The change flag is
                                    // only ever set here, never cleared.
                                    boolean heatOff = heat < minHeatTemp || heat > maxCoolTemp;
                                    if ("c".equals(tempUnit)) {
                                        if (!heatStr[which].equals(heatOff ? "OFF" : String.valueOf(heat))) {
                                            heatTemp.setSelected(true);
                                            scheduleItemBean.heatChange = true;
                                        }
                                    } else {
                                        if (!heatStr[which].equals(heatOff ? "OFF" : String.valueOf((int) heat))) {
                                            heatTemp.setSelected(true);
                                            scheduleItemBean.heatChange = true;
                                        }
                                    }
                                    // Makes this pick the new baseline for the cool list bounds
                                    // and for the next comparison.
                                    heat = scheduleItemBean.heat;
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("Cancel", null).show();

                }
            }
        };
        /**
         * Same flow as heat, except that the heat value bounds the lowest cool option.
         */
        private View.OnClickListener coolListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFirstLoad) {
                    setDialog();
                    new AlertDialog.Builder(coolTemp.getContext())
                            .setSingleChoiceItems(coolStr, coolIndex, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    coolIndex = which;
                                    if (which != 0) {
                                        scheduleItemBean.cool = Float.valueOf(coolStr[which]);
                                        if ("c".equals(tempUnit)) {
                                            coolTemp.setText(coolStr[which] + coolTemp.getContext().getResources().getString(R.string.value_temp_cen));
                                        } else {
                                            coolTemp.setText(coolStr[which] + coolTemp.getContext().getResources().getString(R.string.value_temp_fah));
                                        }
                                    } else {
                                        coolTemp.setText(coolStr[which]);
                                        // a value above the cooling range marks cooling as off
                                        scheduleItemBean.cool = maxCoolTemp + 1;
                                    }

                                    // Uses the same OFF test as setPage, so an old value of
                                    // maxCoolTemp + 1 compares equal to "OFF".
                                    boolean coolOff = cool > maxCoolTemp || cool < minHeatTemp;
                                    if ("c".equals(tempUnit)) {
                                        if (!coolStr[which].equals(coolOff ? "OFF" : String.valueOf(cool))) {
                                            coolTemp.setSelected(true);
                                            scheduleItemBean.coolChange = true;
                                        }
                                    } else {
                                        if (!coolStr[which].equals(coolOff ? "OFF" : String.valueOf((int) cool))) {
                                            coolTemp.setSelected(true);
                                            scheduleItemBean.coolChange = true;
                                        }
                                    }
                                    cool = scheduleItemBean.cool;
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("Cancel", null).show();

                }
            }
        };
        /**
         * Does not call setDialog, so it relies on fanModeStr and modeIndex built when the bean
         * was bound; the chosen index is stored directly as the bean's fanMode.
         */
        private View.OnClickListener fanModeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFirstLoad) {
                    new AlertDialog.Builder(fanMode.getContext()).setSingleChoiceItems(fanModeStr, modeIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            modeIndex = which;
                            fanMode.setText(fanModeStr[which]);
                            scheduleItemBean.fanMode = which;
                            // Compared to the loaded mode, which this handler never updates.
                            if (which != mode) {
                                fanMode.setSelected(true);
                                scheduleItemBean.modeChange = true;
                            }
                            dialog.dismiss();
                        }
                    }).setNegativeButton("Cancel", null).show();
                }
            }
        };

        public ScheduleItem(LinearLayout scheduleItem) {
            this.scheduleItem = scheduleItem;
            if (scheduleItem != null) {
                initItem();
            }
        }

        /**
         * Expects child 0 to be the time TextView and child 1 a LinearLayout holding the heat,
         * cool and fan TextViews in that order; the casts require this structure.
         */
        private void initItem() {
            time = (TextView) scheduleItem.getChildAt(0);
            LinearLayout data = (LinearLayout) scheduleItem.getChildAt(1);
            heatTemp = (TextView) data.getChildAt(0);
            coolTemp = (TextView) data.getChildAt(1);
            fanMode = (TextView) data.getChildAt(2);
            initEvent();

        }

        private void setDialog() {
            float dialogMaxTemp;
            float dialogMinTemp;
            // When cool is at least deadTemp above heat, the top heat option is cool - deadTemp,
            // capped at maxHeatTemp. Example in Celsius with limits 5 and 48, deadTemp 2, heat 20,
            // cool 25: 23 >= 20 and 25 is not above 50, so options run from 5.0 to 23.0. With
            // cooling OFF (cool = 51), 51 > 50 gives the full top of 48.
            if ((cool - deadTemp) >= heat) {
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
            // An inverted range falls back to the full heat range.
            if (dialogMaxTemp < dialogMinTemp) {
                dialogMaxTemp = maxHeatTemp;
                dialogMinTemp = minHeatTemp;
            }

            Log.e("dialog", "dialogMaxTemp: " + dialogMaxTemp);
            Log.e("dialog", "dialogMinTemp: " + dialogMinTemp);
            Log.e("dialog", "setDialog: " + deadTemp);
            if ("c".equals(tempUnit)) {
                // Half-degree steps plus the OFF slot: (23 - 5) * 2 + 2 = 38 entries, "OFF" then
                // "5.0" to "23.0".
                heatStr = new String[(int) (((dialogMaxTemp - dialogMinTemp) * 2) + 2)];
                heatStr[0] = "OFF";
                for (int i = 1; i < heatStr.length; i++) {
                    // Float plus double gives a double whose text, e.g. "5.5", equals a float's
                    // text for half-degree values, so the search below can find the current heat.
                    heatStr[i] = String.valueOf((dialogMinTemp + ((i - 1) * 0.5)));
                }
                // If nothing matches, as when heat is OFF, heatIndex keeps its earlier value.
                for (int i = 0; i < heatStr.length; i++) {
                    if (heatStr[i].equals("" + heat)) {
                        heatIndex = i;
                    }
                }
            } else {
                // Bounds are truncated to whole degrees with one entry per degree after OFF; 41 to
                // 80 gives 80 - 41 + 2 = 42 entries.
                dialogMaxTemp = (int) dialogMaxTemp;
                dialogMinTemp = (int) dialogMinTemp;
                heatStr = new String[(int) (dialogMaxTemp - dialogMinTemp + 2)];
                heatStr[0] = "OFF";
                for (int i = 1; i < heatStr.length; i++) {
                    heatStr[i] = String.valueOf((int) dialogMinTemp + (i) - 1);
                }
                // Starting at 1 skips "OFF" so parseInt sees only numbers; the match is by
                // truncated value.
                for (int i = 1; i < heatStr.length; i++) {
                    if (Integer.parseInt(heatStr[i]) == (int) heat) {
                        heatIndex = i;
                    }
                }
            }

            // When heat is at least deadTemp below cool, the lowest cool option is heat +
            // deadTemp, or minCoolTemp if heat is below minCoolTemp - deadTemp; the top is always
            // maxCoolTemp. Example in Celsius: heat 20, deadTemp 2, cool 25 gives 22.0 to 50.0,
            // which is 58 entries with OFF. With heating OFF (heat = 4), 4 < 5 gives minCoolTemp.
            if ((heat + deadTemp) <= cool) {
                dialogMaxTemp = maxCoolTemp;
                if (heat < (minCoolTemp - deadTemp)) {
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
                coolStr = new String[(int) (((dialogMaxTemp - dialogMinTemp) * 2) + 2)];
                coolStr[0] = "OFF";
                for (int i = 1; i < coolStr.length; i++) {
                    coolStr[i] = String.valueOf((dialogMinTemp + ((i - 1) * 0.5)));
                }
                for (int i = 0; i < coolStr.length; i++) {
                    if (coolStr[i].equals("" + cool)) {
                        coolIndex = i;
                    }
                }
            } else {
                dialogMaxTemp = (int) dialogMaxTemp;
                dialogMinTemp = (int) dialogMinTemp;
                coolStr = new String[(int) (dialogMaxTemp - dialogMinTemp + 2)];
                coolStr[0] = "OFF";
                for (int i = 1; i < coolStr.length; i++) {
                    coolStr[i] = String.valueOf((int) dialogMinTemp + (i) - 1);
                }
                for (int i = 1; i < coolStr.length; i++) {
                    if (Integer.parseInt(coolStr[i]) == (int) cool) {
                        coolIndex = i;
                    }
                }
            }

            // Fan options are fixed; any stored mode other than 0 preselects "On".
            fanModeStr = new String[2];
            fanModeStr[0] = "Auto";
            fanModeStr[1] = "On";
            if (mode == 0) {
                modeIndex = 0;
            } else {
                modeIndex = 1;
            }

            // Each setDialog call replaces this listener, and it writes into whichever bean the
            // row holds when a time is set.
            timePickerFragment.setOnTimeSetListener(new TimePickerFragment.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // Without "1", hour and minute are zero-padded, so 7 and 5 give "07:05".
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
                    scheduleItemBean.hour = hourOfDay;
                    scheduleItemBean.min = minute;
                    // Compared to the loaded time, so picking the original time again leaves the
                    // flag and the selection as they were.
                    if (hourOfDay != hour || minute != min) {
                        time.setSelected(true);
                        scheduleItemBean.timeChange = true;
                    }
                }
            });
        }

        /**
         * Attached once per row; each handler checks isFirstLoad when clicked.
         */
        private void initEvent() {
            time.setOnClickListener(timeListener);
            heatTemp.setOnClickListener(heatListener);
            coolTemp.setOnClickListener(coolListener);
            fanMode.setOnClickListener(fanModeListener);
        }

        /**
         * setPage must load heat and cool before setDialog builds the lists from them. The indexes
         * are reset so that an index left from the previous bean is not preselected when nothing
         * matches.
         */
        void setScheduleItem(Smt100ScheduleBean scheduleItemBean) {
            if (scheduleItemBean != null) {
                this.scheduleItemBean = scheduleItemBean;
                coolIndex = 0;
                heatIndex = 0;
                setPage(scheduleItemBean, tempUnit);

                setDialog();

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

                // Runs for every row, so with two rows the second row's heat and cool stay
                // disabled even after its own binding enables them above.
                if (childCount == 2) {
                    itemList.get(1).heatTemp.setEnabled(false);
                    itemList.get(1).coolTemp.setEnabled(false);
                }


                // perimtMode "2" and "3" hide the cool view and "4" hides the heat view; the
                // other view, or both for any other mode, is shown, as a reload may follow a
                // change of mode.
                if(perimtMode!=null){
                    if ("2".equals(perimtMode)) {
                        coolTemp.setVisibility(View.INVISIBLE);
                        heatTemp.setVisibility(View.VISIBLE);
                    } else if ("3".equals(perimtMode)) {
                        coolTemp.setVisibility(View.INVISIBLE);
                        heatTemp.setVisibility(View.VISIBLE);
                    } else if ("4".equals(perimtMode)) {
                        heatTemp.setVisibility(View.INVISIBLE);
                        coolTemp.setVisibility(View.VISIBLE);
                    } else {
                        coolTemp.setVisibility(View.VISIBLE);
                        heatTemp.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        /**
         * Loads the bean's values as this row's baseline and renders them. Selected states come
         * from the bean's change flags, so edits made before a reload stay marked.
         */
        private void setPage(Smt100ScheduleBean scheduleItemBean, String temUnit) {
            hour = scheduleItemBean.hour;
            min = scheduleItemBean.min;

            if ("1".equals(hourSystem)) {
                String[] timeDis = TimeDisUtil.getTimeDis(hour, min);
                String hourStr = timeDis[0];
                String minStr = timeDis[1];
                String tUnitStr = timeDis[2];
                time.setText(hourStr + ":" + minStr + "" + tUnitStr);
            } else {
                String hourStr = String.valueOf(hour);
                String minStr = String.valueOf(min);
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

            // A value outside minHeatTemp..maxCoolTemp, such as the minHeatTemp - 1 written for
            // OFF, shows as OFF. Otherwise Celsius shows the float text, e.g. "20.5", and
            // Fahrenheit shows whole degrees.
            if (heat < minHeatTemp || heat > maxCoolTemp) {
                heatTemp.setText("OFF");
            } else {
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
            mode = scheduleItemBean.fanMode;
            // Mode 0 shows "Auto" and any other value shows "On", matching the dialog
            // preselection.
            if ("0".equals("" + mode)) {
                fanMode.setText("Auto");
            } else {
                fanMode.setText("On");
            }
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
    }

    public boolean getFanDis() {
        return fanDis;
    }

    /**
     * Applies to every row; INVISIBLE keeps the fan view's space in the layout.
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
}
