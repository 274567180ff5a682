package com.cn.zalmenia.android.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the Table* classes: each one reads and writes its table through the shared helper.
 */
public abstract class ATable {

	protected SQLiteOpenHelper sqllite;

	ATable(SQLiteOpenHelper sqllite) {
		this.sqllite = sqllite;
	}

	abstract String getTableName();

	abstract String createTableSql();

	/**
	 * Whether the table already has the column, so that onUpgrade adds each column once.
	 */
	public boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName) {
		Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
		try {
			return cursor.getColumnIndex(columnName) != -1;
		} finally {
			cursor.close();
		}
	}
}
