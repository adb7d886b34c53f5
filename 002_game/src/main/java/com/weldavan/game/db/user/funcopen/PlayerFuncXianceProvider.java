package com.weldavan.game.db.user.funcopen;

import com.weldavan.game.db.data.FunctionopenXianceConfig;
import com.weldavan.game.db.data.FunctionopenXianceConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerFuncXianceSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 玩家功能开放任务与仙策
 */
public class PlayerFuncXianceProvider extends AbstractUserProvider<Integer, PlayerFuncXianceSet> {

	private static final PlayerFuncXianceProvider DEFAULT = new PlayerFuncXianceProvider();

	public static PlayerFuncXianceProvider getDefault() {
		return DEFAULT;
	}

	private PlayerFuncXianceDBQueue dbQueue = PlayerFuncXianceDBQueue.getDefault();
	private PlayerFuncMissionDBQueue rewardDBQueue = PlayerFuncMissionDBQueue.getDefault();
	private FunctionopenXianceConfigProvider provider = FunctionopenXianceConfigProvider.getDefault();

	@Override
	protected PlayerFuncXianceSet create(Integer k) {
		Map<Integer, PlayerFuncMission> funcMap = null;
		List<PlayerFuncMission> list1 = rewardDBQueue.getDao().queryListByKeys(k);
		// The row count is compared with the count of configured func ids. When the counts
		// match, stored rows are used as they are only if their func ids match the config.
		if (list1.size() == provider.getFuncIds().size()) {// 全部都有,直接使用
			funcMap = new HashMap<>();
			for (PlayerFuncMission playerFuncReward : list1) {
				funcMap.put(playerFuncReward.getFuncId(), playerFuncReward);
			}
			if (!funcMap.keySet().equals(provider.getFuncIds())) {
				funcMap = createFuncReward(k, provider.getFuncIds(), list1);
			}
		} else {
			funcMap = createFuncReward(k, provider.getFuncIds(), list1);
		}
		List<PlayerFuncXiance> list2 = dbQueue.getDao().queryListByKeys(k);
		// The stored row count is compared with the config count, and every stored xiance id must
		// be configured. Any difference sends the list through createXiance.
		boolean synced = list2.size() == provider.size();
		for (PlayerFuncXiance playerFuncXiance : list2) {
			synced = synced && provider.containsKey(playerFuncXiance.getXianceId());
		}
		if (!synced) {
			list2 = createXiance(k, provider.values(), list2);
		}
		return new PlayerFuncXianceSet(funcMap, list2);
	}

	@Override
	protected PlayerFuncXianceSet newInstance(Integer k) {
		// A new player gets one row per configured func id and one per xiance config, and an
		// insert is queued for each.
		Map<Integer, PlayerFuncMission> funcMap = createFuncReward(k, provider.getFuncIds(), null);
		List<PlayerFuncXiance> list = createXiance(k, provider.values(), null);
		return new PlayerFuncXianceSet(funcMap, list);
	}
	
	/**
	 * 创建玩家功能开放信息
	 * 
	 * @param playerId
	 * @param initSet
	 * @param olds
	 */
	private Map<Integer, PlayerFuncMission> createFuncReward(int playerId, Set<Integer> initSet, List<PlayerFuncMission> olds) {
		// A copy is made so that removing ids below never changes the provider's own set.
		initSet = new HashSet<>(initSet);
		Map<Integer, PlayerFuncMission> map = new HashMap<>();
		if (olds != null && !olds.isEmpty()) { /** 数据库 **/
			for (PlayerFuncMission playerFuncReward : olds) { /** 数据库 **/
				// A stored row whose func id is no longer configured has its delete queued and is
				// left out of the map.
				if (!initSet.contains(playerFuncReward.getFuncId())) {
					deleteMission(playerFuncReward);
					/** 已删除 **/
				} else {
					map.put(playerFuncReward.getFuncId(), playerFuncReward);
				}
			}
			// Configured ids that already have a row are dropped, so only missing ones get
			// inserted. For example, config {1,2,3} and stored {2,4}: 4 is deleted, 2 is kept, and
			// 1 and 3 are inserted.
			Iterator<Integer> it = initSet.iterator();/** 配置 **/
			while (it.hasNext()) {
				int funcId = it.next();
				if (map.containsKey(funcId)) { /** 去除已生成 **/
					it.remove();
				}
			}
		}
		for (int funcId : initSet) {
			PlayerFuncMission reward = new PlayerFuncMission();
			reward.setPlayerId(playerId);
			reward.setStatus((byte) 0);
			reward.setFuncId(funcId);
			reward.setCreateTime(new Date());
			reward.setUpdateTime(new Date());
			this.insertMission(reward);
			map.put(reward.getFuncId(), reward);
		}

		return map;
	}

	/***
	 * 初始化仙策
	 * 
	 * @param playerId
	 * @param configs
	 * @param list
	 */
	private List<PlayerFuncXiance> createXiance(int playerId, Collection<FunctionopenXianceConfig> configs, List<PlayerFuncXiance> list) {
		// A copy is made so that it.remove below never changes the provider's config collection.
		configs = new ArrayList<>(configs);
		if (list != null && !list.isEmpty()) {
			FunctionopenXianceConfig config = null;
			Map<Integer, PlayerFuncXiance> map = new HashMap<>();
			List<PlayerFuncXiance> kept = new ArrayList<>();
			for (PlayerFuncXiance playerFuncXiance : list) {
				// A stored row whose xiance id has no config has its delete queued.
				config = FunctionopenXianceConfigProvider.getDefault().get(playerFuncXiance.getXianceId());
				if (config == null) {
					deleteDB(playerFuncXiance);
					// 已删除
				} else {
					map.put(playerFuncXiance.getXianceId(), playerFuncXiance);
					kept.add(playerFuncXiance);
				}
			}
			list = kept;
			Iterator<FunctionopenXianceConfig> it = configs.iterator();
			while (it.hasNext()) {// 配置
				config = it.next();
				// Configs that already have a stored row are removed, so only missing ones are
				// created.
				if (map.containsKey(config.getId())) {// 去除已生成
					it.remove();
				}
			}
		}
		// A null list, as for a new player, becomes a fresh list. Otherwise the new rows are
		// appended to the list of kept stored rows.
		list = list == null ? new ArrayList<PlayerFuncXiance>() : list;
		for (FunctionopenXianceConfig config : configs) {// 缺少的,添加
			PlayerFuncXiance data = new PlayerFuncXiance();
			data.setPlayerId(playerId);;
			data.setXianceId(config.getId());
			data.setProgress(0);
			// The insert is queued here, and the row is also added to the returned list.
			insertDB(data);
			list.add(data);
		}
		return list;
	}

	public void insertDB(PlayerFuncXiance data) {
		dbQueue.insert(data);
	}

	public void updateDB(PlayerFuncXiance data) {
		dbQueue.update(data);
	}

	public void deleteDB(PlayerFuncXiance data) {
		dbQueue.delete(data);
	}

	public void insertMission(PlayerFuncMission data) {
		rewardDBQueue.insert(data);
	}

	public void updateMission(PlayerFuncMission data) {
		rewardDBQueue.update(data);
	}

	public void deleteMission(PlayerFuncMission data) {
		rewardDBQueue.delete(data);
	}
}
