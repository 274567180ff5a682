/*
 * Keeps a per-user device list in one SQLite table, keyed in practice by USER_NAME and MAC, using
 * the helper held by ATable. ListItemBean rows go in through add or addAll, are changed or removed
 * by update and delete, which match both MAC and USER_NAME, and come back through creatRowResult.
 * findSmartTemp runs two joins of this table with TABLE_USER and a per-type detail table. It
 * returns one flat list with a nested type-specific bean on each device and, unless type is "1", a
 * title row before every device. Each method gets its database from the helper on every call.
 */
package com.cn.zalmenia.android.model.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cn.zalmenia.android.model.beans.ListItemBean;
import com.cn.zalmenia.android.model.beans.SmartTempBean;
import com.cn.zalmenia.android.model.beans.Smt100Bean;
import com.cn.zalmenia.android.util.CheckUtil;
import com.cn.zalmenia.android.util.Constants;
import com.cn.zalmenia.android.util.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Table access object for device rows; the table name is written out as a literal in each SQL
 * string and call, so renaming it means changing every occurrence, not only getTableName.
 */
public class TableDevice extends ATable {
	/**
	 * The helper goes to ATable, which holds it as the sqllite field that every method here opens
	 * databases from.
	 */
	TableDevice(SQLiteOpenHelper sqllite){
		super(sqllite);
	}

	@Override
	String getTableName() {
		return "TB_NAME_TABLE_DEVICE";
	}

	/**
	 * Builds "create table TB_NAME_TABLE_DEVICE(_id integer primary key autoincrement,USER_NAME
	 * text not null,MAC text not null,...)". There is no uniqueness on USER_NAME plus MAC, so
	 * adding the same pair twice stores two rows.
	 */
	@Override
	String createTableSql() {
		StringBuffer sb = new StringBuffer();
		sb.append("create table ").append("TB_NAME_TABLE_DEVICE").append("(");
		sb.append("_id").append(" integer primary key autoincrement").append(",");
		sb.append("USER_NAME").append(" text not null").append(",");
		sb.append("MAC").append(" text not null").append(",");
		sb.append("DEV_TYPE").append(" text").append(",");
		sb.append("DIS_DEV_NAME").append(" text").append(",");
		sb.append("DEV_GROUP_NAME").append(" text").append(",");
		sb.append("TEMP_UNIT").append(" text").append(",");
		// IS_ONLINE is stored as text, so the DESC ordering in findSmartTemp compares strings, not
		// numbers.
		sb.append("IS_ONLINE").append(" text").append(")");
		return sb.toString();
	}
	
	/**
	 * Index on MAC alone, covering the MAC conditions in update, delete and findOne and the MAC
	 * join in findSmartTemp; the USER_NAME part of those conditions is not indexed.
	 */
	public String createTableIndex() {
		StringBuffer sb = new StringBuffer();
		sb.append("create index idxDevMac on ").append("TB_NAME_TABLE_DEVICE").append("(");
		sb.append("MAC").append(")");
		return sb.toString();
	}
	
	/**
	 * 创建并设置查询结果对象
	 * @param cursor
	 * @return
	 */
	private ListItemBean creatRowResult(Cursor cursor) {
		// Columns are looked up by name, so this works on any cursor that has these seven device
		// columns; _id is not read, so the bean's table id stays unset for findOne and findAll
		// results.
		ListItemBean result = new ListItemBean();
		result.setMac(cursor.getString(cursor.getColumnIndex("MAC")));
		result.setDeviceName(cursor.getString(cursor.getColumnIndex("DIS_DEV_NAME")));
		result.setGroupName(cursor.getString(cursor.getColumnIndex("DEV_GROUP_NAME")));
		result.setDeviceType(cursor.getString(cursor.getColumnIndex("DEV_TYPE")));
		result.setIsOnline(cursor.getString(cursor.getColumnIndex("IS_ONLINE")));
		result.setUserName(cursor.getString(cursor.getColumnIndex("USER_NAME")));
		result.setTempUnit(cursor.getString(cursor.getColumnIndex("TEMP_UNIT")));
		return result;
	}
	
