/*
 * Holds one holiday period as separate start and end year, month and day ints, plus an event, a
 * mode, heating and cooling temperatures and a checked flag.
 */
package com.cn.zalmenia.android.model.beans;

import java.io.Serializable;

public class HolidayItemBean implements Serializable  {
    public int startMonth;
    public int startDay;
    public int startYear;
    public int endMonth;
    public int endDay;
    public int endYear;
    
    public int event;
    public int eventMode = 2;
    public float heatingTemperature;
    public float coolTemperature;
    public boolean isChecked;
}
