/*
 * Declares two async remote calls under command number 13: one hands out rank, base and
 * abnormal-attack rewards, and the other signals that the world boss has ended.
 */
package com.weldavan.remote.action.game;

import com.weldavan.remote.MainCMD;
import com.weldavan.remote.SubCMD;

import java.util.List;
import java.util.Map;

@MainCMD(value = 13)
public interface GameWorldBossAction {

	/* 
	 * 发送奖励
	 * */
	@SubCMD(value = 1, async = true)
	void sendReward(List<Object[]> rankRewards, List<Object[]> base, Map<Integer, List<String>> abnormalAttackRewards);
	
	/* 
	 * 世界BOSS结束
	 * */
	@SubCMD(value = 2, async = true)
	void notifyEnd();
}