	/**
	 * 插入一行记录
	 * @param listItemBean
	 */
	public void add(ListItemBean listItemBean) {
		// USER_NAME and MAC are declared not null, so a bean missing either makes the insert fail;
		// SQLiteDatabase.insert reports this by returning -1, which is not checked here.
		SQLiteDatabase db = sqllite.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("MAC", listItemBean.getMac());
		values.put("USER_NAME", listItemBean.getUserName());
		values.put("DIS_DEV_NAME", listItemBean.getDeviceName());
		values.put("DEV_GROUP_NAME", listItemBean.getGroupName());
		values.put("DEV_TYPE", listItemBean.getDeviceType());
		values.put("IS_ONLINE", listItemBean.getIsOnline());
		values.put("TEMP_UNIT", listItemBean.getTempUnit());
		db.insert("TB_NAME_TABLE_DEVICE", "", values);
	}
	
	/**
	 * 插入多行记录
	 * @param lstBean
	 */
	public void addAll(List<ListItemBean> lstBean) {
		// A null list is ignored. Each element is inserted by its own add call with no surrounding
		// transaction, so a failing element does not undo the ones before it.
		if (lstBean != null) {
			for(int i=0;i<lstBean.size();i++){
				add(lstBean.get(i));
			}
		}
	}
	
	/**
	 * 更新指定用户指定的mac地址的记录
	 * @param param
	 */
	public void update(Map<String,String> param) {
		// Every map entry becomes a column value, so every key must be a column of this table. MAC
		// and USER_NAME are also taken from the map as the row filter and written back unchanged.
		// For example, {MAC=m1, USER_NAME=u1, IS_ONLINE=1} sets IS_ONLINE to "1" on all rows with
		// MAC m1 and user u1.
		SQLiteDatabase db = sqllite.getWritableDatabase();
		ContentValues values = new ContentValues();
		Iterator<String> keys = param.keySet().iterator();
		while(keys.hasNext()){
			String key = keys.next();
			values.put(key, param.get(key));
		}
		// If MAC or USER_NAME is missing from the map, String.valueOf turns the null into the text
		// "null", so the filter matches only rows literally holding that text.
		db.update("TB_NAME_TABLE_DEVICE", values,
				"MAC=? AND USER_NAME=?",
				new String[]{String.valueOf(param.get("MAC")), String.valueOf(param.get("USER_NAME"))});
	}
	
	/**
	 * 得到指定用户指定MAC地址的数据
	 * @param args
	 * @return
	 */
	public ListItemBean findOne(String[] args) {
		// args must be ordered user name first, then MAC, matching the two placeholders. This is
		// the reverse of the key order used by the update and delete filters. Returns null when no
		// row matches.
		ListItemBean listItemBean = null;
		SQLiteDatabase db = sqllite.getReadableDatabase();
		String selection = "USER_NAME = ? AND MAC = ?";
		Cursor cursor = db.query("TB_NAME_TABLE_DEVICE", null, selection, args,
				null, null, null);
		// Only the first matching row is read; with duplicate user and MAC pairs, any others are
		// ignored.
		if (cursor.moveToNext()) {
			listItemBean = creatRowResult(cursor);
		}
		cursor.close();
		return listItemBean;
	}

