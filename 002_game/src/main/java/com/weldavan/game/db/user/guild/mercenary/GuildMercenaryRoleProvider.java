/*
 * Entry point for lent-mercenary role records: get reads through GuildMercenaryRoleCache and
 * writes go to GuildMercenaryRoleDBQueue, while create and newInstance return null.
 */
package com.weldavan.game.db.user.guild.mercenary;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.GuildMercenaryRoleSet;
import com.weldavan.util.EhCacheUtil;

public class GuildMercenaryRoleProvider extends AbstractUserProvider<Integer, GuildMercenaryRoleSet> {

	private final static GuildMercenaryRoleProvider DEFAULT = new GuildMercenaryRoleProvider();

	/**
	 * 默认实例
	 * 
	 * @return
	 */
	public static GuildMercenaryRoleProvider getDefault() {
		return DEFAULT;
	}

	private GuildMercenaryRoleDBQueue dbQueue = GuildMercenaryRoleDBQueue.getDefault();

	@Override
	public GuildMercenaryRoleSet get(Integer key) {
		// Reads go through the cache bean, so a player's set is served from
		// guildMercenaryRoleCache once it is loaded.
		return GuildMercenaryRoleCache.getDefault().findByKey(key);
	}

	@Override
	protected GuildMercenaryRoleSet create(Integer key) {
		return null;
	}

	@Override
	protected GuildMercenaryRoleSet newInstance(Integer key) {
		return null;
	}

	/**
	 * 插入数据库
	 * 
	 * @param data
	 */
	public void insertDB(GuildMercenaryRole data) {
		dbQueue.insert(data);
	}

	/**
	 * 更新到数据库
	 * 
	 * @param data
	 */
	public void updateDB(GuildMercenaryRole data) {
		dbQueue.update(data);
	}

	/**
	 * 从数据库删除
	 * 
	 * @param data
	 */
	public void deleteDB(GuildMercenaryRole data) {
		dbQueue.delete(data);
	}

	public void resetDB() {
		// Queued writes are flushed before truncating; otherwise they would reach the table after
		// the reset. The cache is cleared last, so no set loaded before the reset is served.
		dbQueue.flush();
		dbQueue.getDao().reset();
		EhCacheUtil.clear(GuildMercenaryRoleCache.getDefault().getCacheName());
	}

}
