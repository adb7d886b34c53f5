/*
 * Singleton write queue for guild member rows, whose init binds it to the shared
 * GuildMemberDaoImpl instance.
 */
package com.weldavan.game.db.user.guild;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * t_u_guild_member队列
 */
public class GuildMemberDBQueue extends AbstractDBQueue<GuildMember, GuildMemberDaoImpl> {
	
	/** 默认 */
	private static final GuildMemberDBQueue DEFAULT = new GuildMemberDBQueue();
	
	/**
	 * 获取默认
	 * 
	 * @return
	 */
	public static GuildMemberDBQueue getDefault() {
		return DEFAULT;
	}

	protected void init() {
		this.daoImpl = GuildMemberDaoImpl.getDefault();
	}

}
