package com.weldavan.game.general.constants;

/**
 * 主题武将常量
 */
public interface ThemeRoleConstants {

	/**
	 * 冲榜排名类型
	 */
	interface RankType {
		// 普通排名
		int NORMAL = 1;
		// 前10%玩家列表
		int PERCENT = 2;
	}

	/**
	 * 主题武将boss状态
	 */
	interface RoleBossStatus {
		// 活动未开始
		int INIT = 0;
		// 结算开始
		int SETTLEMENT_BEGIN = 1;
		// 结算已结束
		int SETTLEMENT_COMPLETED = 2;
	}
}
