/*
 * Converts between hex strings, read two characters per byte, and holiday or weekly-schedule
 * beans. parse16xCodeFor775 turns the string into a list of byte values. getHolidayList cuts that
 * list into 10-byte records, and getSmt100ScheduleBeanList cuts it into 5-byte slots grouped into
 * days. getHolidayListHexStr and getSmt100hexStr write the same layouts back out. Temperatures are
 * stored doubled, so one byte step is half a degree.
 */
package com.cn.zalmenia.android.util;

import com.cn.zalmenia.android.model.beans.HolidayItemBean;
import com.cn.zalmenia.android.model.beans.Smt100ScheduleBean;

import java.util.ArrayList;

public class Code16xParseUtil {
    private static void setTempUnit(String tempUnit){
    }
    // 每两个字符按16进制解析为一个整数
    public static ArrayList<Integer> parse16xCodeFor775(String code16x){

        ArrayList<Integer> code10xList;
        if(code16x == null){
            code10xList = new ArrayList<Integer>();
        }else{
            int length = code16x.length();
            code10xList = new ArrayList<Integer>();
            for(int i = 0; i < length-1;i = i+2){
                int temp = Integer.parseInt(code16x.substring(i, i+2), 16);
                code10xList.add(temp);

            }
        }

        return code10xList;
    }


    public static ArrayList<HolidayItemBean> getHolidayList(String code16x){
        ArrayList<HolidayItemBean> list;
        if(code16x == null){
            list = new ArrayList<HolidayItemBean>();
        }else{

            ArrayList<Integer> code10xList;
            code10xList = parse16xCodeFor775(code16x);
            list = new  ArrayList<HolidayItemBean>();
            for(int i = 0 ; i < code10xList.size(); i ++){

                // Triggers on every tenth byte (i = 9, 19, ...) and reads the record that ends
                // there, so a trailing group shorter than 10 bytes is dropped. Byte order: event,
                // mode, start day, month and year, end day, month and year, then heat and cool.
                if((i + 1) % 10 == 0 && i != 0){
                    HolidayItemBean holidayItemBean = new HolidayItemBean();
                    holidayItemBean.event = code10xList.get(i-9);
                    holidayItemBean.eventMode = code10xList.get(i-8);
                    holidayItemBean.startDay = code10xList.get(i-7);
                    holidayItemBean.startMonth = code10xList.get(i-6);
                    holidayItemBean.startYear = code10xList.get(i-5);
                    holidayItemBean.endDay = code10xList.get(i-4);
                    holidayItemBean.endMonth = code10xList.get(i-3);
                    holidayItemBean.endYear = code10xList.get(i-2);
                    // Example: a heat byte of 45 gives 22.5.
                    float fHeatTemp = code10xList.get(i-1);
                    holidayItemBean.heatingTemperature = fHeatTemp / 2;
                    float fCoolTemp = code10xList.get(i);
                    holidayItemBean.coolTemperature = fCoolTemp / 2f;
                    list.add(holidayItemBean);
                }

            }
        }


        return list;
    }

    /**
     * Writes each holiday in the same 10-byte order getHolidayList reads, as two lowercase hex
     * digits per field, with a leading zero below 16; a null or empty list gives "". Each field
     * must lie in 0–255 to stay two digits wide and keep later fields aligned.
     */
    public static String getHolidayListHexStr(ArrayList<HolidayItemBean> itemBeanArrayList) {
        String hexStr = "";

        if (itemBeanArrayList == null || itemBeanArrayList.size() == 0) {
            return hexStr;
        }

        for (int i = 0; i < itemBeanArrayList.size(); i++) {
            HolidayItemBean holidayItemBean = itemBeanArrayList.get(i);
            int event =  holidayItemBean.event;
            if(event < 16){
                hexStr += "0" + Integer.toHexString(event);

            } else {
                hexStr += Integer.toHexString(event);
            }

            int eventMode = holidayItemBean.eventMode;

            if(eventMode < 16){
                hexStr += "0" + Integer.toHexString(eventMode);

            }  else {
                hexStr += Integer.toHexString(eventMode);
            }

            int startDay =  holidayItemBean.startDay;
            if(startDay < 16){
                hexStr += "0" + Integer.toHexString(startDay);

            }  else {
                hexStr += Integer.toHexString(startDay);
            }

            int startMonth =  holidayItemBean.startMonth;
            if(startMonth < 16){
                hexStr += "0" + Integer.toHexString(startMonth);

            }  else {
                hexStr += Integer.toHexString(startMonth);
            }

            int startYear =  holidayItemBean.startYear;
            if(startYear < 16){
                hexStr += "0" + Integer.toHexString(startYear);

            }  else {
                hexStr += Integer.toHexString(startYear);
            }

            int endDay = holidayItemBean.endDay;
            if(endDay < 16){
                hexStr += "0" + Integer.toHexString(endDay);

            }else {
                hexStr += Integer.toHexString(endDay);
            }

            int endMonth = holidayItemBean.endMonth;
            if(endMonth < 16){
                hexStr += "0" + Integer.toHexString(endMonth);

            }   else {
                hexStr += Integer.toHexString(endMonth);
            }

            int endYear =  holidayItemBean.endYear;
            if(endYear < 16){
                hexStr += "0" + Integer.toHexString(endYear);

            }else {
                hexStr += Integer.toHexString(endYear);
            }

            // Temperatures are doubled and truncated: 22.5 gives 45, written "2d"; 22.3 gives
            // 44.6, truncated to 44, written "2c".
            int heatTemp  = (int) (holidayItemBean.heatingTemperature * 2);
            if(heatTemp < 16){
                hexStr += "0" + Integer.toHexString(heatTemp);

            }else {
                hexStr += Integer.toHexString(heatTemp);
            }

            int coolTemp = (int) (holidayItemBean.coolTemperature * 2);

            if(coolTemp < 16){
                hexStr += "0" + Integer.toHexString(coolTemp);

            }   else {
                hexStr += Integer.toHexString(coolTemp);
            }


        }
        return hexStr;
    }



