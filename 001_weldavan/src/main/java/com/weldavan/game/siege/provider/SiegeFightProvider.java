/*
 * Keeps each player's siege fight records in memory, grouped by player id and then by formation
 * type, with a second index from instance id to record. init loads every stored record and fills
 * in any formation type from FormationConstants.GUILD_SIEGE_FORMATIONS that a player lacks, while
 * get does the same lazily for a player not yet in memory. When asked to check, get also
 * re-evaluates whether each formation is open, persists any change through SiegeManager.fight and
 * pushes formation messages, at most one pass per player while a five-second deadline is pending.
 * Subclasses supply loading, creation, persistence and the ready message.
 */
package com.weldavan.game.siege.provider;

import com.weldavan.game.db.manager.PlayWayManager;
import com.weldavan.game.general.constants.FormationConstants;
import com.weldavan.game.general.constants.GuildSiegeConstants;
import com.weldavan.game.general.constants.UserConstants;
import com.weldavan.game.obj.user.IUserBase;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg;
import com.weldavan.game.service.CommService;
import com.weldavan.game.siege.SiegeManager;
import com.weldavan.game.siege.info.SiegeFight;
import com.weldavan.game.siege.info.SiegeUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

/***
 * 据点攻坚战: 战斗信息
 */
public abstract class SiegeFightProvider<T extends SiegeFight> {
    /** 玩家通关记录信息 */
    protected Map<Integer, Map<Integer, T>> fightMap = new ConcurrentHashMap<>();
    /** 键 */
    protected Map<Long, T> keyMap = new ConcurrentHashMap<>();
    /** 检测时间 */
    protected Map<Integer, Long> checkMap = new ConcurrentHashMap<>();

    public void init() {
        Map<Integer, T> map = null;
        // 从数据库加载所有玩家通关记录信息
        List<T> infos = loadAll();
        // Each record goes into its player's formation map and into keyMap, so both lookups agree
        // from the start.
        for (T info : infos) {
            map = fightMap.get(info.getPlayerId());
            if (map == null) {
                map = new HashMap<Integer, T>();
                fightMap.put(info.getPlayerId(), map);
            }

            map.put(info.getFormationType(), info);
            keyMap.put(info.getInstanceId(), info);
        }

        // Filling gaps runs only after every row is loaded, because a player's records can appear
        // anywhere in the list.
        for (Entry<Integer, Map<Integer, T>> entry : fightMap.entrySet()) {
            checkAdd(entry.getKey(), entry.getValue());
        }

    }

    /**
     * Does nothing once a player has as many entries as there are configured formation types;
     * otherwise it creates each missing type through create and registers it in both the player's
     * map and keyMap.
     */
    private void checkAdd(int playerId, Map<Integer, T> map) {
        if (map.size() < FormationConstants.GUILD_SIEGE_FORMATIONS.length) {
            T data = null;
            for (int formationType : FormationConstants.GUILD_SIEGE_FORMATIONS) {
                data = map.get(formationType);
                if (data == null) {
                    data = create(playerId, formationType);
                    map.put(data.getFormationType(), data);
                    keyMap.put(data.getInstanceId(), data);
                }
            }
        }
    }

    /**
     * @param playerId
     * @return 作战信息
     */
    public Map<Integer, T> get(int playerId, boolean check) {
        // The lock-free read serves players already in memory; the lock on fightMap makes a
        // concurrent first access load the player only once.
        Map<Integer, T> map = fightMap.get(playerId);
        if (map == null) {
            synchronized (fightMap) {
                map = fightMap.get(playerId);
                if (map == null) {
                    map = new HashMap<>();

                    List<T> infos = load(playerId);
                    if (!infos.isEmpty()) {
                        for (T old : infos) {
                            map.put(old.getFormationType(), old);
                            keyMap.put(old.getInstanceId(), old);
                        }
                    }

                    checkAdd(playerId, map);

                    // The inner HashMap is fully built before it is published into fightMap, so
                    // other threads never see a half-filled map.
                    fightMap.put(playerId, map);
                }
            }
        }

        // The open-state check runs even on a map that was just loaded, but it is rate-limited per
        // player.
        if (check) {
            check(playerId, map);
        }

        return map;
    }

