/*
 * Hands out one PlayerSenvenDay per player id. create loads and parses the stored row, or builds,
 * fills and inserts a fresh one when none exists. In both paths an empty week list is filled with
 * the current week's sign config ids. Only a loaded row is updated at that point, because a new
 * row is inserted afterwards with the list already set.
 */
package com.weldavan.game.db.user.senvenday;

import com.weldavan.game.db.data.senvenday.SenvenDaySignConfig;
import com.weldavan.game.db.data.senvenday.SenvenDaySignConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;

import java.util.Date;
import java.util.Map;

public class PlayerSenvenDayProvider extends AbstractUserProvider<Integer, PlayerSenvenDay> {

	private static final PlayerSenvenDayProvider DEFAULT = new PlayerSenvenDayProvider();
	public static PlayerSenvenDayProvider getDefault() {
		return DEFAULT;
	}
	
	private PlayerSenvenDayDBQueue dbQueue;
	
	public PlayerSenvenDayProvider() {
		dbQueue = PlayerSenvenDayDBQueue.getDefault();
	} 
	
	@Override
	protected PlayerSenvenDay create(Integer key) {
		
		PlayerSenvenDay data = dbQueue.getDao().queryByKey(key);
		if (data != null) {
			data.init();
			// A stored row with no week ids takes them from config and is written back at once.
			if(data.getWeekList().isEmpty()) {
				initSenvenDay(data, false);
			}
		} else {
			data = newInstance(key);
		}
		return data;
	}

	@Override
	protected PlayerSenvenDay newInstance(Integer key) {
		PlayerSenvenDay data = new PlayerSenvenDay();
		data.setPlayerId(key);
		data.setCreateTime(new Date());
		data.setCurrentWeek((byte) 1);
		data.setLastUpdateTime(new Date());
		data.setLastCheckTime(new Date());
		data.setLoginCount(1);
		data.init();
		
		initSenvenDay(data, true);
		
		insertDB(data);
		return data;
	}
	
	private void initSenvenDay(PlayerSenvenDay data, boolean newInstance) {
		// 按当前周的签到配置填充列表
		Map<Integer, SenvenDaySignConfig> map = SenvenDaySignConfigProvider.getDefault().get(data.getCurrentWeek());
		// A null or empty config leaves the list empty and writes nothing, so the next create for
		// that player checks again.
		if(map != null && !map.isEmpty()) {
			data.getWeekList().addAll(map.keySet());
			if(!newInstance) {
				dbQueue.update(data);
			}
		}
	}

	public void insertDB(PlayerSenvenDay data) {
		dbQueue.insert(data);
	}

	public void updateDB(PlayerSenvenDay data) {
		dbQueue.update(data);
	}

	public void deleteDB(PlayerSenvenDay data) {
		dbQueue.delete(data);
	}
}
