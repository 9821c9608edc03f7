/*
 * Turns server reply strings into entity objects. Each public getter passes parse a method
 * reference that builds its entity from the root object. parse checks the shared code/msg envelope
 * first and turns every failure into a message string, so callers get either the entity or a
 * String and must test which with instanceof; getScreenInfo instead maps failure to null. Item
 * builders go through list and str, which turn missing arrays and missing or null fields into Java
 * null. Apart from its lazily created single instance, the class keeps no state.
 */
package com.torrara.qfyf.controller;

import android.content.Context;
import android.text.TextUtils;

import com.torrara.qfyf.entity.jsonentity.FigureDetailEntity;
import com.torrara.qfyf.entity.jsonentity.FigureDetailObj;
import com.torrara.qfyf.entity.jsonentity.HeadlinesEntity;
import com.torrara.qfyf.entity.jsonentity.HeadlinesListInfo;
import com.torrara.qfyf.entity.jsonentity.HeadlinesObj;
import com.torrara.qfyf.entity.jsonentity.HeadlinesTopInfo;
import com.torrara.qfyf.entity.jsonentity.InteractionEntity;
import com.torrara.qfyf.entity.jsonentity.InteractionObj;
import com.torrara.qfyf.entity.jsonentity.NewDetailEntity;
import com.torrara.qfyf.entity.jsonentity.NewDetailInfo;
import com.torrara.qfyf.entity.jsonentity.NewDetailObj;
import com.torrara.qfyf.entity.jsonentity.NotifyEntity;
import com.torrara.qfyf.entity.jsonentity.NotifyInfo;
import com.torrara.qfyf.entity.jsonentity.NotifyObj;
import com.torrara.qfyf.entity.jsonentity.ReleaseInfo;
import com.torrara.qfyf.entity.jsonentity.ReleaseObj;
import com.torrara.qfyf.entity.jsonentity.ReleaseUser;
import com.torrara.qfyf.entity.jsonentity.ReleasetListEntity;
import com.torrara.qfyf.entity.jsonentity.ScreenEntity;
import com.torrara.qfyf.entity.jsonentity.ScreenObj;
import com.torrara.qfyf.entity.jsonentity.TableEntity;
import com.torrara.qfyf.entity.jsonentity.TableObj;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器返回的JSON解析。
 * 返回格式 {"code":..,"msg":..,"obj":..}：code 为 1000 时返回实体，否则返回提示文字（String）。
 */
public class JsonController {

	/**
	 * Only this exact code counts as success. A missing or non-numeric code reads as -1 and is
	 * treated as a failure.
	 */
	private static final int CODE_SUCCESS = 1000;
	/**
	 * Callers receive these three texts instead of an entity: one for an empty reply or a
	 * successful reply whose builder returned null, one for an unparsable reply, and one for a
	 * failure that has no msg.
	 */
	private static final String MSG_EMPTY = "服务器没有返回数据";
	private static final String MSG_PARSE = "数据解析错误";
	private static final String MSG_FAIL = "请求失败";

	/**
	 * Created on the first getInstance call, which is synchronized so two threads cannot create
	 * two instances.
	 */
	private static JsonController instance;

	/** 把一个JSON对象转成实体 */
	private interface Parser<T> {
		/**
		 * Used at two levels: for the root object of a reply, and, through list, for each element
		 * of a JSON array.
		 */
		T parse(JSONObject o);
	}

	private JsonController() {
	}

	public static synchronized JsonController getInstance() {
		if (instance == null) {
			instance = new JsonController();
		}
		return instance;
	}

	/** 新闻列表（list + top） */
	public Object getHeadlinesInfo(Context context, String json) {
		return parse(json, this::headlinesEntity);
	}

	/** 在线互动列表 */
	public Object getInteractionInfo(Context context, String json) {
		return parse(json, this::interactionEntity);
	}

	/** 爆料列表 */
	public Object getReleasetListInfo(Context context, String json) {
		return parse(json, this::releasetListEntity);
	}