    /**
     * 根据阵形ID获取作战信息
     *
     * @param playerId      玩家guid
     * @param formationType 阵形
     * @return 作战信息
     */
    public T get(int playerId, int formationType, boolean check) {
        // Returns null when the formation type is not one of the player's entries.
        return get(playerId, check).get(formationType);
    }

    /**
     * 是否存在作战信息
     *
     * @param playerId 玩家guid
     * @return 是否存在
     */
    public boolean contains(int playerId) {
        // Reflects only players already in memory and never triggers a load.
        return fightMap.containsKey(playerId);
    }

    private void check(int playerId, Map<Integer, T> map) {
        // A pass runs only when the stored deadline has passed or none exists. For example, a
        // first call at time t sets the deadline to t+5000 ms and runs; a call at t+3000 returns
        // early; a call at t+6000 runs and moves the deadline to t+11000.
        Long time = checkMap.get(playerId);
        if (time == null) {
            synchronized (checkMap) {
                time = checkMap.get(playerId);
                if (time == null) {
                    checkMap.put(playerId, System.currentTimeMillis() + 5 * 1000);
                } else {
                    if (time > System.currentTimeMillis()) {// 5 seconds
                        return;
                    }
                }
            }
        } else {
            if (time > System.currentTimeMillis()) {// 5 seconds
                return;
            }
        }
        checkMap.put(playerId, System.currentTimeMillis() + 5 * 1000);

        boolean open;
        // -1 means the stage has not been fetched yet, so the service is asked at most once per
        // pass, and only if a closed shadow team needs it.
        int stageId = -1;
        for (T data : map.values()) {

            // Types up to the third configured type are shadow teams; once opened here they are
            // never closed again.
            if (data.getFormationType() <= FormationConstants.GUILD_SIEGE_FORMATIONS[2]) {// 影子队伍
                if (!data.isOpen()) {
                    if (stageId == -1) {
                        stageId = SiegeManager.service.getStageId(data.getPlayerId());
                    }

                    // A stage of zero or less unlocks nothing, so the record stays closed.
                    if (stageId <= 0) {
                        continue;
                    }

                    // Each of the three shadow teams has its own stage threshold in
                    // OPEN_ROLE_TEAM1, at the same index as its type.
                    open = false;
                    if (data.getFormationType() == FormationConstants.GUILD_SIEGE_FORMATIONS[0]) {
                        open = stageId >= GuildSiegeConstants.OPEN_ROLE_TEAM1[0];
                    } else if (data.getFormationType() == FormationConstants.GUILD_SIEGE_FORMATIONS[1]) {
                        open = stageId >= GuildSiegeConstants.OPEN_ROLE_TEAM1[1];
                    } else if (data.getFormationType() == FormationConstants.GUILD_SIEGE_FORMATIONS[2]) {
                        open = stageId >= GuildSiegeConstants.OPEN_ROLE_TEAM1[2];
                    }

                    if (open) {
                        data.setOpen(true);
                        // 更新数据
                        SiegeManager.fight.updateDB(data);
                        // 推送数据
                        SiegeManager.service.getFormationMsg(data.getPlayerId(), data.getFormationType(), false);
                    }
                } else {
                    // An open team with no roles still gets its formation message pushed, so the
                    // client can fill it.
                    if (data.getRoleArray() == null || data.getRoleArray().length == 0) {
                        // 推送数据
                        SiegeManager.service.getFormationMsg(data.getPlayerId(), data.getFormationType(), false);
                    }
                }
            } else if (data.getFormationType() == FormationConstants.GUILD_SIEGE_FORMATIONS[3]) {// 联盟队伍
                // The alliance team can open and close: it is open only while the player's guild
                // totem quality reaches OPEN_ROLE_TEAM2, and a player with no guild id keeps it
                // closed.
                SiegeUser siegeUser = SiegeManager.user.get(data.getPlayerId());
                if (siegeUser == null) {
                    continue;
                }

                open = false;
                int guildId = siegeUser.getGuildId();
                if (guildId > 0) {
                    int quality = SiegeManager.service.getTutengQuality(guildId);
                    if (quality >= GuildSiegeConstants.OPEN_ROLE_TEAM2) {
                        open = true;
                    }
                }

                // The database is written only when the open flag actually changes; the last
                // argument to getFormationMsg is true when the team is closed.
                if (data.isOpen() != open) {
                    data.setOpen(open);
                    // 更新数据
                    SiegeManager.fight.updateDB(data);
                    // 推送数据
                    SiegeManager.service.getFormationMsg(data.getPlayerId(), data.getFormationType(), !open);
                } else {
                    if (data.getRoleArray() == null || data.getRoleArray().length == 0) {
                        // 推送数据
                        SiegeManager.service.getFormationMsg(data.getPlayerId(), data.getFormationType(), !open);
                    }
                }
            } else {// 主队伍
                // The main team is opened only when SiegeManager.cross is set, and nothing here
                // closes it.
                if (SiegeManager.cross) {
                    if (!data.isOpen()) {
                        data.setOpen(SiegeManager.cross);
                        // 更新数据
                        SiegeManager.fight.updateDB(data);
                        if (data.isOpen()) {
                            // 推送数据
                            SiegeManager.service.getFormationMsg(data.getPlayerId(), data.getFormationType(), false);
                        }
                    } else {
                        if (data.getRoleArray() == null || data.getRoleArray().length == 0) {
                            // 推送数据
                            SiegeManager.service.getFormationMsg(data.getPlayerId(), data.getFormationType(), false);
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取通关记录信息map
     *
     * @return
     */
    public Map<Integer, Map<Integer, T>> getDataMap() {
        // The live map is returned, so callers see and affect the provider's state.
        return fightMap;
    }

    /*************************************************************************/
    /** 从数据库中加载所有玩家通关记录信息 */
    protected abstract List<T> loadAll();

    /**
     * 第一次加载玩家通关记录信息随后通关<br>
     * 需要保存到数据库中
     *
     * @param playerId      玩家id
     * @param formationType 阵形
     */
    protected abstract T create(int playerId, int formationType);

    /**
     * 从数据库中加载指定玩家的全部通关记录信息
     *
     * @param playerId 玩家id
     */
    protected abstract List<T> load(int playerId);

    /**
     * 插入DB
     *
     * @param data 通关记录信息
     */
    public abstract void insertDB(T data);

    /**
     * 更新DB
     *
     * @param data 通关记录信息
     */
    public abstract void updateDB(T data);

    /**
     * 删除DB
     *
     * @param data 通关记录信息
     */
    public abstract void deleteDB(T data);

    /** 构建战斗准备信息 */
    public abstract S2CGuildSiegeMsg.GuildSiegeFightReadyInfo buildReadyMsg(T data);

    /** 构建战斗目标信息 */
    public S2CGuildSiegeMsg.GuildSiegeFightTargetInfo buildFightMsg(T data, long hurt) {
        S2CGuildSiegeMsg.GuildSiegeFightTargetInfo.Builder builder = S2CGuildSiegeMsg.GuildSiegeFightTargetInfo.newBuilder();
        builder.setInstanceId(data.getInstanceId());

        // Defaults used when the player cannot be found: server id 0, empty server name and
        // UserConstants.INIT_NAME.
        int serverId = 0;
        String serverName = "";
        CommService commService = PlayWayManager.getDefault().getCommService();
        IUserBase user = commService.getUser(data.getPlayerId());
        if (user != null) {
            serverId = user.getServerId();
            serverName = commService.getServerName(serverId);
            builder.setName(user.getName());
        } else {
            builder.setName(UserConstants.INIT_NAME);
        }
        builder.setServerId(serverId);
        builder.setServerName(serverName);

        builder.setHp(data.getHp());
        builder.setCurHp(data.getCurHp());
        // Damage is shown as at least 100: a hurt of 37 is sent as 100, while 250 is sent
        // unchanged.
        builder.setHurt(hurt < 100 ? 100 : hurt);
        builder.setIcon(data.getIcon());
        builder.setFormationNum(data.getFormationNum());
        return builder.build();
    }

}
