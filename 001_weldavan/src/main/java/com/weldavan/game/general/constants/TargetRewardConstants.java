/*
 * Holds three short type codes, 1 to 3, in one nested interface.
 */
package com.weldavan.game.general.constants;

public interface TargetRewardConstants {

	/**
	 * 大类型：1=等级活动，2 = 限时奖励，3 = 杀红奖励
	 */
	public interface Type {
		short TYPE1 = 1;
		short TYPE2 = 2;
		short TYPE3 = 3;
	}
}
