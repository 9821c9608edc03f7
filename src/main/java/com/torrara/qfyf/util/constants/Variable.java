package com.torrara.qfyf.util.constants;

/**
 * 参数类
 * 
 */
public class Variable {
	/** 数据库名称 */
	public static final String DB_NAME = "dafeng_helper";
	/** 版本号 */
	public static final int DB_VERSION = 1;
	/** 栏目表名 */
	public static String T_TABLE_MENU = "t_table_menu";
	/** 栏目表 disorder 字段 */
	public static String T_TABLE_DISORDER = "t_disorder";
	/** 栏目表 fun 字段 */
	public static String T_TABLE_FUN = "t_fun";
	/** 栏目表 id 字段 */
	public static String T_TABLE_ID = "t_id";
	/** 栏目表 isdel 字段 */
	public static String T_TABLE_ISDEL = "t_isdel";
	/** 栏目表 lv 字段 */
	public static String T_TABLE_LV = "t_lv";
	/** 栏目表 name 字段 */
	public static String T_TABLE_NAME = "t_name";
	/** 栏目表 pid 字段 */
	public static String T_TABLE_PID = "t_pid";
	/** 栏目表 style 字段 */
	public static String T_TABLE_STYLE = "t_style";

	/** 栏目表 pc_id 字段 */
	public static String T_TABLE_PC_ID = "t_pc_id";
	/** 栏目表 pc_name 字段 */
	public static String T_TABLE_PC_NAME = "t_pc_name";
	/** 栏目表 pc_pid 字段 */
	public static String T_TABLE_PC_PID = "t_pc_pid";

	/** 栏目表 SQL */
	public static final String TABLEMENUSQL = "create table "
			+ Variable.T_TABLE_MENU + "(id integer primary key autoincrement,"
			+ Variable.T_TABLE_DISORDER + " varchar(50),"
			+ Variable.T_TABLE_FUN + " varchar(50)," + Variable.T_TABLE_ID
			+ " varchar(50)," + Variable.T_TABLE_ISDEL + " varchar(50),"
			+ Variable.T_TABLE_LV + " varchar(50)," + Variable.T_TABLE_NAME
			+ " varchar(50)," + Variable.T_TABLE_PID + " varchar(50),"
			+ Variable.T_TABLE_STYLE + " varchar(50)," + Variable.T_TABLE_PC_ID
			+ " varchar(50)," + Variable.T_TABLE_PC_NAME + " varchar(50),"
			+ Variable.T_TABLE_PC_PID + " varchar(50))";

	/** 首页头条表 */
	public static String T_TABLE_HEADLINES = "t_table_headlines";
	/** 列表 Fun字段 */
	public static String T_TABLE_LIST_FUN = "t_list_fun";
	/** 列表 Style字段 */
	public static String T_TABLE_LIST_STYLE = "t_list_style";
	/** 列表 search_columnid字段 */
	public static String T_TABLE_LIST_SEARCH_COLUMNID = "t_list_search_columnid";
	/** 列表 columnid字段 */
	public static String T_TABLE_LIST_COLUMNID = "t_list_columnid";
	/** 列表 ctime字段 */
	public static String T_TABLE_LIST_CTIME = "t_list_ctime";
	/** 列表 id字段 */
	public static String T_TABLE_LIST_ID = "t_list_id";
	/** 列表 isClick字段 */
	public static String T_TABLE_LIST_ISCLICK = "t_list_isClick";
	/** 列表 isHot字段 */
	public static String T_TABLE_LIST_ISHOT = "t_list_isHot";
	/** 列表 isTj字段 */
	public static String T_TABLE_LIST_ISTJ = "t_list_isTj";
	/** 列表 t_list_iscollect字段 */
	public static String T_TABLE_LIST_ISCOLLECT = "t_list_iscollect";
	/** 列表 t_list_smallpic字段 */
	public static String T_TABLE_LIST_SMALLPIC = "t_list_smallpic";
	/** 列表 t_list_summary字段 */
	public static String T_TABLE_LIST_SUMMARY = "t_list_summary";
	/** 列表 t_list_title字段 */
	public static String T_TABLE_LIST_TITLE = "t_list_title";

