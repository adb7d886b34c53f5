/*
 * Caches each guild's pending applications as a GuildApplySet keyed by guild id. It forwards
 * inserts, updates and deletes to the GuildApply write queue.
 */
package com.weldavan.game.db.user.guild;

import com.weldavan.game.db.manager.AbstractOtherProvider;
import com.weldavan.game.user.set.GuildApplySet;

import java.util.ArrayList;
import java.util.List;

/**
 * 公会申请表
 * @ClassName GuildApplyProvider
 */
public class GuildApplyProvider extends AbstractOtherProvider<Integer, GuildApplySet> {

	private static final GuildApplyProvider DEFAULT = new GuildApplyProvider();

	public static GuildApplyProvider getDefault() {
		return DEFAULT;
	}
	
	private GuildApplyDBQueue dbQueue = GuildApplyDBQueue.getDefault();
	
	/**
	 * Builds one guild's set from every row its guild_id select returns.
	 */
	@Override
	protected GuildApplySet create(Integer guildId) {
		List<GuildApply> list = dbQueue.getDao().queryListByKeys(guildId);
		return new GuildApplySet(list);
	}
	
	public void insertDB(GuildApply guildApply) {
		dbQueue.insert(guildApply);
	}
	
	public void updateDB(GuildApply guildApply) {
		dbQueue.update(guildApply);
	}
	
	public void deleteDB(GuildApply guildApply) {
		dbQueue.delete(guildApply);
	}
	
	/**
	 * Iterates a copy of dataMap's values, so the map may change meanwhile. Only sets already in
	 * dataMap are scanned, and each removed application is queued for deletion.
	 */
	public void clearApply(int playerId){
		for (GuildApplySet guildApplySet : new ArrayList<>(dataMap.values())) {
			GuildApply guildApply = guildApplySet.remove(playerId);
			if (guildApply != null){
				deleteDB(guildApply);
			}
		}
	}
}
