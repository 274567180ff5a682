/*
 * Stores one row of device settings per MAC address and user name in a local SQLite table, holding
 * every setting as text. add and addAll put rows in, tagging each with the current user from
 * UserInfo. findAll and findOne read rows back through creatRowResult, and update, delete and
 * deleteAll change or remove rows by matching MAC and USER_NAME. createTableSql and
 * createTableIndex give the schema, and the four updateTableSql methods return ALTER statements
 * that add the schedule-OTA columns to a table created without them. Every method takes its
 * database handle from the sqllite helper.
 */
package com.cn.zalmenia.android.model.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cn.zalmenia.android.model.beans.Smt100Bean;
import com.cn.zalmenia.android.util.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TableSmt100 extends ATable {
    /**
     * Package-private, so only classes in this package can build the table object; the helper goes
     * straight to the parent constructor.
     */
    TableSmt100(SQLiteOpenHelper sqllite){
        super(sqllite);
    }

    /**
     * The same table-name literal is written out again in every SQL string and query in this
     * class, so renaming the table means changing each occurrence.
     */
    @Override
    String getTableName(){
        return "TB_NAME_TABLE_SMART_100";
    }

    /**
     * Apart from the autoincrement _id, every column is text, and MAC and USER_NAME are the only
     * non-null ones. Nothing makes that pair unique, so adding the same device twice for one user
     * gives two rows.
     */
    @Override
    String createTableSql() {
        return "create table " + "TB_NAME_TABLE_SMART_100" + "(" +
                "_id" + " integer primary key autoincrement," +
                "MAC" + " text not null," +
                "USER_NAME" + " text not null," +
                "DEV_VER" + " text," +
                "EHEAT_MODE" + " text," +
                "PERIMT_MODE" + " text," +
                "EQUIP_MODE" + " text," +
                "EQUIP_STATUS" + " text," +

                "FAN_TYPE" + " text," +
                "FANSPEED" + " text," +
                "TEMP_UNIT" + " text," +
                "TEMP_MAX" + " text," +
                "TEMP_MIN" + " text," +
                "TEMP_DEADBAND" + " text," +
                "TEMP_COOL" + " text," +
                "TEMP_HEAT" + " text," +
                "DIS_HUMI" + " text," +
                "DIS_TEMP" + " text," +
                "OUT_TEMP" + " text," +

                "OCCUPIED" + " text," +
                "TIME" + " text," +
                "SCHEDULE" + " text," +
                "SCHEDULE_OTA" + " text," +
                "schedule_ota_status" + " text," +
                "SCHEDULE_OTA_TIME_ZONE" + " text," +
                "SCHEDULE_OTA_ENABLE" + " text," +
                "TIME_ZONE" + " text)";
    }

    /**
     * Returns SQL for a secondary index on MAC alone, for the caller to execute; USER_NAME is not
     * part of the index.
     */
    public String createTableIndex() {
        return "create index idxSMTMac on " + "TB_NAME_TABLE_SMART_100" +
                "(" + "MAC" + ")";
    }

    /**
     * Copies each named column of the cursor's current row into a new bean. The table must already
     * have every column read here, including the OTA ones added by the ALTER statements below,
     * because getColumnIndex returns -1 for a column that is absent.
     */
    private Smt100Bean creatRowResult(Cursor cursor){
        Smt100Bean result = new Smt100Bean();

        result.setMac(cursor.getString(cursor.getColumnIndex("MAC")));
        result.setUserNanme(cursor.getString(cursor.getColumnIndex("USER_NAME")));
        result.setDev_ver(cursor.getString(cursor.getColumnIndex("DEV_VER")));
        result.setEheat_mode(cursor.getString(cursor.getColumnIndex("EHEAT_MODE")));
        result.setPerimt_mode(cursor.getString(cursor.getColumnIndex("PERIMT_MODE")));
        result.setEquip_mode(cursor.getString(cursor.getColumnIndex("EQUIP_MODE")));
        result.setEquip_status(cursor.getString(cursor.getColumnIndex("EQUIP_STATUS")));

        result.setFan_type(cursor.getString(cursor.getColumnIndex("FAN_TYPE")));
        result.setFan_speed(cursor.getString(cursor.getColumnIndex("FANSPEED")));
        result.setTemp_unit(cursor.getString(cursor.getColumnIndex("TEMP_UNIT")));
        result.setTemp_max(cursor.getString(cursor.getColumnIndex("TEMP_MAX")));
        result.setTemp_min(cursor.getString(cursor.getColumnIndex("TEMP_MIN")));
        result.setTemp_deadband(cursor.getString(cursor.getColumnIndex("TEMP_DEADBAND")));
        result.setTemp_cool(cursor.getString(cursor.getColumnIndex("TEMP_COOL")));
        result.setTemp_heat(cursor.getString(cursor.getColumnIndex("TEMP_HEAT")));
        result.setDis_humi(cursor.getString(cursor.getColumnIndex("DIS_HUMI")));
        result.setDis_temp(cursor.getString(cursor.getColumnIndex("DIS_TEMP")));
        result.setOut_temp(cursor.getString(cursor.getColumnIndex("OUT_TEMP")));

        result.setOccupied(cursor.getString(cursor.getColumnIndex("OCCUPIED")));
        result.setTime(cursor.getString(cursor.getColumnIndex("TIME")));

        result.setTime_zone(cursor.getString(cursor.getColumnIndex("TIME_ZONE")));
        result.setSchedule(cursor.getString(cursor.getColumnIndex("SCHEDULE")));
        result.setScheduleOta(cursor.getString(cursor.getColumnIndex("SCHEDULE_OTA")));

        result.setScheduleOtraEnable(cursor.getString(cursor.getColumnIndex("SCHEDULE_OTA_ENABLE")));
        result.setScheduleOtaTimeZone(cursor.getString(cursor.getColumnIndex("SCHEDULE_OTA_TIME_ZONE")));
        result.setScheduleOtaStatus(cursor.getString(cursor.getColumnIndex("schedule_ota_status")));

        return result;
    }

    // operation table
    public void add(Smt100Bean smt100Bean) {
        // Inserts one row. USER_NAME comes from the signed-in user in UserInfo, not from the bean,
        // so findOne, update and delete must be given that same name to reach the row. The row id
        // that insert returns is not passed on.
        SQLiteDatabase db = sqllite.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("MAC", smt100Bean.getMac());
        values.put("USER_NAME", UserInfo.UserInfo.getUserName());

        values.put("DEV_VER", smt100Bean.getDev_ver());
        values.put("EHEAT_MODE", smt100Bean.getEheat_mode());
        values.put("PERIMT_MODE", smt100Bean.getPerimt_mode());
        values.put("EQUIP_MODE", smt100Bean.getEquip_mode());
        values.put("EQUIP_STATUS", smt100Bean.getEquip_status());
        values.put("FAN_TYPE", smt100Bean.getFan_type());
        values.put("FANSPEED", smt100Bean.getFan_speed());
        values.put("TEMP_UNIT", smt100Bean.getTemp_unit());
        values.put("TEMP_MAX", smt100Bean.getTemp_max());
        values.put("TEMP_MIN", smt100Bean.getTemp_min());
        values.put("TEMP_DEADBAND", smt100Bean.getTemp_deadband());
        values.put("TEMP_COOL", smt100Bean.getTemp_cool());
        values.put("TEMP_HEAT", smt100Bean.getTemp_heat());
        values.put("DIS_HUMI", smt100Bean.getDis_humi());
        values.put("DIS_TEMP", smt100Bean.getDis_temp());
        values.put("OUT_TEMP", smt100Bean.getOut_temp());
        values.put("OCCUPIED", smt100Bean.getOccupied());
        values.put("TIME", smt100Bean.getTime());
        values.put("TIME_ZONE", smt100Bean.getTime_zone());
        values.put("SCHEDULE", smt100Bean.getSchedule());
        values.put("SCHEDULE_OTA", smt100Bean.getScheduleOta());
        values.put("schedule_ota_status", smt100Bean.getScheduleOtaStatus());
        values.put("SCHEDULE_OTA_ENABLE", smt100Bean.getScheduleOtraEnable());
        values.put("SCHEDULE_OTA_TIME_ZONE", smt100Bean.getScheduleOtaTimeZone());
        db.insert("TB_NAME_TABLE_SMART_100", "", values);
    }

    /**
     * A null list does nothing. Otherwise each element goes through add as its own insert, and
     * each gets the current user name.
     */
    public void addAll(List<Smt100Bean> lstBean){
            if(lstBean!=null){
                for (int i = 0; i < lstBean.size(); i ++){
                    add(lstBean.get(i));
                }
            }
    }

    /**
     * Each map entry becomes a column assignment, so keys must be exact column names. The row is
     * chosen by the map's MAC and USER_NAME entries, which are also written back unchanged. If
     * either entry is missing, String.valueOf turns it into the text "null". Example: {MAC: m,
     * USER_NAME: u, FANSPEED: 2} sets FANSPEED to 2 on the row for m and u.
     */
    public void update(Map<String, String> param) {
        SQLiteDatabase db = sqllite.getWritableDatabase();
        ContentValues values=new ContentValues();
        Iterator<String> iterator=param.keySet().iterator();
        while(iterator.hasNext()){
            String key=iterator.next();
            values.put(key, param.get(key));
        }

        db.update("TB_NAME_TABLE_SMART_100",
                values,
                "MAC" + " = ?" + " AND " +
                        "USER_NAME" + " = ?",
                new String[]{String.valueOf(param.get("MAC")), String.valueOf(param.get("USER_NAME"))});
    }


    /**
     * Returns the rows of every user, not only the current one; an empty table gives an empty
     * list. The cursor is closed before returning.
     */
    public List<Smt100Bean> findAll() {
        List<Smt100Bean> list = new ArrayList<Smt100Bean>();
        SQLiteDatabase db = sqllite.getReadableDatabase();
        Cursor cursor = db.query("TB_NAME_TABLE_SMART_100", null, null, null, null,
                null, null);
        while (cursor.moveToNext()) {
            list.add(creatRowResult(cursor));
        }
        cursor.close();
        return list;
    }


    /**
     * args must give the user name first and then the MAC, matching the selection below, which is
     * the reverse of the order update and delete use. Returns the first matching row, or null when
     * there is none.
     */
    public Smt100Bean findOne(String[] args) {
        SQLiteDatabase db = sqllite.getReadableDatabase();
        Smt100Bean smt100Bean = null;
        String selection =
                "USER_NAME" + " = ?" + " AND " +
                "MAC" + " = ?";
        Cursor cursor = db.query("TB_NAME_TABLE_SMART_100", null, selection, args, null,
                null, null);
        if (cursor.moveToNext()) {
            smt100Bean = creatRowResult(cursor);

        }
        cursor.close();
        return smt100Bean;
    }


    /**
     * Removes the rows for the map's MAC and USER_NAME, with the same null-to-"null" rule as
     * update. Unlike the other methods it then closes the database; the helper opens it again on
     * the next get...Database call.
     */
    public void delete(Map<String, String> param) {

        SQLiteDatabase db = sqllite.getWritableDatabase();
        db.delete("TB_NAME_TABLE_SMART_100", "MAC" + "=?" + " AND " +
                        "USER_NAME" + "=?",
                new String[]{String.valueOf(param.get("MAC")), String.valueOf(param.get("USER_NAME"))});
        db.close();
    }


    /**
     * Removes every row for one user name, whatever the MAC; a null name becomes the text "null".
     */
    public void deleteAll(String userNm) {
        SQLiteDatabase db = sqllite.getWritableDatabase();
        db.delete("TB_NAME_TABLE_SMART_100", "USER_NAME" + "=?",
                new String[]{String.valueOf(userNm)});
    }

    /**
     * These four return ALTER TABLE statements, each adding one column that createTableSql already
     * includes. SQLite rejects adding a column that already exists, so they suit only a table
     * created before that column was in the schema.
     */
    public String updateTableSqlForScheduleOta() {
        return "alter table " + "TB_NAME_TABLE_SMART_100" + " add " + "SCHEDULE_OTA" + " text";
    }

    public String updateTableSqlForScheduleOtaTimeZone() {
        return "alter table " + "TB_NAME_TABLE_SMART_100" + " add " + "SCHEDULE_OTA_TIME_ZONE" + " text";
    }

    public String updateTableSqlForScheduleOtaEnable() {
        return "alter table " + "TB_NAME_TABLE_SMART_100" + " add " + "SCHEDULE_OTA_ENABLE" + " text";
    }

    public String updateTableSqlForScheduleOtaStatus() {
        return "alter table " + "TB_NAME_TABLE_SMART_100" + " add " + "schedule_ota_status" + " text";
    }
}
