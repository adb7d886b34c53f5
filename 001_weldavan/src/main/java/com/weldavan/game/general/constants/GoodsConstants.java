package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;

/**
 * 物品相关
 */
public class GoodsConstants {

	/**
	 * 使用道具最大数量
	 */
	public static int USE_GOODS_MAX_NUM;

	/**
	 * USE_GOODS_MAX_NUM stays 0 until init runs, and comes from "goods.use.max.num" with 100000
	 * passed.
	 */
	public static void init() {

		/** 使用道具最大数量 **/
		USE_GOODS_MAX_NUM = ConstantConfigProvider.getDefault().getValue("goods.use.max.num", 100000);

	}

	/**
	 * 物品中类
	 */
	public interface Type {
		/**
		 * Item category codes are stored as bytes, so any new code must stay within 127. NORMAL 0
		 * and GOODS 3 are distinct codes even though both are described as ordinary items.
		 */
		byte NORMAL = 0;// 普通物品
		byte EQUIP = 1;// 装备
		byte GEM = 2;// 宝石
		byte GOODS = 3;// 普通物品道具
		byte SKYBOOK = 4;// 天书
		byte ROLE_EQUIP = 5;// 人物装备
		byte GIFT = 6;// 礼包
		byte ROLE_CHIP = 7;// 技能碎片
		byte EQUIP_CHIP = 8;// 装备碎片
		byte BOX = 9;// 宝箱
		byte SCRIP = 10;// 代金卷
		/**
		 * ERA has its own code 11 even though its comment groups fashion with normal items, so a
		 * check for NORMAL alone does not match it.
		 */
		byte ERA = 11;// 时装,分类为普通物品
		byte DESTINY_GRID = 12;//天命格子
		byte ARTIFACT = 13;//开天神器
		byte FRAME = 14;//头像框
		byte TEMP = 15;//临时物品
	}

	/**
	 * 装备小类
	 */
	public interface EquipKind {
		byte KIND1 = 1;// 头盔
		byte KIND2 = 2;// 盔甲
		byte KIND3 = 3;// 裤子
		byte KIND4 = 4;// 鞋
		byte KIND5 = 5;// 左手
		byte KIND6 = 6;// 右手
		byte KIND7 = 7;// 项链
		byte KIND8 = 8;// 腰带
	}

	/**
	 * 宝石小类
	 */
	public interface GemKind {
		/**
		 * Only some kinds carry formulas. The letters a to f in those comments refer to stats
		 * defined outside this file.
		 */
		byte KIND1 = 1;// 原素之力(增加初中高级玩法经验)
		byte KIND2 = 2;
		byte KIND3 = 3;
		byte KIND4 = 4;
		byte KIND5 = 5;
		byte KIND6 = 6;
		byte KIND7 = 7;
		byte KIND8 = 8;
		byte KIND9 = 9;
		byte KIND10 = 10;
		byte KIND11 = 11;// 伤害固定值增加 a + d -e 增加100%
		byte KIND12 = 12;// 命中增加 a + b-e 增加50%
		byte KIND13 = 13;// 闪避增加 a +c- e 增加50%
		byte KIND14 = 14;// 法术增益 a + f -e 增加50%
		byte KIND15 = 15;
		byte KIND16 = 16;
		byte KIND17 = 17;
		byte KIND18 = 18;
		byte KIND19 = 19;// 普攻与体术连击触发X%技能的冷却时间减少Y毫秒。
		byte KIND20 = 20;// 体术技能的冷却时间减少X毫秒。
		byte KIND21 = 21;// 幻术技能的冷却时间减少X毫秒。
	}

	/**
	 * 装备碎片小类
	 */
	public interface EquipChipKind {
		byte KIND1 = 1;
		byte KIND2 = 2;
		byte KIND3 = 3;
		byte KIND4 = 4;
		byte KIND5 = 5;
		byte KIND6 = 6;
		byte KIND7 = 7;
		byte KIND8 = 8;
	}

