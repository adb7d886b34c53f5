package com.weldavan.game.general.constants;

/**
 * 游戏内活动有关常量
 *
 */
public class GameActivityConstants {

	/** 成长基金类型 */
	public interface GrowFundType {
		/**
		 * Stored as byte, so a new type code must stay within -128 to 127.
		 */
		byte TYPE1 = 1; // 全国/单服
		byte TYPE2 = 2; //开服时间（天数）
		byte TYPE3 = 3; //合服时间
	}
}
