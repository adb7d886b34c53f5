/*
 * Spring cache service that holds the whole god-fight history as one cached GodFightHistorySet.
 * findByKey ignores its key: it loads every score, war and battle-record history row and runs init
 * on them. It then attaches the records to their wars and returns the set, which @Cacheable stores
 * under the given key. remove evicts that entry, and insert and update just return their argument.
 */
package com.weldavan.game.db.user.godfight.history;

import com.weldavan.game.db.cache.IGodFightHistoryCache;
import com.weldavan.game.db.user.godfight.GodFightWar;
import com.weldavan.util.EhCacheUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

/**
 * 玩家神魔对战积分信息
 *
 */
@Service
public class GodFightHistoryCache implements IGodFightHistoryCache {

	private static final String CACHE_NAME = "godFightHistoryCache";

	private static IGodFightHistoryCache DEFAULT;

	public static IGodFightHistoryCache getDefault() {
		if (DEFAULT != null) {
			return DEFAULT;
		}
		synchronized ("cacheManager") {
			if (DEFAULT != null) {
				return DEFAULT;
			}

			// CACHE_NAME also equals Spring's default bean name for this @Service, so the lookup
			// gets the container's bean, on which the cache annotations take effect.
			DEFAULT = (IGodFightHistoryCache) EhCacheUtil.getBean(CACHE_NAME);
		}
		return DEFAULT;
	}

	@Deprecated
	@Override
	public GodFightHistorySet insert(GodFightHistorySet value) {
		return value;
	}

	@Deprecated
	@Override
	public GodFightHistorySet update(GodFightHistorySet value) {
		return value;
	}

	@Override
	@Cacheable(value = CACHE_NAME, key = "#key")
	public GodFightHistorySet findByKey(Integer key) {
		List<GodFightScoreHistory> scores = GodFightScoreHistoryDaoImpl.getDefault().queryAll();
		Map<Integer, GodFightScoreHistory> scoresMap = new HashMap<>();
		for (GodFightScoreHistory ss : scores) {
			scoresMap.put(ss.getPlayerId(), ss);
			// When two score rows share a player id, the later one replaces the earlier one in the
			// map.
			ss.init();
		}

		List<GodFightWarHistory> wars = GodFightWarHistoryDaoImpl.getDefault().queryAll();
		for (GodFightWarHistory war : wars) {
			war.init();
		}

		List<GodFightWarBattleRecordHistory> records = GodFightWarBattleRecordHistoryDaoImpl.getDefault().queryAll();
		for (GodFightWarBattleRecordHistory record : records) {
			for (GodFightWar war : wars) {
				// A record goes to the first war with the same index and round. Records with no
				// matching war are not init-ed and are left out of the set.
				if (war.getIndex() == record.getIndex() && war.getRound() == record.getRound()) {
					record.init();

					war.addRecord(record);
					break;
				}
			}
		}

		return new GodFightHistorySet(scoresMap, wars);
	}

	@Override
	@CacheEvict(value = CACHE_NAME, key = "#key")
	public GodFightHistorySet remove(Integer key) {
		return (GodFightHistorySet) EhCacheUtil.remove(CACHE_NAME, key);
	}

	@Override
	public String getCacheName() {
		return CACHE_NAME;
	}

}
