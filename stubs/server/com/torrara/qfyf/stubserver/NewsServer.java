package com.torrara.qfyf.stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * 替身新闻服务器：stands in for the city news server the app talks to (Constant's api/ URLs, the update check
 * APKUpdateController/resouce_IgetAPKMessage and the pictures under upload/images/), answering in the form that
 * JsonController and the jsonentity classes read. It runs in-process on a free 127.0.0.1 port and keeps its data in
 * memory, loaded from the seed file newsserver/seed.json on the class path; favourites, comments, votes and post
 * comments change that data until reset(). Every picture name is answered with one of the solid-colour pictures in
 * newsserver/pics/.
 */
public class NewsServer {
	private static final String PROP = "qfyf.server";
	/** set only by this class, so a qfyf.server given from outside is not taken for a running stand-in */
	private static final String OWN = "qfyf.server.stub";
	/** its own control path: Robolectric may load this class once per sandbox, the server lives once per JVM */
	private static final String RESET_PATH = "_stub/reset";
	private static final String ORIG = "upload/images/city_126/orig/originalpic/";

	private final String base;
	private JSONObject data;

	private NewsServer(String base) {
		this.base = base;
	}

	/** 启动（每个 JVM 一次），设置系统属性 qfyf.server 并返回服务器地址 ".../dzkhd/" */
	public static String start() {
		synchronized (System.getProperties()) {
			String url = System.getProperty(OWN);
			if (url != null)
				return url;
			try {
				HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
				NewsServer s = new NewsServer("http://127.0.0.1:" + server.getAddress().getPort() + "/dzkhd/");
				s.load();
				server.createContext("/", s::handle);
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "news-server");
					t.setDaemon(true);
					return t;
				}));
				// started from a daemon thread, so that the server's dispatcher thread is a daemon as well
				Thread starter = new Thread(server::start);
				starter.setDaemon(true);
				starter.start();
				starter.join();
				System.setProperty(OWN, s.base);
				System.setProperty(PROP, s.base);
				return s.base;
			} catch (Exception e) {
				throw new IllegalStateException("news server did not start", e);
			}
		}
	}

	/** 重新载入种子数据，每个测试从同一状态开始 */
	public static void reset() {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(start() + RESET_PATH).openConnection();
			c.setRequestMethod("POST");
			if (c.getResponseCode() != 200)
				throw new IllegalStateException("reset answered " + c.getResponseCode());
			c.disconnect();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private synchronized void load() {
		try {
			data = new JSONObject(new String(resource("newsserver/seed.json"), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IllegalStateException("bad seed.json", e);
		}
	}

	private static byte[] resource(String name) {
		try (InputStream in = NewsServer.class.getClassLoader().getResourceAsStream(name)) {
			return in.readAllBytes();
		} catch (IOException | NullPointerException e) {
			throw new IllegalStateException("missing " + name, e);
		}
	}

	// ---------------------------------------------------------------- HTTP plumbing

	private void handle(HttpExchange ex) throws IOException {
		try {
			String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/dzkhd/upload/images/") && path.length() > path.lastIndexOf('/') + 1) {
				// 图片：按名字映射到几张纯色图片之一
				String name = path.substring(path.lastIndexOf('/') + 1);
				send(ex, 200, "image/png", resource("newsserver/pics/pic" + Math.floorMod(name.hashCode(), 4) + ".png"));
				return;
			}
			Map<String, String> query = new HashMap<String, String>();
			// parameters come in the query or, as a form, in the POST body (sign with a password does)
			String raw = ex.getRequestURI().getRawQuery();
			if (raw != null || !form.isEmpty())
				for (String pair : ((raw == null ? "" : raw) + "&" + form).split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0)
						query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			Object answer;
			synchronized (this) {
				answer = route(path, query, ex.getRemoteAddress().getAddress().getHostAddress());
			}
			if (answer == null)
				send(ex, 404, "text/plain; charset=UTF-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
			else
				send(ex, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** 返回应答（JSON），路径未知时返回 null */
	private Object route(String path, Map<String, String> query, String remoteIp) throws JSONException {
		if (path.equals("/dzkhd/" + RESET_PATH)) {
			load();
			return answer(1000, "ok", null);
		}
		if (path.equals("/dzkhd/APKUpdateController/resouce_IgetAPKMessage")) {
			JSONObject update = data.getJSONObject("update");
			boolean newer = compareVersions(update.getString("version"), query.get("version")) > 0;
			return new JSONObject().put("file", newer ? base + update.getString("file") : "");
		}
		if (!path.startsWith("/dzkhd/api/"))
			return null;
		String api = path.substring("/dzkhd/api/".length());
		JSONObject sign = null;
		try {
			sign = new JSONObject(query.containsKey("sign") ? query.get("sign") : "{}");
			if (str(sign, "ip").isEmpty())
				sign.put("ip", remoteIp);
		} catch (JSONException e) {
			// 参数无法解析：已知路径答 1001（空参数不改变任何数据），未知路径仍是 404
		}
		Object answer = api(api, sign == null ? new JSONObject() : sign);
		return answer == null || sign != null ? answer : answer(1001, "参数错误", null);
	}

	private Object api(String api, JSONObject sign) throws JSONException {
		switch (api) {
		case "column/securi_tagColumn": return menu(sign);
		case "article/securi_news": return articles(sign);
		case "article/securi_newsdetail": return detail(sign);
		case "article/securi_3SmallDetail": return figure(sign);
		case "collect/securi_collect": return collect(sign);
		case "collect/securi_collectList": return collectList(sign);
		case "comment/securi_sendcmt": return comment(sign);
		case "comment/listReqById": return comments(sign, false);
		case "comment/listReq": return comments(sign, true);
		case "user/securi_login": return login(sign);
		case "push/history": return notifyHistory(sign);
		case "interactive/securi_interactiveList": return polls(sign);
		case "interactive/securi_interactiveOption": return poll(sign);
		case "interactive/securi_votingToPerson": return vote(sign);
		case "interactive/securi_interactiveCount": return voteResult(sign);
		case "webcomment/securi_timeline": return posts(sign);
		case "webcomment/securi_sendcmt": return postComment(sign);
		default: return null;
		}
	}

	// ---------------------------------------------------------------- answers

	private Object menu(JSONObject s) throws JSONException {
		// 不带 columnId 时返回全部栏目（NewFragment 自己按 pid 过滤）
		String pid = str(s, "columnId");
		JSONArray out = new JSONArray();
		for (JSONObject c : each(data.getJSONArray("columns")))
			if (pid.isEmpty() || pid.equals(c.getString("pid")))
				out.put(c);
		return answer(1000, "成功", out);
	}

	private Object articles(JSONObject s) throws JSONException {
		String columnId = str(s, "columnId");
		if (columnId.equals("4055") || (str(s, "fun").equals("0") && str(s, "style").equals("3"))) {
			// 视频栏目：ScreenEntity 的结构，top 与 obj 并列
			JSONArray top = new JSONArray();
			for (JSONObject v : find(data.getJSONArray("videos"), data.getJSONArray("videoTop")))
				top.put(withFlags(v));
			JSONArray all = new JSONArray();
			for (JSONObject v : each(data.getJSONArray("videos")))
				all.put(withFlags(v));
			return answer(1000, "成功", page(all, s)).put("top", top);
		}
		JSONArray all = new JSONArray();
		for (JSONObject a : each(data.getJSONArray("articles")))
			if (columnId.equals(a.getString("columnid")))
				all.put(listInfo(a));
		JSONArray top = new JSONArray();
		JSONArray topIds = data.getJSONObject("top").optJSONArray(columnId);
		if (topIds != null)
			for (JSONObject a : find(data.getJSONArray("articles"), topIds)) {
				JSONObject t = withFlags(new JSONObject());
				for (String k : new String[] { "id", "title", "columnid" })
					t.put(k, a.getString(k));
				t.put("smallpic", a.optString("smallpic", a.optString("originalpic")).split(",")[0]);
				t.put("originalpic", a.optString("originalpic", a.optString("smallpic")).split(",")[0]);
				top.put(t);
			}
		return answer(1000, "成功", new JSONObject().put("list", page(all, s)).put("top", top));
	}

	/** HeadlinesListInfo：种子里没有图片的文章不带 smallpic（适配器以 null 判断有无图片） */
	private static JSONObject listInfo(JSONObject a) throws JSONException {
		JSONObject o = withFlags(new JSONObject());
		for (String k : new String[] { "id", "title", "summary", "ctime", "source", "smallpic", "originalpic",
				"fileContent", "columnid", "smallpicHeight", "smallpicWidth", "content" })
			o.putOpt(k, a.opt(k));
		o.put("edition", a.optString("edition", "1"));
		o.put("isTopic", a.optInt("isTopic", 0));
		return o;
	}

	private static JSONObject withFlags(JSONObject o) throws JSONException {
		for (String k : new String[] { "isHot", "isTj", "iscollect" })
			if (!o.has(k))
				o.put(k, "0");
		if (!o.has("isClick"))
			o.put("isClick", "1");
		return o;
	}

	private Object detail(JSONObject s) throws JSONException {
		JSONObject a = article(s);
		if (a == null)
			return answer(1001, "文章不存在", null);
		String id = a.getString("id");
		JSONObject user = user(s);
		int cmtCount = 0;
		for (JSONObject c : each(data.getJSONArray("comments")))
			if (id.equals(c.getString("conId")))
				cmtCount++;
		// 更多推荐：种子里的 related，没有时取同栏目的前三篇
		JSONArray related = new JSONArray();
		JSONArray ids = a.optJSONArray("related");
		for (JSONObject r : each(data.getJSONArray("articles")))
			if (ids == null ? r.getString("columnid").equals(a.getString("columnid")) && !r.getString("id").equals(id)
					&& related.length() < 3 : contains(ids, r.getString("id")))
				related.put(new JSONObject().put("id", r.getString("id")).put("title", r.getString("title"))
						.put("columnid", r.getString("columnid")));
		String content = a.optString("html", "<p>" + a.optString("summary") + "</p>").replace("{orig}", base + ORIG);
		return answer(1000, "成功", new JSONObject().put("id", id).put("title", a.getString("title"))
				.put("content", content).put("ctime", a.getString("ctime")).put("source", a.optString("source"))
				.put("cmtCount", cmtCount)
				.put("iscollect", user != null && contains(favourites(s), id) ? "1" : "0")
				.put("pcollectList", related));
	}

	private Object figure(JSONObject s) throws JSONException {
		JSONObject a = article(s);
		if (a == null)
			return answer(1001, "图集不存在", null);
		return answer(1000, "成功", new JSONObject().put("id", a.getString("id")).put("title", a.getString("title"))
				.put("originalpic", a.optString("originalpic", a.optString("smallpic")))
				.put("fileContent", a.optString("fileContent")));
	}

	private Object collect(JSONObject s) throws JSONException {
		if (user(s) == null)
			return answer(1004, "用户名或密码错误", null);
		JSONObject a = article(s);
		if (a == null)
			return answer(1001, "文章不存在", null);
		JSONArray fav = favourites(s);
		for (int i = 0; i < fav.length(); i++)
			if (fav.getString(i).equals(a.getString("id"))) {
				fav.remove(i);
				return answer(1003, "取消收藏", null);
			}
		fav.put(a.getString("id"));
		return answer(2000, "收藏成功", null);
	}

	private Object collectList(JSONObject s) throws JSONException {
		if (user(s) == null)
			return answer(1004, "用户名或密码错误", null);
		JSONArray fav = favourites(s), all = new JSONArray();
		for (int i = fav.length() - 1; i >= 0; i--) { // 最近收藏的在前
			JSONObject a = article(new JSONObject().put("id", fav.getString(i)));
			if (a == null)
				continue;
			JSONObject column = first(data.getJSONArray("columns"), "id", a.getString("columnid"));
			JSONObject o = new JSONObject().put("id", a.getString("id")).put("title", a.getString("title"))
					.put("summary", a.optString("summary")).put("isTopic", a.optInt("isTopic", 0))
					.put("columnid", a.getString("columnid")).put("ctime", a.getString("ctime"))
					.put("fun", column == null ? "1" : column.getString("fun"))
					.put("style", column == null ? "0" : column.getString("style"));
			if (a.has("smallpic"))
				o.put("smallpic", a.getString("smallpic").split(",")[0]);
			all.put(o);
		}
		return answer(1000, "成功", page(all, s));
	}

	private Object comment(JSONObject s) throws JSONException {
		if (str(s, "loginname").isEmpty())
			return answer(1004, "请登录", null);
		if (user(s) == null)
			return answer(1004, "用户名或密码错误", null);
		JSONObject a = article(s);
		if (a == null)
			return answer(1001, "文章不存在", null);
		if (str(s, "summary").trim().isEmpty())
			return answer(1001, "评论内容为空", null);
		JSONArray comments = data.getJSONArray("comments");
		comments.put(new JSONObject().put("id", String.valueOf(comments.length() + 1)).put("conId", a.getString("id"))
				.put("loginname", str(s, "loginname")).put("summary", str(s, "summary")).put("ctime", now()));
		return answer(1003, "评论成功，请等待审核", null);
	}

	/** 某篇文章的评论（conId），或登录用户自己的评论 */
	private Object comments(JSONObject s, boolean own) throws JSONException {
		if (own && user(s) == null)
			return answer(1004, "用户名或密码错误", null);
		String key = own ? "loginname" : "conId";
		String value = own ? str(s, "loginname") : str(s, "conId", "articleId", "id");
		JSONArray list = data.getJSONArray("comments"), all = new JSONArray();
		for (int i = list.length() - 1; i >= 0; i--) { // 新的在前
			JSONObject c = list.getJSONObject(i);
			if (!value.equals(c.getString(key)))
				continue;
			JSONObject a = article(new JSONObject().put("id", c.getString("conId")));
			JSONObject u = data.getJSONObject("users").optJSONObject(c.getString("loginname"));
			all.put(new JSONObject().put("id", c.getString("id")).put("summary", c.getString("summary"))
					.put("ctime", c.getString("ctime"))
					.put("puser", new JSONObject().put("dn", u == null ? c.getString("loginname") : u.getString("dn")))
					.put("pcontent", new JSONObject().put("id", c.getString("conId"))
							.put("title", a == null ? "" : a.getString("title"))));
		}
		return answer(1000, "成功", page(all, s));
	}

	private Object login(JSONObject s) throws JSONException {
		JSONObject u = user(s);
		if (u == null)
			return answer(1004, "用户名或密码错误", null);
		return answer(1000, "登录成功", new JSONObject().put("loginname", str(s, "loginname")).put("dn", u.getString("dn")));
	}

	private Object notifyHistory(JSONObject s) throws JSONException {
		JSONArray all = data.getJSONArray("push");
		return answer(1000, "成功", new JSONObject().put("rows", page(all, s)).put("total", all.length()));
	}

	private Object polls(JSONObject s) throws JSONException {
		JSONArray all = new JSONArray();
		for (JSONObject p : each(data.getJSONArray("polls"))) {
			int count = 0;
			for (JSONObject o : each(p.getJSONArray("options")))
				count += o.getInt("usrCount");
			JSONObject o = new JSONObject().put("usrCount", String.valueOf(count));
			for (String k : new String[] { "id", "title", "ctime", "smallPic", "validBegin", "validEnd" })
				o.put(k, p.getString(k));
			all.put(o);
		}
		return answer(1000, "成功", page(all, s));
	}

	private Object poll(JSONObject s) throws JSONException {
		JSONObject p = first(data.getJSONArray("polls"), "id", str(s, "id"));
		if (p == null)
			return answer(1001, "投票不存在", null);
		JSONObject o = new JSONObject().put("id", p.getInt("id")).put("pcid", p.getInt("pcid"))
				.put("voteObjectList", options(p));
		for (String k : new String[] { "title", "ctime", "validBegin", "validEnd" })
			o.put(k, p.getString(k));
		return answer(1000, "成功", o);
	}

	private static JSONArray options(JSONObject poll) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject o : each(poll.getJSONArray("options")))
			out.put(new JSONObject(o.toString()).put("usrCount", String.valueOf(o.getInt("usrCount"))));
		return out;
	}

	private Object vote(JSONObject s) throws JSONException {
		JSONObject p = first(data.getJSONArray("polls"), "id", str(s, "id"));
		JSONObject option = p == null ? null : first(p.getJSONArray("options"), "id", str(s, "voteId"));
		if (option == null)
			return answer(1001, "投票项不存在", null);
		JSONArray voted = data.has("voted") ? data.getJSONArray("voted") : new JSONArray();
		data.put("voted", voted);
		String key = p.getString("id") + "|" + str(s, "ip");
		if (contains(voted, key))
			return answer(1002, "您已经投过票了", null);
		voted.put(key);
		option.put("usrCount", option.getInt("usrCount") + 1);
		return answer(1000, "投票成功", null);
	}

	private Object voteResult(JSONObject s) throws JSONException {
		JSONObject p = first(data.getJSONArray("polls"), "id", str(s, "id"));
		return p == null ? answer(1001, "投票不存在", null) : answer(1000, "成功", options(p));
	}

	private Object posts(JSONObject s) throws JSONException {
		JSONArray all = new JSONArray();
		for (JSONObject p : each(data.getJSONArray("posts"))) {
			JSONObject o = new JSONObject(p.toString());
			if (!p.getString("bmiddlePic").isEmpty()) // 客户端直接显示这个地址
				o.put("bmiddlePic", base + ORIG + p.getString("bmiddlePic"));
			all.put(o);
		}
		return answer(1000, "成功", new JSONObject().put("statuses", page(all, s)));
	}

	private Object postComment(JSONObject s) throws JSONException {
		if (user(s) == null)
			return answer(1004, "用户名或密码错误", null);
		JSONObject p = first(data.getJSONArray("posts"), "id", str(s, "id"));
		if (p == null)
			return answer(1001, "帖子不存在", null);
		if (str(s, "text", "summary").trim().isEmpty())
			return answer(1001, "评论内容为空", null);
		p.put("commentsCount", p.getInt("commentsCount") + 1);
		return answer(1000, "评论成功", null);
	}

	// ---------------------------------------------------------------- helpers

	private static JSONObject answer(int code, String msg, Object obj) throws JSONException {
		return new JSONObject().put("code", code).put("msg", msg).putOpt("obj", obj);
	}

	/** 第一个存在且不为空的参数（客户端各处的参数名不同） */
	private static String str(JSONObject s, String... keys) {
		for (String k : keys)
			if (s.has(k) && !s.isNull(k) && !s.optString(k).isEmpty())
				return s.optString(k);
		return "";
	}

	/** 分页：curpage/psize、page/rows 或 page/count，页码从 1 开始 */
	private static JSONArray page(JSONArray all, JSONObject s) throws JSONException {
		int page = number(str(s, "curpage", "page"), 1), size = number(str(s, "psize", "rows", "count"), 10);
		JSONArray out = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(all.length(), page * size); i++)
			out.put(all.get(i));
		return out;
	}

	private static int number(String text, int fallback) {
		try {
			int n = Integer.parseInt(text.trim());
			return n > 0 ? n : fallback;
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** the seed user matching loginname and pwd, or null */
	private JSONObject user(JSONObject s) throws JSONException {
		JSONObject u = data.getJSONObject("users").optJSONObject(str(s, "loginname"));
		return u != null && u.getString("pwd").equals(str(s, "pwd")) ? u : null;
	}

	private JSONArray favourites(JSONObject s) throws JSONException {
		JSONObject all = data.getJSONObject("favourites");
		String name = str(s, "loginname");
		if (!all.has(name))
			all.put(name, new JSONArray());
		return all.getJSONArray(name);
	}

	private JSONObject article(JSONObject s) throws JSONException {
		return first(data.getJSONArray("articles"), "id", str(s, "articleId", "conId", "id"));
	}

	private static JSONObject first(JSONArray list, String key, String value) throws JSONException {
		for (JSONObject o : each(list))
			if (value.equals(o.optString(key)))
				return o;
		return null;
	}

	/** the objects of list whose id is in ids, in the order of ids */
	private static JSONObject[] find(JSONArray list, JSONArray ids) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < ids.length(); i++) {
			JSONObject o = first(list, "id", ids.getString(i));
			if (o != null)
				out.add(o);
		}
		return out.toArray(new JSONObject[0]);
	}

	private static JSONObject[] each(JSONArray list) throws JSONException {
		JSONObject[] out = new JSONObject[list.length()];
		for (int i = 0; i < out.length; i++)
			out[i] = list.getJSONObject(i);
		return out;
	}

	private static boolean contains(JSONArray list, String value) throws JSONException {
		for (int i = 0; i < list.length(); i++)
			if (value.equals(list.getString(i)))
				return true;
		return false;
	}

	/** 比较 "1.1" 与 "1.0" 这样的版本号；缺少的版本当作 0 */
	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = (b == null ? "0" : b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = number(i < x.length ? x[i] : "0", 0) - number(i < y.length ? y[i] : "0", 0);
			if (d != 0)
				return d;
		}
		return 0;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
