/*
 * Holds one thermostat's state as strings: setpoints and their limits, fan and equipment modes,
 * display and lock flags, six zone names and temperatures, override and day/night values, and
 * holiday and schedule data. The class annotation names the table TB_NAME_TABLE_SMART_TEMP. Each
 * DbName field annotation pairs a column name with a JSON key, and several pairs are spelled
 * differently. No getter or setter converts or checks its value, so any string, including null, is
 * stored as given. clone makes a shallow copy of the bean.
 */
package com.cn.zalmenia.android.model.beans;

import com.cn.zalmenia.android.model.json.DbName;
import com.cn.zalmenia.android.model.json.Gson;

/**
 * 实体类
 */
@DbName(TBName = "TB_NAME_TABLE_SMART_TEMP")
public class SmartTempBean extends Gson implements Cloneable {
    /**
     * The fields from mod to overrideCancel have no DbName annotation, so none of them has a
     * column name or JSON key.
     */
    private String mod = null;
    private String promable =  null;
    private String humi = null;
    private String status = null;
    private String autoStatus = null;// 送风、关闭、自动、制冷、制热等模式信息
    private String emerStatus = null;// 辅热模式信息
    private String heatStatus = null;// 采暖、休眠、待机、防冻等模式信息
    private String coldStatus = null;// 制冷、休眠、待机等模式信息
    private String userName = null;
    private String overrideCancel = null;
    
    /**
     * Same column name and JSON key as the mac field in ListItemBean.
     */
    @DbName(dbName = "MAC", paramName = "mac")
    private String mac = null;
    /**
     * Setpoints are kept as raw text, so callers must parse them. Nothing here keeps tempHeat and
     * tempCool in any order or inside tempHeatMin and tempCoolMax.
     */
    @DbName(dbName = "TEMP_HEAT", paramName = "temp_heat")
    private String tempHeat = null;
    @DbName(dbName = "TEMP_COOL", paramName = "temp_cool")
    private String tempCool = null;
    @DbName(dbName = "FAN_MOD", paramName = "fan_mod")
    private String fanMod = null;
    @DbName(dbName = "DIS_TEMP", paramName = "dis_temp")
    private String disTemp = null;
    @DbName(dbName = "DIS_HUMI", paramName = "dis_humi")
    private String disHumi = null;
    /**
     * The column is DEAD_ZONE_TEMP but the JSON key is temp_gap, so keep both strings when
     * renaming.
     */
    @DbName(dbName = "DEAD_ZONE_TEMP", paramName = "temp_gap")
    private String deadZoneTemp = null;// 温度差
    /**
     * The whole holiday value is one string, and this class never splits it into separate periods.
     */
    @DbName(dbName = "HOLIDAY", paramName = "holiday")
    private String holiday = null; // 假日数据
    @DbName(dbName = "SCHEDULE", paramName = "schedule")
    private String schedule = null;
    /**
     * The column FANSPEED has no underscore while the key fan_speed does, so neither can be
     * derived from the other.
     */
    @DbName(dbName = "FANSPEED", paramName = "fan_speed")
    private String fanSpeed = null;
    @DbName(dbName = "EQUIP_MODE", paramName = "equip_mode")
    private String equipMode = null;
    @DbName(dbName = "TEMP_UNIT", paramName = "temp_unit")
    private String tempUnit = null;
    /**
     * Column ZONE_DIS_ROME and key zone_dis_room are spelled differently, and each is matched
     * exactly as written.
     */
    @DbName(dbName = "ZONE_DIS_ROME", paramName = "zone_dis_room")
    private String zoneDisRoom = null;
    /**
     * These limits are also text, and no code in this class compares tempCool or tempHeat against
     * them.
     */
    @DbName(dbName = "TEMP_COOL_MAX", paramName = "temp_cool_max")
    private String tempCoolMax = null;
    @DbName(dbName = "TEMP_HEAT_MIN", paramName = "temp_heat_min")
    private String tempHeatMin = null;

