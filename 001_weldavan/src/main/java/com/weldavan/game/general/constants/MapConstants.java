/*
 * Groups byte codes for map content into five nested interfaces: event kinds, box kinds, map
 * kinds, function kinds and random event kinds. Each interface starts numbering again at 1, so a
 * name such as TYPE1 means one thing in EventType and another in BoxType, and a value only makes
 * sense when you know which interface it came from. All fields are byte and implicitly public
 * static final, so they are compile-time constants that can serve as switch labels. EventType runs
 * without gaps from 1 to 73, while BoxType jumps from 4 to 100.
 */
package com.weldavan.game.general.constants;

/**
 * Has no members of its own; it only namespaces the nested interfaces, so references read
 * MapConstants.EventType.TYPE1 and so on.
 */
public class MapConstants {

	/** 事件类型 */
	public interface EventType {
		/** 战斗  */
		public static final byte TYPE1 = 1;
		/** 领取宝箱 */
		public static final byte TYPE2 = 2;
		/** 传送门 */
		public static final byte TYPE3 = 3;
		/** 世界boss */
		public static final byte TYPE4 = 4;
		/** 营救兵营 */
		public static final byte TYPE5 = 5;
		/** 围宝关*/
		public static final byte TYPE6 = 6;
		/** 震妖塔 */
		public static final byte TYPE7 = 7;
		/**关卡传送*/
		public static final byte TYPE8 = 8;
		/**神功宝贝*/
		public static final byte TYPE9 = 9;
		/** 护送转职 */
		public static final byte TYPE10 = 10;
		/** 处置血狼 */
		public static final byte TYPE11 = 11;
		/** 押送囚狼*/
		public static final byte TYPE12 = 12;
		/** 诛邪之地采集*/
		public static final byte TYPE13 = 13;
		/** 诛邪之地挖宝*/
		public static final byte TYPE14 = 14;
		/** 怪塔谜影*/
		public static final byte TYPE15 = 15;
		/**大猿落*/
		public static final byte TYPE16 = 16;
		/**挑衅*/
		public static final byte TYPE17 = 17;
		/**幽灵宝箱*/
		public static final byte TYPE18 = 18;
		/**生命源泉*/
		public static final byte TYPE19 = 19;
		/**神功宝贝-无尽试炼*/
		public static final byte TYPE20 = 20;
		/** 天界活动*/
		public static final byte TYPE21 = 21;
		/** 天界天王*/
		public static final byte TYPE22 = 22;
		/**天界-saintSeiya*/
		public static final byte TYPE23 = 23;
		/**比武招亲*/
		public static final byte TYPE24 = 24;
		/**机关陷阱*/
		public static final byte TYPE25 = 25;
		/**重生之地-肉鸽*/
		public static final byte TYPE26 = 26;
		/*梦境迷宫*/
		public static final byte TYPE27 = 27;
		/*连续探索*/
		public static final byte TYPE28 = 28;
		/*远征*/
		public static final byte TYPE29 = 29;
		
		/*乱斗场复活事件*/
		public static final byte TYPE30 = 30;
		
		/*乱斗场更换英雄事件*/
		public static final byte TYPE31 = 31;
		
		/*乱斗场-压缩墙事件*/
		public static final byte TYPE32 = 32;
		