	/** 视频列表，失败时返回 null */
	public ScreenEntity getScreenInfo(Context context, String json) {
		// Any message string from parse becomes null here, so callers of this method cannot show
		// why it failed.
		Object entity = parse(json, this::screenEntity);
		return entity instanceof ScreenEntity ? (ScreenEntity) entity : null;
	}

	/** 新闻详情 */
	public Object getNewDetailInfo(Context context, String json) {
		return parse(json, this::newDetailEntity);
	}

	/** 栏目列表 */
	public Object getTableInfo(Context context, String json) {
		return parse(json, this::tableEntity);
	}

	/** 推送消息列表 */
	public Object getNotifyInfo(Context context, String json) {
		return parse(json, this::notifyEntity);
	}

	/** 图集详情 */
	public Object getFigureDetailInfo(Context context, String json) {
		return parse(json, this::figureDetailEntity);
	}

	/**
	 * 解析外层 {"code","msg","obj"}：code 为 1000 时用 parser 转成实体（parser 返回 null 表示没有数据），
	 * 否则返回 msg；空串或无法解析时返回提示文字
	 */
	private Object parse(String json, Parser<?> parser) {
		// A null, empty or whitespace-only reply is reported as no data without trying to parse
		// it.
		if (json == null || json.trim().length() == 0) {
			return MSG_EMPTY;
		}
		try {
			JSONObject root = new JSONObject(json);
			// Example: {"code":1001,"msg":""} has an empty msg and yields MSG_FAIL, while the same
			// reply with msg "busy" gives the caller "busy".
			if (root.optInt("code", -1) != CODE_SUCCESS) {
				String msg = str(root, "msg");
				return TextUtils.isEmpty(msg) ? MSG_FAIL : msg;
			}
			// Of the builders here, only newDetailEntity and figureDetailEntity return null, and
			// only when obj is missing. The list builders always return an entity, even if its
			// lists are null.
			Object entity = parser.parse(root);
			return entity == null ? MSG_EMPTY : entity;
		} catch (Exception e) {
			// Catches any exception, including runtime errors thrown inside a builder, and reports
			// them all as a parse error. For example, the reply text abc fails in the JSONObject
			// constructor.
			return MSG_PARSE;
		}
	}

	private HeadlinesEntity headlinesEntity(JSONObject root) {
		// Here obj is an object holding the list and top arrays. The HeadlinesObj is always
		// created, so a reply without obj gives a HeadlinesObj whose two lists are null.
		JSONObject o = root.optJSONObject("obj");
		HeadlinesObj obj = new HeadlinesObj();
		obj.setList(list(o == null ? null : o.optJSONArray("list"), this::headlinesListInfo));
		obj.setTop(list(o == null ? null : o.optJSONArray("top"), this::headlinesTopInfo));
		HeadlinesEntity entity = new HeadlinesEntity();
		entity.setObj(obj);
		return entity;
	}

	private InteractionEntity interactionEntity(JSONObject root) {
		InteractionEntity entity = new InteractionEntity();
		// For interaction replies, obj is the array itself rather than an object wrapping it.
		entity.setObj(list(root.optJSONArray("obj"), this::interactionObj));
		return entity;
	}

	private ReleasetListEntity releasetListEntity(JSONObject root) {
		JSONObject o = root.optJSONObject("obj");
		ReleaseObj obj = new ReleaseObj();
		// Only statuses is read from obj, and each of its elements becomes a ReleaseInfo.
		obj.setStatuses(list(o == null ? null : o.optJSONArray("statuses"), this::releaseInfo));
		ReleasetListEntity entity = new ReleasetListEntity();
		entity.setObj(obj);
		return entity;
	}

	private ScreenEntity screenEntity(JSONObject root) {
		ScreenEntity entity = new ScreenEntity();
		// Unlike the other builders, this one keeps code and msg, and it reads top from the root
		// beside obj rather than from inside it. optString turns the numeric code 1000 into the
		// text 1000.
		entity.setCode(root.optString("code"));
		entity.setMsg(str(root, "msg"));
		entity.setObj(list(root.optJSONArray("obj"), this::screenObj));
		entity.setTop(list(root.optJSONArray("top"), this::screenObj));
		return entity;
	}

