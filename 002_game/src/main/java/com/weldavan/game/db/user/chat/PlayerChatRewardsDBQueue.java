/*
 * Shared write queue for each player's claimed chat reward record, bound in init to the single
 * PlayerChatRewardsDaoImpl that holds its SQL and row mapping.
 */
package com.weldavan.game.db.user.chat;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 玩家领取聊天奖励
 *
 */
public class PlayerChatRewardsDBQueue extends AbstractDBQueue<PlayerChatRewards, PlayerChatRewardsDaoImpl> {

	private static final PlayerChatRewardsDBQueue DEFAULT = new PlayerChatRewardsDBQueue();

	/**
	 * @return the DEFAULT
	 */
	public static PlayerChatRewardsDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		daoImpl = PlayerChatRewardsDaoImpl.getDefault();
	}

}
