/*
 * Holds one schedule slot with its time, setpoints, fan mode and per-part change flags.
 */
package com.cn.zalmenia.android.model.beans;

public class Smt100ScheduleBean {
    public int hour ;
    public int min ;
    public float heat ;
    public float cool ;
    public int fanMode ;
    public boolean timeChange;
    public boolean heatChange;
    public boolean coolChange;
    public boolean modeChange;

    /**
     * Starts cool one above and heat one below the limits: 51 and 4 by default, or 123 and 40 when
     * tempUnit is exactly "f". Null or any other unit gives the Celsius values.
     */
    public Smt100ScheduleBean(String tempUnit){
        float coolMax = 50;
        float heatMin = 5;

        if("f".equals(tempUnit)){
            coolMax = 122;
            heatMin = 41;
        }

        cool = coolMax + 1 ;
        heat = heatMin - 1 ;
    }

    /**
     * Overwrites currentBean with this bean's fields and returns that same object, so no new bean
     * is made.
     */
    public Smt100ScheduleBean clone(Smt100ScheduleBean currentBean){
        currentBean.hour = this.hour;
        currentBean.min = this.min;
        currentBean.heat = this.heat;
        currentBean.cool = this.cool;
        currentBean.fanMode = this.fanMode;
        currentBean.timeChange = this.timeChange;
        currentBean.heatChange = this.heatChange;
        currentBean.coolChange = this.coolChange;
        currentBean.modeChange = this.modeChange;
        return currentBean;
    }
}