    // 返回长度7的ArrayList<ArrayList<Smt100ScheduleBean>>用于操作进行数据填充
    // 如果code16x为null或者格式有误则返回带设定温度单位的一个默认了的模型
    public static ArrayList<ArrayList<Smt100ScheduleBean>> getSmt100ScheduleBeanList(String code16x, int timeN, String tempUnit){
        // When CheckUtil rejects the string, this makes timeN * 7 default slots carrying tempUnit.
        // Otherwise each 5 bytes become one slot: hour, minute, heat / 2, cool / 2 and fan mode.
        ArrayList<Smt100ScheduleBean> slots = new ArrayList<Smt100ScheduleBean>();
        if(!CheckUtil.checkScheduleStr(code16x, timeN)){
           for(int i = 0; i < timeN * 7 ; i++){
               slots.add(new Smt100ScheduleBean(tempUnit));
           }
        }else{

            ArrayList<Integer> code10xList;
            code10xList = parse16xCodeFor775(code16x);
            for(int i = 0 ; i < code10xList.size(); i ++){

                // Every fifth byte closes a slot, so leftover bytes fewer than 5 are dropped.
                if((i+1) % 5 == 0){

                    Smt100ScheduleBean smt100ScheduleBean = new Smt100ScheduleBean(tempUnit);
                    smt100ScheduleBean.hour = code10xList.get(i-4);
                    smt100ScheduleBean.min = code10xList.get(i-3);
                    float heat = code10xList.get(i-2);
                    smt100ScheduleBean.heat = heat/2;
                    float cool = code10xList.get(i-1);
                    smt100ScheduleBean.cool = cool/2;
                    smt100ScheduleBean.fanMode = code10xList.get(i);
                    slots.add(smt100ScheduleBean);
                }

            }
        }

        //第一层集合一周的时间表
        ArrayList<ArrayList<Smt100ScheduleBean>> sche = new ArrayList<ArrayList<Smt100ScheduleBean>>();
        //第二层集合每个时间表
        for(int i = 0 ; i < slots.size(); i ++){
            // Every timeN-th slot closes a day holding the timeN slots that end there, in
            // ascending order. With timeN 4, i = 3 takes slots 0–3 and i = 7 takes slots 4–7.
            // Slots left over after the last full day are dropped; the default path yields 7 days.
            if((i+1) % timeN == 0){
                ArrayList<Smt100ScheduleBean> daySlots = new ArrayList<Smt100ScheduleBean>();

                for(int j = timeN -1; j >= 0; j--){
                    daySlots.add(slots.get(i - j));
                }
                sche.add(daySlots);
            }
        }
        return sche;
    }

    // 按要求返回规定顺序的日程的字符集(Hex)
    public static String getSmt100hexStr(ArrayList<Smt100ScheduleBean> itemBeanList) {

        // Encodes each slot as 5 bytes in the order getSmt100ScheduleBeanList reads them: hour,
        // minute, doubled heat, doubled cool, fan mode. Each value is zero-padded to two hex
        // digits, and temperatures are truncated as in the holiday encoder. A null or empty list
        // gives "".
        String hexStr = "";

        if (itemBeanList == null || itemBeanList.size() == 0) {
            return hexStr;
        }

        for (int i = 0; i < itemBeanList.size(); i++) {
            Smt100ScheduleBean smt100ScheduleBean = itemBeanList.get(i);
            int hour = smt100ScheduleBean.hour;
            if(hour < 16){
                hexStr += "0" + Integer.toHexString(hour);

            }  else {
                hexStr += Integer.toHexString(hour);
            }

            int min = smt100ScheduleBean.min;
            if(min < 16){
                hexStr += "0" + Integer.toHexString(min);
            }else {
                hexStr += Integer.toHexString(min);
            }
            float heat = smt100ScheduleBean.heat;
            int heatTemp;
            heatTemp = (int)(heat*2);
            if(heatTemp < 16){
                hexStr += "0" + Integer.toHexString(heatTemp);

            }  else {
                hexStr += Integer.toHexString(heatTemp);
            }
            float cool = smt100ScheduleBean.cool;
            int coolTemp;
            coolTemp = (int)(cool*2);
            if(coolTemp < 16){
                hexStr += "0" + Integer.toHexString(coolTemp);

            }  else {
                hexStr += Integer.toHexString(coolTemp);
            }
            int fanMode = smt100ScheduleBean.fanMode;
            if(fanMode < 16){
                hexStr += "0" + Integer.toHexString(fanMode);

            }  else {
                hexStr += Integer.toHexString(fanMode);
            }
        }
        return hexStr;
    }


}
