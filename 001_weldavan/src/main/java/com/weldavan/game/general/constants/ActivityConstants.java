package com.weldavan.game.general.constants;

/**
 * Fields in these nested interfaces are implicitly public static final, so every value here is a
 * compile-time constant.
 */
public interface ActivityConstants {
	
	public static final int XIAOYAO_GIFT_ID = 1;// 逍遥商店的礼包IDD
	
	/**
	 * 面板活动类型
	 * 
	 */
	public interface Type {
		
		/**
		 * Panel activity type codes run from 1 to 37 and must stay unique, since each code selects
		 * one activity type.
		 */
		short TYPE1 = 1;//计算机属性
		short TYPE2 = 2;// 逍遥商店
		short TYPE3 = 3;// 全名奇迹
		short TYPE4 = 4;// 元宝专享
		short TYPE5 = 5;// 幸运点选
		short TYPE6 = 6;// 豪情壕抽
		short TYPE7 = 7;// 热卖焕购
		short TYPE8 = 8;// 金币疯抢
		short TYPE9 = 9;// 登陆有惊喜
		short TYPE10 = 10;// 签到有惊喜
		short TYPE11 = 11;// 返利站
		short TYPE12 = 12;// 每日必购
		short TYPE13 = 13;// 精彩骰子
		short TYPE14 = 14;// 回归豪礼
		short TYPE15 = 15;// 超值后会有期
		short TYPE16 = 16;//新年充值送大礼
		short TYPE17 = 17;// 超值周礼
		short TYPE18 = 18;//冰雪巨兽挑战
		short TYPE19 = 19;// 领回归大礼
		short TYPE20 = 20;// 充值领回归礼
		short TYPE21 = 21;// 周末迎回归
		short TYPE22 = 22;// 回归返利
		short TYPE23 = 23;// 领豪华回归礼
		short TYPE24 = 24;// 回归豪华签到
		short TYPE25 = 25;// 冰雪封印
		short TYPE26 = 26;// 精灵王宫
		short TYPE27 = 27;// 豪华回归返利
		short TYPE28 = 28;// 限时兑换
		short TYPE29 = 29;// 充值大派送
		short TYPE30 = 30;// 跨服充值返利   
		short TYPE31 = 31;// 庆典赠品
		short TYPE32 = 32;// 英雄招募
		short TYPE33 = 33;// 开服基础
		short TYPE34 = 34;// 充值返利
		short TYPE35 = 35;// 升级有礼
		short TYPE36 = 36;// 微信有礼
		short TYPE37 = 37;// 礼包返还
	}
	
	
	/**领回归大礼领取的状态*/
	public interface Status {
		/**
		 * These claim-status codes are stored as bytes, so any new value must fit in -128..127.
		 */
		byte DISABLE = 0;
		byte ENABLE = 1;
		byte AUTO = 2;
	}
	
	/**
	 * 奖励重置时间类型
	 * 
	 */
	public interface ResetType {
		
		byte NONE = 0;		//无需重置
		byte DAILY = 1;     //每日
		byte WEEK = 2;      //每周
		byte MOUNTH = 3;    //每月
	}
	
	/**
	 * 时间类型
	 * 
	 */
	public interface TimeType {
		
		byte NATURE = 0;	//自然时间
		byte SERVER = 1;    //开服时间
		byte ROLE = 2;      //创角时间
	}
	/**
	 * 热卖焕购限制类型
	 */
	public interface HqmrGiftLimitType {
		/**
		 * The three limit-type interfaces reuse the codes 0 to 2 independently, so a code only has
		 * meaning within its own interface.
		 */
		int TYPE0 = 0;	
		int TYPE1 = 1;
		int TYPE2 = 2;
	}
	/**
	 * 回归豪礼限制类型
	 */
	public interface HuiGuiGiftLimitType {
		int TYPE0 = 0;	
		int TYPE1 = 1;
		int TYPE2 = 2;
	}	
	/**
	 * 签到有惊喜限制类型
	 */
	public interface QdtgGiftLimitType {
		int TYPE0 = 0;	
		int TYPE1 = 1;
		int TYPE2 = 2;
	}
	
	public interface payType{
		int TYPE0 = 0;	//充值
		int TYPE1 = 1;  //元宝
	}
	
	/**
	 * These exchange codes start at 1, while ExchangeType below starts at 0.
	 */
	public interface exchange{
		int TYPE1 = 1;//物品兑换 
		int TYPE2 = 2;//兵团兑换
		int TYPE3 = 3;//圣物兑换
		
		int TYPE4 = 4;//外部兑换
		
		int TYPE5 = 5;//随机奖池兑换
		int TYPE6 = 6;//随机奖池大奖
		
		int TYPE7 = 7;//随机奖池道具消耗
		
		int TYPE8 = 8;//积分随机
		
		int TYPE9 = 9;//积分礼包
	}
	
	/** 兑换类型 **/
	public interface ExchangeType{
		int TYPE0 = 0;//积分兑换
		int TYPE1 = 1;//道具兑换
	}
	
}
