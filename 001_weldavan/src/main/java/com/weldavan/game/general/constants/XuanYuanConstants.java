/*
 * Holds settings for the XuanYuan platform feature. init() reads from config the point limit,
 * interval, amount, HP recovery, opening day, and the attribute item id and percent. Difficulty,
 * chapter, layer and shop size are compile-time constants. EventType codes the kinds of events,
 * and EventStatus codes the exploration state of an event, from unexplored to locked.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;

public class XuanYuanConstants {
	/** 宣诵台每日记录上限 **/
	public static int XUANYUAN_POINT_LIMIT;

	/** 宣诵台恢复间隔时间 **/
	public static int XUANYUAN_POINT_TIME;

	/** 宣诵台每次恢复 **/
	public static int XUANYUAN_POINT_NUM;

	/** 宣诵台血量恢复速度 **/
	public static int XUANYUAN_HP_RECOVERY;

	/** 宣诵台开启时间 **/
	public static int XUANYUANTAI_POINT_DAY;

	/** 默认难度 （1-N 分别表示难民，平民，村子） **/
	public static final byte DEFAULT_DIFFICALTY = 1;

	/** 默认章节 **/
	public static final int DEFAULT_CHAPTER = 1;

	/** 最大章节 **/
	public static final int MAX_CHAPTER = 3;

	/** 最大层 **/
	public static final int MAX_LAYER = 9;

	/** 商店开启个数**/
	public static final int SHOP_GOODS_NUM = 4;
	
	/** 增加属性道具ID**/
	public static int ADD_ATTR_GOODS_ID;
	/** 增加属性道具百分比 **/
	public static int ADD_ATTR_PERCENT;

	public static void init() {
		// A missing key yields 0 for each of these four settings, while the day setting below
		// falls back to 3.
		XUANYUAN_POINT_LIMIT = ConstantConfigProvider.getDefault().getValue("xuanyuantai.point.limit", 0);

		XUANYUAN_POINT_TIME = ConstantConfigProvider.getDefault().getValue("xuanyuantai.point.time", 0);

		XUANYUAN_POINT_NUM = ConstantConfigProvider.getDefault().getValue("xuanyuantai.point.num", 0);

		XUANYUAN_HP_RECOVERY = ConstantConfigProvider.getDefault().getValue("xuanyuantai.hp.recovery", 0);
		
		XUANYUANTAI_POINT_DAY = ConstantConfigProvider.getDefault().getValue("xuanyuantai.point.day",3);
		
		// Both fall back to 1 when absent.
		ADD_ATTR_GOODS_ID = ConstantConfigProvider.getDefault().getValue("xuanyuantai.add.attr.goods.id", 1);
		ADD_ATTR_PERCENT = ConstantConfigProvider.getDefault().getValue("xuanyuantai.add.attr.percent", 1);
	}

	public interface EventType {
		/** 战斗 **/
		public static byte TYPE1 = 1;
		/** 礼包 **/
		public static byte TYPE2 = 2;
		/** 木桩 **/
		public static byte TYPE3 = 3;
		/** 伤害计算 **/
		public static byte TYPE4 = 4;
		/** 伤害计算 **/
		public static byte TYPE5 = 5;
		/** 饱和攻击 **/
		public static byte TYPE6 = 6;
		/**商人**/
		public static byte TYPE7 = 7;
	}

	// 事件状态
	public interface EventStatus {
		// 未探索
		public static byte TYPE0 = 0;
		// 探索中
		public static byte TYPE1 = 1;
		// 探索完成（最终状态）
		public static byte TYPE2 = 2;
		//锁定中
		public static byte TYPE3 = 3;
	}

}
