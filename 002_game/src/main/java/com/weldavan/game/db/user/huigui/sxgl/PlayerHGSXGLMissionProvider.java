/*
 * Caches each player's missions together with their score row in a PlayerHGSXGLMissionSet. create
 * loads the score, creating one if it is missing, and loads the missions. It repairs or deletes
 * missions whose current task no longer exists in HuiGuiSXGLTaskConfigProvider, then adds any
 * initial missions the player lacks. Each new or changed row goes through dbQueue or scoreDbQueue.
 * The first time a set passes through getReset, checkProgress is run once and the set's init flag
 * is set so it does not run again.
 */
package com.weldavan.game.db.user.huigui.sxgl;

import com.weldavan.game.db.data.huigui.HuiGuiSXGLTaskConfig;
import com.weldavan.game.db.data.huigui.HuiGuiSXGLTaskConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.helper.PlayerHuiGuiSXGLHelper;
import com.weldavan.game.user.set.PlayerHGSXGLMissionSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerHGSXGLMissionProvider extends
		AbstractUserProvider<Integer, PlayerHGSXGLMissionSet> {
	
	private static final PlayerHGSXGLMissionProvider DEFAULT = new PlayerHGSXGLMissionProvider();
	private Logger logger = LoggerFactory.getLogger(this.getClass());

	public static PlayerHGSXGLMissionProvider getDefault() {
		return DEFAULT;
	}
	
	private PlayerHGSXGLMissionDBQueue dbQueue = PlayerHGSXGLMissionDBQueue.getDefault();
	private PlayerHGSXGLScoreDBQueue scoreDbQueue = PlayerHGSXGLScoreDBQueue.getDefault();
	
	private HuiGuiSXGLTaskConfigProvider sxglTaskConfigProvider = HuiGuiSXGLTaskConfigProvider.getDefault();

	@Override
	protected PlayerHGSXGLMissionSet create(Integer key) {
		PlayerHGSXGLScore score = scoreDbQueue.getDao().queryByKey(key);
		
		if (score == null) {
			score = newSXGLScore(key);
		}
		
		// Only missions whose current task config is missing are changed; the rest are kept as
		// loaded.
		List<PlayerHGSXGLMission> list = dbQueue.getDao().queryListByKeys(key);
		List<Integer> removes = new ArrayList<Integer>();
		Iterator<PlayerHGSXGLMission> it = list.iterator();
		HuiGuiSXGLTaskConfig config = null;
		PlayerHGSXGLMission mission = null;
		while (it.hasNext()) {
			mission = it.next();
			config = sxglTaskConfigProvider.get(mission.getCurrentId());
			if (config == null) {//如果任务不存在了, 替换任务
				// A mission still on its starting task has nothing to fall back to, so it is
				// dropped from the list and deleted.
				if(mission.getMissionId() == mission.getCurrentId()) {
					it.remove();
					dbQueue.delete(mission);
					removes.add(mission.getMissionId());
					continue;
				}
				
				HuiGuiSXGLTaskConfig initConfig = sxglTaskConfigProvider.get(mission.getMissionId());
				if (initConfig == null) {
					it.remove();
					dbQueue.delete(mission);
					removes.add(mission.getMissionId());
					continue;
				}
				
				// Walks forward from the starting config to the last link of its chain. For
				// example, with chain 10→11→13 and current id 12 removed, the current id becomes
				// 13, not 11.
				HuiGuiSXGLTaskConfig nextConfig = initConfig.getNextConfig();
				if (nextConfig != null) {
					while (true) {
						if (nextConfig == null) {
							break;
						}
						
						// Stops at the end of the chain, or at a config whose next is itself, so a
						// self-link does not loop forever.
						if(nextConfig.getNextConfig() == null || nextConfig.getId() == nextConfig.getNextConfig().getId()) {
							break;
						}
						
						nextConfig = nextConfig.getNextConfig();
					}
					
					mission.setCurrentId(nextConfig.getId());
				} else {//没有任务
					// If the starting config has no next link, the mission goes back to its
					// starting task.
					mission.setCurrentId(initConfig.getId());
				}
				//更新任务
				dbQueue.update(mission);
			}
		}
		
		if (!removes.isEmpty()) {
			logger.info("remove godbaby mission {}, {}", key, removes);
		}
		
		PlayerHGSXGLMissionSet set = new PlayerHGSXGLMissionSet(list, score);
		
		// The count check skips the fill when there are already enough rows; initMission still
		// checks each mission by day and id.
		if(list.size() < sxglTaskConfigProvider.getInitSize()) {
			initMission(key, set);
		}
		
		return set;
	}

	@Override
	protected PlayerHGSXGLMissionSet newInstance(Integer key) {
		PlayerHGSXGLScore score = newSXGLScore(key);
		PlayerHGSXGLMissionSet set = new PlayerHGSXGLMissionSet(new ArrayList<PlayerHGSXGLMission>(), score);
		//初始化任务
		initMission(key, set);
		return set;
	}
	
	private PlayerHGSXGLScore newSXGLScore(int playerId) {
		PlayerHGSXGLScore score = new PlayerHGSXGLScore();
		score.setPlayerId(playerId);
		score.setCreateTime(new Date());
		insertScoreDB(score);
		return score;
	}

	/**
	 * 初始化任务
	 * @param playerId
	 * @param set
	 */
	private void initMission(int playerId, PlayerHGSXGLMissionSet set) {
		List<HuiGuiSXGLTaskConfig> initList = sxglTaskConfigProvider.getInitList();
		PlayerHGSXGLMission mission = null;
		if (initList==null) return;
		for (HuiGuiSXGLTaskConfig config : initList) {
			// Uses day and config id to skip missions the player already has, so running this
			// after create adds only the missing ones.
			if(!set.containsKey(config.getDay(), config.getId())) {
				mission = new PlayerHGSXGLMission();
				mission.setPlayerId(playerId);
				mission.setMissionId(config.getId());
				mission.setCurrentId(config.getId());
				mission.setCreateTime(new Date());
				mission.setUpdateTime(new Date());
				mission.setStatus((byte) 0);
				set.put(config.getDay(), mission);
				insertDB(mission);
			}
		}
	}
	
	public void insertDB(PlayerHGSXGLMission data) {
		dbQueue.insert(data);
	}
	
	public void updateDB(PlayerHGSXGLMission data) {
		dbQueue.update(data);
	}
	
	public void deleteDB(PlayerHGSXGLMission data) {
		dbQueue.delete(data);
	}
	
	public void insertScoreDB(PlayerHGSXGLScore data) {
		scoreDbQueue.insert(data);
	}
	
	public void updateScoreDB(PlayerHGSXGLScore data) {
		scoreDbQueue.update(data);
	}

	public void deleteScoreDB(PlayerHGSXGLScore data) {
		scoreDbQueue.delete(data);
	}
	
	public void clearCache() {
		lock.lock();
		try {
			// The queues are flushed before and after the cache is cleared. A failure is printed and
			// swallowed, and the lock is always released.
			dbQueue.flush();
			scoreDbQueue.flush();
			dataMap.clear();
			dbQueue.flush();
			scoreDbQueue.flush();
		} catch (Throwable e) {
			e.printStackTrace();
			return;
		} finally {
			lock.unlock();
		}
	}
	
	@Override
	protected void getReset(Integer playerId, PlayerHGSXGLMissionSet set, boolean reSet) {
		// The init flag lives on the set, so progress is checked once per cached set, not on every
		// access.
		if (!set.isInit()) {
			set.setInit(true);
			PlayerHuiGuiSXGLHelper.getDefault().checkProgress(playerId, set, null);
		}
	}

}
