/*
 * Keeps a SQLite table of thermostat-style settings, with one row per device MAC and user name
 * pairing, and converts between those rows and SmartTempBean objects. createTableSql and
 * createTableIndex return the DDL strings. add and addAll write every bean field into a row.
 * findAll and findOne rebuild beans from cursor rows through creatRowResult. update, delete and
 * deleteAll select rows by MAC, user name or both. Each method gets its database handle from the
 * SQLiteOpenHelper passed to the constructor, so the column names in the schema, in add and in
 * creatRowResult must stay in step.
 */
package com.cn.zalmenia.android.model.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cn.zalmenia.android.model.beans.SmartTempBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The schema does not make the MAC and USER_NAME pair unique. A second add with the same pair
 * creates a second row. update and delete then change both rows, and findOne returns whichever row
 * the cursor yields first.
 */
public class TableSmartTemp extends ATable {

    /**
     * Passes the helper to the base class. The methods below reach it through the inherited
     * sqllite field and open the database only when they run.
     */
    TableSmartTemp(SQLiteOpenHelper sqllite) {
        super(sqllite);
    }
    
    /**
     * The queries below write this same literal out again instead of calling this method, so
     * renaming the table means changing every occurrence.
     */
    @Override
    String getTableName() {
        return "TB_NAME_TABLE_SMART_TEMP";
    }

    @Override
    String createTableSql() {
        // Builds one CREATE TABLE statement. Only MAC and USER_NAME are NOT NULL. Every other
        // column, numeric-looking ones included, is declared text, so values are stored and read
        // back as strings.
        StringBuilder sb = new StringBuilder();
        sb.append("create table ").append(getTableName()).append("(");
        // The autoincrement _id is never read by creatRowResult, so the beans carry no row id;
        // rows are found again only through MAC and USER_NAME.
        sb.append("_id").append(" integer primary key autoincrement,");
        sb.append("MAC").append(" text not null,");
        sb.append("USER_NAME").append(" text not null,");
        sb.append("DIS_TEMP").append(" text,");
        sb.append("DIS_HUMI").append(" text,");
        sb.append("TEMP_HEAT").append(" text,");
        sb.append("STATUS").append(" text,");
        sb.append("TEMP_COOL").append(" text,");
        sb.append("MOD").append(" text,");
        sb.append("HUMI").append(" text,");
        sb.append("FAN_MOD").append(" text,");
        sb.append("PROMABLE").append(" text,");
        sb.append("DEAD_ZONE_TEMP").append(" text,");
        sb.append("COLD_STATUS").append(" text,");
        sb.append("HEAT_STATUS").append(" text,");
        sb.append("AUTO_STATUS").append(" text,");
        sb.append("EMER_STATUS").append(" text,");
        sb.append("HOLIDAY").append(" text,");
        sb.append("SCHEDULE").append(" text,");
        sb.append("FANSPEED").append(" text,");
        sb.append("EQUIP_MODE").append(" text,");
        sb.append("TEMP_UNIT").append(" text,");
        sb.append("ZONE_DIS_ROME").append(" text,");
        sb.append("ZONE1_NAME").append(" text,");
        sb.append("ZONE2_NAME").append(" text,");
        sb.append("ZONE3_NAME").append(" text,");
        sb.append("ZONE4_NAME").append(" text,");
        sb.append("ZONE5_NAME").append(" text,");
        sb.append("ZONE6_NAME").append(" text,");
        sb.append("ZONE1_TEMP").append(" text,");
        sb.append("ZONE2_TEMP").append(" text,");
        sb.append("ZONE3_TEMP").append(" text,");
        sb.append("ZONE4_TEMP").append(" text,");
        sb.append("ZONE5_TEMP").append(" text,");
        sb.append("ZONE6_TEMP").append(" text,");
        sb.append("ZONE_PILOT_MIN").append(" text,");
        sb.append("ZONE_PARTION").append(" text,");
        sb.append("ZONE_PILOT").append(" text,");
        sb.append("ZONE_MODE").append(" text,");
        sb.append("TEMP_COOL_MAX").append(" text,");
        sb.append("TEMP_HEAT_MIN").append(" text,");
        sb.append("THERM_FUNC").append(" text,");
        sb.append("FAN_DISPLAY").append(" text,");
        sb.append("PERIMT_MODE").append(" text,");
        sb.append("OUT_TEMP").append(" text,");
        sb.append("OUT_TEMP_FLAG").append(" text,");
        sb.append("WEA_FCST_VALUE").append(" text,");
        sb.append("WEA_FCST_FLG").append(" text,");
        sb.append("DATE_MODE").append(" text,");
        sb.append("HOURS_SYSTEM").append(" text,");
        sb.append("EQUIP_LOCK").append(" text,");
        sb.append("FAN_LOCK").append(" text,");
        sb.append("FAN_SPEED_LOCK").append(" text,");
        sb.append("SCHEDULE_LOCK").append(" text,");
        sb.append("TEMP_LOCK").append(" text,");
        sb.append("ZONE_LOCK").append(" text,");
        sb.append("OVERRIDE_MODE").append(" text,");
        sb.append("OVERRIDE_VALUE").append(" text,");
        sb.append("PROG_HOLD_VALUE").append(" text,");
        sb.append("TEMP_COOL_DAY").append(" text,");
        sb.append("TEMP_HEAT_DAY").append(" text,");
        sb.append("TEMP_COOL_NIGHT").append(" text,");
        sb.append("TEMP_HEAT_NIGHT").append(" text,");
        sb.append("DAY_NIGHT_VALUE").append(" text,");
        sb.append("OVERRIDE_CANCEL").append(" text,");
        sb.append("ANIM_DISPLAY").append(" text,");
        sb.append("DAY_OVERRIDE_VALUE").append(" text,");
        sb.append("NIGHT_OVERRIDE_VALUE").append(" text,");
        sb.append("OVERRIDE_TIME").append(" text,");
        sb.append("HOLIDAY_FLG").append(" text,");
        sb.append("FAN_SCAN_DIS").append(" text,");
        sb.append("ADD_PASSWORD").append(" text,");
        // The last column closes the parenthesis. Appending a column after it means moving the ")"
        // and adding a comma to this line.
        sb.append("HOLI_DIS_FLG").append(" text)");
        
        return sb.toString();
    }
    
