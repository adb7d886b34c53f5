/*
 * Entry point for mercenary target records: get reads through GuildMercenaryTargetCache and writes
 * are queued on GuildMercenaryTargetDBQueue, while create and newInstance return null.
 */
package com.weldavan.game.db.user.guild.mercenary;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.GuildMercenaryTargetSet;
import com.weldavan.util.EhCacheUtil;

public class GuildMercenaryTargetProvider extends AbstractUserProvider<Integer, GuildMercenaryTargetSet> {

	private final static GuildMercenaryTargetProvider DEFAULT = new GuildMercenaryTargetProvider();

	/**
	 * 默认实例
	 * 
	 * @return
	 */
	public static GuildMercenaryTargetProvider getDefault() {
		return DEFAULT;
	}

	private GuildMercenaryTargetDBQueue dbQueue = GuildMercenaryTargetDBQueue.getDefault();

	@Override
	public GuildMercenaryTargetSet get(Integer key) {
		// Once a player's set is loaded, it is served from guildMercenaryTargetCache until it is
		// evicted or cleared.
		return GuildMercenaryTargetCache.getDefault().findByKey(key);
	}

	@Override
	protected GuildMercenaryTargetSet create(Integer playerId) {
		return null;
	}

	@Override
	protected GuildMercenaryTargetSet newInstance(Integer key) {
		return null;
	}

	/**
	 * 插入数据库
	 * 
	 * @param data
	 */
	public void insertDB(GuildMercenaryTarget data) {
		dbQueue.insert(data);
	}

	/**
	 * 更新到数据库
	 * 
	 * @param data
	 */
	public void updateDB(GuildMercenaryTarget data) {
		dbQueue.update(data);
	}

	/**
	 * 从数据库删除
	 * 
	 * @param data
	 */
	public void deleteDB(GuildMercenaryTarget data) {
		dbQueue.delete(data);
	}

	public void resetDB() {
		// Order matters: flush so queued writes land before the truncate rather than after it,
		// then truncate, then clear the cache so no set from before the reset survives.
		dbQueue.flush();
		dbQueue.getDao().reset();
		EhCacheUtil.clear(GuildMercenaryTargetCache.getDefault().getCacheName());
	}

}
