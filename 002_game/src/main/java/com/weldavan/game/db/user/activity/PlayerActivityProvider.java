/*
 * Caches each player's activity records as a set in the inherited dataMap, loaded by create from
 * every table row for that player id. Writes go through the player activity queue, and insert and
 * update first stamp the record's update time with the current time. getList and clear span all
 * cached players for one type; clear also deletes that type's rows from the table through the DAO.
 */
package com.weldavan.game.db.user.activity;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerActivitytSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 玩家活动提供者
 */
public class PlayerActivityProvider extends AbstractUserProvider<Integer, PlayerActivitytSet> {
	
	private static final PlayerActivityProvider DEFAULT=new PlayerActivityProvider();
	
	public static PlayerActivityProvider getDefault() {
		return DEFAULT;
	}
	
	private PlayerActivityDBQueue dbQueue=PlayerActivityDBQueue.getDefault();

	/**
	 * 根据玩家id，创建玩家活动缓存
	 */
	@Override
	protected PlayerActivitytSet create(Integer key) {
		List<PlayerActivity> list=dbQueue.getDao().queryListByKeys(key);
		return new PlayerActivitytSet(list);
	}

	@Override
	protected PlayerActivitytSet newInstance(Integer key) {
		return null;
	}
	
	public void insertDB(PlayerActivity data) {
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}
	
	public void updateDB(PlayerActivity data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}
	
    public void deleteDB(PlayerActivity data) {
        dbQueue.delete(data);
    }

	public List<PlayerActivity> getList(short actType) {
		List<PlayerActivity> list=new ArrayList<>();
		// Only players whose sets are already cached are scanned, so a player not loaded in memory
		// is absent from the list even if a row exists.
		for (PlayerActivitytSet set : dataMap.values()) {
			PlayerActivity act=set.get(actType);
			if (act!=null) {
				list.add(act);
			}
		}
		return list;
	}

	/**
	 * 获取某个玩家的某个活动
	 * @param playerId
	 * @param actType
	 * @return
	 */
	public PlayerActivity getActivity(int playerId, short actType) {
		PlayerActivitytSet set=get(playerId);
		// The player id is passed again along with the type; the set decides what to return when
		// that type is missing.
		return set.getActivity(playerId, actType);
	}

	public void clear(short actType){
		for (Map.Entry<Integer, PlayerActivitytSet> entry : dataMap.entrySet()) {
			PlayerActivitytSet set=entry.getValue();
			set.remove(actType);
		}
		// The cached entries are removed first, and the table delete then runs directly on the DAO
		// rather than through the queue.
		dbQueue.getDao().clear(actType);
	}
}