    // 分区温控ZONE NAME
    @DbName(dbName = "ZONE1_NAME", paramName = "zone1_name")
    private String zone1Name = null;
    /**
     * Zones are six fixed slots, numbered 1 to 6 in both the name and the temperature fields.
     * There is no list, so another zone would need its own field, annotation and getter and
     * setter.
     */
    @DbName(dbName = "ZONE2_NAME", paramName = "zone2_name")
    private String zone2Name = null;
    @DbName(dbName = "ZONE3_NAME", paramName = "zone3_name")
    private String zone3Name = null;
    @DbName(dbName = "ZONE4_NAME", paramName = "zone4_name")
    private String zone4Name = null;
    @DbName(dbName = "ZONE5_NAME", paramName = "zone5_name")
    private String zone5Name = null;
    @DbName(dbName = "ZONE6_NAME", paramName = "zone6_name")
    private String zone6Name = null;

    // 分区温控 ZONE TEMP
    @DbName(dbName = "ZONE1_TEMP", paramName = "zone1_temp")
    private String zone1Temp = null;
    @DbName(dbName = "ZONE2_TEMP", paramName = "zone2_temp")
    private String zone2Temp = null;
    @DbName(dbName = "ZONE3_TEMP", paramName = "zone3_temp")
    private String zone3Temp = null;
    @DbName(dbName = "ZONE4_TEMP", paramName = "zone4_temp")
    private String zone4Temp = null;
    @DbName(dbName = "ZONE5_TEMP", paramName = "zone5_temp")
    private String zone5Temp = null;
    @DbName(dbName = "ZONE6_TEMP", paramName = "zone6_temp")
    private String zone6Temp = null;

    @DbName(dbName = "ZONE_PILOT_MIN", paramName = "zone_pilot_min")
    private String zonePilotMin = null;

    /**
     * zonePartion, zonePilot and zoneMode are kept as given, with no check that they agree with
     * the zone name and temperature slots.
     */
    @DbName(dbName = "ZONE_PARTION", paramName = "zone_partion")
    private String zonePartion = null;
    @DbName(dbName = "ZONE_PILOT", paramName = "zone_pilot")
    private String zonePilot = null;
    @DbName(dbName = "ZONE_MODE", paramName = "zone_mode")
    private String zoneMode = null;

