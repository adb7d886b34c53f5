package com.weldavan.game.siege.provider;

import com.weldavan.game.db.manager.PlayWayManager;
import com.weldavan.game.obj.other.SiegeNpcPojo;
import com.weldavan.game.obj.user.IUserBase;
import com.weldavan.game.siege.info.SiegeFight;
import com.weldavan.game.siege.info.SiegeLog;
import com.weldavan.game.siege.unit.SiegeLogUnit;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 军团攻坚战 : 要塞战斗日志
 * Logs are kept per group and fortress. Log ids: 1 attacker beat a team, 2 attacker lost to a
 * team, 3 attacker beat a guard, 4 attacker lost to a guard; params are
 * "attacker_defender_fortress" names.
 */
public abstract class SiegeLogProvider<T extends SiegeLog> {

	/** 组 - 要塞 = 日志 */
	protected Map<Integer, Map<Integer, SiegeLogUnit<T>>> dataMap = new ConcurrentHashMap<>();

	private final AtomicInteger atomic = new AtomicInteger();

	/**
	 * Loads the stored logs (oldest first) into their units and seeds the id counter with the
	 * largest stored id.
	 */
	public void init() {
		int maxId = 0;
		Map<Integer, Map<Integer, List<T>>> groupMap = new HashMap<>();
		for (T data : loadAll()) {
			if (data.getId() > maxId) {
				maxId = data.getId();
			}
			Map<Integer, List<T>> siegeMap = groupMap.get(data.getGroupId());
			if (siegeMap == null) {
				siegeMap = new HashMap<>();
				groupMap.put(data.getGroupId(), siegeMap);
			}
			List<T> list = siegeMap.get(data.getSiegeId());
			if (list == null) {
				list = new ArrayList<>();
				siegeMap.put(data.getSiegeId(), list);
			}
			list.add(data);
		}
		atomic.set(maxId);

		for (Map.Entry<Integer, Map<Integer, List<T>>> entry : groupMap.entrySet()) {
			Map<Integer, SiegeLogUnit<T>> units = getUnits(entry.getKey());
			for (Map.Entry<Integer, List<T>> sentry : entry.getValue().entrySet()) {
				units.put(sentry.getKey(), new SiegeLogUnit<T>(sentry.getValue()));
			}
		}
	}

	/**
	 * The fortress's logs; an empty unit when it has none.
	 */
	public SiegeLogUnit<T> get(int groupId, int siegeId) {
		Map<Integer, SiegeLogUnit<T>> units = getUnits(groupId);
		SiegeLogUnit<T> unit = units.get(siegeId);
		if (unit == null) {
			synchronized (units) {
				unit = units.get(siegeId);
				if (unit == null) {
					unit = new SiegeLogUnit<T>(new ArrayList<T>());
					units.put(siegeId, unit);
				}
			}
		}
		return unit;
	}

	private Map<Integer, SiegeLogUnit<T>> getUnits(int groupId) {
		Map<Integer, SiegeLogUnit<T>> units = dataMap.get(groupId);
		if (units == null) {
			synchronized (dataMap) {
				units = dataMap.get(groupId);
				if (units == null) {
					units = new ConcurrentHashMap<>();
					dataMap.put(groupId, units);
				}
			}
		}
		return units;
	}

	/**
	 * 添加战斗日志: exactly one of defTeam and npcTeam is given. win is the attacker's result.
	 */
	public void addLog(int groupId, int siegeId, String siegeName, SiegeFight atkTeam, SiegeFight defTeam,
			SiegeNpcPojo npcTeam, boolean win) {
		T log = newInstance();
		log.setId(atomic.incrementAndGet());
		log.setGroupId(groupId);
		log.setSiegeId(siegeId);
		log.setAtkId(atkTeam.getPlayerId());
		String defName;
		if (defTeam != null) {
			log.setDefId(defTeam.getPlayerId());
			log.setLogId(win ? 1 : 2);
			defName = getName(defTeam.getPlayerId());
		} else {
			log.setLogId(win ? 3 : 4);
			defName = npcTeam == null ? "" : npcTeam.getName();
		}
		// The winner's player id; 0 when a guard won.
		log.setPlayerId(win ? atkTeam.getPlayerId() : log.getDefId());
		log.setParams(StringUtil.formatArray(new Object[] { getName(atkTeam.getPlayerId()), defName, siegeName }, "_"));
		log.setCreateTime(new Date());
		insertDB(log);

		SiegeLogUnit<T> unit = get(groupId, siegeId);
		synchronized (unit) {
			unit.add(log);
		}
	}

	private String getName(int playerId) {
		IUserBase user = PlayWayManager.getDefault().getCommService().getUser(playerId);
		return user == null ? "" : user.getName();
	}

	/**
	 * Deletes the group's stored logs and drops its units.
	 */
	public void reset(int groupId) {
		resetDB(groupId);
		dataMap.remove(groupId);
	}

	/*************************************************************************/
	protected abstract List<T> loadAll();

	protected abstract T newInstance();

	protected abstract void resetDB(int groupId);

	public abstract void insertDB(T data);

	public abstract void deleteDB(T data);

}
