package com.weldavan.game.general.constants;

/**
 * 功能项常量
 */
public interface FrameConstants {

	/**
	 * 触发类型
	 */
	public interface TriggerType {
		/**
		 * No codes 20 or 21 are defined; TYPE22 follows TYPE19. Codes 1 to 9 carry the same
		 * meanings as FunctionOpenConstants.ConditionType.
		 */
		public static final byte TYPE0 = 0;					// 默认
		public static final byte TYPE1 = 1;					// 玩家等级
		public static final byte TYPE2 = 2;					// VIP等级
		public static final byte TYPE3 = 3;					// 副本
		public static final byte TYPE4 = 4;					// 成就触发
		public static final byte TYPE5 = 5;					// 王座挑战
		public static final byte TYPE6 = 6;					// 军团
		public static final byte TYPE7 = 7;					// 充值
		public static final byte TYPE8 = 8;					// 锁妖塔
		public static final byte TYPE9 = 9;					// 主角穿装备
		public static final byte TYPE10 = 10;				// 主角升到指定品质
		public static final byte TYPE11 = 11;				// 主角穿指定品质装备
		public static final byte TYPE12 = 12;				// 英雄升到指定品质
		public static final byte TYPE13 = 13;				// 穿指定品质宝石
		public static final byte TYPE14 = 14;				// 坐骑升阶段
		public static final byte TYPE15 = 15;				// 圣魂升阶段
		public static final byte TYPE16 = 16;				// 龙神升阶段
		public static final byte TYPE17 = 17;				// 隐藏任务
		public static final byte TYPE18 = 18;				// 和指定英雄结为夫妻
		public static final byte TYPE19 = 19;				// 获取指定品质英雄
		public static final byte TYPE22 = 22;				//获取指定职业英雄
	}

	/**
	 * 进度状态
	 */
	public interface ProgressStatus {
		/**
		 * Only 0 and 1 are defined for progress.
		 */
		public static final byte TYPE0 = 0;					// 未完成
		public static final byte TYPE1 = 1;					// 已完成
	}

	/**
	 * 奖励类型
	 */
	public interface GainType {
		/**
		 * Codes start at 1; 0 is not defined for gain type.
		 */
		public static final byte TYPE1 = 1;					// 单人
		public static final byte TYPE2 = 2;					// 国民
	}
}
