/*
 * Gathers the client's endpoint addresses and shared settings into static fields. The base address
 * is read from the qfyf.server system property, with a fallback, when the class loads. SERVER_URL
 * appends "api/", and most endpoints append a path ending in "sign=" so the caller supplies the
 * signature after it; with base B, LOGIN_URL is B + "api/user/securi_login?sign=". Static
 * initializers run in declaration order, so a base must precede the fields built from it, and
 * reassigning SERVER_URL_NOAPI later leaves every derived address unchanged. TIME works out to
 * 1000 × 60 × 30 = 1,800,000 ms.
 */
package com.torrara.qfyf.util.constants;

import com.torrara.qfyf.entity.jsonentity.TableEntity;

/***
 * 常量类
 * 
 */
public class Constant {
	/**
	 * 广播 action
	 */
	public static final String HAPPY_URL_RECEIVER = "com.qzhousoft.happyurl_receiver";
	/**
	 * 天气接口地址
	 */
	public static String WEATHER_URL = "http://www.weather.com.cn/data/cityinfo/101190101.html";
	/**
	 * 天气图标接口地址
	 */
	public static String WEATHERICON_URL = "http://m.weather.com.cn/img/";
	/**
	 * 举报投诉 接口地址
	 */
	public static String ReportComplaints_Url = "http://www.complaints.example:8080/xxgk/visitor/tJb-jbxz.c";

	/**
	 * 服务器地址（非"api/"地址），读自系统属性 qfyf.server
	 */
	public static String SERVER_URL_NOAPI = System.getProperty("qfyf.server", "http://203.0.113.10:8080/dzkhd/");
	/**
	 * 服务器地址
	 */
	public static String SERVER_URL = SERVER_URL_NOAPI + "api/";
	/**
	 * 获取新闻文章二级页面列表接口地址
	 */
	public static String GETARTICLE_URL = SERVER_URL
			+ "article/securi_news?sign=";
	/**
	 * 收藏接口地址
	 */
	public static String COLLECT_URL = SERVER_URL
			+ "collect/securi_collect?sign=";
	/**
	 * 获取栏目列表接口
	 */
	public static String GETMENU_URL = SERVER_URL
			+ "column/securi_tagColumn?sign=";
	/**
	 * 缩略图接口地址
	 */
	public static String SMALL_URL = SERVER_URL_NOAPI + "upload/images/city_"
			+ FusionCode.CITYNO + "/small/smallpic/";
	/**
	 * 原图接口地址
	 */
	public static String BIG_URL = SERVER_URL_NOAPI + "upload/images/city_"
			+ FusionCode.CITYNO + "/orig/originalpic/";

	/**
	 * 视频接口地址
	 */
	public static String VIDEO_URL = SERVER_URL_NOAPI + "upload/video/city_"
			+ FusionCode.CITYNO + "/video/";
	/**
	 * 内容详情接口地址
	 */
	public static String GETDETAILS_URL = SERVER_URL
			+ "article/securi_newsdetail?sign=";
	/**
	 * 资讯互动列表接口地址
	 */
	public static String ZXHDLIST_URL = SERVER_URL
			+ "interactive/securi_interactiveList?sign=";

	/**
	 * 资讯互动详情接口地址
	 */
	public static String ZXHDDETAILS_URL = SERVER_URL
			+ "interactive/securi_interactiveOption?sign=";

