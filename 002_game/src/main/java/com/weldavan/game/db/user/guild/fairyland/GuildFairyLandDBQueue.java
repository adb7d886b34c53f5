/*
 * Database write queue for guild fairy-land rows, offered as one shared instance whose init links
 * it to the shared data-access object for those rows.
 */
package com.weldavan.game.db.user.guild.fairyland;

import com.weldavan.db.queue.AbstractDBQueue;

/**
* 幫派仙域活动
*/
public class GuildFairyLandDBQueue extends AbstractDBQueue<GuildFairyLand,GuildFairyLandDaoImpl> {

	/** 默认dBQueue */
	private final static GuildFairyLandDBQueue DEFAULT = new GuildFairyLandDBQueue();

	/**
	 * 获取默认
	 * @return
	 */
	public static GuildFairyLandDBQueue getDefault() {
		return DEFAULT;
	}

	/* @see com.weldavan.db.queue.AbstractDBQueue#init() */
	@Override
	protected void init() {
		this.daoImpl = GuildFairyLandDaoImpl.getDefault();
	}

}
