/*
 * Holds settings for a hang-up and shop feature, all read from config keys under the
 * "guoqing.xianlin" prefix. init() resets REF_RATE_TOTAL and then rebuilds it as the sum of the
 * REF_TYPE_RATE weights. The three getters fall back to -1 or 0 when their config is missing, so
 * callers must handle those values.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;
import com.weldavan.util.StringUtil;

import java.util.Map;

public class WineBattleConstants {
	/** 默认货币 **/
	public static int DEFAULT_COIN;

	/** 挂机时间累计 **/
	public static int HANG_UP_TIME;
	/** 挂机最大时间 **/
	public static int HANG_UP_MAX_TIME;
	/** 挂机累计获得货币 品质对应关系 品质_数量|品质_数量 **/
	public static Map<Byte, Integer> HANG_UP_QUALITY_ADD;

	/** 默认境界 **/
	public static byte DEFAULT_QUALITY;
	/** 境界加成 境界_加成|境界_加成 **/
	public static Map<Byte, Integer> ATTR_QUALITY_ADD;

	/** 清理比例 **/
	public static int QUIT_ROLE_RATE;

	/** 购买上下限 **/
	public static int[] LIMIT;
	/** 购买人数 **/
	public static int DEFAULT_POS_NUMBER = 10;
	/** 商店初始人数 **/
	public static int DEFAULT_SHOP_POS_NUMBER = 6;
	/** 挂机固定收益 **/
	public static int HANG_UP_DEFALUT_ADD;
	/** 商店刷新价格（超出后取最后一个） **/
	public static int[] SHOP_REF_PRICE;

	/** 刷新概率 品质+武将类型 **/
	public static Map<Integer, Integer> REF_TYPE_RATE;

	/** 总刷新概率 **/
	public static int REF_RATE_TOTAL;

	/** 1松软，2沉香，3殷流**/
	public interface Kind {
		public static int TYPE1 = 1;
		public static int TYPE2 = 2;
		public static int TYPE3 = 3;
	}

	public static void init() {
		// The total is accumulated with += below, so without this reset a second init() call would
		// double it.
		REF_RATE_TOTAL = 0;

		DEFAULT_COIN = ConstantConfigProvider.getDefault().getValue("guoqing.xianlin.chushihuobi", 0);
		HANG_UP_TIME = ConstantConfigProvider.getDefault().getValue("guoqing.xianlin.guajijiesuan", 1);
		String str = ConstantConfigProvider.getDefault().getValues("guoqing.xianlin.guajiziyuan", "");
		HANG_UP_QUALITY_ADD = StringUtil.parseMapByByteInt(str, "\\|", "\\_");
		DEFAULT_QUALITY = (byte) ConstantConfigProvider.getDefault().getValue("guoqing.xianlin.jingjie", 10);
		str = ConstantConfigProvider.getDefault().getValues("guoqing.xianlin.pojinxishu", "");
		ATTR_QUALITY_ADD = StringUtil.parseMapByByteInt(str, "\\|", "\\_");
		QUIT_ROLE_RATE = ConstantConfigProvider.getDefault().getValue("guoqing.xianlin.qingli", 0);
		str = ConstantConfigProvider.getDefault().getValues("guoqing.xianlin.shangxian", "");
		// The upper and lower limits are split on '_', unlike the '|'-separated maps.
		LIMIT = StringUtil.parseArrayByInt(str, "\\_");

		str = ConstantConfigProvider.getDefault().getValues("guoqing.xianlin.zhaomu", "");
		REF_TYPE_RATE = StringUtil.parseMapByInt(str, "\\|", "\\_");
		// This sums every weight. For example, weights 30 and 70 give a REF_RATE_TOTAL of 100.
		for (int val : REF_TYPE_RATE.values()) {
			REF_RATE_TOTAL += val;
		}
		
		HANG_UP_DEFALUT_ADD = ConstantConfigProvider.getDefault().getValue("guoqing.xianlin.gudingshouyi", 0);
		
		str = ConstantConfigProvider.getDefault().getValues("guoqing.xianlin.shuaxinjiage", "");
		// Prices are separated by commas.
		SHOP_REF_PRICE = StringUtil.parseArrayByInt(str, "\\,");
		
		HANG_UP_MAX_TIME = ConstantConfigProvider.getDefault().getValue("guoqing.xianlin.guajishangxian", 12);
	}
	
	/** 获取价格 **/
	public static int getPrice(int number) {
		// Returns -1 when no prices are configured. Otherwise number is treated as 1-based, and 0
		// counts as 1. With prices [10, 20, 50], number 0 or 1 gives 10, 2 gives 20, and 3 or more
		// gives the last price, 50.
		if (SHOP_REF_PRICE == null || SHOP_REF_PRICE.length < 1) {
			return -1;
		}

		if (number >= SHOP_REF_PRICE.length) {
			return SHOP_REF_PRICE[SHOP_REF_PRICE.length - 1];
		}

		return SHOP_REF_PRICE[number == 0 ? 0 : number - 1];
	}

	/** 获取境界加成 **/
	public static int getQualityAdd(byte quality) {
		// The map keys are Byte and the byte argument autoboxes to Byte, so the lookup matches.
		// Passing an int key would never match. A null or empty map, or a missing realm, gives 0.
		if (ATTR_QUALITY_ADD == null || ATTR_QUALITY_ADD.isEmpty()) {
			return 0;
		}

		if (ATTR_QUALITY_ADD.containsKey(quality)) {
			return ATTR_QUALITY_ADD.get(quality);
		}

		return 0;
	}

	/** 获取境界加成挂机 **/
	public static int getQualityHangUpAdd(byte quality) {
		// Same lookup as getQualityAdd, but on the hang-up map: a null or empty map, or a missing
		// realm, gives 0.
		if (HANG_UP_QUALITY_ADD == null || HANG_UP_QUALITY_ADD.isEmpty()) {
			return 0;
		}

		if (HANG_UP_QUALITY_ADD.containsKey(quality)) {
			return HANG_UP_QUALITY_ADD.get(quality);
		}

		return 0;
	}

}