    /**
     * Indexes MAC alone, not USER_NAME. The method is public and not an override, so the index
     * exists only if some caller executes the returned statement.
     */
    public String createTableIndex() {
        return "create index " + "idxTempMac" + " on " + getTableName() + "("
                + "MAC" + ")";
    }
    
    /**
     * Builds a bean from the row the cursor is currently on, looking up each column by name. The
     * cursor must be positioned on a row and must include every column named here; findAll and
     * findOne satisfy this by querying with a null projection. Column and setter names do not
     * always match: ZONE_DIS_ROME feeds setZoneDisRoom, HOURS_SYSTEM feeds setHourSystem and
     * HOLIDAY_FLG feeds setHolidayFlag. These pairings must mirror the ones in add.
     */
    private SmartTempBean creatRowResult(Cursor cursor) {
        SmartTempBean result = new SmartTempBean();
        
        // Cursor.getString returns null for a SQL NULL column, so any field that was never stored
        // comes back null in the bean.
        result.setMac(cursor.getString(cursor.getColumnIndex("MAC")));
        result.setUserName(cursor.getString(cursor.getColumnIndex("USER_NAME")));
        result.setDisTemp(cursor.getString(cursor.getColumnIndex("DIS_TEMP")));
        result.setDisHumi(cursor.getString(cursor.getColumnIndex("DIS_HUMI")));
        result.setTempHeat(cursor.getString(cursor.getColumnIndex("TEMP_HEAT")));
        result.setStatus(cursor.getString(cursor.getColumnIndex("STATUS")));
        result.setTempCool(cursor.getString(cursor.getColumnIndex("TEMP_COOL")));
        result.setMod(cursor.getString(cursor.getColumnIndex("MOD")));
        result.setHumi(cursor.getString(cursor.getColumnIndex("HUMI")));
        result.setFanMod(cursor.getString(cursor.getColumnIndex("FAN_MOD")));
        result.setPromable(cursor.getString(cursor.getColumnIndex("PROMABLE")));
        result.setDeadZoneTemp(
                cursor.getString(cursor.getColumnIndex("DEAD_ZONE_TEMP")));
        result.setColdStatus(cursor.getString(cursor.getColumnIndex("COLD_STATUS")));
        result.setHeatStatus(cursor.getString(cursor.getColumnIndex("HEAT_STATUS")));
        result.setAutoStatus(cursor.getString(cursor.getColumnIndex("AUTO_STATUS")));
        result.setEmerStatus(cursor.getString(cursor.getColumnIndex("EMER_STATUS")));
        result.setHoliday(cursor.getString(cursor.getColumnIndex("HOLIDAY")));
        result.setSchedule(cursor.getString(cursor.getColumnIndex("SCHEDULE")));
        result.setFanSpeed(cursor.getString(cursor.getColumnIndex("FANSPEED")));
        result.setEquipMode(cursor.getString(cursor.getColumnIndex("EQUIP_MODE")));
        result.setTempUnit(cursor.getString(cursor.getColumnIndex("TEMP_UNIT")));
        // The spelling ZONE_DIS_ROME appears in the schema, here and in add, and must be changed
        // in all three places together.
        result.setZoneDisRoom(cursor.getString(cursor.getColumnIndex("ZONE_DIS_ROME")));
        result.setZone1Name(cursor.getString(cursor.getColumnIndex("ZONE1_NAME")));
        result.setZone2Name(cursor.getString(cursor.getColumnIndex("ZONE2_NAME")));
        result.setZone3Name(cursor.getString(cursor.getColumnIndex("ZONE3_NAME")));
        result.setZone4Name(cursor.getString(cursor.getColumnIndex("ZONE4_NAME")));
        result.setZone5Name(cursor.getString(cursor.getColumnIndex("ZONE5_NAME")));
        result.setZone6Name(cursor.getString(cursor.getColumnIndex("ZONE6_NAME")));
        result.setZone1Temp(cursor.getString(cursor.getColumnIndex("ZONE1_TEMP")));
        result.setZone2Temp(cursor.getString(cursor.getColumnIndex("ZONE2_TEMP")));
        result.setZone3Temp(cursor.getString(cursor.getColumnIndex("ZONE3_TEMP")));
        result.setZone4Temp(cursor.getString(cursor.getColumnIndex("ZONE4_TEMP")));
        result.setZone5Temp(cursor.getString(cursor.getColumnIndex("ZONE5_TEMP")));
        result.setZone6Temp(cursor.getString(cursor.getColumnIndex("ZONE6_TEMP")));
        result.setZonePilotMin(cursor.getString(cursor.getColumnIndex("ZONE_PILOT_MIN")));
        result.setZonePartion(cursor.getString(cursor.getColumnIndex("ZONE_PARTION")));
        result.setZonePilot(cursor.getString(cursor.getColumnIndex("ZONE_PILOT")));
        result.setZoneMode(cursor.getString(cursor.getColumnIndex("ZONE_MODE")));
        result.setTempCoolMax(cursor.getString(cursor.getColumnIndex("TEMP_COOL_MAX")));
        result.setTempHeatMin(cursor.getString(cursor.getColumnIndex("TEMP_HEAT_MIN")));
        result.setThermFunc(cursor.getString(cursor.getColumnIndex("THERM_FUNC")));
        result.setFanDisplay(cursor.getString(cursor.getColumnIndex("FAN_DISPLAY")));
        result.setPerimtMode(cursor.getString(cursor.getColumnIndex("PERIMT_MODE")));
        result.setOutTemp(cursor.getString(cursor.getColumnIndex("OUT_TEMP")));
        result.setOutTempFlag(cursor.getString(cursor.getColumnIndex("OUT_TEMP_FLAG")));
        result.setWeaFcstValue(cursor.getString(cursor.getColumnIndex("WEA_FCST_VALUE")));
        result.setWeaFcstFlg(cursor.getString(cursor.getColumnIndex("WEA_FCST_FLG")));
        result.setDateMode(cursor.getString(cursor.getColumnIndex("DATE_MODE")));
        result.setHourSystem(cursor.getString(cursor.getColumnIndex("HOURS_SYSTEM")));
        result.setEquipLock(cursor.getString(cursor.getColumnIndex("EQUIP_LOCK")));
        result.setFanLock(cursor.getString(cursor.getColumnIndex("FAN_LOCK")));
        result.setFanSpeedLock(cursor.getString(cursor.getColumnIndex("FAN_SPEED_LOCK")));
        result.setScheduleLock(cursor.getString(cursor.getColumnIndex("SCHEDULE_LOCK")));
        result.setTempLock(cursor.getString(cursor.getColumnIndex("TEMP_LOCK")));
        result.setZoneLock(cursor.getString(cursor.getColumnIndex("ZONE_LOCK")));
        result.setOverrideMode(cursor.getString(cursor.getColumnIndex("OVERRIDE_MODE")));
        result.setOverrideValue(cursor.getString(cursor.getColumnIndex("OVERRIDE_VALUE")));
        result.setProgHoldValue(cursor.getString(cursor.getColumnIndex("PROG_HOLD_VALUE")));
        result.setTempCoolDay(cursor.getString(cursor.getColumnIndex("TEMP_COOL_DAY")));
        result.setTempHeatDay(cursor.getString(cursor.getColumnIndex("TEMP_HEAT_DAY")));
        result.setTempCoolNight(cursor.getString(cursor.getColumnIndex("TEMP_COOL_NIGHT")));
        result.setTempHeatNight(cursor.getString(cursor.getColumnIndex("TEMP_HEAT_NIGHT")));
        result.setDayNightValue(cursor.getString(cursor.getColumnIndex("DAY_NIGHT_VALUE")));
        result.setOverrideCancel(cursor.getString(cursor.getColumnIndex("OVERRIDE_CANCEL")));
        result.setAnimDisplay(cursor.getString(cursor.getColumnIndex("ANIM_DISPLAY")));
        result.setDayOverrideValue(
                cursor.getString(cursor.getColumnIndex("DAY_OVERRIDE_VALUE")));
        result.setNightOverrideValue(
                cursor.getString(cursor.getColumnIndex("NIGHT_OVERRIDE_VALUE")));
        result.setOverrideTime(cursor.getString(cursor.getColumnIndex("OVERRIDE_TIME")));
        result.setHolidayFlag(cursor.getString(cursor.getColumnIndex("HOLIDAY_FLG")));
        result.setFanScanDis(cursor.getString(cursor.getColumnIndex("FAN_SCAN_DIS")));
        result.setAddPassWord(cursor.getString(cursor.getColumnIndex("ADD_PASSWORD")));
        result.setHoliDisFlg(cursor.getString(cursor.getColumnIndex("HOLI_DIS_FLG")));
        
        return result;
    }

