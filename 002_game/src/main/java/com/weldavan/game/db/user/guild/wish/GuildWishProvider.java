/*
 * Returns a guild's wish set and seeds any default wishes it lacks. getGuildWishSet reads through
 * GuildWishCache and, when the set reports checkNew, serialises per-guild work on a lock object
 * from EhObjectCache before calling newInstance. newInstance adds missing wishes from
 * GuildWishConfigProvider's init list and queues their inserts on GuildWishDBQueue.
 */
package com.weldavan.game.db.user.guild.wish;

import com.weldavan.game.db.data.guild.wish.GuildWishConfig;
import com.weldavan.game.db.data.guild.wish.GuildWishConfigProvider;
import com.weldavan.game.obj.locks.EhObjectCache;
import com.weldavan.game.user.set.GuildWishSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class GuildWishProvider {
	
	private EhObjectCache<Integer> objectCache = new EhObjectCache<Integer>();
	
	private static final GuildWishProvider DEFAULT = new GuildWishProvider();
	
	public static GuildWishProvider getDefault(){
		return DEFAULT;
	}

	/**心愿和许愿队列**/
	private GuildWishDBQueue dbQueue = GuildWishDBQueue.getDefault();

	/**
	 * 帮派心愿
	 * @param guildId 帮派ID
	 * @return
	 */
	public GuildWishSet getGuildWishSet(int guildId) {
		GuildWishSet wishSet = GuildWishCache.getDefault().findByKey(guildId);
		if (wishSet.checkNew()) {
			Object obj = objectCache.get(guildId);
			// Inside the lock the set is read again, since another thread may have seeded it
			// meanwhile. If isPutTime reports an earlier seeding for this guild, the cached entry
			// is evicted and reloaded; a reloaded set that no longer reports checkNew is returned
			// unseeded and its time is cleared.
			synchronized (obj) {
				try {
					wishSet = GuildWishCache.getDefault().findByKey(guildId);
					if (wishSet.checkNew()) {
						if (objectCache.isPutTime(guildId)) {
							GuildWishCache.getDefault().remove(guildId);
							wishSet = GuildWishCache.getDefault().findByKey(guildId);
							if (!wishSet.checkNew()) {
								objectCache.removeTime(guildId);
								return wishSet;
							}
						}
						newInstance(wishSet, guildId);
						objectCache.putTime(guildId);
					}
				} finally {
					objectCache.remove(guildId);
				}
			}
		}
		return wishSet;
	}
	
	public void newInstance(GuildWishSet set, int guildId) {
		Map<Integer, List<GuildWish>> map = set.getMap();
		List<GuildWishConfig> initList = GuildWishConfigProvider.getDefault().getInitList();
		// A config is seeded only when getWish finds no wish with its type and kind. A new wish
		// starts at progress 0 with the config's quality and is appended to its type's list, which
		// is created when absent, before being queued for insert.
		for (GuildWishConfig config : initList) {
			GuildWish wish = getWish(map,config.getType(), config.getKind());
			if (wish == null) {
				wish = new GuildWish();
				wish.setCreateTime(new Date());
				wish.setGuildId(guildId);
				wish.setKind(config.getKind());
				wish.setProgress(0);
				wish.setType(config.getType());
				wish.setQuality(config.getQuality());
				List<GuildWish> wishs = map.get(wish.getType());
				if (wishs == null) {
					wishs = new ArrayList<>();
					map.put(wish.getType(), wishs);
				}
				wishs.add(wish);
				insertDB(wish);
			}
		}
	}
	
	public void insertDB(GuildWish data){
		dbQueue.insert(data);
	}
	
	public void updateDB(GuildWish data){
		dbQueue.update(data);
	}
	
	public void deleteDB(GuildWish data){
		dbQueue.delete(data);
	}
	
	/** 获取目标心愿**/
	public GuildWish getWish(Map<Integer, List<GuildWish>> map,int type, int kind) {
		List<GuildWish> list = map.get(type);
		if(list == null) {
			return null;
		}
		for (GuildWish data : list) {
			if (kind == data.getKind()) {
				return data;
			}
		}
		return null;
	}
}