    /**
     * From thermFunc onward every field has its own annotation. A field added without one gets no
     * column or JSON key.
     */
    @DbName(dbName = "THERM_FUNC", paramName = "therm_func")
    private String thermFunc = null;
    @DbName(dbName = "FAN_DISPLAY", paramName = "fan_display")
    private String fanDisplay = null;
    @DbName(dbName = "PERIMT_MODE", paramName = "perimt_mode")
    private String perimtMode = null;
    @DbName(dbName = "OUT_TEMP", paramName = "out_temp")
    private String outTemp = null;
    /**
     * The key ends in "flg" while the column ends in "FLAG".
     */
    @DbName(dbName = "OUT_TEMP_FLAG", paramName = "out_temp_flg")
    private String outTempFlag = null;
    @DbName(dbName = "WEA_FCST_VALUE", paramName = "wea_fcst_value")
    private String weaFcstValue = null;
    @DbName(dbName = "WEA_FCST_FLG", paramName = "wea_fcst_flg")
    private String weaFcstFlg = null;
    @DbName(dbName = "DATE_MODE", paramName = "date_mode")
    private String dateMode = null;
    /**
     * The column HOURS_SYSTEM and key hours_system differ from the field name hourSystem, so the
     * link exists only through this annotation.
     */
    @DbName(dbName = "HOURS_SYSTEM", paramName = "hours_system")
    private String hourSystem = null;
    /**
     * The lock fields from equipLock to zoneLock are plain strings, and nothing in this bean acts
     * on them.
     */
    @DbName(dbName = "EQUIP_LOCK", paramName = "equip_lock")
    private String equipLock = null;
    @DbName(dbName = "FAN_LOCK", paramName = "fan_lock")
    private String fanLock = null;
    @DbName(dbName = "FAN_SPEED_LOCK", paramName = "fan_speed_lock")
    private String fanSpeedLock = null;
    @DbName(dbName = "SCHEDULE_LOCK", paramName = "schedule_lock")
    private String scheduleLock = null;
    @DbName(dbName = "TEMP_LOCK", paramName = "temp_lock")
    private String tempLock = null;
    @DbName(dbName = "ZONE_LOCK", paramName = "zone_lock")
    private String zoneLock = null;
    /**
     * overrideMode, overrideValue and overrideTime are annotated. overrideCancel above is not, so
     * it has no column or key.
     */
    @DbName(dbName = "OVERRIDE_MODE", paramName = "override_mode")
    private String overrideMode = null;
    @DbName(dbName = "OVERRIDE_VALUE", paramName = "override_value")
    private String overrideValue = null;
    /**
     * Day and night setpoints have their own columns and keys, separate from tempCool and
     * tempHeat, and are not copied into them.
     */
    @DbName(dbName = "TEMP_COOL_DAY", paramName = "temp_cool_day")
    private String tempCoolDay = null;
    @DbName(dbName = "PROG_HOLD_VALUE", paramName = "prog_hold_value")
    private String progHoldValue = null;
    @DbName(dbName = "TEMP_HEAT_DAY", paramName = "temp_heat_day")
    private String tempHeatDay = null;
    @DbName(dbName = "TEMP_HEAT_NIGHT", paramName = "temp_heat_night")
    private String tempHeatNight = null;
    @DbName(dbName = "DAY_NIGHT_VALUE", paramName = "day_night_value")
    private String dayNightValue = null;
    @DbName(dbName = "TEMP_COOL_NIGHT", paramName = "temp_cool_night")
    private String tempCoolNight = null;
    @DbName(dbName = "ANIM_DISPLAY", paramName = "anim_display")
    private String animDisplay = null;
    /**
     * Day and night override values are stored apart from overrideValue, and setting one does not
     * change the others.
     */
    @DbName(dbName = "DAY_OVERRIDE_VALUE", paramName = "day_override_value")
    private String dayOverrideValue = null;
    @DbName(dbName = "NIGHT_OVERRIDE_VALUE", paramName = "night_override_value")
    private String nightOverrideValue = null;
    @DbName(dbName = "OVERRIDE_TIME", paramName = "override_time")
    private String overrideTime = null;
    @DbName(dbName = "HOLIDAY_FLG", paramName = "holiday_flg")
    private String holidayFlag = null;
    /**
     * The column is FAN_SCAN_DIS but the key is fan_sche_dis, so search for both.
     */
    @DbName(dbName = "FAN_SCAN_DIS", paramName = "fan_sche_dis")
    private String fanScanDis = null;
    @DbName(dbName = "HOLI_DIS_FLG", paramName = "holi_dis_flg")
    private String holiDisFlg = null;
    
    /**
     * Not annotated, so it has no column or JSON key.
     */
    private String addPassWord = null;

    public SmartTempBean() {
    }

    // Getter & Setter
    public String getHoliday() {
        // Returns the holiday text exactly as stored, or null if nothing has been set.
        return holiday;
    }

