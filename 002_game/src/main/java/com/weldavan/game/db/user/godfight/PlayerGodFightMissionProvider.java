/*
 * Caches each player's god fight missions as a PlayerGodFightMissionSet keyed by player id, built
 * on AbstractUserProvider. create loads the player's rows and calls initMissions only when
 * something looks missing; newInstance calls it on an empty set. initMissions adds each config
 * init mission the set lacks and queues an insert for it. Later changes go through insertDB,
 * updateDB and deleteDB, and clear drops both the cache and the table contents.
 */
package com.weldavan.game.db.user.godfight;

import com.weldavan.game.db.data.champions.GodFightMissionConfig;
import com.weldavan.game.db.data.champions.GodFightMissionConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerGodFightMissionSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerGodFightMissionProvider extends AbstractUserProvider<Integer, PlayerGodFightMissionSet> {

    private static final PlayerGodFightMissionProvider DEFAULT = new PlayerGodFightMissionProvider();

    /**
     * @return the default
     */
    public static PlayerGodFightMissionProvider getDefault() {
        return DEFAULT;
    }

    private PlayerGodFightMissionDBQueue dbQueue = PlayerGodFightMissionDBQueue.getDefault();

    private GodFightMissionConfigProvider godFightMissionConfigProvider = GodFightMissionConfigProvider.getDefault();

    @Override
    protected PlayerGodFightMissionSet create(Integer playerId) {
        // 得到玩家任务
        List<PlayerGodFightMission> list = dbQueue.getDao()
                .queryListByKeys(new Object[] {playerId});

        // 生成封装任务信息
        PlayerGodFightMissionSet set = new PlayerGodFightMissionSet(list);

        // Tops up when the player holds fewer rows than the initial mission count or lacks an
        // initial mission. initMissions skips ids already present.
        boolean missing = list.size() < godFightMissionConfigProvider.getInitSize();
        // Example: the init ids are 1, 2 and 3, getInitSize returns 3, and the player holds
        // missions 1, 3 and 7. The size test passes, but this loop finds 2 absent, so initMissions
        // adds mission 2 only.
        for (GodFightMissionConfig config : godFightMissionConfigProvider.getInitList()) {
            missing = missing || !set.containsKey(config.getId());
        }
        if (missing) {
            initMissions(playerId, set);
        }
        return set;
    }

    /* (non-Javadoc)
     * @see com.weldavan.game.db.manager.AbstractUserProvider#newInstance(java.lang.Object)
     */
    @Override
    protected PlayerGodFightMissionSet newInstance(Integer k) {
    	// The set starts empty, so initMissions inserts every mission from the init list, or none
    	// if that list is null.
    	PlayerGodFightMissionSet set = new PlayerGodFightMissionSet(new ArrayList<PlayerGodFightMission>());
        initMissions(k, set);

        return set;
    }

    private void initMissions(int playerId, PlayerGodFightMissionSet set) {
        List<GodFightMissionConfig> missionList = godFightMissionConfigProvider.getInitList();

        if (missionList != null) {
            for (GodFightMissionConfig config : missionList) {
                if (!set.containsKey(config.getId())) {
                    PlayerGodFightMission mission = new PlayerGodFightMission();
                    mission.setPlayerId(playerId);
                    mission.setMissionId(config.getId());
                    // A new mission's currentId starts equal to its config id, and status starts
                    // at 0, the same value resetDaily restores.
                    mission.setCurrentId(config.getId());
                    mission.setCreateTime(new Date());
                    mission.setUpdateTime(new Date());
                    mission.setStatus((byte) 0);
                    // The mission enters the cached set before its insert is queued. A duplicate
                    // id later in the init list then fails containsKey and is not inserted twice.
                    set.put(mission);
                    insertDB(mission);
                }
            }
        }
    }

    /**
     * insertDB, updateDB and deleteDB hand the mission to the shared DB queue. The DAO's update
     * and delete address the row by player_id and mission_id.
     */
    public void insertDB(PlayerGodFightMission playerDragonCaveMission) {
        dbQueue.insert(playerDragonCaveMission);
    }

    public void updateDB(PlayerGodFightMission playerDragonCaveMission) {
        dbQueue.update(playerDragonCaveMission);
    }

    public void deleteDB(PlayerGodFightMission playerDragonCaveMission) {
        dbQueue.delete(playerDragonCaveMission);
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        // The cached sets in dataMap are cleared first, then the DAO's clear truncates the table,
        // so both the cache and the stored rows are dropped.
        dataMap.clear();
        dbQueue.getDao().clear();
    }
}
