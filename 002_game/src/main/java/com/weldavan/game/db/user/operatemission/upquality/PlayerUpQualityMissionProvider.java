/*
 * Builds each player's set of upgrade mission records from the database and from the active
 * UpQualityArtificial configs that UpQualityArtificialProvider reports. create loads the player's
 * stored rows and adds a record for each active config key the player lacks; newInstance starts
 * from an empty set and adds one record for each active key. Each new record gets its quality from
 * the helper's getMaxQuality, an empty purchase map and the config's id, and it is put in the set
 * and queued for insert at once.
 */
package com.weldavan.game.db.user.operatemission.upquality;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.helper.PlayerUpQualityMissionHelper;
import com.weldavan.game.user.set.PlayerUpQualityMissionSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerUpQualityMissionProvider extends AbstractUserProvider<Integer, PlayerUpQualityMissionSet> {
	
	private static final PlayerUpQualityMissionProvider DEFAULT = new PlayerUpQualityMissionProvider();
	
	public static PlayerUpQualityMissionProvider getDefault() {
		return DEFAULT;
	}
	
	private PlayerUpQualityMissionDBQueue dbQueue = PlayerUpQualityMissionDBQueue.getDefault();
	private UpQualityArtificialProvider provider = UpQualityArtificialProvider.getDefault();
	
	@Override
	protected PlayerUpQualityMissionSet create(Integer playerId) {
		List<PlayerUpQualityMission> list = this.dbQueue.getDao().queryListByKeys(new Object[] { playerId });
		
		PlayerUpQualityMissionSet set = new PlayerUpQualityMissionSet(list);
		
		Map<Integer, UpQualityArtificial> newMaps = provider.getNewMissions();
		
		if(!newMaps.isEmpty()){
			// Top-up adds any active config key the player does not have yet; initMission skips
			// keys already in the set.
			initMission(playerId, set, newMaps);
		}
		
		// Loaded rows get their buyMap parsed here; records created by initMission already ran
		// init.
		if (list != null) {
			for (PlayerUpQualityMission pc : list) {
				pc.init();
			}
		}
		
		return set;
	}
	
	@Override
	protected PlayerUpQualityMissionSet newInstance(Integer playerId) {
		PlayerUpQualityMissionSet set = new PlayerUpQualityMissionSet(new ArrayList<>());
		
		Map<Integer, UpQualityArtificial> newMaps = provider.getNewMissions();
		// No emptiness check is needed here, because an empty config map simply leaves the set
		// empty.
		initMission(playerId, set, newMaps);
		
		return set;
	}


	public void initMission(int playerId, PlayerUpQualityMissionSet set, Map<Integer, UpQualityArtificial> newMaps) {
		for(Map.Entry<Integer, UpQualityArtificial> map : newMaps.entrySet()){
			if(set.containsKey(map.getKey())){
				continue;
			}
			PlayerUpQualityMission mission = new PlayerUpQualityMission();
			mission.setPlayerId(playerId);
			mission.setRoleId(map.getKey());
			mission.setQuality(PlayerUpQualityMissionHelper.getDefault().getMaxQuality(playerId, map.getKey()));
			// setBuyMap also writes buyIds, which the init call below parses back into the map.
			mission.setBuyMap(new HashMap<>());
			mission.setMissionId(map.getValue().getId());
			mission.init();
			
			set.put(mission);
			insertDB(mission);
		}
	}
	
	public void insertDB(PlayerUpQualityMission rebateMission) {
		rebateMission.setUpdateTime(new Date());
		dbQueue.insert(rebateMission);
	}

	public void updateDB(PlayerUpQualityMission rebateMission) {
		rebateMission.setUpdateTime(new Date());
		dbQueue.update(rebateMission);
	}

	public void deleteDB(PlayerUpQualityMission rebateMission) {
		dbQueue.delete(rebateMission);
	}
}
