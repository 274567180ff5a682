/*
 * Static helpers for the thermostat screens: temperature unit conversion and clamping of
 * setpoints, number formatting, trimming and full-width cleanup of strings, dp-to-pixel
 * conversion, a network check and holiday-period detection. The holiday path runs isInHoliday,
 * which builds range strings with getDateStr and tests each with cheCkToday, reporting the
 * matching holiday through OnCheckItemListener. The helpers share no state.
 */
package com.cn.zalmenia.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.cn.zalmenia.android.model.beans.HolidayItemBean;
import com.cn.zalmenia.android.model.beans.SmartTempBean;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class Util {
    /**
     * 转换摄氏度为华氏度
     * 
     * @param degree
     * @return
     */
    public static String centigrade2Fahrenheit(double degree, int formatDecimal) {
        // BigDecimal holds the exact binary value of the double before rounding half up, so 25
        // with formatDecimal 1 gives "77.0".
        double result = 32 + 1.8 * degree;
        BigDecimal value = new BigDecimal(result);
        return value.setScale(formatDecimal, BigDecimal.ROUND_HALF_UP)
                .toString();
    }

    /**
     * 转华氏度为摄氏度
     * 
     * @param degree
     * @return
     */
    public static String fahrenheit2Centigrade(double degree, int formatDecimal) {
        // For example 100 with formatDecimal 1 gives 37.777… rounded to "37.8".
        double result = (degree - 32) / 1.8;
        BigDecimal value = new BigDecimal(result);
        return value.setScale(formatDecimal, BigDecimal.ROUND_HALF_UP)
                .toString();
    }

    /**
     * Returns true only when an active network reports connected; any exception, including a
     * missing service, yields false.
     */
    public static boolean IsHaveInternet(Context context) {
        boolean isHave = false;
        try {
            ConnectivityManager manger = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manger.getActiveNetworkInfo();
            if ((info != null) && info.isConnected()) {
                isHave = true;
            }
        } catch (Exception e) {

        }
        return isHave;
    }

    /**
     * 获取文本值，格式化他，返回字符
     * 
     * @param value
     * @param formatCount
     * @return
     */
    public static String getValue(String value, int formatCount) {
        // Input rejected by CheckUtil.requireCheck returns "0" without applying the scale;
        // accepted input that is not numeric makes the BigDecimal constructor throw
        // NumberFormatException.
        if (!CheckUtil.requireCheck(value)) {
            return "0";
        }
        BigDecimal decimalValue = new BigDecimal(value);
        return decimalValue.setScale(formatCount, BigDecimal.ROUND_HALF_UP)
                .toString();
    }
    /**
     * 去除空格
     * @param str
     * @return
     */
    public static String trimSpace(String str) {
        // Null becomes an empty string, so callers such as replaceFullWidth never receive null
        // back.
        if (str == null) {
            return "";
        } else {
            while (str.startsWith(" ")) {
                str = str.substring(1, str.length()).trim();
            }
            while (str.endsWith(" ")) {
                str = str.substring(0, str.length() - 1).trim();
            }
            return str;
        }
    }
    /**
     * 处理全角书
     * @param str
     * @return
     */
    public static String replaceFullWidth(String str) {
        str = trimSpace(str);
        // Converts the full-width at sign and full stop to ASCII, which lets email-like input
        // typed on a CJK keyboard be used unchanged.
        str = str.replace("＠", "@");
        str = str.replace("．", ".");
        return str;
    }
    
    
    
    
    
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive results to the nearest pixel, e.g. 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }
    
    
    
    
    
    
    
    

    
    /**
     * Both strings must match yyyy-MM-dd HH:mm:ss and are read in the device's default time zone;
     * both bounds are inclusive, and a parse failure returns false.
     */
    public static boolean cheCkToday(String startDateStr,String endDateStr){
        Log.e("Util", "cheCkToday: "+startDateStr);
        boolean isInTheTime=false;
        
        // Locale.US keeps digit parsing independent of the device language.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
        
        long currentD=System.currentTimeMillis();
        Log.e("Util", "cheCkToday: "+currentD);
        
        try {
            long startDate=sdf.parse(startDateStr).getTime();
            long endDate=sdf.parse(endDateStr).getTime();
            
            Log.e("Util", "cheCkToday: "+startDate+"--"+endDate+"--"+currentD);
            
            if (currentD>=startDate&&currentD<=endDate) {
                isInTheTime=true;
            }else{
                isInTheTime=false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
         
        return isInTheTime;
    }
    
    /**
     * 判断当前是否在假期内
     * @param beanList
     * @param onCheckItemListener
     * @return
     */
    public static boolean isInHoliday(ArrayList<HolidayItemBean> beanList, OnCheckItemListener onCheckItemListener){
        boolean isInTheHoliday=false;//当前是否在假期内
        
        // Sorts the caller's list in place by event, highest first, so when ranges overlap the
        // higher event is the one reported.
        Collections.sort(beanList, new Comparator<HolidayItemBean>(){
          @Override
          public int compare(HolidayItemBean t1, HolidayItemBean t2) {
            
            
            
              return t2.event-t1.event;
          }
          
        });
        
        for (int i = 0; i < beanList.size(); i++) {
            HolidayItemBean holidayItemBean = beanList.get(i);
            // Start is the first second and end the last second of their days, so a holiday covers
            // both whole end dates.
            String startStr=getDateStr(holidayItemBean.startYear, holidayItemBean.startMonth, holidayItemBean.startDay, "00", "00", "00");
            String endStr=getDateStr(holidayItemBean.endYear, holidayItemBean.endMonth, holidayItemBean.endDay, "23", "59", "59");
            
            boolean isInThisHoliday=cheCkToday(startStr, endStr);

            // Stops at the first holiday containing the current time and passes that item to the
            // listener, if one is given.
            if (isInThisHoliday) {
                isInTheHoliday=true;
                if (onCheckItemListener!=null) {
                    onCheckItemListener.onCheckItem(holidayItemBean);
                }
                break;
            }else{
                isInTheHoliday=false;
            }
        }
        return isInTheHoliday;
    }
    
    
    
    public static String getDateStr(int year,int month,int day,String hour,String min,String second){
        // The year field is stored as an offset from 2000; month and day are padded to two digits,
        // so month 3 becomes "03", giving the format cheCkToday parses.
        year+=2000;
        String monthS=String.valueOf(month);
        String dayS=String.valueOf(day);
        if (month<10) {
            monthS="0"+monthS;
        }
        
        if (day<10) {
            dayS="0"+dayS;
        }
        
        
        return year+"-"+monthS+"-"+dayS+" "+hour+":"+min+":"+second;
    }
    
    
    
    /**
     * Returns {cool, heat} as strings; a value inside [tempHeatMin, tempCoolMax] is kept, while an
     * out-of-range or unparseable cool becomes tempCoolMax + 1 and heat becomes tempHeatMin - 1,
     * one step outside the range.
     */
    public static String[] checkTemp(String tempCool,String tempHeat,float tempCoolMax,float tempHeatMin){
        String[] temps=new String[2];
        try {
            if (Float.parseFloat(tempCool)>=tempHeatMin&&Float.parseFloat(tempCool)<=tempCoolMax) {
                temps[0]=String.valueOf(Float.parseFloat(tempCool)); 
            }else{
                temps[0]=String.valueOf(tempCoolMax+1); 
            }
        } catch (Exception e) {
            temps[0]=String.valueOf(tempCoolMax+1); 
        }
        
        try {
            if (Float.parseFloat(tempHeat)>=tempHeatMin&&Float.parseFloat(tempHeat)<=tempCoolMax) {
                temps[1]=String.valueOf(Float.parseFloat(tempHeat)); 
            }else{
                temps[1]=String.valueOf(tempHeatMin-1); 
            }
        } catch (Exception e) {
            temps[1]=String.valueOf(tempHeatMin-1); 
        }
        
        return temps;
    }
    
    
    public static Float[] loadTemps(SmartTempBean smartTempBean,String unit){
      float coolTemp;
      float heatTemp;
      final float originCoolTemp;
      final float originHeatTemp;
      // Absolute limits are 5 to 50 for Celsius; any other unit string gets the Fahrenheit
      // equivalents 41 to 122.
      if ("c".equals(unit)) {
          originCoolTemp=50;
          originHeatTemp=5;
    } else {
        originCoolTemp=122;
        originHeatTemp=41;
    }
    
    String tempCoolMin=smartTempBean.getTempHeatMin();
    String tempHeatMax=smartTempBean.getTempCoolMax();
    String deadTemp=smartTempBean.getDeadZoneTemp();
    
    Float[] temps=new Float[3];
    
    float deadZoneTemp;
    
    try {
        // A negative or unparseable dead zone counts as 0.
        if (Float.parseFloat(deadTemp)>=0) {
            
            deadZoneTemp = Float.parseFloat(deadTemp);
           
        }else{
            deadZoneTemp = 0;
        }
    } catch (Exception e) {
        deadZoneTemp = 0;
    }
    
    try {
        // The value read as tempCoolMin must leave the dead zone above the lower limit; e.g. in
        // Celsius with dead zone 2 it must lie in 7..50, otherwise it becomes 7.
        if (Float.parseFloat(tempCoolMin)>=originHeatTemp+deadZoneTemp&&Float.parseFloat(tempCoolMin)<=originCoolTemp) {
            
            coolTemp = Float.parseFloat(tempCoolMin);
            
        }else{
            coolTemp = originHeatTemp+deadZoneTemp;
           
        }
    } catch (Exception e) {
        coolTemp = originHeatTemp+deadZoneTemp;
       
    }
    
    try {
        // Mirrors the cool check at the top of the range: with Celsius and dead zone 2, the value
        // must lie in 5..48, otherwise it becomes 48.
        if (Float.parseFloat(tempHeatMax)>=originHeatTemp&&Float.parseFloat(tempHeatMax)<=originCoolTemp-deadZoneTemp) {
            
            heatTemp= Float.parseFloat(tempHeatMax);
            
        }else{
            heatTemp = originCoolTemp-deadZoneTemp;
        }
    } catch (Exception e) {
        heatTemp = originCoolTemp-deadZoneTemp;
    }
    
    // Result order is {heat, cool, dead zone}, the reverse of the first two entries of checkTemp's
    // result.
    temps[0]=heatTemp;
    temps[1]=coolTemp;
    temps[2]=deadZoneTemp;
   
    return temps;
    
}
    
    /**
     * Receives the holiday that isInHoliday found to contain the current time.
     */
    public interface OnCheckItemListener{
        void onCheckItem(HolidayItemBean holidayItemBean);
    }
    
    
    
    
}
