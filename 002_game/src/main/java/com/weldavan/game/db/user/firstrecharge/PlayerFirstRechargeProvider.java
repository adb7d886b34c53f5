/*
 * Loads a player's first-recharge record, or creates and queues an insert when no row exists. A
 * loaded record is parsed by init. If it has a createTime, a non-empty state map and an empty
 * finish list, the finish list is rebuilt from the config groups. A group counts as finished when
 * every one of its config ids has state 1, and any change is queued as an update.
 */
package com.weldavan.game.db.user.firstrecharge;

import com.weldavan.game.db.data.firstrecharge.FirstRechargeConfig;
import com.weldavan.game.db.data.firstrecharge.FirstRechargeConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;

import java.util.List;
import java.util.Map;

public class PlayerFirstRechargeProvider extends AbstractUserProvider<Integer, PlayerFirstRecharge> {

	private static final PlayerFirstRechargeProvider DEFAULT = new PlayerFirstRechargeProvider();

	public static PlayerFirstRechargeProvider getDefault() {
		return DEFAULT;
	}

	/**
	 * All writes go through this shared queue, not straight to the DAO.
	 */
	private PlayerFirstRechargeDBQueue dbQueue = PlayerFirstRechargeDBQueue.getDefault();

	@Override
	protected PlayerFirstRecharge create(Integer k) {
		// Null means no row yet for this player, which leads to newInstance.
		PlayerFirstRecharge data = this.dbQueue.getDao().queryByKey(k);
		if (data != null) {
			// Must run before getStatesMap and getFinishList, which are null until parsed.
			data.init();
			if (data.getCreateTime() != null) {
				Map<Integer, Integer> stateMap = data.getStatesMap();
				if (!stateMap.isEmpty()) {
					List<Integer> finishList = data.getFinishList();
					// The rebuild runs only while no group is recorded as finished.
					if (finishList.isEmpty()) {
						boolean update = false;
						Map<Integer, List<FirstRechargeConfig>> configs = FirstRechargeConfigProvider.getDefault()
								.getTypeMap();
						// Map key is a group id and value its configs; finished group ids are
						// added to finishList.
						vip2entry: for (Map.Entry<Integer, List<FirstRechargeConfig>> entry : configs.entrySet()) {
							if (finishList.contains(entry.getKey())) {
								continue;
							}
							// A group is kept only if every config id maps to exactly 1. For
							// example, configs 101 and 102 with states {101=1,102=1} add the
							// group, while {101=1,102=0} or a missing 102 skip it. A group with no
							// configs is added.
							boolean finish = true;
							for (FirstRechargeConfig config : entry.getValue()) {
								Integer state = stateMap.get(config.getId());
								if (state == null || state != 1) { // 未达成
									finish = false;
									continue vip2entry;
								}
							}

							if (finish) {
								finishList.add(entry.getKey());
								update = true;
							}
						}
						
						// Writes only when at least one group was added; setFinishList refreshes
						// finishs so the update carries it.
						if (update) {
							data.setFinishList(finishList);
							this.updateDB(data);
						}
					} 
				}
			}
		} else {
			data = newInstance(k);
		}
		return data;
	}

	@Override
	protected PlayerFirstRecharge newInstance(Integer k) {
		PlayerFirstRecharge data = new PlayerFirstRecharge();
		data.setPlayerId(k);
		data.init();
		insertDB(data);
		return data;
	}

	public void insertDB(PlayerFirstRecharge data) {
		this.dbQueue.insert(data);
	}

	public void updateDB(PlayerFirstRecharge data) {
		this.dbQueue.update(data);
	}

	public void deleteDB(PlayerFirstRecharge data) {
		this.dbQueue.delete(data);
	}

}
