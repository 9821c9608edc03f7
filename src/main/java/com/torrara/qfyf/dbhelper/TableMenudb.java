/*
 * Stores the menu entries (TableObj rows) in the menu table. insertTableMenu only adds rows, so
 * the table is replaced as a whole by calling deleteAllTableMenu and then insertTableMenu.
 */
package com.torrara.qfyf.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torrara.qfyf.entity.jsonentity.TableEntity;
import com.torrara.qfyf.entity.jsonentity.TableObj;
import com.torrara.qfyf.util.constants.Variable;

/**
 * 栏目表
 */
public class TableMenudb {

	private DBHelper dbHelper;

	public TableMenudb(Context context) {
		dbHelper = new DBHelper(context);
	}

	/** 删除全部栏目 */
	public void deleteAllTableMenu() {
		// A null where clause deletes every row.
		dbHelper.getWritableDatabase().delete(Variable.T_TABLE_MENU, null, null);
	}

	/** 存入栏目 */
	public void insertTableMenu(TableEntity entity) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// All rows go in one transaction that is rolled back if the loop throws, so a failed save
		// leaves none of this call's rows behind.
		db.beginTransaction();
		try {
			for (TableObj obj : entity.getObj()) {
				ContentValues values = new ContentValues();
				values.put(Variable.T_TABLE_DISORDER, obj.getDisorder());
				values.put(Variable.T_TABLE_FUN, obj.getFun());
				values.put(Variable.T_TABLE_ID, obj.getId());
				values.put(Variable.T_TABLE_ISDEL, obj.getIsdel());
				values.put(Variable.T_TABLE_LV, obj.getLv());
				values.put(Variable.T_TABLE_NAME, obj.getName());
				values.put(Variable.T_TABLE_PID, obj.getPid());
				values.put(Variable.T_TABLE_STYLE, obj.getStyle());
				db.insert(Variable.T_TABLE_MENU, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
