/*
 * Opens the app database named by Variable.DB_NAME and runs the four table statements from
 * Variable when the database file is first created.
 */
package com.torrara.qfyf.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrara.qfyf.util.constants.Variable;

/**
 * 数据库：栏目表、新闻列表表、置顶表、视频表
 */
public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context) {
		super(context, Variable.DB_NAME, null, Variable.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(Variable.TABLEMENUSQL);
		db.execSQL(Variable.TABLEHEADLINESSQL);
		db.execSQL(Variable.TABLETOPSQL);
		db.execSQL(Variable.TABLESCREENSQL);
	}

	/**
	 * Because this is left empty, raising DB_VERSION keeps existing tables unchanged, and edited
	 * table SQL reaches only newly created databases.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 只有版本1，无需升级
	}
}
