/*
 * Builds battle records for relic cities and keeps a bounded, ID-sorted list per player involved.
 * init seeds the ID counter with the largest stored ID, and newId hands out the next one. add
 * fills a record from the city, attacker and defender, appends it to the attacker's list and, for
 * a positive defender ID, to the defender's list, then inserts it.
 */
package com.weldavan.game.relic.provider;

import com.weldavan.game.db.manager.AbstractPlayWayProvider;
import com.weldavan.game.general.constants.GuildRelicConstants;
import com.weldavan.game.obj.user.IUserBase;
import com.weldavan.game.relic.info.RelicCity;
import com.weldavan.game.relic.info.RelicRecord;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class RelicRecordProvider<T extends RelicRecord> extends AbstractPlayWayProvider<T> {

	/** ID流水号 */
	protected AtomicInteger atomic;
	
	protected Comparator<T> comparator = new Comparator<T>() {
		@Override
		public int compare(T o1, T o2) {
			// Ascending by ID, so the oldest record sits at index 0.
			return o1.getId() - o2.getId();
		}
	};

	@Override
	public void init() {
		// Must run before newId; with a stored maximum of 40, the next ID handed out is 41.
		atomic = new AtomicInteger(queryMaxId());
	}
	
	public T add(int recordId, RelicCity relicCity, IUserBase atkPlayer, int defId, String defName, int sefSid, byte star, int score, String items, int occupyScore, String occupyItems) {
		T data = newInstance();
		data.setId(recordId);
		data.setCityId(relicCity.getCityId());
		data.setPosX(relicCity.getPosX());
		data.setPosY(relicCity.getPosY());
		
		data.setAtkId(atkPlayer.getPlayerId());
		data.setAtkName(atkPlayer.getName());
		data.setAtkSid(atkPlayer.getServerId());
		
		data.setDefId(defId);
		data.setDefName(defName);
		data.setDefSid(sefSid);
		
		data.setStar(star);
		data.setScore(score);
		data.setRewards(items);
		
		data.setOccupyScore(occupyScore);
		data.setOccupyRewards(occupyItems);
		data.setCreateTime(new Date());
		
		addRecord(data.getAtkId(), data);
		// A defender ID of zero or below gets no list entry; addRecord skips such IDs as well.
		if (defId > 0) {
			addRecord(data.getDefId(), data);
		}
		
		insertDB(data);
		return data;
	}
	
	public abstract int queryMaxId();
	
	public abstract List<T> get(int playerId);
	/**
	 * 重置
	 * @param groupId
	 */
	public abstract void reset(int groupId);
	
	/**
	 * 全部重置
	 */
	public abstract void reset();
	
	public int newId() {
		return atomic.incrementAndGet();
	}
	
	protected void sort(List<T> infos) {
		if (infos.size() > 1) {
			Collections.sort(infos, comparator);
		}
	}
	
	private void addRecord(int playerId, T data) {
		if (playerId <= 0) {
			return;
		}
		List<T> infos = get(playerId);
		// Locks the list returned by get, so concurrent adds for one player do not interleave.
		synchronized (infos) {
			sort(infos);
			// Once the list is full, the lowest ID is dropped before appending; if the limit were
			// 20 and 20 were stored, the list would stay at 20.
			if (infos.size() >= GuildRelicConstants.GUILD_RELIC_RECORD_NUM) {
				infos.remove(0);
			}

			infos.add(data);
		}
	}
}