	/**
	 * 得到当前用户的所有设备
	 * @return
	 */
	public List<ListItemBean> findAll() {
		// Limited to the user currently held by UserInfo.UserInfo, in ascending _id order, which
		// is insertion order because _id autoincrements. Returns an empty list when the user has
		// no rows.
		List<ListItemBean> list = new ArrayList<>();
		SQLiteDatabase db = sqllite.getReadableDatabase();
		String selection = "USER_NAME = ? ";
		String [] value = {UserInfo.UserInfo.getUserName()};
		Cursor cursor = db.query("TB_NAME_TABLE_DEVICE", null, selection, value,
				null, null, "_id");
		while (cursor.moveToNext()) {
			list.add(creatRowResult(cursor));
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 删除指定用户的指定MAC地址的设备
	 * @param param
	 */
	public void delete(Map<String,String> param) {
		// Uses the same MAC and USER_NAME filter as update, including the "null" text when a key
		// is absent. It then closes the database it obtained from the helper.
		SQLiteDatabase db = sqllite.getWritableDatabase();
		db.delete("TB_NAME_TABLE_DEVICE",
				"MAC=? AND USER_NAME=?",
				new String[]{String.valueOf(param.get("MAC")), String.valueOf(param.get("USER_NAME"))});
		db.close();
	}
	
	/**
	 * 删除指定用户的所有设备
	 * @param userNm
	 */
	public void deleteAll(String userNm){
		// A null userNm becomes the text "null" through String.valueOf, so only rows holding that
		// text would be removed.
		SQLiteDatabase db = sqllite.getWritableDatabase();
		db.delete("TB_NAME_TABLE_DEVICE",
				"USER_NAME = ?", new String[]{String.valueOf(userNm)});
	}
	
	/**
	 * 得到所有设备
	 * @param type
	 * @return
	 */
	public List<ListItemBean> findAllDevice(String type){
		// Returns a new list with the same beans, in the same order, as findSmartTemp gives for
		// the same type.
		List<ListItemBean> list = new ArrayList<>();
		for (ListItemBean bean:findSmartTemp(type)){
			list.add(bean);
		}
		return list;
	}

	/**
	 * 得到所有智能恒温器, type不为"1"时按分组插入标题项
	 * @param type
	 * @return
	 */
	public List<ListItemBean> findSmartTemp(String type) {
		// Neither query filters on the current user. A device row is returned for every user
		// present in TABLE_USER that also has a detail row with the same user and MAC. Devices
		// with no detail row in either table never appear.
		List<ListItemBean> list = new ArrayList<>();
		SQLiteDatabase db = sqllite.getReadableDatabase();
		//智能恒温器
		String table = "TB_NAME_TABLE_DEVICE A, TABLE_USER B, TB_NAME_TABLE_SMART_TEMP C ";
		String where = "WHERE A.USER_NAME= B.USER_NAME AND A.USER_NAME= C.USER_NAME AND A.MAC= C.MAC";
		// Sorts online value descending as text, then group name, then insertion order. For
		// example, rows with IS_ONLINE "1" come before "0". SQLite sorts NULL lowest, so rows with
		// no online value come last.
		String orderBy = " ORDER BY A.IS_ONLINE DESC, A.DEV_GROUP_NAME, A._id";
		String sql = "SELECT A.*, C.* FROM " + table + where + orderBy;
		Cursor cursor = db.rawQuery(sql, null);
		// bn is reused across both loops; every bean is still freshly built per row by the
		// row-result helpers, so no state carries over between rows.
		ListItemBean bn = null;
		// Type "1" gives the rows alone; any other type puts a group title row before each
		// device, as for the smt100 rows below.
		if("1".equals(type)){
			while (cursor.moveToNext()){
				bn = getSmartTempRowResult(cursor);
				list.add(bn);
			}
		}else {
			// Each device gets its own title row, even when the previous device had the same
			// group. Two devices in group g give title g, device, title g, device.
			while (cursor.moveToNext()){
				bn = getSmartTempRowResult(cursor);
				String tempGroupNm = bn.getGroupName();
				// When CheckUtil.requireCheck rejects the group name, "home" is used for both the
				// title row and the device, so the device's stored group is overwritten in the
				// returned bean only.
				if(!CheckUtil.requireCheck(tempGroupNm)){
					tempGroupNm = "home";
				}
				ListItemBean gn = new ListItemBean();
				gn.setGroupName(tempGroupNm);
				gn.setItemType(Constants.ITEM_TYPE_TITLE);
				list.add(gn);
				// Device rows are marked with the literal "ITEM_TYPE_SMT", while title rows use
				// Constants.ITEM_TYPE_TITLE; readers of this list tell the two apart by these
				// values.
				bn.setItemType("ITEM_TYPE_SMT");
				bn.setGroupName(tempGroupNm);
				list.add(bn);
			}
		}
		cursor.close();

		//智能恒温器smt100
		table = "TB_NAME_TABLE_DEVICE A, TABLE_USER B, TB_NAME_TABLE_SMART_100 C ";
		where = "WHERE A.USER_NAME= B.USER_NAME AND A.USER_NAME= C.USER_NAME AND A.MAC= C.MAC";
		orderBy = " ORDER BY A.IS_ONLINE DESC, A.DEV_GROUP_NAME, A._id";
		sql = "SELECT A.*, C.* FROM " + table + where + orderBy;
		// Nothing separates the two result sets in the list; title rows from the first query are
		// never reused for smt100 devices even when the group matches.
		Cursor cursor400 = db.rawQuery(sql, null);
		if("1".equals(type)){
			while (cursor400.moveToNext()){
				bn = getSmt100RowResult(cursor400);
				list.add(bn);
			}
		}else {
			// Both branches below emit a title row followed by the device, like the first loop;
			// they differ only in using "home" when the group name is rejected.
			while (cursor400.moveToNext()){
				bn = getSmt100RowResult(cursor400);
				String tempGroupNm = bn.getGroupName();
				if(!CheckUtil.requireCheck(tempGroupNm)){
					ListItemBean gn = new ListItemBean();
					gn.setGroupName("home");
					gn.setItemType(Constants.ITEM_TYPE_TITLE);
					list.add(gn);
					bn.setItemType("ITEM_TYPE_SMT");
					bn.setGroupName("home");
					list.add(bn);
				}else{
					ListItemBean gn = new ListItemBean();
					gn.setGroupName(tempGroupNm);
					gn.setItemType(Constants.ITEM_TYPE_TITLE);
					list.add(gn);

					bn.setItemType("ITEM_TYPE_SMT");
					bn.setGroupName(tempGroupNm);
					list.add(bn);
				}
			}
		}

		// The database itself is left open; only the two cursors are closed.
		cursor400.close();
		return list;
	}

	/**
	 * 由查询结果创建smt100设备对象
	 * @param cursor
	 * @return
     */
	private ListItemBean getSmt100RowResult(Cursor cursor){
		// The same device columns as getSmartTempRowResult go into the list bean, plus _id as
		// table id. Smt100 detail columns from the joined table go into a nested Smt100Bean. Every
		// column name here must exist in the select, because values are looked up by name.
		ListItemBean listBean = new ListItemBean();
		Smt100Bean result = new Smt100Bean();
		listBean.setTableId(cursor.getString(cursor.getColumnIndex("_id")));
		listBean.setMac(cursor.getString(cursor.getColumnIndex("MAC")));
		listBean.setDeviceName(cursor.getString(cursor.getColumnIndex("DIS_DEV_NAME")));
		listBean.setGroupName(cursor.getString(cursor.getColumnIndex("DEV_GROUP_NAME")));
		listBean.setDeviceType(cursor.getString(cursor.getColumnIndex("DEV_TYPE")));
		listBean.setIsOnline(cursor.getString(cursor.getColumnIndex("IS_ONLINE")));
		listBean.setUserName(cursor.getString(cursor.getColumnIndex("USER_NAME")));
		listBean.setTempUnit(cursor.getString(cursor.getColumnIndex("TEMP_UNIT")));

		// MAC and USER_NAME appear in both joined tables but the join makes them equal, so either
		// copy gives the same value.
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
		// The nested bean is attached here; the generic list bean carries it, and the smart-temp
		// slot stays unset.
		listBean.setSmt100Bean(result);
		return listBean;
	}
	/**
	 * 由查询结果创建智能恒温器对象
	 * @param cursor
	 * @return
	 */
	private ListItemBean getSmartTempRowResult(Cursor cursor) {
		// Mirrors getSmt100RowResult for the smart-temp detail table. The list bean is filled the
		// same way, and the detail columns go into a nested SmartTempBean. Column names such as
		// ZONE_DIS_ROME and HOURS_SYSTEM are read exactly as written, so they must match the
		// detail table's schema.
		ListItemBean listBean = new ListItemBean();
		SmartTempBean smartTempBean = new SmartTempBean();
		listBean.setTableId(cursor.getString(cursor.getColumnIndex("_id")));
		listBean.setMac(cursor.getString(cursor.getColumnIndex("MAC")));
		listBean.setDeviceName(cursor.getString(cursor.getColumnIndex("DIS_DEV_NAME")));
		listBean.setGroupName(cursor.getString(cursor.getColumnIndex("DEV_GROUP_NAME")));
		listBean.setDeviceType(cursor.getString(cursor.getColumnIndex("DEV_TYPE")));
		listBean.setIsOnline(cursor.getString(cursor.getColumnIndex("IS_ONLINE")));
		listBean.setUserName(cursor.getString(cursor.getColumnIndex("USER_NAME")));
		listBean.setTempUnit(cursor.getString(cursor.getColumnIndex("TEMP_UNIT")));

		smartTempBean.setMac(cursor.getString(cursor.getColumnIndex("MAC")));
		smartTempBean.setUserName(cursor.getString(cursor.getColumnIndex("USER_NAME")));
		smartTempBean.setDisTemp(cursor.getString(cursor.getColumnIndex("DIS_TEMP")));
		smartTempBean.setDisHumi(cursor.getString(cursor.getColumnIndex("DIS_HUMI")));
		smartTempBean.setTempHeat(cursor.getString(cursor.getColumnIndex("TEMP_HEAT")));
		smartTempBean.setStatus(cursor.getString(cursor.getColumnIndex("STATUS")));
		smartTempBean.setTempCool(cursor.getString(cursor.getColumnIndex("TEMP_COOL")));
		smartTempBean.setMod(cursor.getString(cursor.getColumnIndex("MOD")));
		smartTempBean.setHumi(cursor.getString(cursor.getColumnIndex("HUMI")));
		smartTempBean.setFanMod(cursor.getString(cursor.getColumnIndex("FAN_MOD")));
		smartTempBean.setPromable(cursor.getString(cursor.getColumnIndex("PROMABLE")));
		smartTempBean.setDeadZoneTemp(cursor.getString(cursor.getColumnIndex("DEAD_ZONE_TEMP")));
		smartTempBean.setColdStatus(cursor.getString(cursor.getColumnIndex("COLD_STATUS")));
		smartTempBean.setHeatStatus(cursor.getString(cursor.getColumnIndex("HEAT_STATUS")));
		smartTempBean.setAutoStatus(cursor.getString(cursor.getColumnIndex("AUTO_STATUS")));
		smartTempBean.setEmerStatus(cursor.getString(cursor.getColumnIndex("EMER_STATUS")));
		smartTempBean.setHoliday(cursor.getString(cursor.getColumnIndex("HOLIDAY")));
		smartTempBean.setSchedule(cursor.getString(cursor.getColumnIndex("SCHEDULE")));
		smartTempBean.setFanSpeed(cursor.getString(cursor.getColumnIndex("FANSPEED")));
		smartTempBean.setEquipMode(cursor.getString(cursor.getColumnIndex("EQUIP_MODE")));
		smartTempBean.setTempUnit(cursor.getString(cursor.getColumnIndex("TEMP_UNIT")));

		// Six zone slots are read by fixed column names; adding a zone means adding both the
		// column and the setter call here.
		smartTempBean.setZoneDisRoom(cursor.getString(cursor.getColumnIndex("ZONE_DIS_ROME")));
		smartTempBean.setZone1Name(cursor.getString(cursor.getColumnIndex("ZONE1_NAME")));
		smartTempBean.setZone2Name(cursor.getString(cursor.getColumnIndex("ZONE2_NAME")));
		smartTempBean.setZone3Name(cursor.getString(cursor.getColumnIndex("ZONE3_NAME")));
		smartTempBean.setZone4Name(cursor.getString(cursor.getColumnIndex("ZONE4_NAME")));
		smartTempBean.setZone5Name(cursor.getString(cursor.getColumnIndex("ZONE5_NAME")));
		smartTempBean.setZone6Name(cursor.getString(cursor.getColumnIndex("ZONE6_NAME")));

		smartTempBean.setZone1Temp(cursor.getString(cursor.getColumnIndex("ZONE1_TEMP")));
		smartTempBean.setZone2Temp(cursor.getString(cursor.getColumnIndex("ZONE2_TEMP")));
		smartTempBean.setZone3Temp(cursor.getString(cursor.getColumnIndex("ZONE3_TEMP")));
		smartTempBean.setZone4Temp(cursor.getString(cursor.getColumnIndex("ZONE4_TEMP")));
		smartTempBean.setZone5Temp(cursor.getString(cursor.getColumnIndex("ZONE5_TEMP")));
		smartTempBean.setZone6Temp(cursor.getString(cursor.getColumnIndex("ZONE6_TEMP")));
		smartTempBean.setZonePilotMin(cursor.getString(cursor.getColumnIndex("ZONE_PILOT_MIN")));
		smartTempBean.setZonePartion(cursor.getString(cursor.getColumnIndex("ZONE_PARTION")));
		smartTempBean.setZonePilot(cursor.getString(cursor.getColumnIndex("ZONE_PILOT")));
		smartTempBean.setZoneMode(cursor.getString(cursor.getColumnIndex("ZONE_MODE")));

		smartTempBean.setTempCoolMax(cursor.getString(cursor.getColumnIndex("TEMP_COOL_MAX")));
		smartTempBean.setTempHeatMin(cursor.getString(cursor.getColumnIndex("TEMP_HEAT_MIN")));
		smartTempBean.setThermFunc(cursor.getString(cursor.getColumnIndex("THERM_FUNC")));
		smartTempBean.setFanDisplay(cursor.getString(cursor.getColumnIndex("FAN_DISPLAY")));
		smartTempBean.setPerimtMode(cursor.getString(cursor.getColumnIndex("PERIMT_MODE")));
		smartTempBean.setOutTemp(cursor.getString(cursor.getColumnIndex("OUT_TEMP")));
		smartTempBean.setOutTempFlag(cursor.getString(cursor.getColumnIndex("OUT_TEMP_FLAG")));
		smartTempBean.setWeaFcstValue(cursor.getString(cursor.getColumnIndex("WEA_FCST_VALUE")));
		smartTempBean.setWeaFcstFlg(cursor.getString(cursor.getColumnIndex("WEA_FCST_FLG")));
		smartTempBean.setDateMode(cursor.getString(cursor.getColumnIndex("DATE_MODE")));
		smartTempBean.setHourSystem(cursor.getString(cursor.getColumnIndex("HOURS_SYSTEM")));
		smartTempBean.setEquipLock(cursor.getString(cursor.getColumnIndex("EQUIP_LOCK")));
		smartTempBean.setFanLock(cursor.getString(cursor.getColumnIndex("FAN_LOCK")));
		smartTempBean.setFanSpeedLock(cursor.getString(cursor.getColumnIndex("FAN_SPEED_LOCK")));
		smartTempBean.setScheduleLock(cursor.getString(cursor.getColumnIndex("SCHEDULE_LOCK")));
		smartTempBean.setTempLock(cursor.getString(cursor.getColumnIndex("TEMP_LOCK")));
		smartTempBean.setZoneLock(cursor.getString(cursor.getColumnIndex("ZONE_LOCK")));
		smartTempBean.setOverrideMode(cursor.getString(cursor.getColumnIndex("OVERRIDE_MODE")));
		smartTempBean.setOverrideValue(cursor.getString(cursor.getColumnIndex("OVERRIDE_VALUE")));
		smartTempBean.setProgHoldValue(cursor.getString(cursor.getColumnIndex("PROG_HOLD_VALUE")));
		smartTempBean.setTempCoolDay(cursor.getString(cursor.getColumnIndex("TEMP_COOL_DAY")));
		smartTempBean.setTempHeatDay(cursor.getString(cursor.getColumnIndex("TEMP_HEAT_DAY")));
		smartTempBean.setTempCoolNight(cursor.getString(cursor.getColumnIndex("TEMP_COOL_NIGHT")));
		smartTempBean.setTempHeatNight(cursor.getString(cursor.getColumnIndex("TEMP_HEAT_NIGHT")));
		smartTempBean.setDayNightValue(cursor.getString(cursor.getColumnIndex("DAY_NIGHT_VALUE")));
		smartTempBean.setOverrideCancel(cursor.getString(cursor.getColumnIndex("OVERRIDE_CANCEL")));
		smartTempBean.setAnimDisplay(cursor.getString(cursor.getColumnIndex("ANIM_DISPLAY")));
		smartTempBean.setDayOverrideValue(cursor.getString(cursor.getColumnIndex("DAY_OVERRIDE_VALUE")));
		smartTempBean.setNightOverrideValue(cursor.getString(cursor.getColumnIndex("NIGHT_OVERRIDE_VALUE")));
		smartTempBean.setOverrideTime(cursor.getString(cursor.getColumnIndex("OVERRIDE_TIME")));
		smartTempBean.setHolidayFlag(cursor.getString(cursor.getColumnIndex("HOLIDAY_FLG")));

		smartTempBean.setFanScanDis(cursor.getString(cursor.getColumnIndex("FAN_SCAN_DIS")));
		smartTempBean.setAddPassWord(cursor.getString(cursor.getColumnIndex("ADD_PASSWORD")));
		smartTempBean.setHoliDisFlg(cursor.getString(cursor.getColumnIndex("HOLI_DIS_FLG")));

		// Only the smart-temp slot is filled for these rows, so callers can tell the device family
		// by which nested bean is set.
		listBean.setSmartTempBean(smartTempBean);
		return listBean;
	}

}
