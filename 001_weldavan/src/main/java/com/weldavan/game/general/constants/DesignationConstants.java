package com.weldavan.game.general.constants;

/** 头衔常量 */
public class DesignationConstants {
	/**
	 * 获取类型
	 * 
	 *
	 */
	public interface Type{
		/** 周期性 */
		public static final int TYPE1 = 1;
		
		/** 永久 */
		public static final int TYPE2 = 2;
		
		/** 活动 */
		public static final int TYPE3 = 3;
		
		/** 永久生效，有等级限制 */
		public static final int TYPE4 = 4;
		
	}
	
	/**
	 * 子类
	 * 
	 *
	 */
	public interface SubType{
		/** 排行 102 联盟第一*/
		public static final int RANK_TYPE102 = 1;
		/** 排行 101 角色*/
		public static final int RANK_TYPE101 = 2;
		/** 排行 201 竞技场*/
		public static final int RANK_TYPE201 = 3;
		/** 排行 105 战士*/
		public static final int RANK_TYPE105 = 4;
		/** 排行 103 联盟 */
		public static final int RANK_TYPE103 = 5;
		/** 排行 6 勤善基金 */
		public static final int RANK_TYPE6 = 6;
		/** 排行 26 不可战胜 */
		public static final int RANK_TYPE8 = 8;
		/** 预言家 */
		public static final int TYPE11 = 11;
		/** 探险家 */
		public static final int RANK_TYPE7 = 7;
		
	}
	
	/**
	 * 目标类型
	 * 
	 *
	 */
	public interface TargetType{
		/** 角色 */
		public static final int RANK_TYPE101 = 101;
		
		/** 联盟 */
		public static final int RANK_TYPE102 = 102;
		
		/** 联盟第一 */
		public static final int RANK_TYPE103 = 103;

		/** 武将星级 */
		public static final int RANK_TYPE104 = 104;
		
		/** 指定武将 星级*/
		public static final int RANK_TYPE105 = 105;
		
		/** 竞技场 */
		public static final int RANK_TYPE201 = 201;
		
		/** 通天塔 */
		public static final int RANK_TYPE202 = 202;
		
		/** 角色等级 */
		public static final int RANK_TYPE203 = 203;
		
		/** 勤善基金 */
		public static final int RANK_TYPE212 = 212;
		
		/** 被占卜次数 */
		public static final int RANK_TYPE1001 = 1001;
		
		/** 关卡 */
		public static final int TYPE1 = 1;
		
		
	}
	
	/**
	 * 时间类型
	 * 
	 *
	 */
	public interface TimeType{
		/** 周 */
		public static final int TYPE1 = 1;
		
		/** 月 */
		public static final int TYPE2 = 2;
		
		/** 活动 */
		public static final int TYPE3 = 3;
		
		/**固定日期**/
		public static final int TYPE4 = 4;
	}
	
	/**
	 * 获取类型
	 * 
	 *
	 */
	public interface GainType{
		/** 系统赋予 */
		public static final byte TYPE1 = 1;
		
		/** 被赞美 */
		public static final byte TYPE2 = 2;
	}
}
