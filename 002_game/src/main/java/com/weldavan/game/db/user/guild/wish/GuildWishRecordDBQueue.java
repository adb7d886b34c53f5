/*
 * Write queue for GuildWishRecord rows, bound to GuildWishRecordDaoImpl in init and keyed by guild
 * id, which lets GuildWishCache flush one guild's pending records.
 */
package com.weldavan.game.db.user.guild.wish;

import com.weldavan.db.queue.AbstractDBQueue;

public class GuildWishRecordDBQueue extends AbstractDBQueue<GuildWishRecord, GuildWishRecordDaoImpl>{
	
	private static final  GuildWishRecordDBQueue DEFAULT = new GuildWishRecordDBQueue();

	public static GuildWishRecordDBQueue getDefault(){
		return DEFAULT;
	}
	
	protected void init() {
		daoImpl = GuildWishRecordDaoImpl.getDefault();
	}

	@Override
	protected Object getCacheKey(GuildWishRecord data) {
		return data.getGuildId();
	}

}
