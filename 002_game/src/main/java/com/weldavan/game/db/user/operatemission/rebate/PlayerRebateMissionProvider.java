/*
 * Keeps each player's set of rebate missions. On load it reads the stored rows, then adds any
 * mission type the backend currently offers that the player lacks and queues inserts for them.
 * newInstance builds the same set from nothing. Inserts and updates stamp the update time before
 * queueing, and resetDB flushes the queue. reset only pushes the rebate mission message to an
 * online player during automatic resets.
 */
package com.weldavan.game.db.user.operatemission.rebate;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerRebateMissionHelper;
import com.weldavan.game.user.set.PlayerRebateMissionSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 玩家 返利充值任务信息
 * 
 * 
 */
public class PlayerRebateMissionProvider extends AbstractUserProvider<Integer, PlayerRebateMissionSet> {

	private static final PlayerRebateMissionProvider DEFAULT = new PlayerRebateMissionProvider();

	public static PlayerRebateMissionProvider getDefault() {
		return DEFAULT;
	}

	private PlayerRebateMissionDBQueue dbQueue = PlayerRebateMissionDBQueue.getDefault();
	private RebateMissionArtificialProvider provider = RebateMissionArtificialProvider.getDefault();

	@Override
	protected PlayerRebateMissionSet create(Integer playerId) {
		// Loads all of the player's mission rows, at most one per type because of the table key.
		List<PlayerRebateMission> list = dbQueue.getDao().queryListByKeys(new Object[] { playerId });
		PlayerRebateMissionSet set = new PlayerRebateMissionSet(list);
		Map<Integer, RebateMissionArtificial> newMaps = provider.getNewMissions();
		// Adds any configured mission type that the player does not have yet.
		// initMission skips types already present, so no type is inserted twice.
		if (!newMaps.isEmpty()) {// 创建的时候就把信息给加上
			initMission(playerId, set, newMaps);
		}
		if (list != null) {
			for (PlayerRebateMission mission : list) {
				mission.init();
			}
			return set;
		}
		return set;
	}

	@Override
	protected PlayerRebateMissionSet newInstance(Integer playerId) {
		PlayerRebateMissionSet set = new PlayerRebateMissionSet(new ArrayList<PlayerRebateMission>());
		Map<Integer, RebateMissionArtificial> newMaps = provider.getNewMissions();
		// Unlike create, this passes the map even when it is empty; initMission then adds nothing.
		initMission(playerId, set, newMaps);
		return set;
	}

	/** 将对应的信息加到set上 */
	public void initMission(int playerId, PlayerRebateMissionSet set, Map<Integer, RebateMissionArtificial> newMaps) {
		for (Map.Entry<Integer, RebateMissionArtificial> map : newMaps.entrySet()) {
			// The map key is the mission type and is compared with the set's keys, which are the
			// missions' types from getKey.
			if (set.containsKey(map.getKey())) {
				continue;
			}
			PlayerRebateMission mission = new PlayerRebateMission();
			mission.setPlayerId(playerId);
			mission.setType(map.getKey());
			mission.setMissionId(map.getValue().getId());
			// A new mission starts with one buyable day and buyDay at its default 0. resetAll
			// therefore leaves it alone until buy_day reaches 1.
			mission.setCanBuyDay(1);
			set.put(mission);
			// The mission goes into the set before its insert is queued, so the cached set shows
			// it at once.
			insertDB(mission);
		}
	}

	/** 插入 */
	public void insertDB(PlayerRebateMission rebateMission) {
		// Callers never set updateTime themselves: every insert and update sent through this
		// provider carries the current time.
		rebateMission.setUpdateTime(new Date());
		dbQueue.insert(rebateMission);
	}

	/** 更新 */
	public void updateDB(PlayerRebateMission rebateMission) {
		rebateMission.setUpdateTime(new Date());
		dbQueue.update(rebateMission);
	}

	/** 删除 */
	public void deleteDB(PlayerRebateMission rebateMission) {
		dbQueue.delete(rebateMission);
	}

	/**
	 * 玩家重置
	 * 
	 * @param user
	 */
	@SuppressWarnings("deprecation")
	public void reset(IUser user, boolean auto) {
		// During an automatic reset, players this provider holds no entry for are skipped.
		if (!this.containsKey(user.getId()) && auto) {// 新的。而且刷新时执行这个。直接跳过
			return;
		}

		// 是否在线
		boolean online = user.isOnline();
		// Only automatic resets notify, and only online players; when auto is false the method
		// does nothing.
		if (auto && online) {
			PlayerRebateMissionHelper.getDefault().sendRebateMissionMsg(user);
		}
	}

	/** 重置，刷新写入队列 */
	public void resetDB() {
		// This only flushes the queue; the bulk can_buy_day increase is the DAO's separate
		// resetAll.
		dbQueue.flush();
	}
}
