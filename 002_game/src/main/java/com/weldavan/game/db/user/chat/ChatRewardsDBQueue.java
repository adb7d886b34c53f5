/*
 * Shared write queue for chat reward rows, bound in init to the single ChatRewardsDaoImpl that
 * holds their SQL and row mapping.
 */
package com.weldavan.game.db.user.chat;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 领取聊天奖励
 */
public class ChatRewardsDBQueue extends AbstractDBQueue<ChatRewards, ChatRewardsDaoImpl> {

	private static final ChatRewardsDBQueue DEFAULT = new ChatRewardsDBQueue();

	/**
	 * @return the DEFAULT
	 */
	public static ChatRewardsDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		daoImpl = ChatRewardsDaoImpl.getDefault();
	}

}