    public void setHoliday(String holiday) {
        this.holiday = holiday;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getTempHeat() {
        return tempHeat;
    }

    /**
     * Stores the string as given, so a non-numeric value is only caught where a caller parses it.
     */
    public void setTempHeat(String tempHeat) {
        this.tempHeat = tempHeat;
    }

    public String getTempCool() {
        return tempCool;
    }

    public void setTempCool(String tempCool) {
        this.tempCool = tempCool;
    }

    public String getMod() {
        return mod;
    }

    public void setMod(String mod) {
        this.mod = mod;
    }

    public String getFanMod() {
        return fanMod;
    }

    public void setFanMod(String fanMod) {
        this.fanMod = fanMod;
    }

    public String getPromable() {
        return promable;
    }

    public void setPromable(String promable) {
        this.promable = promable;
    }

    public String getHumi() {
        return humi;
    }

    public void setHumi(String humi) {
        this.humi = humi;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDisTemp() {
        return disTemp;
    }

    public void setDisTemp(String disTemp) {
        this.disTemp = disTemp;
    }

    public String getDisHumi() {
        return disHumi;
    }

    public void setDisHumi(String disHumi) {
        this.disHumi = disHumi;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDeadZoneTemp() {
        return deadZoneTemp;
    }

    public void setDeadZoneTemp(String deadZoneTemp) {
        this.deadZoneTemp = deadZoneTemp;
    }

    public String getAutoStatus() {
        return autoStatus;
    }

    public void setAutoStatus(String autoStatus) {
        this.autoStatus = autoStatus;
    }

    public String getEmerStatus() {
        return emerStatus;
    }

    public void setEmerStatus(String emerStatus) {
        this.emerStatus = emerStatus;
    }

    public String getHeatStatus() {
        return heatStatus;
    }

    public void setHeatStatus(String heatStatus) {
        this.heatStatus = heatStatus;
    }

    public String getColdStatus() {
        return coldStatus;
    }

    public void setColdStatus(String coldStatus) {
        this.coldStatus = coldStatus;
    }

    @Override
    public Object clone() {
        // Starts as null so that a failed super.clone leaves null as the result.
        SmartTempBean cloneSmartTempBean = null;
        try {
            // super.clone copies each field reference. All fields declared here are Strings, which
            // cannot be changed in place, so setting a field on the copy leaves the original as it
            // was.
            cloneSmartTempBean = (SmartTempBean) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        // Returns null when super.clone threw CloneNotSupportedException, since the exception is
        // dropped. Callers must check for null before using the copy.
        return cloneSmartTempBean;
    }

    /**
     * Like holiday, the schedule is one string with no parsing in this class.
     */
    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getSchedule() {
        return this.schedule;
    }

    public void setFanSpeed(String fanSpeed) {
        this.fanSpeed = fanSpeed;
    }

    public String getFanSpeed() {
        return this.fanSpeed;
    }

    public void setEquipMode(String equipMode) {
        this.equipMode = equipMode;
    }

    public String getEquipMode() {
        return this.equipMode;
    }

    public String getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(String tempUnit) {
        this.tempUnit = tempUnit;
    }

    public String getZoneDisRoom() {
        return zoneDisRoom;
    }

    public void setZoneDisRoom(String zoneDisRoom) {
        this.zoneDisRoom = zoneDisRoom;
    }

    /**
     * The zone getters return slot values exactly as stored. An unused slot stays null.
     */
    public String getZone1Name() {
        return zone1Name;
    }

    public void setZone1Name(String zone1Name) {
        this.zone1Name = zone1Name;
    }

    public String getZone2Name() {
        return zone2Name;
    }

    public void setZone2Name(String zone2Name) {
        this.zone2Name = zone2Name;
    }

    public String getZone3Name() {
        return zone3Name;
    }

    public void setZone3Name(String zone3Name) {
        this.zone3Name = zone3Name;
    }

    public String getZone4Name() {
        return zone4Name;
    }

    public void setZone4Name(String zone4Name) {
        this.zone4Name = zone4Name;
    }

    public String getZone5Name() {
        return zone5Name;
    }

    public void setZone5Name(String zone5Name) {
        this.zone5Name = zone5Name;
    }

    public String getZone6Name() {
        return zone6Name;
    }

    public void setZone6Name(String zone6Name) {
        this.zone6Name = zone6Name;
    }

    public String getZone1Temp() {
        return zone1Temp;
    }

    public void setZone1Temp(String zone1Temp) {
        this.zone1Temp = zone1Temp;
    }

    public String getZone2Temp() {
        return zone2Temp;
    }

    public void setZone2Temp(String zone2Temp) {
        this.zone2Temp = zone2Temp;
    }

    public String getZone3Temp() {
        return zone3Temp;
    }

    public void setZone3Temp(String zone3Temp) {
        this.zone3Temp = zone3Temp;
    }

    public String getZone4Temp() {
        return zone4Temp;
    }

    public void setZone4Temp(String zone4Temp) {
        this.zone4Temp = zone4Temp;
    }

    public String getZone5Temp() {
        return zone5Temp;
    }

    public void setZone5Temp(String zone5Temp) {
        this.zone5Temp = zone5Temp;
    }

    public String getZone6Temp() {
        return zone6Temp;
    }

    public void setZone6Temp(String zone6Temp) {
        this.zone6Temp = zone6Temp;
    }

    public String getZonePilotMin() {
        return zonePilotMin;
    }

    public void setZonePilotMin(String zonePilotMin) {
        this.zonePilotMin = zonePilotMin;
    }

    public String getZonePartion() {
        return zonePartion;
    }

    public void setZonePartion(String zonePartion) {
        this.zonePartion = zonePartion;
    }

    public String getZonePilot() {
        return zonePilot;
    }

    public void setZonePilot(String zonePilot) {
        this.zonePilot = zonePilot;
    }

    public String getZoneMode() {
        return zoneMode;
    }

    public void setZoneMode(String zoneMode) {
        this.zoneMode = zoneMode;
    }

    public String getTempCoolMax() {
        return tempCoolMax;
    }

    public void setTempCoolMax(String tempCoolMax) {
        this.tempCoolMax = tempCoolMax;
    }

    public String getTempHeatMin() {
        return tempHeatMin;
    }

    public void setTempHeatMin(String tempHeatMin) {
        this.tempHeatMin = tempHeatMin;
    }

    public String getThermFunc() {
        return thermFunc;
    }

    public void setThermFunc(String thermFunc) {
        this.thermFunc = thermFunc;
    }
    
    public String getFanDisplay() {
        return fanDisplay;
    }

    public void setFanDisplay(String fanDisplay) {
        this.fanDisplay = fanDisplay;
    }

    public String getPerimtMode() {
        return perimtMode;
    }

    public void setPerimtMode(String perimtMode) {
        this.perimtMode = perimtMode;
    }
    
    public String getOutTemp() {
        return outTemp;
    }

    public void setOutTemp(String outTemp) {
        this.outTemp = outTemp;
    }

    public String getOutTempFlag() {
        return outTempFlag;
    }

    public void setOutTempFlag(String outTempFlag) {
        this.outTempFlag = outTempFlag;
    }

    public String getWeaFcstValue() {
        return weaFcstValue;
    }

    public void setWeaFcstValue(String weaFcstValue) {
        this.weaFcstValue = weaFcstValue;
    }

    /**
     * The forecast flag is its own field and is not derived from weaFcstValue.
     */
    public String getWeaFcstFlg(){
    	return weaFcstFlg;
    }
    
    public void setWeaFcstFlg(String weaFcstFlg){
    	 this.weaFcstFlg = weaFcstFlg;
    }
    
    public String getDateMode() {
        return dateMode;
    }

    public void setDateMode(String dateMode) {
        this.dateMode = dateMode;
    }

    public String getHourSystem() {
        return hourSystem;
    }

    public void setHourSystem(String hourSystem) {
        this.hourSystem = hourSystem;
    }

    public String getEquipLock() {
        return equipLock;
    }

    public void setEquipLock(String equipLock) {
        this.equipLock = equipLock;
    }

    public String getFanLock() {
        return fanLock;
    }

    public void setFanLock(String fanLock) {
        this.fanLock = fanLock;
    }

    public String getFanSpeedLock() {
        return fanSpeedLock;
    }

    public void setFanSpeedLock(String fanSpeedLock) {
        this.fanSpeedLock = fanSpeedLock;
    }

    public String getScheduleLock() {
        return scheduleLock;
    }

    public void setScheduleLock(String scheduleLock) {
        this.scheduleLock = scheduleLock;
    }

    public String getTempLock() {
        return tempLock;
    }

    public void setTempLock(String tempLock) {
        this.tempLock = tempLock;
    }

    public String getZoneLock() {
        return zoneLock;
    }

    public void setZoneLock(String zoneLock) {
        this.zoneLock = zoneLock;
    }

    public String getOverrideMode() {
        return overrideMode;
    }

    public void setOverrideMode(String overrideMode) {
        this.overrideMode = overrideMode;
    }

    public String getOverrideValue() {
        return overrideValue;
    }

    public void setOverrideValue(String overrideValue) {
        this.overrideValue = overrideValue;
    }

    public String getProgHoldValue() {
        return progHoldValue;
    }

    public void setProgHoldValue(String progHoldValue) {
        this.progHoldValue = progHoldValue;
    }

    public String getTempCoolDay() {
        return tempCoolDay;
    }

    public void setTempCoolDay(String tempCoolDay) {
        this.tempCoolDay = tempCoolDay;
    }

    public String getTempHeatDay() {
        return tempHeatDay;
    }

    public void setTempHeatDay(String tempHeatDay) {
        this.tempHeatDay = tempHeatDay;
    }

    public String getTempCoolNight() {
        return tempCoolNight;
    }

    public void setTempCoolNight(String tempCoolNight) {
        this.tempCoolNight = tempCoolNight;
    }

    public String getTempHeatNight() {
        return tempHeatNight;
    }

    public void setTempHeatNight(String tempHeatNight) {
        this.tempHeatNight = tempHeatNight;
    }

    public String getDayNightValue() {
        return dayNightValue;
    }

    public void setDayNightValue(String dayNightValue) {
        this.dayNightValue = dayNightValue;
    }
    
    /**
     * overrideCancel has no annotation, so this value has no column or JSON key.
     */
    public String getOverrideCancel() {
        return overrideCancel;
    }

    public void setOverrideCancel(String overrideCancel) {
        this.overrideCancel = overrideCancel;
    }

    public String getAnimDisplay() {
        return animDisplay;
    }

    public void setAnimDisplay(String animDisplay) {
        this.animDisplay = animDisplay;
    }

    public String getDayOverrideValue() {
        return dayOverrideValue;
    }

    public void setDayOverrideValue(String dayOverrideValue) {
        this.dayOverrideValue = dayOverrideValue;
    }

    public String getNightOverrideValue() {
        return nightOverrideValue;
    }

    public void setNightOverrideValue(String nightOverrideValue) {
        this.nightOverrideValue = nightOverrideValue;
    }

    public String getOverrideTime() {
        return overrideTime;
    }

    public void setOverrideTime(String overrideTime) {
        this.overrideTime = overrideTime;
    }

    /**
     * holidayFlag and holiDisFlg are separate fields with separate columns and keys, and setting
     * one does not touch the other.
     */
    public String getHolidayFlag() {
        return holidayFlag;
    }

    public void setHolidayFlag(String holidayFlag) {
        this.holidayFlag = holidayFlag;
    }

    public String getFanScanDis() {
        return fanScanDis;
    }

    public void setFanScanDis(String fanScanDis) {
        this.fanScanDis = fanScanDis;
    }
    
    public String getHoliDisFlg() {
        return holiDisFlg;
    }

    public void setHoliDisFlg(String holiDisFlg) {
        this.holiDisFlg = holiDisFlg;
    }

    /**
     * Returns the value as stored, with no masking or change.
     */
    public String getAddPassWord(){
    	return addPassWord;
    }
    
    public void setAddPassWord(String addPassWord){
    	this.addPassWord = addPassWord;
    }
}
