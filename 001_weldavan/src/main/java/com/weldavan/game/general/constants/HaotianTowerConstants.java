/*
 * Loads the tower settings from ConstantConfigProvider in init(): stage and shop switches, an
 * opening-time int array, a two-element score-change array, a set of opening days, a rank refresh
 * interval in minutes (30 if unset) and a server-age threshold in days (2 if unset). It also fixes
 * a 32-bit shift and mask pair for video ids. Fields stay at their declared values until init()
 * runs.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;
import com.weldavan.util.StringUtil;

import java.util.Set;

public class HaotianTowerConstants {

	/** 浩天1-1 达到1000次后，恢复倍数 */
	public static int LAYER_1_MAX_NUMBER = 1000;
	
	/** 19系开放时间 */
	public static int TYPE_19_OPEN = 0;
	
	/** 浩天塔开放阶段 */
	public static int TOWER_OPEN_STAGE = 0;

	/*** 开启时间 */
	public static int[] TIME;

	/*** 公会积分改变量 */
	public static int[] MARK_UP;
	// 开启日期
	public static Set<Integer> daySet = null;
	/** 服务器开启多少天后开启浩天塔 */
	public static int SERVER_OPEN_DAY;
	/** 服务器排名刷新时间 (分钟) 默认30分钟*/
	public static int CALCULATEMINUTE;
	/**
	 * 视频id最大值，占低{@linkplain #VIDEO_DRIFT}位
	 */
	public static final long VIDEO_MAX = 0xffffffffL;

	/**
	 * Video数据id前偏移量
	 */
	public static final byte VIDEO_DRIFT = 32;

	/**
	 * 初始化配置
	 */
	public static void init() {
		// 19商店
		TYPE_19_OPEN = ConstantConfigProvider.getDefault().getValue("tower.openteam", 0);
		
		// 浩天塔开启
		TOWER_OPEN_STAGE = ConstantConfigProvider.getDefault().getValue("tower.openstage", 0);
		
		// 开启时间
		TIME = ConstantConfigProvider.getDefault().getIntArray("tower.opentime", "\\_");
		// 公会积分变动
		int markup1 = ConstantConfigProvider.getDefault().getValue("tower.guildintegral", 0);
		// Both MARK_UP elements come from the same key "tower.guildintegral". The first is read
		// through getValue, and the second is the raw string parsed by Integer.parseInt, which
		// throws NumberFormatException on non-numeric text.
		String markup2 = ConstantConfigProvider.getDefault().getValues("tower.guildintegral", "");
		MARK_UP = new int[] { markup1, Integer.parseInt(markup2) };
		// 开启日期
		String days = ConstantConfigProvider.getDefault().getValues("tower.openday", "");
		// Opening days are "|"-separated ints collected into a Set, so duplicates collapse.
		daySet = StringUtil.parseSetByInt(days, "\\|");
		// 刷新时间 默认是30分钟
		CALCULATEMINUTE = ConstantConfigProvider.getDefault().getValue("haotian.server.calculate.minute", 30);
		// 服务器开启多少天后、开启浩天塔
		SERVER_OPEN_DAY = ConstantConfigProvider.getDefault().getValue("tower.server.open.day", 2);
	}

	/**
	 * 浩天塔排行类型
	 *
	 */
	public interface RANK {
		/** 预留 */
		int type0 = 0;
		/** 公会浩天塔排行 */
		int type1 = 1;
	}

	/**
	 * 排行榜变化
	 *
	 */
	public interface MarkUp {
		/** 积分 */
		int type1 = 1;
		/** 假名次 */
		int type2 = 2;
	}

	/**
	 * 类型
	 */
	public interface Type {
		/**
		 * Type codes 1 and 2.
		 */
		int type1 = 1;
		int type2 = 2;
	}

}
