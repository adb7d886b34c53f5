/*
 * Keeps every rebate mission override row in memory in dataMap, loads it once in init, and works
 * out which row is active for each type. checkNew picks, per type, the started and unexpired row
 * with the latest begin time, stores that selection in newMissions and reports whether it differs
 * from the previous selection; getNewMissions exposes it. Every insert and update stamps
 * updateTime before going through the shared DB queue. earlyTermination closes rows by marking
 * them over and pulling their end time in to now, and reset, on week day 1, flushes the queue and
 * has the player helper drop its override data.
 */
package com.weldavan.game.db.user.operatemission.rebate;

import com.weldavan.game.db.manager.AbstractOtherProvider;
import com.weldavan.game.general.constants.SysActConstants;
import com.weldavan.game.user.helper.PlayerRebateMissionHelper;
import com.weldavan.util.TimeUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

public class RebateMissionArtificialProvider extends
		AbstractOtherProvider<Integer, RebateMissionArtificial> {

	private static final RebateMissionArtificialProvider DEFAULT = new RebateMissionArtificialProvider();

	public static RebateMissionArtificialProvider getDefault() {
		return DEFAULT;
	}

	private RebateMissionArtificialDBQueue dbQueue = RebateMissionArtificialDBQueue
			.getDefault();

	/**
	 * Result of the last checkNew, mapping type to active row; it is replaced by a new map on each
	 * call rather than edited, so a map a caller already holds keeps the old selection.
	 */
	private Map<Integer, RebateMissionArtificial> newMissions = new HashMap<Integer, RebateMissionArtificial>();

	@Override
	public void init() {
		List<RebateMissionArtificial> list = dbQueue.getDao().queryAll();
		if (list != null && !list.isEmpty()) {
			for (RebateMissionArtificial pc : list) {
				// Each row is initialised before checkNew reads its begin and end times.
				pc.init();
				dataMap.put(pc.getId(), pc);
			}

			// With an empty table checkNew is not called, and newMissions stays the empty map it
			// started as.
			checkNew();
		}
	}

	@Override
	@Deprecated
	protected RebateMissionArtificial create(Integer key) {
		// Rows are never created on demand by key; this always returns null.
		return null;
	}

	public void insertDB(
			RebateMissionArtificial rebateMissionArtificial) {
		rebateMissionArtificial.setUpdateTime(new Date());
		dbQueue.insert(rebateMissionArtificial);
	}

	public void updateDB(
			RebateMissionArtificial rebateMissionArtificial) {
		rebateMissionArtificial.setUpdateTime(new Date());
		dbQueue.update(rebateMissionArtificial);
	}

	public void deleteDB(
			RebateMissionArtificial rebateMissionArtificial) {
		dbQueue.delete(rebateMissionArtificial);
	}

	/**
	 * 检查当前生效的数据是否已发生变化
	 * 
	 * @return true 发生变化
	 */
	public boolean checkNew() {
		Map<Integer, RebateMissionArtificial> missions = new HashMap<Integer, RebateMissionArtificial>();
		if (!dataMap.isEmpty()) {
			long nowTime = System.currentTimeMillis();
			RebateMissionArtificial mission = null;
			for (RebateMissionArtificial config : dataMap.values()) {
				// An end time equal to now already counts as expired, while a begin time equal to
				// now counts as started.
				if (config.getEndTime(null).getTime() <= nowTime) {// 过期了
					continue;
				}
				if (config.getBeginTime(null).getTime() > nowTime) {// 未开始
					continue;
				}

				// Example: two active rows of type 3 beginning at 10:00 and 12:00 end with the
				// 12:00 row stored, whatever the order; on equal begin times the first row
				// iterated wins.
				mission = missions.get(config.getType());
				if (mission != null
						&& config.getBeginTime(null).getTime() <= mission
								.getBeginTime(null).getTime()) {// 不是这类型中时间大数据
					continue;
				}

				missions.put(config.getType(), config);

			}
		}

		boolean change = false;
		// Different sizes count as a change; with equal sizes, each type must map to a row with
		// the same id as before. Example: old {3 → id 7} and new {3 → id 9} gives true.
		if (newMissions.size() == missions.size()) {
			RebateMissionArtificial newConfig = null;
			RebateMissionArtificial oldConfig = null;
			for (Map.Entry<Integer, RebateMissionArtificial> newMap : missions
					.entrySet()) {
				newConfig = newMap.getValue();
				oldConfig = newMissions.get(newMap.getKey());
				if (oldConfig != null && oldConfig.getId() == newConfig.getId()) {
					continue;
				}
				change = true;
				break;
			}
		} else {
			change = true;
		}

		newMissions = missions;
		return change;
	}

	/**
	 * Removes the row from memory and deletes it from the database only if it was present; an
	 * unknown id returns false. newMissions is not recomputed here.
	 */
	public boolean delectConfig(int id) {
		RebateMissionArtificial config = remove(id);
		if (config != null) {
			deleteDB(config);
			return true;
		}
		return false;
	}

	public Map<Integer, RebateMissionArtificial> getNewMissions() {
		return newMissions;
	}
	/**
	 * Among rows of the given type whose begin time is not before now, returns the one with the
	 * latest begin time, or null if none. Example: rows beginning in 1 hour and in 5 hours return
	 * the 5-hour row; on equal begin times the one iterated last wins.
	 */
	public RebateMissionArtificial getArti(int type){
		RebateMissionArtificial missionArt = null;
		long time = System.currentTimeMillis();
		for(RebateMissionArtificial art : dataMap.values()){
			if (art.getType() != type) {
				continue;
			}
			if (art.getBeginTime(null).getTime() < time) {
				continue;
			}
			if (missionArt != null && art.getBeginTime(null).getTime() < missionArt.getBeginTime(null).getTime()) {
				continue;
			}
			missionArt = art;
		}
		return missionArt;
	}

	public void reset() {
		// Does nothing except on the day TimeUtil reports as SysActConstants.WEEK_1, and there the
		// queue flush runs before the helper's delectArtificial call.
		if (TimeUtil.getWeekDay() == SysActConstants.WEEK_1) {
			dbQueue.flush();
			PlayerRebateMissionHelper.getDefault().delectArtificial();
		}
	}

	public void earlyTermination() {
		if (dataMap != null && !dataMap.isEmpty()) {
			try {
				// Rows already past their end are only marked over and saved if they are not over
				// yet; rows still running go through the single-row overload. A throwable stops
				// the loop and is logged, so the rows after it are left untouched.
				for (RebateMissionArtificial data : dataMap.values()) {
					if (data.isEnd(null)) {
						if (!data.isOver()) {
							data.setOver(true);
							updateDB(data);
						}
					} else {
						earlyTermination(data);
					}
				}
			} catch (Throwable e) {
				LoggerFactory.getLogger(getClass()).error("", e);
			}
		}
	}

	public void earlyTermination(RebateMissionArtificial data) {
		try {
			// Rows already over are skipped, so repeated calls neither save them again nor notify
			// players again.
			if (!data.isOver()) {
				// Time type 0 ends now; other types drop their day offsets to 0 and cut an end
				// time that lies in the future back to now.
				if (data.getTimeType() == 0) {
					data.setEndTime(new Date());
				} else {
					data.setBeginDay(0);
					data.setEndDay(0);
					if (data.getEndTime() != null
							&& data.getEndTime().getTime() > System
									.currentTimeMillis()) {
						data.setEndTime(new Date());
					}
				}
				data.setOver(true);
				updateDB(data);

				// Online players are notified only after the row has been queued for update;
				// failures are logged, not rethrown.
				PlayerRebateMissionHelper.getDefault().sendOnlineMsg();
			}

		} catch (Throwable e) {
			LoggerFactory.getLogger(getClass()).error("", e);

		}
	}

}
