/*
 * Database write queue for player fairy-land rows, offered as one shared instance whose init links
 * it to the shared player fairy-land data-access object.
 */
package com.weldavan.game.db.user.guild.fairyland;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerFairyLandDBQueue extends AbstractDBQueue<PlayerFairyLand,PlayerFairyLandDaoImpl> {

	/** 默认dBQueue */
	private final static PlayerFairyLandDBQueue DEFAULT = new PlayerFairyLandDBQueue();

	/**
	 * 获取默认
	 * @return
	 */
	public static PlayerFairyLandDBQueue getDefault() {
		return DEFAULT;
	}

	/* @see com.weldavan.db.queue.AbstractDBQueue#init() */
	@Override
	protected void init() {
		this.daoImpl = PlayerFairyLandDaoImpl.getDefault();
	}

}
