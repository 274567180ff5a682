/*
 * Stores user rows in TABLE_USER through the shared SQLiteOpenHelper, passing data as maps of
 * column name to string value. add and update turn a map into ContentValues, so each key must be a
 * column from createTableSql. update matches its row on USER_NAME. findAll returns every column of
 * every row, including _id, as strings. delete empties the whole table.
 */
package com.cn.zalmenia.android.model.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user kept on this phone: one row, replaced at each log-in or registration.
 */
public class TableUser extends ATable {
	TableUser(SQLiteOpenHelper sqllite) {
		super(sqllite);
	}

	@Override
	String getTableName() {
		return "TABLE_USER";
	}

	@Override
	String createTableSql() {
		StringBuffer sb = new StringBuffer();
		sb.append("create table ").append("TABLE_USER").append("(");
		sb.append("_id").append(" integer primary key autoincrement").append(",");
		// USER_NAME is not null, so a map without it is refused by SQLite, and insert then returns
		// -1 without throwing.
		sb.append("USER_NAME").append(" text not null").append(",");
		sb.append("PASSWORD").append(" text").append(",");
		sb.append("USER_TYPE").append(" text").append(",");
		sb.append("USER_STATUS").append(" text").append(",");
		sb.append("TOKEN_TYPE").append(" text").append(",");
		sb.append("ACESS_TOKEN").append(" text").append(")");
		return sb.toString();
	}

	/**
	 * Every row as a map of column name to value, in insertion order.
	 */
	public List<Map<String, String>> findAll() {
		List<Map<String, String>> list = new ArrayList<>();
		SQLiteDatabase db = sqllite.getReadableDatabase();
		Cursor cursor = db.query("TABLE_USER", null, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			Map<String, String> row = new HashMap<>();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				row.put(cursor.getColumnName(i), cursor.getString(i));
			}
			list.add(row);
		}
		// The cursor is closed only after every row has been copied into maps, so the returned
		// list does not depend on it.
		cursor.close();
		return list;
	}

	public void add(Map<String, String> param) {
		sqllite.getWritableDatabase().insert("TABLE_USER", null, toValues(param));
	}

	/**
	 * Writes every entry of the map to the row of the user named by USER_NAME.
	 */
	public void update(Map<String, String> param) {
		// String.valueOf turns a missing USER_NAME into the text "null", which normally matches no
		// row. USER_NAME is also written back into the row with its own value.
		sqllite.getWritableDatabase().update("TABLE_USER", toValues(param), "USER_NAME=?",
				new String[]{String.valueOf(param.get("USER_NAME"))});
	}

	public void delete() {
		sqllite.getWritableDatabase().delete("TABLE_USER", null, null);
	}

	private ContentValues toValues(Map<String, String> param) {
		ContentValues values = new ContentValues();
		for (Map.Entry<String, String> entry : param.entrySet()) {
			values.put(entry.getKey(), entry.getValue());
		}
		return values;
	}
}
