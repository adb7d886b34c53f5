/*
 * Defines day limits, numeric type codes, and two lists that pick out subsets of those codes.
 * Every member of an interface is implicitly public static final, so each constant here is a
 * compile-time constant.
 */
package com.weldavan.game.general.constants;

import java.util.Arrays;
import java.util.List;

public interface GodBabyConstants {

	int MAX_DAY = 15;

	int EIGHT_DAY = 8;

	/**
	 * 1：补给箱阶段礼包，101：弑魔令牌，201：风暴罗盘 301：通用普通令牌（顺序随机） 302：通用普通令牌（顺序抽）401：百次友情召唤券 402：竞宠心情礼包501：通用普通卷轴（阶段10）
	 * 502：通用普通卷轴（阶段15） 601：暴风星闪 701：体力丹 702：好大的汉堡包 703：附魂神迹 704：好大的汉堡包 801：墨麟兽核
	 * 802：苦痛兽核 901：哈迪恩矿铁 902：哈迪恩奇石 903：哈迪恩晶石 904：哈迪恩金石 905：哈迪恩圣石 1001：奥特利激切丹
	 * 1002：奥特利龙魂液 1101：元素护盾 1201：开路术 1301：技能技能补偿 1401：竞宠专用经验书 1402：忠义经验书 1501：灭世之裁决1601：帝俊之穹天
	 * 1602：帝俊之穹天强化石 1603：流光之歼幻 1604：流光之歼幻强化石1605：附魂神迹 1701：焚业之圣焰壶 1702：帝俊之玄黑后座力
	 * 1703：焚业之圣焰壶强化石 1704：帝俊之玄黑后座力强化石1801：常规所有技能激活1802：怪物攻击1901：无象歪鱼
	 * 2001：盘古神力2002：核聚体根2003：怪物战力2101：怪物攻击2201：怪物经验值2202：怪物攻击2301：怪物战力2401：怪物战力2402：怪物战力
	 */

	int TYPE_1 = 1;
	/**
	 * The codes follow the pattern group × 100 + entry within the group. For example, 1602 is the
	 * second entry of group 16. The first group also has TYPE_1.
	 */
	int TYPE101 = 101;// 弑魔令牌
	int TYPE201 = 201;// 风暴罗盘
	int TYPE301 = 301;
	int TYPE302 = 302;
	int TYPE401 = 401;
	int TYPE402 = 402;
	int TYPE501 = 501;
	int TYPE502 = 502;
	int TYPE601 = 601;
	int TYPE701 = 701;
	int TYPE702 = 702;
	int TYPE703 = 703;
	int TYPE704 = 704;
	int TYPE801 = 801;
	int TYPE802 = 802;
	int TYPE901 = 901;
	int TYPE902 = 902;
	int TYPE903 = 903;
	int TYPE904 = 904;
	int TYPE905 = 905;
	int TYPE1001 = 1001;
	int TYPE1002 = 1002;
	int TYPE1003 = 1003;
	int TYPE1101 = 1101;
	int TYPE1201 = 1201;
	int TYPE1301 = 1301;
	int TYPE1401 = 1401;
	int TYPE1402 = 1402;
	int TYPE1501 = 1501;
	int TYPE1601 = 1601;
	int TYPE1602 = 1602;
	int TYPE1603 = 1603;
	int TYPE1604 = 1604;
	int TYPE1605 = 1605;
	int TYPE1701 = 1701;
	int TYPE1702 = 1702;
	int TYPE1703 = 1703;
	int TYPE1704 = 1704;
	int TYPE1801 = 1801;
	int TYPE1802 = 1802;
	int TYPE1901 = 1901;
	int TYPE2001 = 2001;
	int TYPE2002 = 2002;
	int TYPE2003 = 2003;
	int TYPE2101 = 2101;
	int TYPE2201 = 2201;
	int TYPE2202 = 2202;
	int TYPE2301 = 2301;
	int TYPE2401 = 2401;
	int TYPE2402 = 2402;

	/**
	 * Six codes. TYPE2202 appears in both this list and STOREID, so a single code can match both
	 * lists. contains() scans the list linearly.
	 */
	List<Integer> SPECIALID = Arrays.asList(new Integer[]{TYPE101, TYPE201, TYPE701, TYPE703, TYPE2402,
			TYPE2202});

	/**
	 * Thirteen codes, not in ascending order. Because this is a fixed-size Arrays.asList view,
	 * changing the set means editing this initializer.
	 */
	List<Integer> STOREID = Arrays.asList(new Integer[]{TYPE2401, TYPE2301, TYPE2202, TYPE2201, TYPE2101, TYPE1604,
			TYPE1402, TYPE502, TYPE1101, TYPE702, TYPE704, TYPE801, TYPE802});

	/**
	 * This WeekType is separate from GiftConstants.WeekType, which is in the same package. Use the
	 * qualified name when both are in scope.
	 */
	interface WeekType {

		int TYPE_1 = 1;

		int TYPE_2 = 2;
	}

	interface Stage {

		int TYPE_0 = 0;

		int TYPE_1 = 1;
	}

}
