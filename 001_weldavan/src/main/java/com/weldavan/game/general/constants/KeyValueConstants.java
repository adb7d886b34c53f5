package com.weldavan.game.general.constants;

/**
 * Key ids are unique only inside each nested interface. The same number, for example 101, appears
 * in UserKey, CrossUserKey, CrossKey and ServerKey, so the interface decides which store a key
 * belongs to. Ids are grouped per feature in hundreds, with sub-keys counting up from there.
 */
public interface KeyValueConstants {

	/**
	 * user_key 可更换为枚举
	 *
	 */
	public interface UserKey {

		/** 首充奖品是否领取 */
		public static final int KEY101 = 101;

		/** 玩家累计勾玉消耗(总投资) */
		public static final int KEY201 = 201;

		/** 活动合道符石道具消耗数量 */
		public static final int KEY301 = 301;
		/** 活动合道符石道具消耗数量 限定类型  */
		public static final int KEY302 = 302;
		/** 活动合道符石自增 序号  */
		public static final int KEY303 = 303;

		/** 英雄皮肤 灭神勾玉购买折扣和数量 */
		public static final int KEY401 = 401;
		/** 英雄皮肤 灭神购买次数 */
		public static final int KEY402 = 402;

		/** 阴阳副本积分 */
		public static final int KEY501 = 501;
		/** 阴阳抽卡刷新时间 */
		public static final int KEY502 = 502;

		/** 公会石兑换米统计 */
		public static final int KEY601 = 601;

		/** 寻宝刷新时间 */
		public static final int KEY701 = 701;

		/** 魂匣领取时间 **/
		public static final int KEY801 = 801;
		/**
		 * Second key in the 800 block, next to KEY801.
		 */
		public static final int KEY802 = 802;

		/** 晶怪兽第一阶段领取奖励决斗 */
		public static final int KEY901 = 901;

		/** 斗宠3天自选结束随机ID **/
		public static final int KEY1001 = 1001;

	}

	/**
	 * cross_user_key 可更换为枚举
	 *
	 */
	public interface CrossUserKey {

		/**
		 * 屯田
		 */
		public static final int KEY101 = 101;

		/**
		 * 寻宝(第二天所需积分、最后一天的老积分)
		 */
		public static final int KEY201 = 201;

	}

	/**
	 * cross_key 可更换为枚举
	 *
	 */
	public interface CrossKey {

		/**
		 * 跨服时间
		 */
		public static final int KEY101 = 101;

		/**
		 * 跨服宁城战
		 */
		public static final int KEY201 = 201;
		
		// 宁城战附属，值为排行榜重置时间、资源入库时间等
		public static final int KEY202 = 202;

		/**
		 * 抢地盘活动
		 * 值为排行榜定時時間
		 */
		public static final int KEY301 = 301;

		/**
		 * 抽卡直购
		 * 花費總數的排行
		 */
		public static final int KEY401 = 401;

	}
	/**
	 * 可更换为枚举
	 * serverkey 全服共有
	 */
	public interface ServerKey {
		/**
		 * 排行榜重置
		 */
		public static final int KEY1 = 1;
		/**
		 * Second key in the first block, next to KEY1.
		 */
		public static final int KEY2 = 2;

		/**
		 * 魔王再临 计算rank
		 */
		public static final int KEY101 = 101;
		
		/**
		 * 活動ID key=活动ID, value=刷新次数( 0 为一次)
		 */
		public static final int KEY201 = 201; 
		
		/**天降宝藏,管理员数量周循环*/
		public static final int KEY301 = 301; 
		
		/**
		 * 公会副本资助,时间
		 */
		public static final int KEY401 = 401;

		/**合服补偿**/
		public static final int KEY501 = 501;
		
		/**接龙冲榜刷新**/
		public static final int KEY601 = 601;
		/**接龙冲榜 发放**/
		public static final int KEY602 = 602;
 
		/**封地生成排名**/
		public static final int KEY701 = 701;
		/**位面降临生成排名**/
		public static final int KEY801 = 801;
		
		/**摇钱数保存**/
		public static final int KEY901 = 901;
		/**摇钱数排名**/
		public static final int KEY1001 = 1001;
		
		/**冰雪帝国开始时间的时间戳**/
		public static final int KEY1101 = 1101;
		
		/**冰雪帝国开始统计物资的时间戳**/
		public static final int KEY1201 = 1201;
		
		/**冰雪帝国帝国积分(获取某个阶段时使用缓存保存当前积分给他人看)**/
		public static final int KEY1301 = 1301;
		
		/**冰雪帝国保存各阶段广播次数**/
		public static final int KEY1401 = 1401;
		/**
		 * Second key in the 1400 block, next to KEY1401.
		 */
		public static final int KEY1402 = 1402;
	}

}
