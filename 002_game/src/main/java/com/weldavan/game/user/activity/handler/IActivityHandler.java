package com.weldavan.game.user.activity.handler;

import com.weldavan.game.user.activity.ActivityUnit;

/**
 * 活动处理
 *
 */
public interface IActivityHandler {
	/**
	 * 发放活动奖励
	 */
	public void sendReward(ActivityUnit activityUnit);
	
}
