/*
 * Opens the app's SQLite database and owns one helper per table, each built with this helper.
 * onCreate creates the user, device, smart temp and Smt100 tables, plus indexes for every table
 * except the user table. onUpgrade ignores the version numbers and adds each Smt100 schedule
 * column only after checking that it is absent, so it can run again without error.
 */
package com.cn.zalmenia.android.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库存储用户、设备等信息
 */
public class HailinDB extends SQLiteOpenHelper {

	public static final String DB_NAME = "HailinDB";

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on databases created with a lower number.
	 */
	public static final int VERSION = 2;

	private TableUser tUser = new TableUser(this);

	private TableDevice tDevice = new TableDevice(this);

	private TableSmartTemp tSmartTemp = new TableSmartTemp(this);

	private TableSmt100 tSmt100 = new TableSmt100(this);

	public TableUser getTUser() {
		return tUser;
	}

	public TableDevice getTDevice() {
		return tDevice;
	}

	public TableSmartTemp getTSmartTemp() {
		return tSmartTemp;
	}

	public TableSmt100 gettSmt100(){

		return tSmt100;
	}

	public HailinDB(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(this.tUser.createTableSql());

		db.execSQL(this.tDevice.createTableSql());
		db.execSQL(this.tDevice.createTableIndex());

		db.execSQL(this.tSmartTemp.createTableSql());
		db.execSQL(this.tSmartTemp.createTableIndex());

		db.execSQL(this.tSmt100.createTableSql());
		db.execSQL(this.tSmt100.createTableIndex());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each column is checked by name first, so a database that already has the column is left
		// as it is.
		if(!tSmt100.checkColumnExist(db, "TB_NAME_TABLE_SMART_100", "SCHEDULE_OTA")){
			db.execSQL(tSmt100.updateTableSqlForScheduleOta());
		}
		if(!tSmt100.checkColumnExist(db, "TB_NAME_TABLE_SMART_100", "SCHEDULE_OTA_TIME_ZONE")){
			db.execSQL(tSmt100.updateTableSqlForScheduleOtaTimeZone());
		}
		if(!tSmt100.checkColumnExist(db, "TB_NAME_TABLE_SMART_100", "SCHEDULE_OTA_ENABLE")){
			db.execSQL(tSmt100.updateTableSqlForScheduleOtaEnable());
		}
		if(!tSmt100.checkColumnExist(db, "TB_NAME_TABLE_SMART_100", "schedule_ota_status")){
			db.execSQL(tSmt100.updateTableSqlForScheduleOtaStatus());
		}
	}

}
