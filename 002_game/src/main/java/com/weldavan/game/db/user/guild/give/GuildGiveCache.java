/*
 * Serves the GuildGiveSet for a guild id through the cache named guildGiveCache. The set is built
 * from the stored rows with the writes still waiting in GuildGiveDBQueue laid over them. findByKey
 * is cacheable per key, and remove evicts that key. getDefault fetches the cache bean through
 * EhCacheUtil on first use and keeps it. insert and update only return their argument.
 */
package com.weldavan.game.db.user.guild.give;

import com.weldavan.game.db.cache.IGuildGiveCache;
import com.weldavan.game.user.set.GuildGiveSet;
import com.weldavan.util.EhCacheUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class GuildGiveCache implements IGuildGiveCache {

	private static final String CACHE_NAME = "guildGiveCache";

	private static IGuildGiveCache DEFAULT;

	public static IGuildGiveCache getDefault() {
		if (DEFAULT != null) {
			return DEFAULT;
		}
		// Checks DEFAULT a second time under the lock, so that two threads arriving together fetch
		// the bean only once.
		synchronized ("cacheManager") {
			if (DEFAULT != null) {
				return DEFAULT;
			}
			DEFAULT = (IGuildGiveCache) EhCacheUtil.getBean(CACHE_NAME);
		}
		return DEFAULT;

	}
	
	GuildGiveDBQueue dbQueue = GuildGiveDBQueue.getDefault();
	
	@Override
	@Deprecated
	public GuildGiveSet insert(GuildGiveSet value) {
		return value;
	}

	@Override
	@Deprecated
	public GuildGiveSet update(GuildGiveSet value) {
		return value;
	}

	@Cacheable(value = CACHE_NAME, key = "#key")
	@Override
	public GuildGiveSet findByKey(Integer key) {
		// The guild's queued deletes are written first, so their stored rows are not read back.
		dbQueue.tryFlushByKey(key);
		// Pending inserts and updates for the guild, minus any also pending delete; null when
		// there are none.
		List<GuildGive> olds = dbQueue.findDBQueue(key);
		List<GuildGive> list = dbQueue.getDao().queryListByKeys(key);
		if (list == null) {
			list = new ArrayList<>();
		}
		
		if (olds != null) {
			// A queued entry replaces the stored row with the same player id and is appended
			// otherwise. Stored players 1 and 2 merged with queued 2 and 5 give 1, queued 2, and
			// 5.
			for (GuildGive old : olds) {
				boolean add = true;
				for (int i = 0; i < list.size(); i++) {
					GuildGive target = list.get(i);
					if (target.getPlayerId() == old.getPlayerId()) {
						add = false;
						list.set(i, old);
						break;
					}
				}
				
				if (add) {
					list.add(old);
				}
			}
		}
		
		return new GuildGiveSet(list);
	}

	@CacheEvict(value = CACHE_NAME, key = "#key")
	@Override
	public GuildGiveSet remove(Integer key) {
		// Returns the set that EhCacheUtil reports as removed for the key.
		return (GuildGiveSet) EhCacheUtil.remove(CACHE_NAME, key);
	}

	@Override
	public String getCacheName() {
		return CACHE_NAME;
	}


}
