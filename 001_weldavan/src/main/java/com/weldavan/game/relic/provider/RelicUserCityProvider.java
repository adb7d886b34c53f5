/*
 * Caches each player's list of city records. init loads every stored record, and get(playerId)
 * loads a missing player on demand, using a double-checked lock on the map. The coordinate get
 * searches the player's list while holding the list's lock. When asked to, it creates a record,
 * stores it and appends it, taking the group id from RelicManager.user. remove drops the first
 * record at the same position, and getPlayerIdsByGroupId reads each player's first record.
 */
package com.weldavan.game.relic.provider;

import com.weldavan.game.db.manager.AbstractPlayWayProvider;
import com.weldavan.game.relic.RelicManager;
import com.weldavan.game.relic.info.RelicUser;
import com.weldavan.game.relic.info.RelicUserCity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 文物探索_用户城池数据缓存
 */
public abstract class RelicUserCityProvider<T extends RelicUserCity> extends AbstractPlayWayProvider<T> {
	
	/**
	 * Keyed by player id. Each list holds that player's records and also serves as the lock for
	 * the coordinate lookup and for remove.
	 */
	protected Map<Integer, List<T>> dataMap = new ConcurrentHashMap<>();

	@Override
	public void init() {
		List<T> infos = queryAll();
		
		List<T> list = null;
		// Each record is initialised before it is grouped, so players with no stored records get
		// no entry at startup.
		for (T data : infos) {
			data.init();
			list = dataMap.get(data.getPlayerId());
			if (list == null) {
				list = new ArrayList<>();
				dataMap.put(data.getPlayerId(), list);
			}
			list.add(data);
		}
		
	}
	
	/**
	 * 加载所有
	 * @return
	 */
	protected abstract List<T> queryAll();
	
	/**
	 * 根據用戶ID加載所有
	 * @param playerId
	 * @return
	 */
	protected abstract List<T> queryAll(int playerId);
	
	/**
	 * 重置
	 */
	public abstract void reset();
	
	public List<T> get(int playerId) {
		List<T> data = dataMap.get(playerId);
		if (data != null) {
			return data;
		}
		
		// Checking again inside the lock stops two threads from both querying the same player and
		// overwriting each other's cached list.
		synchronized (dataMap) {
			data = dataMap.get(playerId);
			if (data != null) {
				return data;
			}
			
			data = queryAll(playerId);
			if (data != null) {
				for (T d : data) {
					d.init();
				}
				dataMap.put(playerId, data);
				return data;
			}
			
			// When queryAll returns null, nothing is cached, so the next call for that player
			// queries again.
			return data;
		}
	}
	
	public boolean contains(int playerId) {
		return dataMap.containsKey(playerId);
	}
	
	public Set<Integer> keys() {
		return dataMap.keySet();
	}

	public T get(int playerId,int x,int y,boolean isCreate) {
		List<T> list = get(playerId);
		T data = null;
		
		synchronized (list) {
			if(list.isEmpty()){
				data = null;
			}else if (list.size() == 1){
				data = list.get(0);
				
				if(data.getPosX() != x || data.getPosY() != y){
					data = null;
				}
				
			}else{
				for (T d : list) {
					if(d.getPosX() == x && d.getPosY() == y){
						data = d;
						break;
					}
				}
			}
			
			// The group id stays 0 when the player has no RelicUser entry. The new record is
			// written to the DB before init and before it joins the cached list.
			if(data == null && isCreate){
				int guildId = 0;
				RelicUser relicUser = RelicManager.user.get(playerId);
				if(relicUser != null){
					guildId = relicUser.getGroupId();
				}
				
				data = newInstance();
				data.setPlayerId(playerId);
				data.setGroupId(guildId);
				data.setPosX(x);
				data.setPosY(y);
				insertDB(data);
				data.init();
				list.add(data);
			}
		}
		
		return data;
	}
	
	public void remove(T data) {
		List<T> list = get(data.getPlayerId());
		synchronized (list) {
			if (!list.isEmpty()) {
				for (T d : list) {
					// Records match by position, not identity. Breaking right after the removal
					// stops iteration over a list that has just changed.
					if(data.getPosX() == d.getPosX() && data.getPosY() == d.getPosY()){
						list.remove(d);
						break;
					}
				}
			}
		}
	}
	
	public List<Integer> getPlayerIdsByGroupId(int groupId){
		// Returns null, not an empty list, when nothing is cached.
		if(dataMap.isEmpty())return null;
		
		List<Integer> list = new ArrayList<>();
		
		try {
			List<T> datas = null;
			T data = null;
			for(Iterator<List<T>> it = dataMap.values().iterator();it.hasNext();){
				datas = it.next();
				if(datas.isEmpty())continue;
				// Only each player's first record is compared. For example, with groupId 5 and a
				// list [group 3, group 5], that player is not included.
				data = datas.get(0);
				if(data.getGroupId() == groupId && !list.contains(data.getPlayerId())){
					list.add(data.getPlayerId());
				}
			}
		} catch (Exception e) {
		}
		
		return list;
	}

}