    /**
     * 添加数据
     * 
     * @param smartTempBean
     *            数据对象
     */
    public void add(SmartTempBean smartTempBean) {
        // On first use, getWritableDatabase can make the helper create or upgrade the database, so
        // this call may run the schema statements.
        SQLiteDatabase db = sqllite.getWritableDatabase();
        // Each bean getter is put even when it returns null, so a null field is stored as SQL NULL
        // rather than being left out.
        ContentValues values = new ContentValues();
        // A null MAC or user name breaks the NOT NULL constraint. SQLiteDatabase.insert then
        // returns -1 instead of throwing, and because that result is ignored here, add fails
        // without any signal.
        values.put("MAC", smartTempBean.getMac());
        values.put("USER_NAME", smartTempBean.getUserName());
        values.put("DIS_TEMP", smartTempBean.getDisTemp());
        values.put("DIS_HUMI", smartTempBean.getDisHumi());
        values.put("TEMP_HEAT", smartTempBean.getTempHeat());
        values.put("STATUS", smartTempBean.getStatus());
        values.put("TEMP_COOL", smartTempBean.getTempCool());
        values.put("MOD", smartTempBean.getMod());
        values.put("HUMI", smartTempBean.getHumi());
        values.put("FAN_MOD", smartTempBean.getFanMod());
        values.put("PROMABLE", smartTempBean.getPromable());
        values.put("DEAD_ZONE_TEMP", smartTempBean.getDeadZoneTemp());
        values.put("COLD_STATUS", smartTempBean.getColdStatus());
        values.put("HEAT_STATUS", smartTempBean.getHeatStatus());
        values.put("AUTO_STATUS", smartTempBean.getAutoStatus());
        values.put("EMER_STATUS", smartTempBean.getEmerStatus());
        values.put("HOLIDAY", smartTempBean.getHoliday());
        values.put("SCHEDULE", smartTempBean.getSchedule());
        values.put("FANSPEED", smartTempBean.getFanSpeed());
        values.put("EQUIP_MODE", smartTempBean.getEquipMode());
        values.put("TEMP_UNIT", smartTempBean.getTempUnit());
        values.put("ZONE_DIS_ROME", smartTempBean.getZoneDisRoom());
        values.put("ZONE1_NAME", smartTempBean.getZone1Name());
        values.put("ZONE2_NAME", smartTempBean.getZone2Name());
        values.put("ZONE3_NAME", smartTempBean.getZone3Name());
        values.put("ZONE4_NAME", smartTempBean.getZone4Name());
        values.put("ZONE5_NAME", smartTempBean.getZone5Name());
        values.put("ZONE6_NAME", smartTempBean.getZone6Name());
        values.put("ZONE1_TEMP", smartTempBean.getZone1Temp());
        values.put("ZONE2_TEMP", smartTempBean.getZone2Temp());
        values.put("ZONE3_TEMP", smartTempBean.getZone3Temp());
        values.put("ZONE4_TEMP", smartTempBean.getZone4Temp());
        values.put("ZONE5_TEMP", smartTempBean.getZone5Temp());
        values.put("ZONE6_TEMP", smartTempBean.getZone6Temp());
        values.put("ZONE_PILOT_MIN", smartTempBean.getZonePilotMin());
        values.put("ZONE_PARTION", smartTempBean.getZonePartion());
        values.put("ZONE_PILOT", smartTempBean.getZonePilot());
        values.put("ZONE_MODE", smartTempBean.getZoneMode());
        values.put("TEMP_COOL_MAX", smartTempBean.getTempCoolMax());
        values.put("TEMP_HEAT_MIN", smartTempBean.getTempHeatMin());
        values.put("THERM_FUNC", smartTempBean.getThermFunc());
        values.put("FAN_DISPLAY", smartTempBean.getFanDisplay());
        values.put("PERIMT_MODE", smartTempBean.getPerimtMode());
        values.put("OUT_TEMP", smartTempBean.getOutTemp());
        values.put("OUT_TEMP_FLAG", smartTempBean.getOutTempFlag());
        values.put("WEA_FCST_VALUE", smartTempBean.getWeaFcstValue());
        values.put("WEA_FCST_FLG", smartTempBean.getWeaFcstFlg());
        values.put("DATE_MODE", smartTempBean.getDateMode());
        values.put("HOURS_SYSTEM", smartTempBean.getHourSystem());
        values.put("EQUIP_LOCK", smartTempBean.getEquipLock());
        values.put("FAN_LOCK", smartTempBean.getFanLock());
        values.put("FAN_SPEED_LOCK", smartTempBean.getFanSpeedLock());
        values.put("SCHEDULE_LOCK", smartTempBean.getScheduleLock());
        values.put("TEMP_LOCK", smartTempBean.getTempLock());
        values.put("ZONE_LOCK", smartTempBean.getZoneLock());
        values.put("OVERRIDE_MODE", smartTempBean.getOverrideMode());
        values.put("OVERRIDE_VALUE", smartTempBean.getOverrideValue());
        values.put("PROG_HOLD_VALUE", smartTempBean.getProgHoldValue());
        values.put("TEMP_COOL_DAY", smartTempBean.getTempCoolDay());
        values.put("TEMP_HEAT_DAY", smartTempBean.getTempHeatDay());
        values.put("TEMP_COOL_NIGHT", smartTempBean.getTempCoolNight());
        values.put("TEMP_HEAT_NIGHT", smartTempBean.getTempHeatNight());
        values.put("DAY_NIGHT_VALUE", smartTempBean.getDayNightValue());
        values.put("OVERRIDE_CANCEL", smartTempBean.getOverrideCancel());
        values.put("ANIM_DISPLAY", smartTempBean.getAnimDisplay());
        values.put("DAY_OVERRIDE_VALUE", smartTempBean.getDayOverrideValue());
        values.put("NIGHT_OVERRIDE_VALUE", smartTempBean.getNightOverrideValue());
        values.put("OVERRIDE_TIME", smartTempBean.getOverrideTime());
        values.put("HOLIDAY_FLG", smartTempBean.getHolidayFlag());
        values.put("FAN_SCAN_DIS", smartTempBean.getFanScanDis());
        values.put("ADD_PASSWORD", smartTempBean.getAddPassWord());
        values.put("HOLI_DIS_FLG", smartTempBean.getHoliDisFlg());
        
        // No check for an existing row is made first. Adding MAC m1 for user u1 twice leaves two
        // rows with that pair.
        db.insert("TB_NAME_TABLE_SMART_TEMP", "", values);
    }