	/** 首页头条表 SQL */
	public static final String TABLEHEADLINESSQL = "create table "
			+ Variable.T_TABLE_HEADLINES
			+ "(id integer primary key autoincrement,"
			+ Variable.T_TABLE_LIST_FUN + " varchar(250),"
			+ Variable.T_TABLE_LIST_STYLE + " varchar(250),"
			+ Variable.T_TABLE_LIST_SEARCH_COLUMNID + " varchar(250),"
			+ Variable.T_TABLE_LIST_COLUMNID + " varchar(250),"
			+ Variable.T_TABLE_LIST_CTIME + " varchar(250),"
			+ Variable.T_TABLE_LIST_ID + " varchar(250),"
			+ Variable.T_TABLE_LIST_ISCLICK + " varchar(250),"
			+ Variable.T_TABLE_LIST_ISHOT + " varchar(250),"
			+ Variable.T_TABLE_LIST_ISTJ + " varchar(250),"
			+ Variable.T_TABLE_LIST_ISCOLLECT + " varchar(250),"
			+ Variable.T_TABLE_LIST_SMALLPIC + " varchar(250),"
			+ Variable.T_TABLE_LIST_SUMMARY + " varchar(250),"
			+ Variable.T_TABLE_LIST_TITLE + " varchar(50))";

	/** 顶部表 */
	public static String T_TABLE_TOP = "t_table_top";
	/** 顶部 Fun字段 */
	public static String T_TABLE_TOP_FUN = "t_top_fun";
	/** 顶部 Style字段 */
	public static String T_TABLE_TOP_STYLE = "t_top_style";
	/** 顶部 search_columnid字段 */
	public static String T_TABLE_TOP_SEARCH_COLUMNID = "t_top_search_columnid";
	/** 顶部 columnid字段 */
	public static String T_TABLE_TOP_COLUMNID = "t_top_columnid";
	/** 顶部 id字段 */
	public static String T_TABLE_TOP_ID = "t_top_id";
	/** 顶部 isClick字段 */
	public static String T_TABLE_TOP_ISCLICK = "t_top_isClick";
	/** 顶部 isHot字段 */
	public static String T_TABLE_TOP_ISHOT = "t_top_isHot";
	/** 顶部 isTj字段 */
	public static String T_TABLE_TOP_ISTJ = "t_top_isTj";
	/** 顶部 t_top_iscollect字段 */
	public static String T_TABLE_TOP_ISCOLLECT = "t_top_iscollect";
	/** 顶部 t_top_originalpic字段 */
	public static String T_TABLE_TOP_ORIGINALPIC = "t_top_originalpic";
	/** 顶部 t_top_title字段 */
	public static String T_TABLE_TOP_TITLE = "t_top_title";

	/** 顶部表 SQL */
	public static final String TABLETOPSQL = "create table "
			+ Variable.T_TABLE_TOP + "(id integer primary key autoincrement,"
			+ Variable.T_TABLE_TOP_FUN + " varchar(250),"
			+ Variable.T_TABLE_TOP_STYLE + " varchar(250),"
			+ Variable.T_TABLE_TOP_SEARCH_COLUMNID + " varchar(250),"
			+ Variable.T_TABLE_TOP_COLUMNID + " varchar(250),"
			+ Variable.T_TABLE_TOP_ID + " varchar(250),"
			+ Variable.T_TABLE_TOP_ISCLICK + " varchar(250),"
			+ Variable.T_TABLE_TOP_ISHOT + " varchar(250),"
			+ Variable.T_TABLE_TOP_ISTJ + " varchar(250),"
			+ Variable.T_TABLE_TOP_ISCOLLECT + " varchar(250),"
			+ Variable.T_TABLE_TOP_ORIGINALPIC + " varchar(250),"
			+ Variable.T_TABLE_TOP_TITLE + " varchar(50))";

