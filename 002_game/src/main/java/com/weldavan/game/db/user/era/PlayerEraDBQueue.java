/*
 * Provides the single shared write queue for PlayerEra rows, which its init() binds to the shared
 * PlayerEraDaoImpl.
 */
package com.weldavan.game.db.user.era;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * DB存储定时器
 */
public class PlayerEraDBQueue extends AbstractDBQueue<PlayerEra, PlayerEraDaoImpl> {
    
	private static final PlayerEraDBQueue DEFAULT = new PlayerEraDBQueue();
	
	public static PlayerEraDBQueue getDefault() {
		return DEFAULT;
	}
	
    /**
     * Connects this queue to the single PlayerEraDaoImpl instance.
     */
    protected void init() {
        daoImpl = PlayerEraDaoImpl.getDefault();
    }
}
