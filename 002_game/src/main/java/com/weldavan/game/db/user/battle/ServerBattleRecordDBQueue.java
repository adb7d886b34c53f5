/*
 * A write queue for battle replay rows, bound to the replay DAO and keyed by record id, so pending
 * writes for one record can be flushed on their own.
 */
package com.weldavan.game.db.user.battle;

import com.weldavan.db.queue.AbstractDBQueue;

public class ServerBattleRecordDBQueue extends
		AbstractDBQueue<ServerBattleRecord, ServerBattleRecordDaoImpl> {

	/** 单例 */
	private static final ServerBattleRecordDBQueue DEFAULT = new ServerBattleRecordDBQueue();

	public static ServerBattleRecordDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		daoImpl = ServerBattleRecordDaoImpl.getDefault();
		setCapacity(10);
	}

	@Override
	protected Object getCacheKey(ServerBattleRecord data) {
		return data.getId();
	}
}
