/*
 * Caches the top stories of a news page in their own table, keyed like the news list by fun, style
 * and columnId. insertTop only adds rows, so replacing a page's top stories means calling
 * deleteTop and then insertTop with the same keys. getTop reads them back.
 */
package com.torrara.qfyf.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torrara.qfyf.entity.jsonentity.HeadlinesEntity;
import com.torrara.qfyf.entity.jsonentity.HeadlinesTopInfo;
import com.torrara.qfyf.util.constants.Variable;

import java.util.ArrayList;
import java.util.List;

/**
 * 置顶新闻缓存（按 fun、style、栏目id 存取）
 */
public class Topdb {

	/** IS: a page saved with a null fun/style/columnId finds its rows again (= never matches null) */
	private static final String WHERE = Variable.T_TABLE_TOP_FUN + " is ? and "
			+ Variable.T_TABLE_TOP_STYLE + " is ? and "
			+ Variable.T_TABLE_TOP_SEARCH_COLUMNID + " is ?";

	private DBHelper dbHelper;

	public Topdb(Context context) {
		dbHelper = new DBHelper(context);
	}

	/** 取出缓存的置顶新闻，按存入顺序 */
	public List<HeadlinesTopInfo> getTop(String fun, String style, String columnId) {
		List<HeadlinesTopInfo> list = new ArrayList<HeadlinesTopInfo>();
		// Rows are sorted by the column named id. Eight fields are stored, and they are the same
		// eight that JsonController.headlinesTopInfo fills, so a cached top story has the same
		// fields set as a freshly parsed one.
		Cursor c = dbHelper.getReadableDatabase().query(Variable.T_TABLE_TOP, null, WHERE,
				new String[] { fun, style, columnId }, null, null, "id");
		try {
			while (c.moveToNext()) {
				HeadlinesTopInfo info = new HeadlinesTopInfo();
				info.setColumnid(c.getString(c.getColumnIndex(Variable.T_TABLE_TOP_COLUMNID)));
				info.setId(c.getString(c.getColumnIndex(Variable.T_TABLE_TOP_ID)));
				info.setIsClick(c.getString(c.getColumnIndex(Variable.T_TABLE_TOP_ISCLICK)));
				info.setIsHot(c.getString(c.getColumnIndex(Variable.T_TABLE_TOP_ISHOT)));
				info.setIsTj(c.getString(c.getColumnIndex(Variable.T_TABLE_TOP_ISTJ)));
				info.setIscollect(c.getString(c.getColumnIndex(Variable.T_TABLE_TOP_ISCOLLECT)));
				info.setOriginalpic(c.getString(c.getColumnIndex(Variable.T_TABLE_TOP_ORIGINALPIC)));
				info.setTitle(c.getString(c.getColumnIndex(Variable.T_TABLE_TOP_TITLE)));
				list.add(info);
			}
		} finally {
			// Closed in finally, so the cursor is released even if a column read throws.
			c.close();
		}
		return list;
	}

	/** 删除该栏目的置顶缓存 */
	public void deleteTop(String fun, String style, String columnId) {
		// Deletes only the rows that match all three keys.
		dbHelper.getWritableDatabase().delete(Variable.T_TABLE_TOP, WHERE,
				new String[] { fun, style, columnId });
	}

	/** 存入置顶新闻 */
	public void insertTop(HeadlinesEntity entity, String fun, String style, String columnId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The whole list goes in one transaction. If the loop throws, endTransaction runs without
		// setTransactionSuccessful and every insert of this call is rolled back.
		db.beginTransaction();
		try {
			for (HeadlinesTopInfo info : entity.getObj().getTop()) {
				ContentValues values = new ContentValues();
				values.put(Variable.T_TABLE_TOP_FUN, fun);
				values.put(Variable.T_TABLE_TOP_STYLE, style);
				// The search columnId is the page key, kept apart from the story's own columnid
				// stored in the next column.
				values.put(Variable.T_TABLE_TOP_SEARCH_COLUMNID, columnId);
				values.put(Variable.T_TABLE_TOP_COLUMNID, info.getColumnid());
				values.put(Variable.T_TABLE_TOP_ID, info.getId());
				values.put(Variable.T_TABLE_TOP_ISCLICK, info.getIsClick());
				values.put(Variable.T_TABLE_TOP_ISHOT, info.getIsHot());
				values.put(Variable.T_TABLE_TOP_ISTJ, info.getIsTj());
				values.put(Variable.T_TABLE_TOP_ISCOLLECT, info.getIscollect());
				values.put(Variable.T_TABLE_TOP_ORIGINALPIC, info.getOriginalpic());
				values.put(Variable.T_TABLE_TOP_TITLE, info.getTitle());
				db.insert(Variable.T_TABLE_TOP, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
