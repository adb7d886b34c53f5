/*
 * Caches each guild's logs as a GuildLogSet, which is loaded by guild id on first request. Log ids
 * come from a counter that init seeds with the highest stored id, so init must run before getId.
 */
package com.weldavan.game.db.user.guild;

import com.weldavan.game.db.manager.AbstractOtherProvider;
import com.weldavan.game.user.set.GuildLogSet;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class GuildlogProvider extends AbstractOtherProvider<Integer, GuildLogSet> {
	
	/** 默认 */
	private static final GuildlogProvider DEFAULT = new GuildlogProvider();
	
	/**
	 * 获取默认
	 * 
	 * @return
	 */
	public static GuildlogProvider getDefault() {
		return DEFAULT;
	}
	
	private GuildLogDBQueue dbQueue;
	
	private AtomicInteger atomic;
	
	
	public GuildlogProvider() {
		dbQueue = GuildLogDBQueue.getDefault();
	}

	@Override
	protected GuildLogSet create(Integer guildId) {
		List<GuildLog> guildLogs = dbQueue.getDao().queryListByKeys(guildId);
		GuildLogSet gs = new GuildLogSet(guildLogs);
		return gs;
	}

	/**
	 * 初始化数据
	 */
	public void init() {
		int id = dbQueue.getDao().queryMax();
		atomic = new AtomicInteger(id);
	}
	
	public void insertDB(GuildLog guildLog) {
		dbQueue.insert(guildLog);
	}
	
	public void updateDB(GuildLog guildLog) {
		dbQueue.update(guildLog);
	}
	
	public void deleteDB(GuildLog guildLog) {
		dbQueue.delete(guildLog);
	}
	
	private AtomicInteger getAtomic() {
		return atomic;
	}

	/**
	 * Each call returns one more than the last id, e.g. 51 first after a stored maximum of 50.
	 */
	public int getId() {
		return getAtomic().incrementAndGet();
	}

	
}
