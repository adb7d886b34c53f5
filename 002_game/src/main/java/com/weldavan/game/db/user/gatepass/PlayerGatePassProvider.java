/*
 * Loads and tops up one player's gate-pass rows and gate-pass mission rows, then wraps both maps
 * in a PlayerGatePassSet. create starts from the stored rows, while newInstance starts from none;
 * both run newGatePass before newMissions, because newMissions walks the finished pass map to
 * choose each type's period and mission configs. The recharge type map is shared by both steps:
 * its outer keys decide which pass types must exist, and its inner key sets size each activeMap
 * and statusMap. Every row that is created or grown is queued for insert or update through the two
 * DB queues held as fields.
 */
package com.weldavan.game.db.user.gatepass;

import com.weldavan.game.db.data.gatepass.GatePassConfig;
import com.weldavan.game.db.data.gatepass.GatePassConfigProvider;
import com.weldavan.game.db.data.gatepass.GatePassRechargeConfig;
import com.weldavan.game.db.data.gatepass.GatePassRechargeConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerGatePassSet;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlayerGatePassProvider extends AbstractUserProvider<Integer, PlayerGatePassSet> {
	private static final PlayerGatePassProvider DEFAULT = new PlayerGatePassProvider();
	public static PlayerGatePassProvider getDefault() {
		return DEFAULT;
	}
	
	/**
	 * Writes for passes and missions go through these queues; reads go through their getDao().
	 */
	private PlayerGatePassDBQueue dbQueue = PlayerGatePassDBQueue.getDefault();
	private PlayerGatePassMissionDBQueue missionDBQueue = PlayerGatePassMissionDBQueue.getDefault();
	
	@Override
	protected PlayerGatePassSet create(Integer playerId) {
		// The result is keyed by type, so a repeated type among these rows would overwrite the
		// earlier one at passMap.put.
		List<PlayerGatePass> list = dbQueue.getDao().queryListByKeys(playerId);
		
		// Outer key is pass type; each inner key set is the size that activeMap and statusMap are
		// grown to match.
		Map<Integer, Map<Integer, GatePassRechargeConfig>> typeMap = GatePassRechargeConfigProvider.getDefault().getTypeMap();
		Map<Integer, PlayerGatePass> passMap = newGatePass( playerId , typeMap ,list);
		
		List<PlayerGatePassMission> missionList = missionDBQueue.getDao().queryListByKeys(playerId);
		Map<Integer, Map<Integer, PlayerGatePassMission>> missionMap = newMissions(playerId,passMap, typeMap,missionList);
		return new PlayerGatePassSet(passMap,missionMap);
	}
	
	@Override
	protected PlayerGatePassSet newInstance(Integer playerId) {
		Map<Integer, Map<Integer, GatePassRechargeConfig>> typeMap = GatePassRechargeConfigProvider.getDefault().getTypeMap();
		// With null olds, the stored-row loop is skipped, so a pass is built and inserted for
		// every configured type.
		Map<Integer, PlayerGatePass> passMap = newGatePass( playerId , typeMap , null);
		
		Map<Integer, Map<Integer, PlayerGatePassMission>> missionMap = newMissions(playerId, passMap, typeMap, null);
		return new PlayerGatePassSet(passMap, missionMap);
	}
	//初始化通行证
	private Map<Integer, PlayerGatePass> newGatePass(int playerId ,Map<Integer, Map<Integer, GatePassRechargeConfig>> typeMap ,List<PlayerGatePass> olds){
		// This is a copy of the configured types. Each stored type is removed from it, and any
		// type left over gets a fresh pass. Copying leaves the provider's own map untouched.
		Set<Integer> initSet = new HashSet<>(typeMap.keySet());
		Map<Integer, PlayerGatePass> passMap = new HashMap<>();
		if (olds != null && !olds.isEmpty()) {
			for (PlayerGatePass gatePass : olds) {
				gatePass.init();
				passMap.put(gatePass.getType(), gatePass);
				Map<Integer, GatePassRechargeConfig> mmap = typeMap.get(gatePass.getType());
				// Growth is judged by size alone. For example, with 3 configured recharge entries
				// and 2 active entries, calActiveMap reruns on all 3 keys and the row is queued
				// for update. An equal or larger activeMap is left as it is.
				if (mmap != null && mmap.size() > gatePass.getActiveMap().size()) {
					gatePass.calActiveMap(mmap.keySet());
					updateDB(gatePass);
				}
				// A stored type absent from the config is still kept in passMap; removing it here
				// changes nothing.
				initSet.remove(gatePass.getType());
			}
		} 
		if(!initSet.isEmpty()){
			for (int type : initSet) {
				PlayerGatePass gatePass = new PlayerGatePass();
				gatePass.setType(type);
				gatePass.setPlayerId(playerId);
				// A new pass starts at period 1, and newMissions uses that period to fetch mission
				// configs.
				gatePass.setPreiod(1);
				passMap.put(type, gatePass);
				Map<Integer, GatePassRechargeConfig> mmap = typeMap.get(type);
				if (mmap != null) {
					gatePass.calActiveMap(mmap.keySet());
				}else{
					gatePass.calActiveMap(new HashSet<Integer>());
				}
				insertDB(gatePass);
			}
			return passMap;
		}
		return passMap;
	}
	
	private Map<Integer, Map<Integer, PlayerGatePassMission>> newMissions(int playerId,Map<Integer, PlayerGatePass> passMap,Map<Integer, Map<Integer, GatePassRechargeConfig>> typeMap,List<PlayerGatePassMission> olds){
		 // Pass type maps to a map of mission id to mission.
		 Map<Integer, Map<Integer, PlayerGatePassMission>> missionMap = new HashMap<>();  
		if (olds != null && !olds.isEmpty()) {
			for (PlayerGatePassMission mission : olds) {
				Map<Integer, PlayerGatePassMission> lmap = missionMap.get(mission.getType());
				if (lmap == null) {
					lmap = new HashMap<>();
					missionMap.put(mission.getType(), lmap);
				}
				mission.init();
				lmap.put(mission.getId(), mission);
			}
		} 
		// Every pass type gets an entry in missionMap, even when it has no configs.
		for (PlayerGatePass gatePass : passMap.values()) {
			Map<Integer, PlayerGatePassMission> map = missionMap.get(gatePass.getType());
			if (map == null) {
				map = new HashMap<>();
				missionMap.put(gatePass.getType(), map);
			}
			List<GatePassConfig> configList = GatePassConfigProvider.getDefault().getConfigs(gatePass.getType(), gatePass.getPreiod());
			// Skips the type when no configs exist for its period, or when the stored mission
			// count already reaches the config count. For example, with 5 configs and 5 stored
			// missions, no per-mission status check runs.
			if (configList==null || map.size() >= configList.size()) {
				continue;
			}
			for (GatePassConfig config : configList) {
				PlayerGatePassMission mission = map.get(config.getId());
				// The status map is sized from the recharge entries of the config's own type.
				Set<Integer> set = typeMap.get(config.getType()).keySet();
				if (mission == null) {
					mission = new PlayerGatePassMission();
					mission.setCreateTime(new Date());
					mission.setId(config.getId());
					mission.setPlayerId(playerId);
					mission.setType(config.getType());
					mission.calStatusMap(set);
					map.put(config.getId(), mission);
					insertMissionDB(mission);
				}else {
					// An existing mission is regrown and updated only when its statusMap is
					// smaller than the recharge key set.
					if (mission.getStatusMap().size() < set.size()) {
						mission.calStatusMap(set);
						updateMissionDB(mission);
					}
				}
			}
		}
		return missionMap;
	}

	/**
	 * These wrappers only hand data to the queues; nothing here touches the cached sets.
	 */
	public void insertDB(PlayerGatePass data) {
		dbQueue.insert(data);
	}

	public void updateDB(PlayerGatePass data) {
		dbQueue.update(data);
	}
	
	public void insertMissionDB(PlayerGatePassMission data) {
		missionDBQueue.insert(data);
	}
	
	public void updateMissionDB(PlayerGatePassMission data) {
		missionDBQueue.update(data);
	}
	
	public void updateMissionDB(Collection<PlayerGatePassMission> data) {
		missionDBQueue.update(data);
	}

	public void updateDB(List<PlayerGatePass> data) {
		dbQueue.update(data);
	}
	
	public void deleteDB(PlayerGatePass data) {
		dbQueue.delete(data);
	}
	/**
	 * 重置任务列表
	 */
	public void reset(PlayerGatePass gatePass,int playerId ,int type ,List<GatePassConfig> configs){
		if(  configs == null || configs.isEmpty()){
			return ;
		}
		PlayerGatePassSet passSet = get(playerId);
		deleteAll(passSet, type);
		Map<Integer, PlayerGatePassMission> map = passSet.getMissionMap(type);
		for (GatePassConfig config : configs) {
			Set<Integer> set = gatePass.getActiveMap().keySet();
			PlayerGatePassMission mission = map.get(config.getId());
			if (mission == null) {
				mission = new PlayerGatePassMission();
				mission.setCreateTime(new Date());
				mission.setId(config.getId());
				mission.setPlayerId(playerId);
				mission.setType(config.getType());
				mission.calStatusMap(set);
				map.put(config.getId(), mission);
				insertMissionDB(mission);
			}else {
				if (mission.getStatusMap().size() < set.size()) {
					mission.calStatusMap(set);
					updateMissionDB(mission);
				}
			}
		}
	}
	/**
	 * Removes each mission through the iterator, which avoids ConcurrentModificationException
	 * while walking the collection, and queues a DB delete for each one.
	 */
	public void deleteAll(PlayerGatePassSet set ,int type){
		Collection<PlayerGatePassMission> coll = set.getMission(type);
		Iterator<PlayerGatePassMission> iterator = coll.iterator();
		PlayerGatePassMission mission;
		while(iterator.hasNext()){
			mission = iterator.next();
			iterator.remove();
			missionDBQueue.delete(mission);
		}
	}
}