    /**
     * 添加所有数据
     * 
     * @param lstBean
     *            数据对象List
     */
    public void addAll(List<SmartTempBean> lstBean) {
        // A null list is a no-op, and an empty list skips the loop. A null element would make add
        // call getters on null and throw NullPointerException.
        if (null == lstBean) {
            return;
        }
        // Each element gets its own insert with no enclosing transaction. A row rejected by a
        // constraint returns -1 and the loop continues, so the other elements are still stored.
        for (int i = 0; i < lstBean.size(); i++) {
            add(lstBean.get(i));
        }
    }

    /**
     * 更新单个数据
     * 
     * @param param
     *            数据对象
     */
    public void update(Map<String, String> param) {
        // The map's keys are used directly as column names, so each key must name a column of this
        // table.
        SQLiteDatabase db = sqllite.getWritableDatabase();
        ContentValues values = new ContentValues();
        
        Iterator<String> keys = param.keySet().iterator();
        String key;
        
        // Every entry is copied, MAC and USER_NAME included, so those two columns are rewritten
        // with the same values that select the row.
        while (keys.hasNext()) {
            key = keys.next();
            values.put(key, param.get(key));
        }
        
        // The WHERE arguments come from the same map, so it must carry MAC and USER_NAME. For
        // example, {MAC: m1, USER_NAME: u1, TEMP_COOL: 24} sets TEMP_COOL to "24" on every row
        // whose MAC is m1 and whose USER_NAME is u1, and leaves all other columns as they were.
        db.update("TB_NAME_TABLE_SMART_TEMP", values,
                "MAC = ? AND USER_NAME = ?",
                new String[] { param.get("MAC"), param.get("USER_NAME") });
    }