	/**
	 * 普通道具类型 小类
	 */
	public interface GoodsKind {
		byte KIND1 = 1;
		byte KIND2 = 2;
		byte KIND3 = 3;// 道具
		byte KIND4 = 4;
		byte KIND5 = 5;// 充值代金券
		byte KIND6 = 6;
		byte KIND7 = 7;// 法宝卷轴
	}

	/**
	 * 挂机类型 小类
	 */
	public interface HangUpSubType {

		byte TYPE1 = 1;
		byte TYPE2 = 2;
	}

	/**
	 * 掉落中类型
	 */
	public interface DropGroupType {
		byte TYPE1 = 1;
		byte TYPE2 = 2;
	}

	/**
	 * 人物卷轴(技能碎片)
	 */
	public interface RoleChipKind {

		byte KIND1 = 1;
		byte KIND2 = 2;
		byte KIND3 = 3;
	}

	/**
	 * 高级天书、普通天书小类
	 */
	public interface SkyBookKind {

		byte KIND1 = 1;
		byte KIND2 = 2;
	}

	/**
	 * 特殊礼包
	 */
	public interface GiftKind {

		/**
		 * KIND3 carries no label, unlike its neighbours, so its meaning rests on the code that
		 * reads it.
		 */
		byte KIND1 = 1;// 消耗礼包
		byte KIND2 = 2;// 直购礼包，阶段礼包
		byte KIND3 = 3;
		byte KIND4 = 4;// 天命VIP礼包
		byte KIND5 = 5;// 天命vip的超值礼包
	}

	/**
	 * 宝箱
	 */
	public interface BoxKind {

		/**
		 * KIND6 to KIND8 each restrict the box to a single material.
		 */
		byte KIND1 = 1;// 必得道具、概率得道具
		byte KIND2 = 2;// 全必得道具
		byte KIND3 = 3;// 运营活动
		byte KIND4 = 4;// 经验值礼包
		byte KIND5 = 5;// 必得道具，显示概率
		byte KIND6 = 6;// 只能颜料
		byte KIND7 = 7;// 只能錾子
		byte KIND8 = 8;// 只能裁缝双决
	}

	/**
	 * 货币小类
	 */
	public interface CurrencyKind {

		byte KIND1 = 1;
		byte KIND2 = 2;
		byte KIND3 = 3;
		byte KIND4 = 4;// 初始异灵(特殊异灵获取)
	}

	/**
	 * 类型
	 */
	public interface DestinyGridParam {

		byte TYPE1 = 1;
		byte TYPE2 = 2;
		byte TYPE3 = 3;
		byte TYPE4 = 4;
	}

	/**
	 * 天命小类
	 */
	public interface DestinyGridKind {

		byte KIND1 = 1;// 扩充背包（改进版） 这个必须是1
		byte KIND2 = 2;// 熔炉珍珠
		byte KIND3 = 3;// 天命格子
		byte KIND4 = 4;// 时装解锁
	}

	/**
	 * 套装类型
	 */
	public interface SuitType {

		byte TYPE1 = 1;// 装备
		byte TYPE2 = 2;// 宝具
		byte TYPE3 = 3;// 坐骑
		byte TYPE4 = 4;// 伙伴
		byte TYPE5 = 5;// 时装
	}

	/**
	 * 修仙普通类型
	 */
	public interface HangUpUsable {

		/**
		 * 0 means an item accepts both kinds, so a check for RES_TYPE or GOOG_TYPE alone misses
		 * these items.
		 */
		byte TYPE0 = 0;// 都支持
		byte RES_TYPE = 1;// 资源类型
		byte GOOG_TYPE = 2;// 道具类型
	}

	/**
	 * 物品品质
	 */
	public interface Quality {

		/**
		 * Codes rise with grade, from GREY 1 to RED 6; ORANGE 5 is the grade shown as gold.
		 */
		byte NONE = 0;
		byte GREY = 1;
		byte GREEN = 2;
		byte BLUE = 3;
		byte PURPLE = 4;
		byte ORANGE = 5;// 金色
		byte RED = 6;
		byte TYPE7 = 7;
	}

}
