/*
 * Holds era feature settings and codes: nested interfaces name map, end, change, status, box,
 * sweep, mystery and bounty values. init() loads the bounty, battle and sweep settings from
 * ConstantConfigProvider. It also builds the wisdom switch table and the weight total that
 * randomType reads, so randomType depends on init() having run; before then MYSTERY_WISDOM_MAP is
 * null.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 逆天常量
 */
public class EraConstants {

	/**
	 * 地图类型
	 */
	public interface MapType {
		
		/** 类型1，突破司天进入，通天 */
		byte TYPE1 = 1;
		/** 类型2，封神地图 */
		byte TYPE2 = 2;
		
		
	}
	/**
	 * 终极根据
	 */
	public interface EndType {
		/** 进入关隘的最后一个关卡  */
		byte TYPE1 = 1;
		/** 进入新区域的第一个关卡 */
		byte TYPE2 = 2;
		/** 开始限时争霸, 终极倒计时 */
		byte TYPE3 = 3;
	}
	
	/**
	 * 变更类型
	 */
	public interface ChangeType {
		/** 逆天除魔之路（市场）通天逆天每次刷新开启一个小卡片之后  */
		byte TYPE1 = 1;
		/** 完成逆天除魔之路的所有市场的信息 */
		byte TYPE2 = 2;
		/** 完成逆天除魔之路的所有市场仙幕行动之路任务信息 */
		byte TYPE3 = 3;
		/** 完成封神除魔之路地图下的所有仙幕行动之路任务信息 */
		byte TYPE4 = 4;
	}
	
	public static final byte NOT_SWEEP_QUALITY = 4;
	
	/**是否快速战斗(1快速战斗0正常) */
	public static int ERA_FAST_RESULT;
	/** 发布任务时间 */
	public static int BOUNTY_ORDER_TIME;
	/** 发布任务个数 */
	public static int BOUNTY_ORDER_NUMBER;
	/** 发布任务上限 */
	public static int BOUNTY_ORDER_LIMIT;
	/** 初始注册时，可以接受的告示数量 */
	public static int REGIST_BOUNTY_ORDER;
	/** 默认初试值 */
	public static int ERA_BATTLE_INIT_VAL;
	/** 胜利值累积 */
	public static int ERA_BATTLE_WIN_VAL;
	/** 失败值累积 */
	public static int ERA_BATTLE_FAIL_VAL;
	/** 是否胜利损血% */
	public static int ERA_BATTLE_WIN_HP_PERCENT;
	/** 购买扬善值消耗 */
	public static int BUY_ERA_VAL_CONSUME;
	/** 购买扬善值 */
	public static int BUY_ERA_VAL;
	/**  刷新任务品质数量*/
	public static int ERA_BOUNTY_FLUSH_QUALITY_NUM;
	/** 扫荡时长（毫秒） */
	public static int ERA_BOUNTY_SWEEP_TIME;
	/** 扫荡宝箱时长（毫秒） */
	public static int ERA_BOUNTY_SWEEP_BOX_TIME;
	/** 组队逆天战斗是否显示*/
	public static int ERA_ALL_FIGHT_FAST;
	
	/** 地图类型 */
	public static final byte[] MAP_TYPES = new byte[] { MapType.TYPE1, MapType.TYPE2 };
	/** 神秘智慧最大数量 */
	public static final byte MAX_WISDOM_NUM = 5;
	/** 神秘事件类型转换 */
	public static Map<Byte, byte[]> MYSTERY_WISDOM_MAP;
	/** 神秘智慧获得概率 (万分比)*/
	public static int MYSTERY_WISDOM_RATE;
	/** 神秘智慧抽卡概(万分比) */
	public static final int MYSTERY_WISDOM_DRAW_RATE = 5000;
	/** 神秘智慧抽卡各类型比例 */
	public static int[] MYSTERY_WISDOM_LAST_RATE;
	/** 神秘智慧比例总和 */
	public static int MYSTERY_WISDOM_MAX_RATE;
	
	/**
	 * 神秘状态
	 */
	public interface Status {
		/** 休息  */
		byte TYPE0 = 0;
		/** 比武 */
		byte TYPE1 = 1;
		/** 神仙擂台  */
		byte TYPE2 = 2;
		/** 挑战 */
		byte TYPE3 = 3;
		/** 确认放弃  */
		byte TYPE4 = 4;
		/** 关闭 */
		byte TYPE5 = 5;
	}
	
	/**
	 * 宝箱类型
	 */
	public interface BoxType {
		/** 铜箱  */
		byte TYPE1 = 1;
		/** 银箱 */
		byte TYPE2 = 2;
		/** 金箱  */
		byte TYPE3 = 3;
		/** 钻石箱 */
		byte TYPE4 = 4;
		/** 全部 */
		byte TYPE100 = 100;
	}
	
