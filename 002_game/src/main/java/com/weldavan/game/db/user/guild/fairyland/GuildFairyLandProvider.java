/*
 * Caches one fairy-land activity record per guild id and writes changes through the guild
 * fairy-land database queue. create loads a record from the database and parses it with init.
 * getGuildFairyLand returns the cached record, or builds a default one, stores it and queues its
 * insert.
 */
package com.weldavan.game.db.user.guild.fairyland;

import com.weldavan.game.db.manager.AbstractOtherProvider;
import com.weldavan.game.general.constants.GuildFairyLandConstants;

/**
 * 幫派仙域活动
 * 
 */
public class GuildFairyLandProvider extends AbstractOtherProvider<Integer, GuildFairyLand> {

	private static final GuildFairyLandProvider DEFAULT = new GuildFairyLandProvider();

	public static GuildFairyLandProvider getDefault() {
		return DEFAULT;
	}

	/** dbqueue */
	private GuildFairyLandDBQueue dbQueue = GuildFairyLandDBQueue.getDefault();

	@Override
	protected GuildFairyLand create(Integer playerId) {
		// Returns null when no row exists for the key, and init runs only on a loaded record.
		GuildFairyLand guildFairyLand = dbQueue.getDao().queryByKey(playerId);
		if (guildFairyLand != null)
			guildFairyLand.init();
		return guildFairyLand;
	}

	/**
	 * 插入操作
	 * @param guildFairyLand
	 */
	public void insertDB(GuildFairyLand guildFairyLand) {
		dbQueue.insert(guildFairyLand);
	}

	/**
	 * 更新操作
	 * @param guildFairyLand
	 */
	public void updateDB(GuildFairyLand guildFairyLand) {
		dbQueue.update(guildFairyLand);
	}

	/**
	 * 删除操作
	 * @param guildFairyLand
	 */
	public void deleteDB(GuildFairyLand guildFairyLand) {
		dbQueue.delete(guildFairyLand);
	}

	/**
	 * 获取幫派仙域活动信息
	 * 
	 * @param guildId
	 * @return 幫派仙域活动信息
	 */
	public GuildFairyLand getGuildFairyLand(int guildId) {
		GuildFairyLand guildFairyLand = get(guildId);
		if (guildFairyLand == null) {
			// Locks the provider so that concurrent first requests for one guild create and insert
			// a single record. The second get sees a record that a caller holding the lock earlier
			// has put.
			synchronized (this) {
				guildFairyLand = get(guildId);
				if (guildFairyLand == null) {
					guildFairyLand = new GuildFairyLand();
					guildFairyLand.setGuildId(guildId);
					guildFairyLand.setDifficulty(GuildFairyLandConstants.DEFAULT_DIFFICULTY);
					guildFairyLand.setNotice(GuildFairyLandConstants.DEFAULT_NOTICE);

					put(guildId, guildFairyLand);
					insertDB(guildFairyLand);
				}
			}
		}

		return guildFairyLand;
	}

}