		/*乱斗场-复活圣坛事件*/
		public static final byte TYPE33 = 33;
		/*乱斗场-复仇事件*/
		public static final byte TYPE34 = 34;
		/*乱斗场-击杀奖励积分事件*/
		public static final byte TYPE35 = 35;
		/*乱斗场-金宝箱*/
		public static final byte TYPE36 = 36;
		/*远征-元素清除*/
		public static final byte TYPE37 = 37;
		/*每日任务-屯田*/
		public static final byte TYPE38 = 38;
		/*每日任务-挖宝*/
		public static final byte TYPE39 = 39;
		/*每日任务-结束挖宝*/
		public static final byte TYPE40 = 40;
		/*永夜之海-储蓄灵魂*/
		public static final byte TYPE41 = 41;
		/*永夜之海-剥离灵魂*/
		public static final byte TYPE42 = 42;
		/*龙穴探秘*/
		public static final byte TYPE43 = 43;
		/*失落之塔随机事件*/
		public static final byte TYPE44 = 44;
		/*邮件奖励*/
		public static final byte TYPE45 = 45;
		//将军令活动
		/*道具包裹-打包*/
		public static final byte TYPE46 = 46;
		/*道具包裹-打开*/
		public static final byte TYPE47 = 47;
		/*五两换灵-买三送一*/
		public static final byte TYPE48 = 48;
		/*五两换灵-买六送二*/
		public static final byte TYPE49 = 49;
		/*八仙分灵-消耗灵魂提升等级*/
		public static final byte TYPE50 = 50;
		/*八仙分灵-发布任务*/
		public static final byte TYPE51 = 51;
		/*八仙分灵-放弃任务*/
		public static final byte TYPE52 = 52;
		/*八仙分灵-完成任务*/
		public static final byte TYPE53 = 53;
		/*魂斗罗-标记老板*/
		public static final byte TYPE54 = 54;
		/*魂斗罗-标记传送门*/
		public static final byte TYPE55 = 55;
		/*极限爆破-弹药*/
		public static final byte TYPE56 = 56;
		/*十二宫-购买协助伙伴*/
		public static final byte TYPE57 = 57;
		/*十二宫-释放技能伤害*/
		public static final byte TYPE58 = 58;
		/*极限爆破-状态buff*/
		public static final byte TYPE59 = 59;
		/*极限爆破-患难与共*/
		public static final byte TYPE60 = 60;
		/*八仙分灵-发布任务*/
		public static final byte TYPE61 = 61;
		/*极限爆破-炮塔*/
		public static final byte TYPE62 = 62;
		/*青鸟使者*/
		public static final byte TYPE63 = 63;
		/*阵营*/
		public static final byte TYPE64 = 64;
		/** 路边仙草 */
		public static final byte TYPE65 = 65;
		/** 四色 */
		public static final byte TYPE66 = 66;
		/** 诸神的棋盘 */
		public static final byte TYPE67 = 67;

		/*59区塔防*/
		public static final byte TYPE68 = 68;
		/**
		 * Follows the tower-defence entry TYPE68; codes 69 to 73 continue the gapless run but
		 * carry no notes of their own.
		 */
		public static final byte TYPE69 = 69;
		/**
		 * Event code 70 in the same unnoted run.
		 */
		public static final byte TYPE70 = 70;
		/**
		 * Event code 71.
		 */
		public static final byte TYPE71 = 71;
		/**
		 * Event code 72.
		 */
		public static final byte TYPE72 = 72;
		/**
		 * Highest event code; since the field is a byte the sequence has room up to 127, and the
		 * next addition would be TYPE74.
		 */
		public static final byte TYPE73 = 73;
		
	}
	
	/** 宝箱类型 */
	public interface BoxType {
		/** 普通宝箱 */
		public static final byte TYPE1 = 1;
		/**战盟宝箱*/
		public static final byte TYPE2 = 2;
		/** 锁妖塔增益宝箱 */
		public static final byte TYPE3 = 3;
		/** 元素宝箱 */
		public static final byte TYPE4 = 4;
		/**将军令活动*/
		public static final byte TYPE100 = 100;
	}
	
	/** 地图类型 */
	public interface MapType {
		/** 主城类型*/
		public static final byte TYPE1 = 1;
		/**城郊类型*/
		public static final byte TYPE2 = 2;
	}
	
	/** 功能类型 */
	public interface FuncType {
		/**地图挂机*/
		public static final byte TYPE1 = 1;
		/**自动闯关*/
		public static final byte TYPE2 = 2;
		/**鼠标移动*/
		public static final byte TYPE3 = 3;
		/**战斗中*/
		public static final byte TYPE4 = 4;
	}
	
	/**随机事件类型*/
	public interface RandomEventType {
		/**守护天书*/
		public static final byte TYPE1 = 1;
	}
}
