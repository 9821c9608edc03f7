/*
 * Caches a news list page in a SQLite table, keyed by the fun, style and columnId the page was
 * loaded with. insertHeadline only adds rows, so replacing a page means calling deleteAllHeadline
 * and then insertHeadline with the same three keys. getLinesEntity reads the page back. Each
 * instance opens the database through its own DBHelper.
 */
package com.torrara.qfyf.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torrara.qfyf.entity.jsonentity.HeadlinesEntity;
import com.torrara.qfyf.entity.jsonentity.HeadlinesListInfo;
import com.torrara.qfyf.util.constants.Variable;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表缓存（按 fun、style、栏目id 存取）
 */
public class Headlinesdb {

	/** IS: a page saved with a null fun/style/columnId finds its rows again (= never matches null) */
	private static final String WHERE = Variable.T_TABLE_LIST_FUN + " is ? and "
			+ Variable.T_TABLE_LIST_STYLE + " is ? and "
			+ Variable.T_TABLE_LIST_SEARCH_COLUMNID + " is ?";

	private DBHelper dbHelper;

	public Headlinesdb(Context context) {
		dbHelper = new DBHelper(context);
	}

	/** 取出缓存的新闻列表，按存入顺序 */
	public List<HeadlinesListInfo> getLinesEntity(String fun, String style, String columnId) {
		List<HeadlinesListInfo> list = new ArrayList<HeadlinesListInfo>();
		// Rows are sorted by the column named id. Only ten fields are stored, so on the returned
		// items edition, source, originalpic, content and the other unstored fields are null, and
		// isTopic is 0.
		Cursor c = dbHelper.getReadableDatabase().query(Variable.T_TABLE_HEADLINES, null, WHERE,
				new String[] { fun, style, columnId }, null, null, "id");
		try {
			while (c.moveToNext()) {
				HeadlinesListInfo info = new HeadlinesListInfo();
				info.setColumnid(c.getString(c.getColumnIndex(Variable.T_TABLE_LIST_COLUMNID)));
				info.setCtime(c.getString(c.getColumnIndex(Variable.T_TABLE_LIST_CTIME)));
				info.setId(c.getString(c.getColumnIndex(Variable.T_TABLE_LIST_ID)));
				info.setIsClick(c.getString(c.getColumnIndex(Variable.T_TABLE_LIST_ISCLICK)));
				info.setIsHot(c.getString(c.getColumnIndex(Variable.T_TABLE_LIST_ISHOT)));
				info.setIsTj(c.getString(c.getColumnIndex(Variable.T_TABLE_LIST_ISTJ)));
				info.setIscollect(c.getString(c.getColumnIndex(Variable.T_TABLE_LIST_ISCOLLECT)));
				info.setSmallpic(c.getString(c.getColumnIndex(Variable.T_TABLE_LIST_SMALLPIC)));
				info.setSummary(c.getString(c.getColumnIndex(Variable.T_TABLE_LIST_SUMMARY)));
				info.setTitle(c.getString(c.getColumnIndex(Variable.T_TABLE_LIST_TITLE)));
				list.add(info);
			}
		} finally {
			// Closed in finally, so the cursor is released even if a column read throws.
			c.close();
		}
		return list;
	}

	/** 删除该栏目的缓存 */
	public void deleteAllHeadline(String fun, String style, String columnId) {
		// Removes only the rows whose three key columns match the given keys; rows cached for
		// other pages stay.
		dbHelper.getWritableDatabase().delete(Variable.T_TABLE_HEADLINES, WHERE,
				new String[] { fun, style, columnId });
	}

	/** 存入新闻列表 */
	public void insertHeadline(HeadlinesEntity entity, String fun, String style, String columnId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The whole page goes in one transaction. If anything in the loop throws, endTransaction
		// runs without setTransactionSuccessful and every insert of this call is rolled back.
		db.beginTransaction();
		try {
			for (HeadlinesListInfo info : entity.getObj().getList()) {
				ContentValues values = new ContentValues();
				// The three keys are stored with every item so WHERE can find the page again. The
				// item's own columnid goes in a separate column from the search columnId.
				values.put(Variable.T_TABLE_LIST_FUN, fun);
				values.put(Variable.T_TABLE_LIST_STYLE, style);
				values.put(Variable.T_TABLE_LIST_SEARCH_COLUMNID, columnId);
				values.put(Variable.T_TABLE_LIST_COLUMNID, info.getColumnid());
				values.put(Variable.T_TABLE_LIST_CTIME, info.getCtime());
				values.put(Variable.T_TABLE_LIST_ID, info.getId());
				values.put(Variable.T_TABLE_LIST_ISCLICK, info.getIsClick());
				values.put(Variable.T_TABLE_LIST_ISHOT, info.getIsHot());
				values.put(Variable.T_TABLE_LIST_ISTJ, info.getIsTj());
				values.put(Variable.T_TABLE_LIST_ISCOLLECT, info.getIscollect());
				values.put(Variable.T_TABLE_LIST_SMALLPIC, info.getSmallpic());
				values.put(Variable.T_TABLE_LIST_SUMMARY, info.getSummary());
				values.put(Variable.T_TABLE_LIST_TITLE, info.getTitle());
				db.insert(Variable.T_TABLE_HEADLINES, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
