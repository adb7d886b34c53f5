package com.weldavan.game.db.user.firstactivity;

import com.weldavan.game.db.data.firstactivity.WholePracticeMissionConfig;
import com.weldavan.game.db.data.firstactivity.WholePracticeMissionConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerWholeMissionSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 玩家练习任务Provider
 * 
 */
public class PlayerWholeMissionProvider extends
		AbstractUserProvider<Integer, PlayerWholeMissionSet> {

	private static final PlayerWholeMissionProvider DEFAULT = new PlayerWholeMissionProvider();

	/**
	 * @return PlayerWholeMissionProvider.DEFAULT
	 */
	public static PlayerWholeMissionProvider getDefault() {
		return DEFAULT;
	}

	private PlayerWholeMissionDBQueue dbQueue;
	private WholePracticeMissionConfigProvider configProvider;

	public PlayerWholeMissionProvider() {
		dbQueue = PlayerWholeMissionDBQueue.getDefault();
		configProvider = WholePracticeMissionConfigProvider.getDefault();
	}

	/**
	 * When the row count differs from the configured total or a configured mission has no row, an
	 * insert with status 1 is queued for each configured mission the player lacks. Rows for
	 * missions no longer configured are kept. In that case the count never matches, and the scan
	 * reruns on every load without adding anything.
	 */
	@Override
	protected PlayerWholeMissionSet create(Integer playerId) {
		List<PlayerWholeMission> list = dbQueue
				.getDao().queryListByKeys(playerId);

		PlayerWholeMissionSet set = new PlayerWholeMissionSet(list);
		// Equal counts still scan when a configured mission has no row, so a missing mission
		// offset by a stale extra row is filled in too.
		boolean missing = set.size() != configProvider.getTotal();
		for (Map<Integer, WholePracticeMissionConfig> map : configProvider.values()) {
			missing = missing || !set.keys().containsAll(map.keySet());
		}
		if (missing) {// 数量不一致，检测补其它活动id
			for (int i : configProvider.keys()) {
				Map<Integer, WholePracticeMissionConfig> map = configProvider.get(i);
				for (WholePracticeMissionConfig entity : map.values()) {
					if (!set.containsKey(entity.getId())) {
						PlayerWholeMission data = new PlayerWholeMission();
						data.setPlayerId(playerId);
						data.setMissionId(entity.getId());
						data.setStatus((byte) 1);// 默认状态
						insertDB(data);
						set.put(data);
					}
				}
			}
		}
		return set;
	}

	/**
	 * Queues one insert per configured mission across every config group, each with status 1.
	 */
	@Override
	protected PlayerWholeMissionSet newInstance(Integer playerId) {
		List<PlayerWholeMission> list = newMissions(playerId);
		return new PlayerWholeMissionSet(list);
	}

	/**
	 * 新生成玩家所有任务
	 */
	private List<PlayerWholeMission> newMissions(int playerId) {
		List<PlayerWholeMission> list = new ArrayList<PlayerWholeMission>();
		for (int i : configProvider.keys()) {
			Map<Integer, WholePracticeMissionConfig> map = configProvider.get(i);
			for (WholePracticeMissionConfig entity : map.values()) {
				PlayerWholeMission data = new PlayerWholeMission();
				data.setPlayerId(playerId);
				data.setMissionId(entity.getId());
				data.setStatus((byte) 1);// 默认状态
				insertDB(data);
				list.add(data);
			}
		}
		return list;
	}

	/**
	 * Unlike the collection overloads, this stamps createTime before queuing.
	 */
	public void insertDB(PlayerWholeMission data) {
		data.setCreateTime(new Date());
		dbQueue.insert(data);
	}

	public void updateDB(PlayerWholeMission data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	public void deleteDB(Collection<PlayerWholeMission> data) {
		dbQueue.delete(data);
	}

	/**
	 * Collection forms queue the objects as they are, without setting any time.
	 */
	public void insertDB(Collection<PlayerWholeMission> data) {
		dbQueue.insert(data);
	}

	public void updateDB(Collection<PlayerWholeMission> data) {
		dbQueue.update(data);
	}

	public void deleteDB(PlayerWholeMission data) {
		dbQueue.delete(data);
	}
	
}