	/** 扫荡状态 */
	public interface SweepStatus {
		/**结束  */
		byte TYPE0 = 0;
		/** 扫荡中*/
		byte TYPE1 = 1;
	}
	
	/**
	 * 事件类型
	 */
	public interface MysteryEventType {
		/** 奇遇  */
		byte TYPE1 = 1;
		/** 陷阱*/
		byte TYPE2 = 2;
		/** 找不到路 */
		byte TYPE3 = 3;
	}
	
	/** 神秘事件完成状态 */
	public interface MysteryFinishStatus {
		/**未完成   */
		byte TYPE0 = 0;
		/** 完成 */
		byte TYPE1 = 1;
		/** 接受任务 */
		byte TYPE2 = 2;
	}
	
	/** 奖励领取状态 */
	public interface MysteryRewardStatus {
		/**未完成   */
		byte TYPE0 = 0;
		/** 完成 */
		byte TYPE1 = 1;
		/** 领取 */
		byte TYPE2 = 2;
	}
	
	/** 神秘智慧类型 */
	public interface MysteryWisdomType {
		/**
		 * The starting wisdom value. It may switch to any of the three other types, and randomType
		 * always picks among them uniformly.
		 */
		byte TYPE0 = 0;
		/** 智者之语 */
		byte TYPE1 = 1;
		/** 大义之魂 */
		byte TYPE2 = 2;
		/** 玄门之法 */
		byte TYPE3 = 3;
	}
	
	/** 悬赏事件类型 */
	public interface BountyEventType {
		/** 寻音    */
		byte TYPE1 = 1;
		/** 杀伐 */
		byte TYPE2 = 2;
		/** 脱逃 */
		byte TYPE3 = 3;
	}
	
	/** 悬赏类型 */
	public interface BountyType {
		/** 铜字    */
		byte TYPE1 = 1;
		/** 银字 */
		byte TYPE2 = 2;
	}
	
	/** 剧情条件类型 */
	public interface PlotCondition {
		/** 根据id判定    */
		byte TYPE1 = 1;
		/** 根据逆天类型判定 */
		byte TYPE2 = 2;
	}

	/** 记录类型 */
	public interface RecordType {
		/** 除魔逆天等级   */
		int TYPE1 = 100;
		/** 切磋行动次数 */
		int TYPE2 = 200;
	}
	
	/** 剧情id类型 */
	public interface PlotType {
		/**消灭魔兵    */
		byte TYPE1 = 1;
		/** 消灭魔将 */
		byte TYPE2 = 2;
	}
	