    /**
     * 查找所有数据
     * 
     * @return 数据对象
     */
    public List<SmartTempBean> findAll() {
        // An empty table yields an empty list, never null.
        List<SmartTempBean> list = new ArrayList<SmartTempBean>();
        
        SQLiteDatabase db = sqllite.getReadableDatabase();
        // The null projection selects every column, which creatRowResult needs because it looks up
        // each column by name.
        Cursor cursor = db.query("TB_NAME_TABLE_SMART_TEMP", null, null, null,
                null, null, null);
        // A new cursor sits before the first row, so moveToNext both advances and ends the loop
        // when the rows run out.
        while (cursor.moveToNext()) {
            list.add(creatRowResult(cursor));
        }
        // The cursor is closed once all rows are read. The database handle stays open for later
        // calls.
        cursor.close();
        
        return list;
    }

    /**
     * 根据MAC和User name 查找数据
     * 
     * @return 数据对象
     */
    public SmartTempBean findOne(String[] args) {
        // args are bound in the order of the selection below: args[0] is the user name and args[1]
        // is the MAC. This is the reverse of the MAC-first order in update and delete. For user u1
        // on device m1, pass {"u1", "m1"}.
        SmartTempBean smartTempBean = null;
        SQLiteDatabase db = sqllite.getReadableDatabase();
        String selection = "USER_NAME = ? AND MAC = ?";
        Cursor cursor = db.query("TB_NAME_TABLE_SMART_TEMP", null, selection,
                args, null, null, null);
        // Only the first matching row is read. With no match the method returns null, so callers
        // must handle a missing row.
        if (cursor.moveToNext()) {
            smartTempBean = creatRowResult(cursor);
        }
        // The cursor is closed whether or not a row was found.
        cursor.close();
        
        return smartTempBean;
    }

    /**
     * 删除单条数据
     * 
     * @param param
     *            数据对象
     */
    public void delete(Map<String, String> param) {
        // Deletes every row that matches both MAC and USER_NAME taken from the map; other entries
        // in the map are ignored.
        SQLiteDatabase db = sqllite.getWritableDatabase();
        db.delete("TB_NAME_TABLE_SMART_TEMP", "MAC=? AND USER_NAME=?",
                new String[] { param.get("MAC"), param.get("USER_NAME") });
        // Unlike the other methods, this one closes the handle afterwards. The next method call
        // gets a handle from the helper again through getWritableDatabase or getReadableDatabase.
        db.close();
    }
    
    /**
     * Removes every row for the given user name across all MACs. Unlike delete, it leaves the
     * database handle open.
     */
    public void deleteAll(String userNm){
        SQLiteDatabase db = sqllite.getWritableDatabase();
        db.delete("TB_NAME_TABLE_SMART_TEMP", "USER_NAME=?",
                new String[] { userNm });
    }
}
