/*
 * Provides the single shared write queue for bounty rows, which its init() binds to the shared
 * PlayerEraBountyDaoImpl.
 */
package com.weldavan.game.db.user.era;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * DB存储定时器
 */
public class PlayerEraBountyDBQueue extends AbstractDBQueue<PlayerEraBounty, PlayerEraBountyDaoImpl> {
    
	private static final PlayerEraBountyDBQueue DEFAULT = new PlayerEraBountyDBQueue();
	
	public static PlayerEraBountyDBQueue getDefault() {
		return DEFAULT;
	}
	
    /**
     * Connects this queue to the single PlayerEraBountyDaoImpl instance.
     */
    protected void init() {
        daoImpl = PlayerEraBountyDaoImpl.getDefault();
    }
}
