/*
 * Caches each player's road missions as a set, loaded from the table or built fresh, and keeps
 * them in line with the mission config. Configured missions without a row are inserted with zeroed
 * progress, and rows for missions no longer configured are deleted. When a set is first built,
 * getReset refreshes the function timers of finished missions and then finds the current mission
 * of types 2 and 3 by walking each type's chain of configs. checkNextMission, checkStart and
 * checkFinishOver move a mission through status 0, 1 and 2, set its end and gift times, reward
 * status and red point, and queue each change through the DB queue. The bulk methods take the
 * shared lock to flush, clear the cache or empty the table.
 */
package com.weldavan.game.db.user.road;

import com.weldavan.game.db.data.road.RoadFuncConfig;
import com.weldavan.game.db.data.road.RoadFuncConfigProvider;
import com.weldavan.game.db.data.road.RoadMissionConfig;
import com.weldavan.game.db.data.road.RoadMissionConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.RoadHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.set.PlayerRoadMissionSet;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**   
 * 用户道路任务数据信息
 **/
public class PlayerRoadMissionProvider extends
		AbstractUserProvider<Integer, PlayerRoadMissionSet> {
	private static final PlayerRoadMissionProvider DEFAULT = new PlayerRoadMissionProvider();

	public static PlayerRoadMissionProvider getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(getClass());

	private PlayerRoadMissionDBQueue dbQueue = PlayerRoadMissionDBQueue.getDefault();
	
	private RoadMissionConfigProvider roadMissionConfigProvider = RoadMissionConfigProvider.getDefault();

	@Override
	protected PlayerRoadMissionSet create(Integer playerId) {
		// Loads every stored row for the player, since the select is keyed by player id only.
		List<PlayerRoadMission> infos = dbQueue.getDao().queryListByKeys(playerId);
		
		PlayerRoadMissionSet set = new PlayerRoadMissionSet(infos);

		// The stored set is re-synced when its size differs from the config count or a configured
		// mission id has no stored row.
		if (infos.size() != roadMissionConfigProvider.size() || !set.keys().containsAll(roadMissionConfigProvider.keys())) {
			initMissions(playerId, set);
		}
		
		return set;
	}
	
	@Override
	protected PlayerRoadMissionSet newInstance(Integer k) {
		
		// Starts from an empty list, so initMissions inserts a row for every configured mission.
		PlayerRoadMissionSet set = new PlayerRoadMissionSet(new ArrayList<PlayerRoadMission>());
		
		// 初始化任务
		initMissions(k, set);
		
		return set;
	}
	
	private void initMissions(int playerId, PlayerRoadMissionSet set) {
		
		// 清除不再开启的任务
		if (!set.isEmpty()) {
			// Iterates over a copy because missions are removed from the set inside the loop.
			for (PlayerRoadMission roadMission : new ArrayList<PlayerRoadMission>(set.values())) {
				if (!roadMissionConfigProvider.containsKey(roadMission.getMissionId())) {
					set.remove(roadMission);
					deleteDB(roadMission);
				}
			}
		}
		
		PlayerRoadMission mission = null;
		Collection<RoadMissionConfig> configs = roadMissionConfigProvider.values();
		for (RoadMissionConfig config : configs) {
			if (set.containsKey(config.getId())) {
				continue;
			}
			
			mission = new PlayerRoadMission();
			
			mission.setPlayerId(playerId);
			mission.setMissionId(config.getId());
			mission.setRewardStatus((byte) 0);
			mission.setStatus((byte) 0);

			// One progress slot per condition item, and at least one: a config with 3 condition
			// items gives progress [0,0,0], and one with none gives [0].
			int psize = (config.getConditionItems() == null || config.getConditionItems().length == 0) ? 1 : config.getConditionItems().length;
			mission.setProgressArray(new int[psize]);
		
			// The row is queued before it joins the set; insertDB stamps the update time.
			insertDB(mission);
			
			set.put(mission);
		}
	}

	/**
	 * 插入入库
	 * 
	 * @param playerRoadMission
	 */
	public void insertDB(PlayerRoadMission playerRoadMission) {
		playerRoadMission.setUpdateTime(new Date());
		dbQueue.insert(playerRoadMission);
	}

	/**
	 * 更新入库
	 * 
	 * @param playerRoadMission
	 */
	public void updateDB(PlayerRoadMission playerRoadMission) {
		playerRoadMission.setUpdateTime(new Date());
		dbQueue.update(playerRoadMission);
	}

	/**
	 * 删除入库
	 * 
	 * @param playerRoadMission
	 */
	public void deleteDB(PlayerRoadMission playerRoadMission) {
		dbQueue.delete(playerRoadMission);
	}

	@Override
	protected void getReset(Integer playerId, PlayerRoadMissionSet missionSet, boolean create) {
		// Runs only when the set was just created: func maps are fixed first, then initCur picks
		// the current missions.
		if (create) {
			checkFuncs(missionSet);
			
			IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
			
			initCur(user, missionSet);
		}
	}
	
	private void initCur(IUser user, PlayerRoadMissionSet missionSet) {
		PlayerRoadMission mission = null;
		RoadMissionConfig config = null;
		long now = 0;
		
		// The label lets the inner chain walk jump straight to the next type once a current
		// mission is found.
		typeLoop:
		for (byte type = 2; type <= 3; type++) {
			// Only types 2 and 3 are tracked, and each starts from the config that getInitConfig
			// returns for it.
			config = roadMissionConfigProvider.getInitConfig(type);
			if (config == null) {
				logger.error("not found mission type : {}", type);
				continue;
			}
			
			now = System.currentTimeMillis();
			
			mission = missionSet.get(config.getId());
			if (mission == null) {
				logger.error("not trigger mission : {}, {}, {}", type, config.getLastConfig().getId(), config.getId());
				continue;
			}
			
			// If the first mission is over, the walk follows next configs until one is neither
			// status 2 nor over after checkOver, and makes it current. Otherwise the type is
			// marked ended. A next config of another type sets the end flag, and the loop moves on
			// to its successor.
			if (checkOver(user, missionSet, mission, config, now)) {
				RoadMissionConfig nconfig = config;
			
				while (nconfig.getNextConfig() != null) {
					nconfig = nconfig.getNextConfig();
					if (nconfig.getType() != config.getType()) {
						missionSet.setEnd(type);
						continue;
					}
					
					mission = missionSet.get(nconfig.getId());
					if (mission == null) {
						logger.error("not trigger mission : {}, {}, {}", type, config.getId(), nconfig.getId());
						break;
					}

					// Status 2 is skipped without calling checkOver, which may start or finish the
					// mission as a side effect.
					if (mission.getStatus() != 2 && !checkOver(user, missionSet, mission, nconfig, now)) {
						missionSet.putCur(type, mission);
						continue typeLoop;
					}
				}
				
				missionSet.setEnd(type);
			} else {
				missionSet.putCur(type, mission);
			}
		}
	}
	
	/**
	 * Returns whether the mission has status 2. Status 0 first tries to start it, and because
	 * checkStart also runs checkFinishOver, the mission can finish in the same call. Status 1
	 * checks progress and end time.
	 */
	private boolean checkOver(IUser user, PlayerRoadMissionSet missionSet, PlayerRoadMission mission, RoadMissionConfig config, long now) {
		boolean over = (mission.getStatus() == 2);
		if (over) {
			return true;
		}

		if (mission.getStatus() == 0) {// 未开始
			// 检查开启
			checkStart(user, missionSet, mission, config);
			
			// 设置状态
			over = (mission.getStatus() == 2);
		} else if (mission.getStatus() == 1) {// 正在进行
			// 判断结束
			return checkFinishOver(user, mission, config, now);
		}
		
		return over;
	}
	
	private boolean checkFinishOver(IUser user, PlayerRoadMission mission, RoadMissionConfig config, long now) {
		if (mission.getStatus() == 2) {
			return true;
		}
		
		boolean update = false;
		
		// 检查状态
		byte execStatus = RoadHelper.getDefault().checkStatus(user, mission.getEndTime(), mission.getProgressArray(), config.getConditionItems());
		// execStatus 1 makes the reward claimable, sends the reward message once and sets the gift
		// time. Both 1 and 2 lead to a write.
		if (execStatus == 1) {
			mission.setProgressArray(mission.getProgressArray());
			if (mission.getRewardStatus() == 0) {
				mission.setRewardStatus((byte) 1);
				
				// 发送领奖状态
				RoadHelper.getDefault().sendRoadMissionMsg(user, mission);
			}
			if (config.getGiftTime() > 0 && mission.getGiftTime() == null) {
				// Gift time is set once, as now plus the config's seconds: a gift time of 3600
				// expires one hour from now.
				mission.setGiftTime(new Date(System.currentTimeMillis() + config.getGiftTime() * 1000L));
			}
			update = true;
		} else if (execStatus == 2) {
			mission.setProgressArray(mission.getProgressArray());
			
			update = true;
		}
		
		// 判断是否结束
		if (mission.isOver(now)) {
			// Once over, status becomes 2 and the user func is triggered. The row is written in
			// finally even if the trigger throws. Reward status turns 1 only when the config
			// reports the progress finished.
			mission.setStatus((byte) 2);
			
			try {
				RoadHelper.getDefault().triggerUserFunc(user, mission, config, mission.getStatus());
				
				// 设置礼包时间
				if (config.getGiftTime() > 0 && mission.getGiftTime() == null) {
					mission.setGiftTime(new Date(System.currentTimeMillis() + config.getGiftTime() * 1000L));
				}
				
				// 设置结束状态
				if (mission.getRewardStatus() == 0) {
					if (config.isFinish(mission.getProgressArray())) {
						mission.setRewardStatus((byte) 1);
					} else {
						logger.info("road mission fail : {}, {}", mission.getMissionId(), StringUtil.formatArray(mission.getProgressArray(), "_"));
					}
				}
			} finally {
				// 回写数据库
				updateDB(mission);
			}
			
			// Runs after the row is queued, and outside the try.
			RoadHelper.getDefault().triggerUser(user, mission);
		} else if (update) {
			// 回写数据库
			updateDB(mission);
		}
		
		return (mission.getStatus() == 2);
	}

	/**
	 * Advances the current mission of one type. If there is none and the type has not ended,
	 * initCur rebuilds the currents. Unlike initCur, reaching a config of another type ends the
	 * type and returns.
	 */
	public void checkNextMission(IUser user, PlayerRoadMissionSet missionSet, byte type) {
		PlayerRoadMission mission = missionSet.getCur(type);
		if (mission == null) {
			if (missionSet.isEnd(type)) {
				return;
			}
			
			// 重新初始化数据
			initCur(user, missionSet);
			
			mission = missionSet.getCur(type);
			if (mission == null) {
				logger.error("not found cur mission : {}", type);
				return;
			}
		}
			
		RoadMissionConfig config = roadMissionConfigProvider.get(mission.getMissionId());
		if (config == null) {
			logger.error("not found config : {}", mission.getMissionId());
			return;
		}

		// 检查是否完成
		long now = System.currentTimeMillis();// 当前时间
		// Nothing moves while the current mission is not over.
		if (!checkOver(user, missionSet, mission, config, now)) {
			return;
		}
		
		RoadMissionConfig nconfig = config;
		
		while (nconfig.getNextConfig() != null) {
			nconfig = nconfig.getNextConfig();
			if (nconfig.getType() != config.getType()) {
				missionSet.setEnd(type);
				return;
			}
			
			mission = missionSet.get(nconfig.getId());
			if (mission == null) {
				logger.error("not trigger mission : {}, {}, {}", type, config.getId(), nconfig.getId());
				break;
			}
			
			if (mission.getStatus() != 2 && !checkOver(user, missionSet, mission, nconfig, now)) {
				missionSet.putCur(type, mission);
				return;
			}
			
		}
		
		missionSet.setEnd(type);
	}
	
	/**
	 * 检查任务开启(未开始则检查开启，已开启则不作处理)
	 * 
	 * @param user
	 * @param missionSet
	 * @param mission
	 * @param config
	 */
	public void checkStart(IUser user, PlayerRoadMissionSet missionSet, PlayerRoadMission mission, RoadMissionConfig config) {
		// Only status 0 can start; a null config is looked up by mission id.
		if (mission.getStatus() != 0) {
			return;
		}
		
		if (config == null) {
			// 没有配置则不处理
			config = roadMissionConfigProvider.get(mission.getMissionId());
			if (config == null) {
				return;
			}
		}
		
		// 判断前置条件
		if (RoadHelper.getDefault().isOpen(missionSet, config)) {
			mission.setStatus((byte) 1);
			
			try {
				// 设置结束时间
				if (config.getTime() > 0) {
					// End time is now plus the config time in seconds; a time of 0 or less leaves
					// it unset.
					mission.setEndTime(new Date(System.currentTimeMillis() + config.getTime() * 1000L));
				}
				
				// 判断是否结束
				checkFinishOver(user, mission, config, System.currentTimeMillis());
			} finally {
				// Written in finally, so the started status is queued even if the finish check
				// throws.
				updateDB(mission);
			}
			
			// The red point is raised when the mission has no predecessor, or its predecessor
			// config is missing or of another type.
			if (config.getBeforeId() == 0) {
				missionSet.setRed(true);
			} else {
				RoadMissionConfig lconfig = roadMissionConfigProvider.get(config.getBeforeId());
				if (lconfig == null || lconfig.getType() != config.getType()) {
					missionSet.setRed(true);
				}
			}
			
			if (missionSet.isRed()) {
				// 设置红点提示
				RoadHelper.getDefault().sendRedPointMsg(user, missionSet);
			}
		}
	}
	
	/**
	 * Flushes queued writes under the lock, then drops every cached set.
	 */
	public void checkFuncs() {
		// 加锁
		lock.lock();
		try {
			dbQueue.flush();
			dataMap.clear();
		} finally {
			lock.unlock();
		}
	}
	
	/**
	 * 检查功能
	 * 
	 * @param missionSet
	 */
	public void checkFuncs(PlayerRoadMissionSet missionSet) {
		// For each finished mission, makes its func map match the config's func ids. Ids no longer
		// configured are removed. Missing ones are added with an expiry of now plus the func
		// config's seconds, or 0 when that time is 0 or less. A finished mission whose config
		// lists no func ids gets its map cleared. Any change is written back, and errors are
		// logged, not thrown.
		try {
			for (PlayerRoadMission info : missionSet.values()) {
				if (info.getStatus() != 2) {
					continue;
				}
				
				Map<Integer, Long> funcMap = info.getFuncMap();
				boolean clear = (!funcMap.isEmpty());
				// The mission's key is used as its config id here.
				RoadMissionConfig config = roadMissionConfigProvider.get(info.getKey());
				if (config != null && config.getFuncIdArray() != null && config.getFuncIdArray().length > 0) {
					clear = false;
					
					boolean change = false;
					if (!funcMap.isEmpty()) {
						boolean del;
						
						// Iterates over a copy of the key set since keys are removed in the loop.
						for (int key : new ArrayList<Integer>(funcMap.keySet())) {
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
						if (funcMap.containsKey(funcId)) {
							continue;
						}
						
						fconfig = RoadFuncConfigProvider.getDefault().get(funcId);
						if (fconfig == null) {
							// Func ids without a func config stay out of the map.
							continue;
						}

						long time = fconfig.getTime() <= 0 ? 0 : System.currentTimeMillis() + fconfig.getTime() * 1000L;
						funcMap.put(funcId, time);
						change = true;
					}
					
					if (change) {
						info.setFuncMap(funcMap);
						
						// 回写数据库
						updateDB(info);
					}
				}
				
				if(clear) {
					funcMap.clear();
					info.setFuncMap(funcMap);
					
					// 回写数据库
					updateDB(info);
				}
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
	}

	/**
	 * Flushes once before taking the lock and again after clearing the cache under it, so writes
	 * queued in between also reach the table.
	 */
	public void reloadByAll() {
		logger.info("reload road start");
		
		// 写入数据库
		dbQueue.flush();

		// 加锁
		lock.lock();
		try {
			dataMap.clear();
			dbQueue.flush();
		} finally {
			lock.unlock();
		}
		
		logger.info("reload road end!");
	}
	
	/**
	 * The flush comes before the truncate, so queued rows cannot be written after the table is
	 * emptied.
	 */
	public void clearByAll() {
		logger.info("clear road start");

		// 加锁
		lock.lock();
		try {
			// 清除缓存
			dataMap.clear();
			// 写入数据库
			dbQueue.flush();
			// 清除数据库
			dbQueue.getDao().clear();
		} finally {
			lock.unlock();
		}
		
		logger.info("clear road end!");
	}


}
