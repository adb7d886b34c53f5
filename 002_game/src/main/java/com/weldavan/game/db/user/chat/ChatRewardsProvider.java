/*
 * Keeps every chat reward row in memory, keyed by its text, and passes writes on to the shared
 * chat reward queue.
 */
package com.weldavan.game.db.user.chat;

import com.weldavan.game.db.manager.AbstractOtherProvider;

import java.util.List;

/**
 * 奖励提供类
 */
public class ChatRewardsProvider extends AbstractOtherProvider<String, ChatRewards> {

	private static final ChatRewardsProvider DEFAULT = new ChatRewardsProvider();

	/**
	 * @return the DEFAULT
	 */
	public static ChatRewardsProvider getDefault() {
		return DEFAULT;
	}

	/** 数据库队列 */
	private ChatRewardsDBQueue dbQueue = ChatRewardsDBQueue.getDefault();

	public void init() {
		// Each loaded row is initialised before it is stored, so its reward string is already
		// parsed into resources when it is looked up.
		List<ChatRewards> list = dbQueue.getDao().queryAll();
		for (ChatRewards chatRewards : list) {
			chatRewards.init();
			dataMap.put(chatRewards.getContext(), chatRewards);
		}
	}

	@Override
	protected ChatRewards create(String k) {
		return null;
	}

	/** 添加到数据库队列 */
	public void insertDB(ChatRewards chatRewards) {
		dbQueue.insert(chatRewards);
	}

	/** 更新数据库 */
	public void updateDB(ChatRewards chatRewards) {
		dbQueue.update(chatRewards);
	}

	/**
	 * 删除
	 * 
	 * @param playerChatRewards
	 */
	public void deleteDB(ChatRewards playerChatRewards) {
		dbQueue.delete(playerChatRewards);
	}

}
