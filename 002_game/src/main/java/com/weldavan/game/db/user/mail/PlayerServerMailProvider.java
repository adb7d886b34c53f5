/*
 * Front for a player's server-mail records: reads go through the cached PlayerServerMailSet, and
 * writes are queued on PlayerServerMailDBQueue.
 */
package com.weldavan.game.db.user.mail;

import com.weldavan.game.user.set.PlayerServerMailSet;

import java.util.Date;

/**
 * 角色邮件
 * 
 *
 */
public class PlayerServerMailProvider {
	
	/** 默认的 */
	private static final PlayerServerMailProvider DEFAULT = new PlayerServerMailProvider();

	/**
	 * @return DEFAULT
	 */
	public static PlayerServerMailProvider getDefault() {
		return DEFAULT;
	}

	private PlayerServerMailDBQueue dbQueue = PlayerServerMailDBQueue.getDefault();

	public PlayerServerMailSet get(int playerId) {
		// Reads through the cache bean, whose findByKey flushes pending writes for this player
		// before loading when the entry is not cached.
		return PlayerServerMailCache.getDefault().findByKey(playerId);
	}
	
	/**
	 * 插入DB
	 * 
	 * @param playerMail
	 */
	public void insertDB(PlayerServerMail playerMail) {
		playerMail.setCreateTime(new Date());
		this.dbQueue.insert(playerMail);
	}
	
	/**
	 * 更新DB
	 * 
	 * @param playerMail
	 */
	public void updateDB(PlayerServerMail playerMail) {
		// create_time is the table's only time column, so an update restamps it with the current
		// time.
		playerMail.setCreateTime(new Date());
		this.dbQueue.update(playerMail);
	}

	/**
	 * 删除DB
	 * 
	 * @param playerMail
	 */
	public void deleteDB(PlayerServerMail playerMail) {
		this.dbQueue.delete(playerMail);
	}
}
