/*
 * Builds each player's PlayerTargetRewardSet and keeps it in step with the target reward config.
 * create loads the player's rows and tops up the set when their count or keys differ from the
 * config. newInstance starts from an empty list and fills it the same way. initTargetRewards adds
 * one fresh row for each missing config key and queues its insert before putting it in the set.
 */
package com.weldavan.game.db.user.target.reward;

import com.weldavan.game.db.data.target.reward.TargetRewardConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerTargetRewardSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class PlayerTargetRewardProvider extends AbstractUserProvider<Integer, PlayerTargetRewardSet> {


	private static final PlayerTargetRewardProvider DEFAULT = new PlayerTargetRewardProvider();

	public static PlayerTargetRewardProvider getDefault() {
		return DEFAULT;
	}
	
	private PlayerTargetRewardDBQueue dbQueue = PlayerTargetRewardDBQueue.getDefault();
	private TargetRewardConfigProvider provider = TargetRewardConfigProvider.getDefault();
	
	
	
	
	@Override
	protected PlayerTargetRewardSet create(Integer playerId) {
		List<PlayerTargetReward> list = dbQueue.getDao().queryListByKeys(new Object[] { playerId });
		PlayerTargetRewardSet set = new PlayerTargetRewardSet(list);
		
		// Both tests are needed because neither alone catches every gap. For example, config keys
		// {1,2} with rows {1,3} pass the size test but fail containsAll, so key 2 is added.
		if(list.size() != provider.size() || !set.keys().containsAll(provider.keys())){
			initTargetRewards(playerId, set);
		}
		return set;
	}

	@Override
	protected PlayerTargetRewardSet newInstance(Integer playerId) {
		List<PlayerTargetReward> list = new ArrayList<PlayerTargetReward>();
		PlayerTargetRewardSet set = new PlayerTargetRewardSet(list);
		
		initTargetRewards(playerId, set);
		
		return set;
	}

	private void initTargetRewards(int playerId, PlayerTargetRewardSet set) {
		// The raw cast lets the config key set be iterated as Integer. Types already in the set
		// are skipped, so only missing keys get new rows.
		for(Integer configKey : (Set<Integer>) (Set) provider.keys()){
			int key = configKey;
			if(set.containsKey(key)){
				continue;
			}
			PlayerTargetReward reward = new PlayerTargetReward();
			reward.setPlayerId(playerId);
			reward.setType(key);
			reward.setCreateTime(new Date());
			reward.setUpdateTime(new Date());
			
			// The row is queued for insert before it goes into the in-memory set, with both
			// timestamps set to now.
			insertDB(reward);
			set.put(reward);
		}
	}
	
	public void insertDB(PlayerTargetReward data){
		dbQueue.insert(data);
	}
	
	public void updateDB(PlayerTargetReward data){
		dbQueue.update(data);
	}
	
	public void deleteDB(PlayerTargetReward data){
		dbQueue.delete(data);
	}
	
	/**
	 * Empties the in-memory map under the inherited lock and does not touch the database rows.
	 */
	public void clear(){
		lock.lock();
		try {
			dataMap.clear();
		} finally {
			lock.unlock();
		}
	}
}