	private NewDetailEntity newDetailEntity(JSONObject root) {
		JSONObject o = root.optJSONObject("obj");
		// A detail reply without obj yields null, which parse reports as MSG_EMPTY.
		if (o == null) {
			return null;
		}
		NewDetailObj obj = new NewDetailObj();
		obj.setId(str(o, "id"));
		obj.setTitle(str(o, "title"));
		obj.setContent(str(o, "content"));
		obj.setCtime(str(o, "ctime"));
		obj.setSource(str(o, "source"));
		obj.setCmtCount(str(o, "cmtCount"));
		obj.setIscollect(str(o, "iscollect"));
		obj.setPcollectList(list(o.optJSONArray("pcollectList"), this::newDetailInfo));
		NewDetailEntity entity = new NewDetailEntity();
		entity.setObj(obj);
		return entity;
	}

	private TableEntity tableEntity(JSONObject root) {
		TableEntity entity = new TableEntity();
		entity.setObj(list(root.optJSONArray("obj"), this::tableObj));
		return entity;
	}

	private NotifyEntity notifyEntity(JSONObject root) {
		JSONObject o = root.optJSONObject("obj");
		NotifyObj obj = new NotifyObj();
		// Without obj, rows and total are left unset on an otherwise empty NotifyObj.
		if (o != null) {
			obj.setRows(list(o.optJSONArray("rows"), this::notifyInfo));
			obj.setTotal(o.optInt("total"));
		}
		NotifyEntity entity = new NotifyEntity();
		entity.setObj(obj);
		return entity;
	}

	private FigureDetailEntity figureDetailEntity(JSONObject root) {
		JSONObject o = root.optJSONObject("obj");
		if (o == null) {
			return null;
		}
		FigureDetailObj obj = new FigureDetailObj();
		obj.setId(str(o, "id"));
		obj.setTitle(str(o, "title"));
		obj.setOriginalpic(str(o, "originalpic"));
		obj.setFileContent(str(o, "fileContent"));
		FigureDetailEntity entity = new FigureDetailEntity();
		entity.setObj(obj);
		return entity;
	}

	/** 取字符串，没有这个字段或为 null 时返回 null */
	private static String str(JSONObject o, String key) {
		// isNull is true both for a missing key and for an explicit JSON null, which optString
		// alone would not return as Java null. Other values become text, e.g. the number 12
		// becomes "12".
		return o.isNull(key) ? null : o.optString(key);
	}

