/*
 * Single shared write queue for event rows. `init` binds it to the shared event DAO, so queued
 * inserts, updates and deletes run through that DAO.
 */
package com.weldavan.game.db.user.experience;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerExperienceEventDBQueue extends AbstractDBQueue<PlayerExperienceEvent, PlayerExperienceEventDaoImpl>{
	
	private static final PlayerExperienceEventDBQueue DEFAULT = new PlayerExperienceEventDBQueue();
	
	
	/**
	 * 获取默认实例
	 * 
	 * @return
	 */
	public static PlayerExperienceEventDBQueue getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		this.daoImpl = PlayerExperienceEventDaoImpl.getDefault();		
	}

}
