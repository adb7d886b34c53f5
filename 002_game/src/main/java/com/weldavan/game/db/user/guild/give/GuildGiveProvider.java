/*
 * Entry point for a guild's GuildGiveSet, which it reads through GuildGiveCache. insertDB,
 * updateDB and deleteDB pass GuildGive rows to the shared GuildGiveDBQueue, and the cached set
 * itself is left as it is.
 */
package com.weldavan.game.db.user.guild.give;

import com.weldavan.game.user.set.GuildGiveSet;

public class GuildGiveProvider {
	private static final GuildGiveProvider DEFAULT = new GuildGiveProvider();

	public static GuildGiveProvider getDefault() {
		return DEFAULT;
	}

	private GuildGiveDBQueue dbQueue = GuildGiveDBQueue.getDefault();

	public GuildGiveSet getGuildGiveSet(int guildId) {
		return GuildGiveCache.getDefault().findByKey(guildId);
	}
	
	public void insertDB(GuildGive data) {
		dbQueue.insert(data);
	}

	public void updateDB(GuildGive data) {
		dbQueue.update(data);
	}
	
	public void deleteDB(GuildGive data) {
		dbQueue.delete(data);
	}
	
}
