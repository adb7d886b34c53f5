/*
 * Keeps every GameRoadMission in memory, keyed by mission id, and tracks the current mission of
 * the type-1 chain. init loads the rows and creates any missing row for each type-1 config. It
 * then syncs function timers for finished missions and picks the current mission. checkNextMission
 * re-checks the current mission and, once it is over, follows the config's next links to the first
 * mission that is not over. The code treats status 0 as not started, 1 as in progress and 2 as
 * finished. reloadByAll and clearByAll rebuild everything under the lock while the reload flag
 * makes checkNextMission return early.
 */
package com.weldavan.game.db.user.road;

import com.weldavan.game.db.data.road.RoadFuncConfig;
import com.weldavan.game.db.data.road.RoadFuncConfigProvider;
import com.weldavan.game.db.data.road.RoadMissionConfig;
import com.weldavan.game.db.data.road.RoadMissionConfigProvider;
import com.weldavan.game.db.manager.AbstractOtherProvider;
import com.weldavan.game.db.user.practicemission.PlayerPracticeJournalProvider;
import com.weldavan.game.user.helper.RoadHelper;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GameRoadMissionProvider extends AbstractOtherProvider<Integer, GameRoadMission> {

	private static final GameRoadMissionProvider DEFAULT = new GameRoadMissionProvider();

	public static GameRoadMissionProvider getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * Null before initCur finds a mission, after a reload, or once the chain is exhausted with no
	 * mission found.
	 */
	private GameRoadMission curMission;

	/**
	 * Set once the chain walk runs out, reaches another type or hits a missing row. It stops any
	 * further search until reloadByAll or clearByAll resets it.
	 */
	private boolean end;

	/**
	 * Volatile so that checkNextMission can see a reload in progress without taking the reload
	 * lock.
	 */
	private volatile boolean reload;

	private GameRoadMissionDBQueue dbQueue;

	private RoadMissionConfigProvider roadMissionConfigProvider;

	public GameRoadMissionProvider() {
		dbQueue = GameRoadMissionDBQueue.getDefault();
		roadMissionConfigProvider = RoadMissionConfigProvider.getDefault();
	}

	/**
	 * The order matters: rows are parsed first, so the config loop creates only the missing ones.
	 * checkFuncs then works on the loaded statuses, and initCur runs last because it expects every
	 * chain mission to be present.
	 */
	public void init() {
		List<GameRoadMission> infos = dbQueue.getDao().queryAll();
		for (GameRoadMission info : infos) {
			info.init();
			dataMap.put(info.getKey(), info);
		}

		List<RoadMissionConfig> configs = roadMissionConfigProvider.getConfigs((byte) 1);
		if (configs != null && !configs.isEmpty()) {
			GameRoadMission mission = null;
			for (RoadMissionConfig config : configs) {
				mission = dataMap.get(config.getId());
				if (mission == null) {
					mission = new GameRoadMission();
					mission.setMissionId(config.getId());
					mission.setRewardStatus((byte) 0);
					mission.setStatus((byte) 0);
					// One progress slot per condition item, with at least one slot; 3 items give
					// [0,0,0], and no items give [0].
					int psize = config.getConditionItems() == null || config.getConditionItems().length == 0 ? 1 : config.getConditionItems().length;
					// setProgressArray also writes the progress string, so the init() below
					// reparses the same values and the inserted row carries them.
					mission.setProgressArray(new int[psize]); // 进度
					mission.init();
					dataMap.put(config.getId(), mission);
					insertDB(mission);
				}
			}
		}
		checkFuncs();

		initCur(); //初始化主线任务
	}

	@Deprecated
	@Override
	protected GameRoadMission create(Integer key) {
		// Returns null; missions are created only in init, from the configs.
		return null;
	}

	public void insertDB(GameRoadMission gameRoadMission) {
		gameRoadMission.setUpdateTime(new Date());
		dbQueue.insert(gameRoadMission);
	}

	public void updateDB(GameRoadMission gameRoadMission) {
		gameRoadMission.setUpdateTime(new Date());
		dbQueue.update(gameRoadMission);
	}

	public void deleteDB(GameRoadMission gameRoadMission) {
		dbQueue.delete(gameRoadMission);
	}

	/**
	 * Starts at the chain's first config. If that mission is not over, it becomes current;
	 * otherwise the walk below runs. Every way out of the walk except finding a mission sets end.
	 */
	private void initCur() {
		if (end) {
			return;
		}
		RoadMissionConfig config = roadMissionConfigProvider.getInitConfig((byte) 1);
		if (config == null) {
			logger.error("not found mission type : {}", (byte) 1);
			return;
		}
		long now = System.currentTimeMillis();
		GameRoadMission mission = get(config.getId());
		if (mission == null) {
			logger.error("not trigger mission : {}, {}", (byte) 1, config.getId());
		} else if (!checkOver(mission, config, now)) {
			// 获得当前任务
			this.curMission = mission;
		} else {
			RoadMissionConfig nconfig = config;
			while (nconfig.getNextConfig() != null) {
				nconfig = nconfig.getNextConfig();
				if (nconfig.getType() != config.getType()) {
					this.end = true;
					break;
				}
				mission = get(nconfig.getId());
				if (mission == null) {
					logger.error("not trigger mission : {}, {}, {}", config.getType(), config.getId(), nconfig.getId());
					break;
				}
				if (mission.getStatus() == 2) {
					continue;
				}
				if (checkOver(mission, nconfig, now)) {
					continue;
				}
				// 获得当前任务
				this.curMission = mission;
				return;
			}
			this.end = true;
		}
	}

	/**
	 * Status 2 gives true at once. Status 0 checks whether the mission has opened: if so, it moves
	 * to 1 and gets an endTime when config time is above 0 (3600 gives now + 3,600,000 ms), then
	 * is checked for finishing. A status 0 mission that has not opened, or any status other than
	 * 0, 1 or 2, gives false.
	 */
	private boolean checkOver(GameRoadMission mission, RoadMissionConfig config, long now) {
		// 判断任务是否已结束
		boolean over = mission.getStatus() == 2;

		// 如果未结束
		if (!over) {
			if (mission.getStatus() == 0) {
				// 判断是否满足触发条件
				if (RoadHelper.getDefault().isOpen(null, config)) {
					// 已开启
					mission.setStatus((byte) 1);
					if (config.getTime() > 0) {
						mission.setEndTime(new Date(System.currentTimeMillis() + config.getTime() * 1000L));
					}
					over = checkFinishOver(mission, config, now);
					// Saves even when checkFinishOver saved nothing, so the new status 1 and
					// endTime reach the database.
					updateDB(mission);
					return over;
				}
			} else if (mission.getStatus() == 1) {
				// 如果已开启,检查进行中状态的任务是否完成
				return checkFinishOver(mission, config, now);
			}
		}
		return over;
	}

	/**
	 * Returns true only when the mission ends up at status 2. A check result of 1 grants the
	 * reward once, sends the message, sets the gift time and clears the journal cache. A result of
	 * 2 only re-saves progress.
	 */
	private boolean checkFinishOver(GameRoadMission mission, RoadMissionConfig config, long now) {
		if (mission.getStatus() == 2) {
			return true;
		}
		boolean update = false;
		byte execStatus = RoadHelper.getDefault().checkStatus(null, mission.getEndTime(), mission.getProgressArray(), config.getConditionItems());
		if (execStatus == 1) {
			// Passing the same array back re-serializes it into the progress column, so the saved
			// row matches the array's current contents.
			mission.setProgressArray(mission.getProgressArray());
			if (mission.getRewardStatus() == 0) {
				mission.setRewardStatus((byte) 1);
				RoadHelper.getDefault().sendRoadMissionMsg(mission);
			}
			if (config.getGiftTime() > 0 && mission.getGiftTime() == null) {
				mission.setGiftTime(new Date(System.currentTimeMillis() + config.getGiftTime() * 1000L));
			}
			update = true;
			PlayerPracticeJournalProvider.getDefault().clearCache();
		} else if (execStatus == 2) {
			mission.setProgressArray(mission.getProgressArray());
			update = true;
		}

		// Once over, the mission moves to status 2 before triggerGameFunc sees it. The reward is
		// granted only if the progress meets the config, and the finally block saves even if the
		// trigger throws.
		if (mission.isOver(now)) {
			mission.setStatus((byte) 2);
			try {
				RoadHelper.getDefault().triggerGameFunc(mission, config, mission.getStatus());
				// The null check means a gift time already set in the result 1 branch is kept.
				if (config.getGiftTime() > 0 && mission.getGiftTime() == null) {
					mission.setGiftTime(new Date(System.currentTimeMillis() + config.getGiftTime() * 1000L));
				}
				if (mission.getRewardStatus() == 0) {
					if (config.isFinish(mission.getProgressArray())) {
						mission.setRewardStatus((byte) 1);
					} else {
						logger.info("road mission fail : {}, {}", mission.getMissionId(), StringUtil.formatArray(mission.getProgressArray(), "_"));
					}
				}
			} finally {
				updateDB(mission);
			}
			RoadHelper.getDefault().triggerGame(mission);
		} else if (update) {
			updateDB(mission);
		}

		if (mission.getStatus() == 2) {
			return true;
		}

		return false;
	}

	/**
	 * Returns while a reload runs. Otherwise it lazily picks the current mission and returns if
	 * that mission is still not over. Else it walks the next links exactly as initCur does, either
	 * moving to a new current mission or setting end.
	 */
	public synchronized void checkNextMission() {
		if (reload) {
			return;
		}
		if (curMission == null) {
			if (end) {
				return;
			}
			synchronized (this) {
				if (curMission == null) {
					initCur();
				}
			}
			if (curMission == null) {
				logger.error("not found cur mission");
				return;
			}
		}

		RoadMissionConfig config = roadMissionConfigProvider.get(curMission.getMissionId());
		if (config == null) {
			logger.error("not found config : {}", curMission.getMissionId());
			return;
		}
		long now = System.currentTimeMillis();
		if (!checkOver(curMission, config, now)) {
			// 当前任务未结束
			return;
		}

		RoadMissionConfig nconfig = config;
		GameRoadMission mission = null;
		// Finished or newly over missions are skipped. Reaching another type, a missing row or the
		// end of the chain sets end, leaving curMission on the last mission checked.
		while (nconfig.getNextConfig() != null) {
			nconfig = nconfig.getNextConfig();
			if (nconfig.getType() != config.getType()) {
				this.end = true;
				break;
			}
			mission = get(nconfig.getId());
			if (mission == null) {
				logger.error("not trigger mission : {}, {}, {}", config.getType(), config.getId(), nconfig.getId());
				break;
			}
			if (mission.getStatus() == 2) {
				continue;
			}
			if (checkOver(mission, nconfig, now)) {
				continue;
			}
			// 获得当前任务
			this.curMission = mission;
			return;
		}
		this.end = true;
	}

	public GameRoadMission getCurMission() {
		return curMission;
	}

	/** 同步已结束任务的功能列表 */
	public void checkFuncs() {
		try {
			// For each finished mission, makes funcMap match the config's function ids. Ids not in
			// the list are removed, and missing ids are added with an expiry of now + time × 1000,
			// or 0 when time is 0 or less; time 60 gives now + 60,000. The row is saved only on a
			// change.
			for (GameRoadMission info : dataMap.values()) {
				if (info.getStatus() == 2) {
					Map<Integer, Long> funcMap = info.getFuncMap();
					// Starts true for a non-empty map and turns false when the config lists
					// function ids. So a missing config, or one without ids, empties the map.
					boolean clear = !funcMap.isEmpty();
					RoadMissionConfig config = roadMissionConfigProvider.get(info.getKey());
					if (config != null) {
						if (config.getFuncIdArray() != null && config.getFuncIdArray().length > 0) {
							clear = false;
							boolean change = false;
							if (!funcMap.isEmpty()) {
								boolean del = false;
								// The key set is copied so entries can be removed while looping.
								for (int key : new ArrayList<>(funcMap.keySet())) {
									del = true;
									for (int funcId : config.getFuncIdArray()) {
										if (funcId == key) {
											del = false;
											break;
										}
									}
									if (del) {
										funcMap.remove(key);
										change = true;
									}
								}
							}
							RoadFuncConfig fconfig = null;
							for (int funcId : config.getFuncIdArray()) {
								if (!funcMap.containsKey(funcId)) {
									fconfig = RoadFuncConfigProvider.getDefault().get(funcId);
									if (fconfig != null) {
										long time = fconfig.getTime() <= 0 ? 0 : System.currentTimeMillis() + fconfig.getTime() * 1000L;
										funcMap.put(funcId, time);
										change = true;
									}
								}
							}
							if (change) {
								info.setFuncMap(funcMap);
								updateDB(info);
							}
						}
					}
					if (clear) {
						funcMap.clear();
						info.setFuncMap(funcMap);
						updateDB(info);
					}
				}
			}
		} catch (Throwable e) {
			// Any failure is logged and swallowed, so init still goes on to initCur.
			logger.error("", e);
		}
	}

	/**
	 * Sets reload before taking the lock so that checkNextMission stops at once. It flushes
	 * pending writes, rebuilds the in-memory state and runs init again from the database. The
	 * finally block clears reload and releases the lock even if init fails.
	 */
	public void reloadByAll() {
		logger.info("reload road start");
		this.reload = true;
		dbQueue.flush();
		lock.lock();
		try {
			this.curMission = null;
			this.end = false;
			dataMap.clear();
			dbQueue.flush();
			init();
		} finally {
			this.reload = false;
			lock.unlock();
		}
		logger.info("reload road end!");
	}

	/**
	 * Flushes pending writes first, then truncates the table. init then recreates a fresh row for
	 * each type-1 config.
	 */
	public void clearByAll() {
		logger.info("clear road start");
		this.reload = true;
		lock.lock();
		try {
			this.curMission = null;
			this.end = false;
			dataMap.clear();
			dbQueue.flush();
			dbQueue.getDao().clear();
			init();
		} finally {
			this.reload = false;
			lock.unlock();
		}
		logger.info("clear road end!");
	}

}
