/*
 * Serves a guild's box set through a Spring cache named guildFairyLandBoxCache. On a miss, it
 * builds the set from the stored rows overlaid with boxes still waiting in the DB queue. insert
 * and update return the value unchanged, and remove evicts the guild's entry.
 */
package com.weldavan.game.db.user.guild.fairyland;

import com.weldavan.game.db.cache.IGuildFairyLandBoxCache;
import com.weldavan.game.user.set.GuildFairyLandBoxSet;
import com.weldavan.util.EhCacheUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class GuildFairyLandBoxCache implements IGuildFairyLandBoxCache{

	private final static String CACHE_NAME = "guildFairyLandBoxCache";
	
	private static IGuildFairyLandBoxCache DEFAULT;
	
	public static IGuildFairyLandBoxCache getDefault(){
		if(null != DEFAULT){
			return DEFAULT;
		}
		// The lock object is an interned string literal, so it is shared with any code that
		// synchronizes on the same literal.
		synchronized ("cacheManager") {
			if(null != DEFAULT){
				return DEFAULT;
			}
			DEFAULT = (IGuildFairyLandBoxCache) EhCacheUtil.getBean(CACHE_NAME);			
		}
		return DEFAULT;
	}
	
	/**
	 * Shares the queue's single instance, which also supplies the DAO used for reads.
	 */
	GuildFairyLandBoxDBQueue dbQueue = GuildFairyLandBoxDBQueue.getDefault();
	
	@Deprecated
	@Override
	public GuildFairyLandBoxSet insert(GuildFairyLandBoxSet value) {
		return value;
	}
	
	@Deprecated
	@Override
	public GuildFairyLandBoxSet update(GuildFairyLandBoxSet value) {
		return value;
	}

	/**
	 * When the key is not cached, a queued box replaces the stored row with the same type and
	 * npcId, and queued boxes with no stored match are appended, so pending writes take precedence
	 * over the database copy. When the key is cached, the cached set is returned without running
	 * this body.
	 */
	@Override
	@Cacheable(value = CACHE_NAME, key = "#key")
	public GuildFairyLandBoxSet findByKey(Integer key) {
		// The guild's queued deletes are written first, so their stored rows are not read back.
		dbQueue.tryFlushByKey(key);
		List<GuildFairyLandBox> olds = dbQueue.findDBQueue(key);
		List<GuildFairyLandBox> list = dbQueue.getDao().queryListByKeys(new Object[] { key });
		if(list == null ) {
			list = new ArrayList<>();
		}
		
		if (olds != null) {
			for (GuildFairyLandBox old : olds) {
				boolean add = true;
				for (int i = 0; i < list.size(); i++) {
					GuildFairyLandBox target = list.get(i);
					if (target.getType() == old.getType()
							&& target.getNpcId() == old.getNpcId()) {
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
		return new GuildFairyLandBoxSet(list);
	}

	@Override
	@CacheEvict(value = CACHE_NAME, key = "#key")
	public GuildFairyLandBoxSet remove(Integer key) {
		return (GuildFairyLandBoxSet) EhCacheUtil.remove(CACHE_NAME, key);
	}

	@Override
	public String getCacheName() {
		return CACHE_NAME;
	}

}