	/** JSON数组转成列表，没有数组时返回 null */
	private static <T> List<T> list(JSONArray array, Parser<T> parser) {
		// A missing array gives null, but an empty array gives an empty list.
		if (array == null) {
			return null;
		}
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			// Elements that are not objects are skipped, so [{...},5,{...}] gives two items and
			// the list can be shorter than the array.
			if (o != null) {
				list.add(parser.parse(o));
			}
		}
		return list;
	}

	private HeadlinesListInfo headlinesListInfo(JSONObject o) {
		HeadlinesListInfo info = new HeadlinesListInfo();
		info.setId(str(o, "id"));
		info.setEdition(str(o, "edition"));
		info.setTitle(str(o, "title"));
		info.setSummary(str(o, "summary"));
		info.setCtime(str(o, "ctime"));
		info.setSource(str(o, "source"));
		// isTopic is read as a number, so a missing or non-numeric value becomes 0.
		info.setIsTopic(o.optInt("isTopic"));
		info.setSmallpic(str(o, "smallpic"));
		info.setOriginalpic(str(o, "originalpic"));
		info.setFileContent(str(o, "fileContent"));
		info.setColumnid(str(o, "columnid"));
		info.setIsClick(str(o, "isClick"));
		info.setIsHot(str(o, "isHot"));
		info.setIsTj(str(o, "isTj"));
		info.setIscollect(str(o, "iscollect"));
		info.setSmallpicHeight(str(o, "smallpicHeight"));
		info.setSmallpicWidth(str(o, "smallpicWidth"));
		info.setContent(str(o, "content"));
		return info;
	}

	private HeadlinesTopInfo headlinesTopInfo(JSONObject o) {
		HeadlinesTopInfo info = new HeadlinesTopInfo();
		info.setId(str(o, "id"));
		info.setTitle(str(o, "title"));
		info.setOriginalpic(str(o, "originalpic"));
		info.setColumnid(str(o, "columnid"));
		info.setIsClick(str(o, "isClick"));
		info.setIsHot(str(o, "isHot"));
		info.setIsTj(str(o, "isTj"));
		info.setIscollect(str(o, "iscollect"));
		return info;
	}

	private InteractionObj interactionObj(JSONObject o) {
		InteractionObj obj = new InteractionObj();
		obj.setId(str(o, "id"));
		obj.setTitle(str(o, "title"));
		obj.setUsrCount(str(o, "usrCount"));
		obj.setCtime(str(o, "ctime"));
		obj.setSmallPic(str(o, "smallPic"));
		obj.setValidBegin(str(o, "validBegin"));
		obj.setValidEnd(str(o, "validEnd"));
		return obj;
	}

	private ReleaseInfo releaseInfo(JSONObject o) {
		ReleaseInfo info = new ReleaseInfo();
		info.setId(str(o, "id"));
		info.setCreatedAt(str(o, "createdAt"));
		info.setText(str(o, "text"));
		// user is set only when the reply carries a user object; otherwise it is left unset.
		JSONObject u = o.optJSONObject("user");
		if (u != null) {
			ReleaseUser user = new ReleaseUser();
			user.setScreenName(str(u, "screenName"));
			info.setUser(user);
		}
		info.setCommentsCount(str(o, "commentsCount"));
		info.setBmiddlePic(str(o, "bmiddlePic"));
		return info;
	}

	private ScreenObj screenObj(JSONObject o) {
		ScreenObj obj = new ScreenObj();
		obj.setId(str(o, "id"));
		obj.setTitle(str(o, "title"));
		obj.setSummary(str(o, "summary"));
		obj.setSmallpic(str(o, "smallpic"));
		obj.setOriginalpic(str(o, "originalpic"));
		obj.setVideo(str(o, "video"));
		obj.setIsClick(str(o, "isClick"));
		obj.setCtime(str(o, "ctime"));
		obj.setColumnid(str(o, "columnid"));
		obj.setIsHot(str(o, "isHot"));
		obj.setIsTj(str(o, "isTj"));
		obj.setIscollect(str(o, "iscollect"));
		return obj;
	}

	private NewDetailInfo newDetailInfo(JSONObject o) {
		NewDetailInfo info = new NewDetailInfo();
		info.setId(str(o, "id"));
		info.setTitle(str(o, "title"));
		info.setColumnid(str(o, "columnid"));
		return info;
	}

	private TableObj tableObj(JSONObject o) {
		TableObj obj = new TableObj();
		obj.setId(str(o, "id"));
		obj.setPid(str(o, "pid"));
		obj.setName(str(o, "name"));
		obj.setFun(str(o, "fun"));
		obj.setStyle(str(o, "style"));
		obj.setDisorder(str(o, "disorder"));
		obj.setIsdel(str(o, "isdel"));
		obj.setLv(str(o, "lv"));
		return obj;
	}

	private NotifyInfo notifyInfo(JSONObject o) {
		NotifyInfo info = new NotifyInfo();
		info.setId(str(o, "id"));
		info.setContentId(str(o, "contentId"));
		info.setTitle(str(o, "title"));
		info.setEdition(str(o, "edition"));
		// Here isTopic stays text, unlike the numeric isTopic of news list items.
		info.setIsTopic(str(o, "isTopic"));
		info.setCtime(str(o, "ctime"));
		info.setColumnId(str(o, "columnId"));
		info.setFun(str(o, "fun"));
		info.setStyle(str(o, "style"));
		return info;
	}
}
