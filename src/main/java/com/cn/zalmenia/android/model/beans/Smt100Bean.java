/*
 * Holds one Smt100 device's state as strings and fills itself from a JSON object by reflection.
 * Each field carrying DbName names its database column in dbName and its JSON key in paramName,
 * and the class-level DbName names the table. fromJson walks the declared fields, reads each
 * annotated field's key if present and writes the value straight into the field. Fields without
 * DbName, such as the user name, device type and alias, are set only through their setters. Every
 * value is kept as a string, including the one key that arrives as an int.
 */
package com.cn.zalmenia.android.model.beans;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.model.json.DbName;
import com.cn.zalmenia.android.model.json.Gson;
import com.cn.zalmenia.android.util.AppContext;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于智能Smt100
 */
@DbName(TBName = "TB_NAME_TABLE_SMART_100")
public class Smt100Bean extends Gson {

	/**
	 * 用户名
	 */
	private String userNanme = null;
	
	/**
	 * 设备类型
	 */
	private String dev_type = null;
	
	/**
	 * 别名
	 */
	private String dis_dev_name = null;
	
	/**
	 * MAC地址
	 */
	@DbName(dbName = "MAC", paramName = "mac")
	private String mac = null;
	
	@DbName(dbName = "DEV_VER", paramName = "dev_ver")
	private String dev_ver = null;
	
	@DbName(dbName = "EHEAT_MODE", paramName = "eheat_mode")
	private String eheat_mode = null;
	
	@DbName(dbName = "PERIMT_MODE", paramName = "perimt_mode")
	private String perimt_mode = null;
	
	@DbName(dbName = "EQUIP_MODE", paramName = "equip_mode")
	private String equip_mode = null;
	
	@DbName(dbName = "EQUIP_STATUS", paramName = "equip_status")
	private String equip_status = null;
	
	@DbName(dbName = "FAN_TYPE", paramName = "fan_type")
	private String fan_type = null;
	
	/**
	 * The column name FANSPEED differs from the JSON key fan_speed, so when changing either
	 * attribute, each must still match its own source.
	 */
	@DbName(dbName = "FANSPEED", paramName = "fan_speed")
	private String fan_speed = null;
	
	@DbName(dbName = "TEMP_UNIT", paramName = "temp_unit")
	private String temp_unit = null;
	
	@DbName(dbName = "TEMP_MAX", paramName = "temp_max")
	private String temp_max = null;
	
	@DbName(dbName = "TEMP_MIN", paramName = "temp_min")
	private String temp_min = null;
	
	@DbName(dbName = "TEMP_DEADBAND", paramName = "temp_deadband")
	private String temp_deadband = null;
	
	@DbName(dbName = "TEMP_COOL", paramName = "temp_cool")
	private String temp_cool = null;
	
	@DbName(dbName = "TEMP_HEAT", paramName = "temp_heat")
	private String temp_heat = null;
	
	@DbName(dbName = "DIS_HUMI", paramName = "dis_humi")
	private String dis_humi = null;
	
	@DbName(dbName = "DIS_TEMP", paramName = "dis_temp")
	private String dis_temp = null;
	
	@DbName(dbName = "OUT_TEMP", paramName = "out_temp")
	private String out_temp = null;
	
	@DbName(dbName = "OCCUPIED", paramName = "occupied")
	private String occupied = null;
	
	@DbName(dbName = "TIME", paramName = "time")
	private String time = null;
	
	@DbName(dbName = "TIME_ZONE", paramName = "time_zone")
	private String time_zone = null;
	
	@DbName(dbName = "SCHEDULE", paramName = "schedule")
	private String schedule = null;

    @DbName(dbName = "SCHEDULE_OTA", paramName = "schedule_ota")
    private String scheduleOta = null;

    /**
     * When this key equals the param_schedule_ota_enable string resource, fromJson reads it with
     * getInt and stores the decimal text, so a JSON 1 is kept as "1".
     */
    @DbName(dbName = "SCHEDULE_OTA_ENABLE", paramName = "schedule_ota_enable")
    private String scheduleOtraEnable = null;

    @DbName(dbName = "SCHEDULE_OTA_TIME_ZONE", paramName = "schedule_ota_time_zone")
    private String scheduleOtaTimeZone = null;

    /**
     * Unlike the other columns this one is lowercase, and HailinDB.onUpgrade checks for the column
     * under the same lowercase name, so both must change together.
     */
    @DbName(dbName = "schedule_ota_status", paramName = "schedule_ota_status")
    private String scheduleOtaStatus = null;

