package com.weldavan.game.general.constants;

/**
 * @Description 收益type
 */
public interface BenefitConstants {


	/** 充值 基础金额和当前等级充值上限 */
	int TYPE1001 = 1001;// 充值 基础金额1001,2别墅3战役
	/**
	 * Codes are grouped by their first two digits under each section heading; for example, 1304
	 * sits in the 13xx block. A new code belongs in the next free number of its block and must not
	 * repeat a listed one.
	 */
	int TYPE1002 = 1002;// 累计充值1002,目前主要用来判断是否达到月卡要求

	int TYPE1003 = 1003;

	int TYPE1007 = 1007;// 战令
	int TYPE1008 = 1008;// 直购机器人
	int TYPE1009 = 1009;// 前端未传入判断类型的


	/** 声望 */
	int TYPE1101 = 1101;// 领取声望
	int TYPE1102 = 1102;// 购买声望获得
	int TYPE1103 = 1103;// 关卡重置返回声望
	int TYPE1104 = 1104;// 洗练重置返回声望

	/** 经验 */
	int TYPE1201 = 1201;// 领取经验
	int TYPE1202 = 1202;// 胜利获得

	/** 金币 */
	int TYPE1301 = 1301;// 领取金币
	int TYPE1302 = 1302;// 胜利领取金币
	int TYPE1303 = 1303;// 购买关卡获得金币
	int TYPE1304 = 1304;// 挂机获得金币
	int TYPE1305 = 1305;// 扫荡获得金币
	int TYPE1306 = 1306;// 排行榜获得奖励金币
	int TYPE1307 = 1307;// 战令 获得的金币


	/** 铜币 */
	int TYPE1401 = 1401;// 领取铜币
	int TYPE1402 = 1402;// 胜利领取铜币

	/** 兵法 */
	int TYPE1501 = 1501;// 领取兵法

	/** 阵符 */
	int TYPE1601 = 1601;// 战役领取阵符



	/** 碎片 */
	int TYPE1701 = 1701;// 购买获得
	/**
	 * The 17xx and 24xx blocks carry the same heading but are separate codes, so 1701 and 2401 are
	 * not interchangeable.
	 */
	int TYPE1702 = 1702;// 符文分解获得

	/** 命火 */
	int TYPE1801 = 1801;
	int TYPE1802 = 1802;// 鸿蒙塔扫荡

	/** 器灵 */
	int TYPE1901 = 1901;// 图腾转换器灵
	int TYPE1902 = 1902;// 武学转换器灵
	int TYPE1903 = 1903;// 圣装转换

	/** 圣装 */
	int TYPE2001 = 2001;

	/** 宝物刷新 */
	int TYPE2101 = 2101;
	int TYPE2102 = 2102;// 战令

	/** 装备 */
	int TYPE2201 = 2201;

	/** 神迹 */
	int TYPE2301 = 2301;
	int TYPE2302 = 2302;// 战令

	/** 碎片 */
	int TYPE2401 = 2401;

	/** 天赋碎片 */
	int TYPE2501 = 2501;


	/** 魂力碎片 */
	int TYPE2601 = 2601;

	/**降魔符**********************************begin*/
	int TYPE2602 = 2602;//打败怪物获得

	int TYPE2603 = 2603;//每日免费

	int TYPE2604 = 2604;//战令

	/**降魔符**********************************end*/


	/** 娘化卡**********************************begin */
	int TYPE2901 = 2901;
	int TYPE2902 = 2902;// 战令
	int TYPE2903 = 2903;// 娘化卡转化

	/** 娘化卡**********************************end */


	/** 图纸**********************************begin */
	int TYPE3001 = 3001;//神兵淬炼

	/** 图纸**********************************end */


	/** 飞升经验**********************************begin */
	int TYPE3101 = 3101;//获得渡劫点数
	/** 飞升经验**********************************end*/

}
