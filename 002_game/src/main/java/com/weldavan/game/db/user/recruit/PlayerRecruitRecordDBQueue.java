/*
 * Gives one shared AbstractDBQueue for PlayerRecruitRecord, whose init binds it to the shared
 * PlayerRecruitRecordDaoImpl instance.
 */
package com.weldavan.game.db.user.recruit;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerRecruitRecordDBQueue extends AbstractDBQueue<PlayerRecruitRecord, PlayerRecruitRecordDaoImpl> {

	private static final PlayerRecruitRecordDBQueue DEFAULT = new PlayerRecruitRecordDBQueue();

	public static PlayerRecruitRecordDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		this.daoImpl = PlayerRecruitRecordDaoImpl.getDefault();
	}

}