	/** 屏幕对象表 */
	public static String T_TABLE_SCREEN = "t_table_screen";
	/** 屏幕对象 Fun字段 */
	public static String T_TABLE_SCREEN_FUN = "t_screen_fun";
	/** 屏幕对象 Style字段 */
	public static String T_TABLE_SCREEN_STYLE = "t_screen_style";
	/** 屏幕对象 search_columnid字段 */
	public static String T_TABLE_SCREEN_SEARCH_COLUMNID = "t_screen_search_columnid";
	/** 屏幕对象 columnid字段 */
	public static String T_TABLE_SCREEN_COLUMNID = "t_table_screen_columnid";
	/** 屏幕对象 ctime字段 */
	public static String T_TABLE_SCREEN_CTIME = "t_table_screen_ctime";
	/** 屏幕对象 id字段 */
	public static String T_TABLE_SCREEN_ID = "t_table_screen_id";
	/** 屏幕对象 isclick字段 */
	public static String T_TABLE_SCREEN_ISCLICK = "t_table_screen_isclick";
	/** 屏幕对象 ishot字段 */
	public static String T_TABLE_SCREEN_ISHOT = "t_table_screen_ishot";
	/** 屏幕对象 istj字段 */
	public static String T_TABLE_SCREEN_ISTJ = "t_table_screen_istj";
	/** 屏幕对象 iscollect字段 */
	public static String T_TABLE_SCREEN_ISCOLLECT = "t_table_screen_iscollect";
	/** 屏幕对象 originalpic字段 */
	public static String T_TABLE_SCREEN_ORIGINALPIC = "t_table_screen_originalpic";
	/** 屏幕对象 smallpic字段 */
	public static String T_TABLE_SCREEN_SMALLPIC = "t_table_screen_smallpic";
	/** 屏幕对象 summary字段 */
	public static String T_TABLE_SCREEN_SUMMARY = "t_table_screen_summary";
	/** 屏幕对象 title字段 */
	public static String T_TABLE_SCREEN_TITLE = "t_table_screen_title";
	/** 屏幕对象 video字段 */
	public static String T_TABLE_SCREEN_VIDEO = "t_table_screen_video";

	/** 屏幕对象SQL */
	public static final String TABLESCREENSQL = "create table "
			+ Variable.T_TABLE_SCREEN
			+ "(id integer primary key autoincrement,"
			+ Variable.T_TABLE_SCREEN_FUN + " varchar(250),"
			+ Variable.T_TABLE_SCREEN_STYLE + " varchar(250),"
			+ Variable.T_TABLE_SCREEN_SEARCH_COLUMNID + " varchar(250),"
			+ Variable.T_TABLE_SCREEN_COLUMNID + " varchar(250),"
			+ Variable.T_TABLE_SCREEN_CTIME + " varchar(250),"
			+ Variable.T_TABLE_SCREEN_ID + " varchar(250),"
			+ Variable.T_TABLE_SCREEN_ISCLICK + " varchar(250),"
			+ Variable.T_TABLE_SCREEN_ISHOT + " varchar(250),"
			+ Variable.T_TABLE_SCREEN_ISTJ + " varchar(250),"
			+ Variable.T_TABLE_SCREEN_ISCOLLECT + " varchar(250),"
			+ Variable.T_TABLE_SCREEN_ORIGINALPIC + " varchar(250),"
			+ Variable.T_TABLE_SCREEN_SMALLPIC + " varchar(250),"
			+ Variable.T_TABLE_SCREEN_SUMMARY + " varchar(250),"
			+ Variable.T_TABLE_SCREEN_TITLE + " varchar(250),"
			+ Variable.T_TABLE_SCREEN_VIDEO + " varchar(250))";

	/** 测试表 SQL */
	public static final String testtable = "create table test(id integer primary key autoincrement,"
			+ "name varchar(50) not null,"
			+ "type varchar(10) not null,data varchar(30))";
}