	public Smt100Bean() {
		super();
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getDev_type() {
		return dev_type;
	}

	public void setDev_type(String dev_type) {
		this.dev_type = dev_type;
	}

	public String getDis_dev_name() {
		return dis_dev_name;
	}

	public void setDis_dev_name(String dis_dev_name) {
		this.dis_dev_name = dis_dev_name;
	}

	public String getDev_ver() {
		return dev_ver;
	}

	public void setDev_ver(String dev_ver) {
		this.dev_ver = dev_ver;
	}

	public String getEheat_mode() {
		return eheat_mode;
	}

	public void setEheat_mode(String eheat_mode) {
		this.eheat_mode = eheat_mode;
	}

	public String getPerimt_mode() {
		return perimt_mode;
	}

	public void setPerimt_mode(String perimt_mode) {
		this.perimt_mode = perimt_mode;
	}

	public String getEquip_mode() {
		return equip_mode;
	}

	public void setEquip_mode(String equip_mode) {
		this.equip_mode = equip_mode;
	}

	public String getEquip_status() {
		return equip_status;
	}

	public void setEquip_status(String equip_status) {
		this.equip_status = equip_status;
	}

	public String getFan_type() {
		return fan_type;
	}

	public void setFan_type(String fan_type) {
		this.fan_type = fan_type;
	}

	public String getFan_speed() {
		return fan_speed;
	}

	public void setFan_speed(String fan_speed) {
		this.fan_speed = fan_speed;
	}

	public String getTemp_unit() {
		return temp_unit;
	}

	public void setTemp_unit(String temp_unit) {
		this.temp_unit = temp_unit;
	}

	public String getTemp_max() {
		return temp_max;
	}

	public void setTemp_max(String temp_max) {
		this.temp_max = temp_max;
	}

	public String getTemp_min() {
		return temp_min;
	}

	public void setTemp_min(String temp_min) {
		this.temp_min = temp_min;
	}

	public String getTemp_deadband() {
		return temp_deadband;
	}

	public void setTemp_deadband(String temp_deadband) {
		this.temp_deadband = temp_deadband;
	}

	public String getTemp_cool() {
		return temp_cool;
	}

	public void setTemp_cool(String temp_cool) {
		this.temp_cool = temp_cool;
	}

	public String getTemp_heat() {
		return temp_heat;
	}

	public void setTemp_heat(String temp_heat) {
		this.temp_heat = temp_heat;
	}

	public String getDis_humi() {
		return dis_humi;
	}

	public void setDis_humi(String dis_humi) {
		this.dis_humi = dis_humi;
	}

	public String getDis_temp() {
		return dis_temp;
	}

	public void setDis_temp(String dis_temp) {
		this.dis_temp = dis_temp;
	}

	public String getOut_temp() {
		return out_temp;
	}

	public void setOut_temp(String out_temp) {
		this.out_temp = out_temp;
	}

	public String getOccupied() {
		return occupied;
	}

	public void setOccupied(String occupied) {
		this.occupied = occupied;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime_zone() {
		return time_zone;
	}

	public void setTime_zone(String time_zone) {
		this.time_zone = time_zone;
	}

	/**
	 * fromJson never sets this field because it carries no DbName, so the setter is its only
	 * writer in this class.
	 */
	public String getUserNanme() {
		return userNanme;
	}

	public void setUserNanme(String userNanme) {
		this.userNanme = userNanme;
	}

	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

    public String getScheduleOta() {
        return scheduleOta;
    }

    public void setScheduleOta(String scheduleOta) {
        this.scheduleOta = scheduleOta;
    }

    public String getScheduleOtraEnable() {
        return scheduleOtraEnable;
    }

    public void setScheduleOtraEnable(String scheduleOtraEnable) {
        this.scheduleOtraEnable = scheduleOtraEnable;
    }

    public String getScheduleOtaTimeZone() {
        return scheduleOtaTimeZone;
    }

    public void setScheduleOtaTimeZone(String scheduleOtaTimeZone) {
        this.scheduleOtaTimeZone = scheduleOtaTimeZone;
    }

    public String getScheduleOtaStatus() {
        return scheduleOtaStatus;
    }

    public void setScheduleOtaStatus(String scheduleOtaStatus) {
        this.scheduleOtaStatus = scheduleOtaStatus;
    }

    /**
     * Copies values from jb into this bean and returns the same instance, not a copy. A key absent
     * from jb leaves its field as it was, so calling this on a filled bean merges the new values
     * over the old ones, while on a fresh bean the missing keys stay null.
     */
    @Override
	public Gson fromJson(JSONObject jb) throws JSONException, IllegalAccessException {
		// getDeclaredFields gives only this class's own fields, not those inherited from Gson, and
		// in no promised order.
		Field[] fields = getClass().getDeclaredFields();

		for (int index = 0; index < fields.length; index++) {
			Field field = fields[index];
			if (field.isAnnotationPresent(DbName.class)) {
				// The fields are private, so without this the set calls below would throw
				// IllegalAccessException.
				field.setAccessible(true);
				
				String name = field.getAnnotation(DbName.class).paramName();
				
				if (jb.has(name)) {
					// The resource string is fetched through AppContext for every key present, so
					// AppContext must already hold a context. For the matching key a JSON 0
					// becomes "0". A value getInt cannot read throws JSONException out of the
					// method, and fields set before it keep their new values.
					if(AppContext.getContext().getResources().getString(R.string.param_schedule_ota_enable).equals(name)){
						field.set(this, String.valueOf(jb.getInt(name)));
					}else{
						// The Android JSONObject getString coerces non-string values to text, so a
						// number such as 22.5 is stored as "22.5".
						field.set(this, jb.getString(name));
					}
				}
			}
		}
		return this;
	}
}
