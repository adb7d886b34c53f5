package com.weldavan.game.general.constants;

/**
 * 战神装备常量
 */
public class GodWareConstants {

	/** 初始阶 */
	public static short DEFAULT_STAGE = 0;

	/** 初始级 */
	public static short DEFAULT_LEVEL = 0;

	/**
	 * 1 is active and 2 is passive. These fields are not final, so any code can reassign them at
	 * runtime.
	 */
	public static int ACTIVE_TYPE = 1;
	public static int PASSIVE_TYPE = 2;
	/**
	 * 类型 战神主动技能
	 */
	public interface Type {
		// 经血鞠
		int TYPE101 = 101;
		// 黑龙铃
		int TYPE201 = 201;
		// 乌王鞭
		int TYPE301 = 301;
		// 紫金凤凰铠甲
		int TYPE401 = 401;
		// 斩源剑
		int TYPE501 = 501;
		// 凰神翎
		int TYPE601 = 601;
		// 镇岳锤
		int TYPE701 = 701;
		// 太一灵符
		int TYPE801 = 801;
		// 麟甲盾
		int TYPE901 = 901;
		// 逐烈刀
		int TYPE1001 = 1001;
	}
}