	/**
	 * Each getValue call passes a fallback as its second argument, and every call replaces the
	 * stored values.
	 */
	public static void init() {
		BOUNTY_ORDER_TIME = ConstantConfigProvider.getDefault().getValue("bounty.order.time", 1000);
		BOUNTY_ORDER_NUMBER = ConstantConfigProvider.getDefault().getValue("bounty.order.number", 1);
		BOUNTY_ORDER_LIMIT = ConstantConfigProvider.getDefault().getValue("bounty.order.limit", 1);
		REGIST_BOUNTY_ORDER = ConstantConfigProvider.getDefault().getValue("bounty.order.regist", 1);
		ERA_BATTLE_INIT_VAL = ConstantConfigProvider.getDefault().getValue("era.map.init.val", 100);
		ERA_BATTLE_WIN_VAL = ConstantConfigProvider.getDefault().getValue("era.map.win.val", 100);
		ERA_BATTLE_FAIL_VAL = ConstantConfigProvider.getDefault().getValue("era.map.fail.val", 100);
		BUY_ERA_VAL_CONSUME = ConstantConfigProvider.getDefault().getValue("buy.era.val.consume", 100);
		BUY_ERA_VAL = ConstantConfigProvider.getDefault().getValue("buy.era.val", 100);
		ERA_BOUNTY_FLUSH_QUALITY_NUM = ConstantConfigProvider.getDefault().getValue("era.bounty.flush.quality.num", 10);
		ERA_FAST_RESULT = ConstantConfigProvider.getDefault().getValue("era.fast.result", 10000);
		ERA_BATTLE_WIN_HP_PERCENT = ConstantConfigProvider.getDefault().getValue("era.map.win.hp.percent", 100);
		
		// The config value is in seconds and is turned into milliseconds. The default 6000 becomes
		// 6,000,000 and the box default 60000 becomes 60,000,000. Settings above 2,147,483
		// overflow int.
		ERA_BOUNTY_SWEEP_TIME = ConstantConfigProvider.getDefault().getValue("era.bounty.sweep.time", 6000) * 1000;
		ERA_BOUNTY_SWEEP_BOX_TIME = ConstantConfigProvider.getDefault().getValue("era.bounty.sweep.box.time", 60000) * 1000;
		
		ERA_ALL_FIGHT_FAST = ConstantConfigProvider.getDefault().getValue("era.all.fight.fast", 0);
		
		//神秘智慧类型改变
		Map<Byte, byte[]> equipRateMap = new HashMap<Byte, byte[]>();
		
		// Each wisdom type maps to the types it may switch to: TYPE0 to all three, and each other
		// type to the remaining two. Every list therefore has two or three entries.
		equipRateMap.put(MysteryWisdomType.TYPE0, new byte[]{MysteryWisdomType.TYPE1, MysteryWisdomType.TYPE2, MysteryWisdomType.TYPE3});
		equipRateMap.put(MysteryWisdomType.TYPE1, new byte[]{MysteryWisdomType.TYPE2, MysteryWisdomType.TYPE3});
		equipRateMap.put(MysteryWisdomType.TYPE2, new byte[]{MysteryWisdomType.TYPE1, MysteryWisdomType.TYPE3});
		equipRateMap.put(MysteryWisdomType.TYPE3, new byte[]{MysteryWisdomType.TYPE1, MysteryWisdomType.TYPE2});
		MYSTERY_WISDOM_MAP = equipRateMap;
		// Defaults to MYSTERY_WISDOM_DRAW_RATE, which is 5000 out of 10000.
		MYSTERY_WISDOM_RATE = ConstantConfigProvider.getDefault().getValue("mystery.wisdom.rate", MYSTERY_WISDOM_DRAW_RATE);
		String temp = ConstantConfigProvider.getDefault().getValues("mystery.wisdom.last.rate", "");
		// Weights are split on '|'. Index 0 is the weight for keeping the current type, and
		// indexes 1 and 2 split the rest between the two switch targets, as randomType reads them.
		MYSTERY_WISDOM_LAST_RATE = StringUtil.parseArrayByInt(temp, "\\|");
		int max = 0;
		// The total counts only when there are exactly MAX_WISDOM_NUM - 2 = 3 weights and none of
		// them is 0. "50|30|20" gives 100, while "50|0|20" or a two-entry list gives 0, which
		// makes randomType choose uniformly.
		if (MYSTERY_WISDOM_LAST_RATE != null && MYSTERY_WISDOM_LAST_RATE.length == MAX_WISDOM_NUM - 2) {
			for (int value : MYSTERY_WISDOM_LAST_RATE) {
				if (value == 0) {
					max = 0;
					break;
				}
				max += value;
			}
		}
		MYSTERY_WISDOM_MAX_RATE = max;
	}
	
	/**
	 * 根据当前的智者改变自己的智者
	 */
	public static byte randomType(byte type, boolean change) {
		// A type that is not in MYSTERY_WISDOM_MAP falls back to TYPE1.
		byte[] temp = MYSTERY_WISDOM_MAP.get(type);
		if (temp == null) {
			return MysteryWisdomType.TYPE1;
		}
		// With change set, a weighted roll may keep the current type. For weights 50|30|20 (total
		// 100), a draw from random(100) below 50 returns the type unchanged, and other draws fall
		// through to pick a new type. TYPE0 or a zero total skips the roll and picks uniformly.
		if (change) {
			if (MYSTERY_WISDOM_MAX_RATE <= 0 || type == MysteryWisdomType.TYPE0) {
				return temp[RandomUtil.random(temp.length)];
			}
			
			int pro = RandomUtil.random(MYSTERY_WISDOM_MAX_RATE);
			if (pro < MYSTERY_WISDOM_LAST_RATE[0]) {
				return type;
			}
		}
		if (temp.length == 1) {
			return temp[0];
		} else if (MYSTERY_WISDOM_MAX_RATE <= 0 || type == MysteryWisdomType.TYPE0) {
			return temp[RandomUtil.random(temp.length)];
		} else {
			// This roll leaves out the keep weight. For TYPE2, with targets {TYPE1, TYPE3} and
			// weights 50|30|20, a draw from random(50) below 30 returns TYPE1 and any other draw
			// returns TYPE3. The same split applies when change is false, so in that case no keep
			// roll happens.
			int pro = RandomUtil.random(MYSTERY_WISDOM_MAX_RATE - MYSTERY_WISDOM_LAST_RATE[0]);
			if (pro < MYSTERY_WISDOM_LAST_RATE[1]) {
				return temp[0];
			} else {
				return temp[1];
			}
		}
	}

}
