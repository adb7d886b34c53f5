/*
 * Builds and caches each player's god baby mission set, bringing stored rows into line with the
 * current task config. create loads the score row, or inserts a new one, and the mission rows. It
 * drops rows whose config is gone, repoints stale chain positions, and adds any starting tasks
 * still missing. newInstance does the same for a player with no data yet. getReset then runs a
 * one-time progress check on each set it receives.
 */
package com.weldavan.game.db.user.godbaby;

import com.weldavan.game.db.data.godbaby.GodBabyBookTaskConfig;
import com.weldavan.game.db.data.godbaby.GodBabyBookTaskConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.helper.PlayerGodBabyHelper;
import com.weldavan.game.user.set.PlayerGodBabyMissionSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerGodBabyMissionProvider extends
		AbstractUserProvider<Integer, PlayerGodBabyMissionSet>{

	private final static PlayerGodBabyMissionProvider DEFAULT = new PlayerGodBabyMissionProvider();

	public static PlayerGodBabyMissionProvider getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(getClass());
	
	private PlayerGodBabyMissionDBQueue dbQueue = PlayerGodBabyMissionDBQueue.getDefault();
	
	private PlayerGodBabyScoreDBQueue scoreDbQueue = PlayerGodBabyScoreDBQueue.getDefault();

	private GodBabyBookTaskConfigProvider godBabyBookTaskConfigProvider = GodBabyBookTaskConfigProvider.getDefault();

	@Override
	protected PlayerGodBabyMissionSet create(Integer playerId) {
		// A player with no score row gets one created and inserted at once.
		PlayerGodBabyScore score = scoreDbQueue.getDao().queryByKey(playerId);
		if (score == null) {
			score = newGodBayScore(playerId);
		}
		List<PlayerGodBabyMission> list = dbQueue.getDao().queryListByKeys(new Object[]{playerId});
		List<Integer> removes = new ArrayList<>();
		// The explicit iterator lets rows be removed during the walk without a
		// ConcurrentModificationException, and the list passed to the set holds only the rows that
		// survive.
		Iterator<PlayerGodBabyMission> it = list.iterator();
		GodBabyBookTaskConfig config = null;
		PlayerGodBabyMission mission = null;
		while (it.hasNext()) {
			mission = it.next();
			config = godBabyBookTaskConfigProvider.get(mission.getCurrentId());
			// A row whose current step still exists in config is kept unchanged.
			if (config == null) {
				// 找不到配置且仍是初始任务,移除记录
				if (mission.getMissionId() == mission.getCurrentId()) {
					it.remove();
					dbQueue.delete(mission);
					removes.add(mission.getMissionId());
					continue ;
				}
				// 找不到配置,按初始任务重新定位到任务链的最后一条配置
				GodBabyBookTaskConfig initConfig = godBabyBookTaskConfigProvider.get(mission.getMissionId());
				// Without the starting config the chain can't be rebuilt, so the row is deleted.
				if (initConfig == null) {
					it.remove();
					dbQueue.delete(mission);
					removes.add(mission.getMissionId());
					continue ;
				}
				
				GodBabyBookTaskConfig nextConfig = initConfig.getNextConfig();
				
				if (nextConfig != null) {
					// Walks to the last link of the chain, stopping when a config points to
					// itself. For example, if chain 101, 102, 103 has lost a stored step 105, the
					// walk goes from 102 to 103, finds no next link and sets currentId to 103.
					while (nextConfig != null && nextConfig.getNextConfig() != null && nextConfig.getId() != nextConfig.getNextConfig().getId()) {
						nextConfig = nextConfig.getNextConfig();
					}
					mission.setCurrentId(nextConfig.getId());
				} else {
					mission.setCurrentId(initConfig.getId());
				}
				
				// Saves the repointed step so later loads don't repeat the repair.
				dbQueue.update(mission);
			}
		}
		if (!removes.isEmpty()) {
			logger.info("remove godbaby mission {}, {}", playerId, removes);
		}
		
		PlayerGodBabyMissionSet set = new PlayerGodBabyMissionSet(list, score);
		// Fills in only when fewer rows exist than the config's starting count; initMission still
		// skips each starting task the set already holds.
		if (list.size() < godBabyBookTaskConfigProvider.getInitSize()) {
			initMission(playerId, set);
		}
		return set;
	}

	@Override
	protected PlayerGodBabyMissionSet newInstance(Integer playerId) {
		// New players get both a fresh score row and the full starting mission list, each inserted
		// immediately.
		PlayerGodBabyScore score = newGodBayScore(playerId);
		PlayerGodBabyMissionSet set = new PlayerGodBabyMissionSet(new ArrayList<>(), score);
		initMission(playerId, set);
		return set;
	}

	/**
	 * 创建玩家积分信息
	 * @param playerId
	 */
	private PlayerGodBabyScore newGodBayScore(int playerId) {
		PlayerGodBabyScore score = new PlayerGodBabyScore();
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
	private void initMission(int playerId, PlayerGodBabyMissionSet set) {
		List<GodBabyBookTaskConfig> initList = godBabyBookTaskConfigProvider.getInitList();
		if (initList != null) {
			for (GodBabyBookTaskConfig config : initList) {
				// Skips any starting task the set already holds for its day, so repeated calls
				// never add duplicates.
				if (set.containsKey(config.getDay(), config.getId())) {
					continue;
				}
				PlayerGodBabyMission mission = new PlayerGodBabyMission();
				mission.setPlayerId(playerId);
				mission.setMissionId(config.getId());
				mission.setCurrentId(config.getId());
				mission.setCreateTime(new Date());
				mission.setUpdateTime(new Date());
				// A new mission begins at its starting step with status 0, and progress is left at
				// the int default of 0.
				mission.setStatus((byte) 0);
				set.put(config.getDay(), mission);
				insertDB(mission);
			}
		}
	}

	/**插入数据库
	 * @param data
	 */
	public void insertDB(PlayerGodBabyMission data){
		dbQueue.insert(data);
	}

	/**更新数据库
	 * @param data
	 */
	public void updateDB(PlayerGodBabyMission data){
		dbQueue.update(data);
	}

	/**从数据库删除
	 * @param data
	 */
	public void deleteDB(PlayerGodBabyMission data){
		dbQueue.delete(data);
	}

	/**插入数据库
	 * @param data
	 */
	public void insertScoreDB(PlayerGodBabyScore data){
		scoreDbQueue.insert(data);
	}

	/**更新数据库
	 * @param data
	 */
	public void updateScoreDB(PlayerGodBabyScore data){
		scoreDbQueue.update(data);
	}

	/**从数据库删除
	 * @param data
	 */
	public void deleteScoreDB(PlayerGodBabyScore data){
		scoreDbQueue.delete(data);
	}
	
	@Override
	protected void getReset(Integer playerId, PlayerGodBabyMissionSet set,
			boolean create) {
		// The flag is set before checkProgress runs, so the check happens once per set, not on
		// every reset.
		if (!set.isInit()) {
			set.setInit(true);
			PlayerGodBabyHelper.getDefault().checkProgress(playerId, set);
		}
	}
	
}