	/**
	 * 三张图内容接口地址
	 */
	public static String FIGUREDETAILS_URL = SERVER_URL
			+ "article/securi_3SmallDetail?sign=";
	/**
	 * 收藏列表接口地址
	 */
	public static String COLLECTIONLIST_URL = SERVER_URL
			+ "collect/securi_collectList?sign=";
	/**
	 * 推送历史接口地址
	 */
	public static String NOTIFY_URL = SERVER_URL + "push/history?sign=";
	/**
	 * 在线互动投票接口
	 */
	public static String ZXHDVOTE_URL = SERVER_URL
			+ "interactive/securi_votingToPerson?sign=";
	/**
	 * 在线互动投票结果接口
	 */
	public static String ZXHDVOTERESULT_URL = SERVER_URL
			+ "interactive/securi_interactiveCount?sign=";
	/**
	 * 在线评论接口
	 */
	public static String VSEND_URL = SERVER_URL
			+ "webcomment/securi_timeline?sign=";
	/**
	 * 在线互动图片地址
	 */
	public static String ZXHDIMAGEURL_URL = SERVER_URL_NOAPI
			+ "upload/images/city_" + FusionCode.CITYNO
			+ "/onlineActive/imagefile/";
	/**
	 * 图片地址
	 */
	public static String WFBIMAGE_URL = SERVER_URL_NOAPI
			+ "upload/images/orig/originalpic/13974982974807QDOK.jpg";
	/**
	 * 登录接口地址
	 */
	public static String LOGIN_URL = SERVER_URL + "user/securi_login?sign=";
	/**
	 * 服务器更新接口地址
	 */
	public static String UPDATE_SERVER = SERVER_URL_NOAPI
			+ "autoUpdateController/securi_android_update?sign=";
	/**
	 * 获取验证码接口地址
	 */
	public static String GETCODE_URL = SERVER_URL + "user/securi_dncode?sign=";
	/**
	 * 校验验证码接口地址
	 */
	public static String VALIDATECODE_URL = SERVER_URL
			+ "user/securi_validateCode?sign=";
	/**
	 * 注册接口地址
	 */
	public static String REGIS_URL = SERVER_URL + "user/securi_reguser?sign=";
	/**
	 * 重置密码接口地址
	 */
	public static String RESETPASSWORD_URL = SERVER_URL
			+ "user/securi_resetpwd?sign=";
	/**
	 * 评论接口地址
	 */
	public static String COMMENT_URL = SERVER_URL
			+ "comment/securi_sendcmt?sign=";
	/**
	 * 评论列表（某篇文章）接口地址
	 */
	public static String COMMENTLISTBYID_URL = SERVER_URL
			+ "comment/listReqById?sign=";
	/**
	 * 评论列表接口地址
	 */
	public static String COMMENTLIST_URL = SERVER_URL
			+ "comment/listReq?sign=";
	/**
	 * 微博接口地址
	 */
	public static String WEIBO_SHARE_URL = SERVER_URL
			+ "webcomment/securi_sendcmt?sign=";
	/**
	 * 便民服务
	 */
	public static String BMFW_URL = SERVER_URL;
	/**
	 * 便民服务页面
	 */
	public static String DFCYDH_URL = BMFW_URL + "bmfw/qdcydh.htm";
	/**
	 * 便民服务页面
	 */
	public static String GJCLX_URL = BMFW_URL + "bmfw/gjclx.htm";
	/**
	 * 便民服务页面
	 */
	public static String DFQCKYSKB_URL = BMFW_URL + "bmfw/dfqckyskb.htm";
	/**
	 * 便民服务页面
	 */
	public static String YCHCLCSK_URL = BMFW_URL + "bmfw/ychclcsk.htm";
	/**
	 * 便民服务页面
	 */
	public static String JCCGHBXX_URL = BMFW_URL + "bmfw/jccghbxx.htm";
	/**
	 * 便民服务页面
	 */
	public static String YCJCJGHBXX_URL = BMFW_URL + "bmfw/ycjcjghbxx.htm";
	/**
	 * 存储用户信息
	 */
	public static String USERNAME;
	/**
	 * Like USERNAME above, this is a non-final static that starts null until something assigns it.
	 * Whatever is stored stays for the life of the process and is seen by every class that reads
	 * it, as with tableEntity and ISLOGIN below. Nothing in this class ever resets these fields.
	 */
	public static String PASSWORS;
	/**
	 * 存储栏目信息
	 */
	public static TableEntity tableEntity;
	/**
	 * 用户登录的超时（30分钟）
	 */
	public static long TIME = 1000 * 60 * 30;
	/**
	 * 节点标识
	 */
	public static String NODE = "dafeng";
	/**
	 * 是否登录
	 */
	public static boolean ISLOGIN = false;
	/**
	 * Held as decimal strings, so a match must use equals against a string such as "9", not == or
	 * an int comparison.
	 */
	public static String TONGLAN = "9";
	/**
	 * Same form as TONGLAN. UPDATE_SERVER_NEW below is built on SERVER_URL_NOAPI and has no
	 * "sign=" suffix, unlike most endpoints above.
	 */
	public static String SANXIAOTU = "10";
	/**
	 * APK版本更新接口地址
	 */
	public static String UPDATE_SERVER_NEW = SERVER_URL_NOAPI
			+ "APKUpdateController/resouce_IgetAPKMessage";
	/**
	 * 初始加载
	 */
	public static String INIT = "0";
	/**
	 * 刷新
	 */
	public static String REFSH = "1";
	/**
	 * 加载更多
	 */
	public static String MORE = "2";
	/**
	 * 每页获取数量
	 */
	public static int PAGE_SIZE = 10;
}
