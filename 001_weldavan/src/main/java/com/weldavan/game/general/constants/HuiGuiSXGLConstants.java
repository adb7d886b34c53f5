package com.weldavan.game.general.constants;

import java.util.Arrays;
import java.util.List;

/**
 * Activity type ids, grouped in blocks of one hundred per activity; the last two digits number the
 * parts of that activity, as in 1601–1606. Interface fields are implicitly public static final.
 * SPECIALID and STOREID come from Arrays.asList, so they are fixed size: add or remove throws
 * UnsupportedOperationException, but set changes the shared list for every caller. TYPE2202
 * appears in both lists.
 */
public interface HuiGuiSXGLConstants {

	/**
	 * stage
	 */
	public interface Stage {
		/**
		 * Stage codes, kept apart from the activity ids below, which also define a TYPE_1.
		 */
		int TYPE_0 = 0;
		int TYPE_1 = 1;
	}

	/** 关卡 */
	int TYPE_1 = 1;
	/** 活动竞技场限时购买 */
	int TYPE101 = 101;
	/** 活动竞技场兑换 */
	int TYPE102 = 102;
	/** 活动一骑讨 */
	int TYPE201 = 201;
	/** 活动午门斩将 */
	int TYPE301 = 301;
	/** 活动斩将商店 */
	int TYPE302 = 302;
	/** 活动斩将排行 */
	int TYPE303 = 303;
	/** 攻城掠地 */
	int TYPE401 = 401;
	/** 攻城掠地商店 */
	int TYPE402 = 402;
	/** 许愿池 */
	int TYPE501 = 501;
	/** 许愿池兑换商店 */
	int TYPE502 = 502;
	/** 洗能狮子 */
	int TYPE601 = 601;
	/** 八门遁甲 */
	int TYPE701 = 701;
	/** 八门遁甲兑换 */
	int TYPE702 = 702;
	/** 八门遁甲抽卡 */
	int TYPE703 = 703;
	/** 八门遁甲排行 */
	int TYPE704 = 704;
	/** 龙仙大冒险 */
	int TYPE801 = 801;
	/** 龙仙大冒险商店 */
	int TYPE802 = 802;
	/** 魔灵幻鬼录 */
	int TYPE901 = 901;
	/** 拼图活动领取 */
	int TYPE902 = 902;
	/** 拼图活动兑换 */
	int TYPE903 = 903;
	/** 拼图活动排行 */
	int TYPE904 = 904;
	/** 拼图活动梵门法门 */
	int TYPE905 = 905;
	/** 风神修材 */
	int TYPE1001 = 1001;
	/** 风神修材商店 */
	int TYPE1002 = 1002;
	/** 风神累充 */
	int TYPE1003 = 1003;
	/** 龙王天罚 */
	int TYPE1101 = 1101;
	/** 龙王天罚商店和排行榜 */
	int TYPE1102 = 1102;
	/** 皇家学院 */
	int TYPE1201 = 1201;
	/** 秘传炼碑 */
	int TYPE1301 = 1301;
	/** 战甲妖兽 */
	int TYPE1401 = 1401;
	/** 战甲妖兽兑换 */
	int TYPE1402 = 1402;
	/** 战甲妖兽抽卡 */
	int TYPE1403 = 1403;
	/** 跳过-合纵 */
	int TYPE1501 = 1501;
	/** 扇子战国策 */
	int TYPE1601 = 1601;
	/** 扇子商店 */
	int TYPE1602 = 1602;
	/** 扇子抽卡 */
	int TYPE1603 = 1603;
	/** 扇子排行榜 */
	int TYPE1604 = 1604;
	/** 扇子补充 */
	int TYPE1605 = 1605;
	/** 扇子抽卡排行榜 */
	int TYPE1606 = 1606;
	/** 骰子出战 */
	int TYPE1701 = 1701;
	/** 骰子抽卡 */
	int TYPE1702 = 1702;
	/** 骰子商店 */
	int TYPE1703 = 1703;
	/** 骰子排行 */
	int TYPE1704 = 1704;
	/** 宝石炼成 */
	int TYPE1801 = 1801;
	/** 宝石商店 */
	int TYPE1802 = 1802;
	/** 灵石试炼 */
	int TYPE1901 = 1901;
	/** 钻头抽卡 */
	int TYPE2001 = 2001;
	/** 钻头商店兑换 */
	int TYPE2002 = 2002;
	/** 钻头排行榜 */
	int TYPE2003 = 2003;
	/** 翻牌类领取物品领取(fanpai) */
	int TYPE2101 = 2101;
	/** 翻牌类兑换商店(fanpai) */
	int TYPE2102 = 2102;
	/** 内丹励精 */
	int TYPE2201 = 2201;
	/** 内丹励精兑换商店,领取 (stage2) */
	int TYPE2202 = 2202;
	/** 缔造密室 */
	int TYPE2301 = 2301;
	/** 灵宠消耗 */
	int TYPE2401 = 2401;
	/** 灵宠兑换 */
	int TYPE2402 = 2402;
	/** 借势 */
	int TYPE2501 = 2501;
	/** 图文抽卡 */
	int TYPE2601 = 2601;
	/** 无极商行兑换 */
	int TYPE2701 = 2701;
	/** 王族筹备 */
	int TYPE2801 = 2801;
	/** 天地弄潮 */
	int TYPE2901 = 2901;
	/** 卡牌进阶 */
	int TYPE3001 = 3001;
	/** 魂石宝藏 */
	int TYPE3101 = 3101;
	/** 越己战守 */
	int TYPE3201 = 3201;
	/** 七麟集 兑换 */
	int TYPE3301 = 3301;
	/** 七麟集 拼图 */
	int TYPE3302 = 3302;
	/** 七麟集 许愿池兑换 */
	int TYPE3303 = 3303;
	/** 七麟集 助力 */
	int TYPE3304 = 3304;
	/** 冰雪帝国 */
	int TYPE3401 = 3401;

	/** 特殊消耗的活动ID */
	List<Integer> SPECIALID = Arrays.asList(new Integer[] { TYPE101, TYPE201, TYPE701, TYPE703, TYPE2402, TYPE2202 });
	
	/** 开服多少天后 、开启商店 (钻石兑换商店) */
	List<Integer> STOREID = Arrays.asList(new Integer[] { TYPE2401, TYPE2301, TYPE2202, TYPE2201, TYPE2101, TYPE1604, TYPE1402, TYPE502, TYPE1101, TYPE702, TYPE704, TYPE801, TYPE802 });
}
