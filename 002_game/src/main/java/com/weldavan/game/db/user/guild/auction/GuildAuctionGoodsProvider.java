/*
 * Keeps each guild's auction items in memory as a GuildAuctionGoodsSet keyed by guild id, and
 * gives out new item ids from an in-memory counter. init must run before getId, because it loads
 * every row, groups rows by guild and seeds the counter. Guilds not loaded by init can be built on
 * demand by create through a guild-id query. Writes go through the shared
 * GuildAuctionGoodsDBQueue. clear wipes memory and the table and reseeds the counter.
 */
package com.weldavan.game.db.user.guild.auction;

import com.weldavan.game.db.manager.AbstractOtherProvider;
import com.weldavan.game.user.set.GuildAuctionGoodsSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 公会拍卖提供者
 */
public class GuildAuctionGoodsProvider extends AbstractOtherProvider<Integer, GuildAuctionGoodsSet> {
	private static final GuildAuctionGoodsProvider DEFAULT = new GuildAuctionGoodsProvider();

	public static GuildAuctionGoodsProvider getDefault() {
		return DEFAULT;
	}

	private GuildAuctionGoodsDBQueue dbQueue = GuildAuctionGoodsDBQueue.getDefault();
	
	/** 自增主键 */
	private AtomicInteger atomic;
	
	/**
	 * Loads the whole table in one query rather than one query per guild.
	 */
	public void init() {
		// 一次性加载出来
		List<GuildAuctionGoods> list = dbQueue.getDao().queryAll();
		if (!list.isEmpty()) {
			// 公会id, 拍卖
			Map<Integer, GuildAuctionGoodsSet> setMap = new HashMap<>();
			for (GuildAuctionGoods goods : list) {
				// Groups rows by guild; the first row of a guild creates its set and registers it
				// with the provider, and later rows are added to that same set.
				GuildAuctionGoodsSet set = setMap.get(goods.getGuildId());
				if (set == null) {
					set = new GuildAuctionGoodsSet(new ArrayList<>());
					setMap.put(goods.getGuildId(), set);
					put(goods.getGuildId(), set);
				}
				set.put(goods);
			}
		}
		// The counter starts from the larger of the item table's largest id and the record table's
		// largest id. Example: items up to 40 and records up to 55 start it at 55, so the first
		// getId returns 56.
		int id = dbQueue.getDao().queryId();
		int rid = PlayerGuildAuctionRecordDaoImpl.getDefault().queryId();
		if (id < rid) {
			id = rid;
		}
		this.atomic = new AtomicInteger(id);
	}

	@Override
	protected GuildAuctionGoodsSet create(Integer guildId) {
		List<GuildAuctionGoods> list = dbQueue.getDao().queryListByKeys(new Object[] { guildId });
		return new GuildAuctionGoodsSet(list);
	}
	
	public void insertDB(GuildAuctionGoods guildAuctionGoods) {
		dbQueue.insert(guildAuctionGoods);
	}

	public void updateDB(GuildAuctionGoods guildAuctionGoods) {
		dbQueue.update(guildAuctionGoods);
	}

	public void deleteDB(GuildAuctionGoods guildAuctionGoods) {
		dbQueue.delete(guildAuctionGoods);
	}
	
	/**
	 * The new value is unique within this process; atomic is null until init has run.
	 */
	public int getId() {
		return atomic.incrementAndGet();
	}
	
	/**
	 * Drops all cached sets first, then flushes queued writes so they land before the truncate
	 * instead of restoring rows after it.
	 */
	public void clear() {
		dataMap.clear();
		dbQueue.flush();
		dbQueue.getDao().clear();
		// The item table is now empty, so only the record table's largest id seeds the counter;
		// new item ids stay above existing record ids.
		int id = 0;
		int rid = PlayerGuildAuctionRecordDaoImpl.getDefault().queryId();
		if (id < rid) {
			id = rid;
		}
		this.atomic = new AtomicInteger(id);
	}
}
