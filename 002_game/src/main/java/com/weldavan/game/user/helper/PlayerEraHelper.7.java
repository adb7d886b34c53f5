package com.weldavan.game.user.helper;

import com.weldavan.game.battle.BattleCubeFormationHelper;
import com.weldavan.game.battle.BattleJobSubmit;
import com.weldavan.game.battle.DefaultClientListener;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IRoundBattle;
import com.weldavan.game.battle.client.DefaultClientBattle;
import com.weldavan.game.battle.factory.NpcCubeFactory;
import com.weldavan.game.battle.util.BattleUtil;
import com.weldavan.game.db.data.battle.NpcInstanceConfig;
import com.weldavan.game.db.data.battle.NpcInstanceConfigProvider;
import com.weldavan.game.db.data.era.EraBountyEventRewardConfig;
import com.weldavan.game.db.data.era.EraBountyEventRewardConfigProvider;
import com.weldavan.game.db.data.era.EraBountyMissionConfig;
import com.weldavan.game.db.data.era.EraBountyMissionConfigProvider;
import com.weldavan.game.db.data.era.EraBuffConfig;
import com.weldavan.game.db.data.era.EraBuffConfigProvider;
import com.weldavan.game.db.data.era.EraEventRewardConfig;
import com.weldavan.game.db.data.era.EraEventRewardConfigProvider;
import com.weldavan.game.db.data.era.EraMapFightConfig;
import com.weldavan.game.db.data.era.EraMapFightConfigProvider;
import com.weldavan.game.db.data.era.EraNpcRatioConfig;
import com.weldavan.game.db.data.era.EraNpcRatioConfigProvider;
import com.weldavan.game.db.data.map.MapConfig;
import com.weldavan.game.db.data.map.MapConfigProvider;
import com.weldavan.game.db.data.map.MapEventConfig;
import com.weldavan.game.db.data.map.MapEventConfigProvider;
import com.weldavan.game.db.data.temp.ItemRateGroupManager;
import com.weldavan.game.db.user.era.PlayerEra;
import com.weldavan.game.db.user.era.PlayerEraBounty;
import com.weldavan.game.db.user.era.PlayerEraBountyProvider;
import com.weldavan.game.db.user.era.PlayerEraMap;
import com.weldavan.game.db.user.era.PlayerEraMapProvider;
import com.weldavan.game.db.user.era.PlayerEraMapRandom;
import com.weldavan.game.db.user.era.PlayerEraMapRandomProvider;
import com.weldavan.game.db.user.era.PlayerEraProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.EraConstants;
import com.weldavan.game.obj.map.MapEventPojo;
import com.weldavan.game.obj.map.MapObject;
import com.weldavan.game.obj.map.MapObjectPojo;
import com.weldavan.game.obj.map.MapSubFunc;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerEraBountySet;
import com.weldavan.game.user.set.PlayerEraMapRandomSet;
import com.weldavan.game.user.unit.PlayerFormationUnit;
import com.weldavan.game.user.util.BattleCmdUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles a player's choice on an era map event: checks the map, object, event and step, then runs
 * the configured sub-functions. Results are short codes, and 0 means success.
 */
public class PlayerEraHelper extends LogicService {

    private EraBountyEventRewardConfigProvider eraBountyEventRewardConfigProvider = EraBountyEventRewardConfigProvider
            .getDefault();
    private EraBountyMissionConfigProvider eraBountyMissionConfigProvider = EraBountyMissionConfigProvider.getDefault();
    private PlayerEraProvider playerEraProvider = PlayerEraProvider.getDefault();
    private PlayerEraMapProvider playerEraMapProvider = PlayerEraMapProvider.getDefault();
    private PlayerEraMapRandomProvider playerEraMapRandomProvider = PlayerEraMapRandomProvider.getDefault();


    /***
     * 选择触发事件<BR>
     * 
     * @param param
     *      大于0时尝试快速战斗
     */
    public short updateEvent(final IUser user, int objId, int eventId, int subIndex, int funcIndex, int param) {
        PlayerEra playerEra = playerEraProvider.get(user.getId());

        PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(user.getId(), playerEra.getLastMapType());
        if (playerEraMap == null || playerEraMap.getEraMissionId() <= 0) {
            return 3870;
        }
        int mapId = playerEraMap.getMapId();
        MapConfig config = MapConfigProvider.getDefault().get(mapId);
        if (config == null) {
            return 3869;
        }

        PlayerEraMapRandom eraMapRandom = null;
        PlayerEraBounty playerEraBounty = null;
        EraBountyMissionConfig bconfig = null;
        boolean bounty = false;
        // Map type 1 is the bounty case. It needs a mission config, a bounty entry that owns this
        // map, and a random-map record.
        if (playerEraMap.getType() == 1) {
            bconfig = eraBountyMissionConfigProvider.get(playerEraMap.getEraMissionId());
            if (bconfig == null) {
                return 3870;
            }

            PlayerEraBountySet playerEraBountySet = (PlayerEraBountySet) PlayerEraBountyProvider.getDefault()
                    .get(user.getId());
            playerEraBounty = playerEraBountySet.getPlayerEraBounty(bconfig.getDifficulty(), bconfig.getId());
            if (playerEraBounty == null) {
                return 3841;
            }

            // Whether bounty buffs apply depends on the mission type, not the map type.
            bounty = (bconfig.getType() == 1);

            if (!playerEraBounty.hasMapId(playerEraMap.getMapId())) {
                return 1;
            }

            PlayerEraMapRandomSet randomSet = (PlayerEraMapRandomSet) playerEraMapRandomProvider.get(user.getId());
            eraMapRandom = randomSet.get(playerEraMap.getMapId());
            if (eraMapRandom == null) {
                return -127;
            }
        }

        MapObject mapObject = config.getMapObject(objId);
        if (mapObject == null) {
            return 3849;
        }

        MapObjectPojo mapObjectPojo = null;
        // Bounty maps keep object and event progress in the random-map record, and other maps keep
        // it in the map itself. The new entry is stored so later steps see it.
        if (eraMapRandom != null) {
            mapObjectPojo = eraMapRandom.getMapObjectPojo(objId);
            if (mapObjectPojo == null) {
                mapObjectPojo = new MapObjectPojo(objId);
                eraMapRandom.getObjectMap().put(objId, mapObjectPojo);
            }
        } else {
            mapObjectPojo = playerEraMap.getMapObjectPojo(objId);
            if (mapObjectPojo == null) {
                mapObjectPojo = new MapObjectPojo(objId);
                playerEraMap.getObjectMap().put(objId, mapObjectPojo);
            }
        }

        MapEventPojo eventPojo = mapObjectPojo.getMapEventPojo(eventId);
        if (eventPojo == null) {// 第一次执行事件 检测事件是否匹配
            // On the first visit, an event other than the object's own event is refused when
            // checkSubEvent returns true for it.
            if (mapObject.getEventId() != eventId && checkSubEvent(mapId, eventId, new ArrayList<>())) {
                return 3850;
            }
            eventPojo = new MapEventPojo(eventId);
            mapObjectPojo.getEventList().add(eventPojo);
        }

        // Events on random bounty maps are configured under map id 0 rather than the real map id.
        MapEventConfig econfig = MapEventConfigProvider.getDefault().getMapEventConfig(eraMapRandom != null ? 0 : mapId,
                eventId, subIndex);
        if (econfig == null) {
            return 3851;
        }
        // For funcType 1, funcIndex is a 1-based index into subFuncList. For other types, 1
        // selects the main functions and sub-functions start at 2, so the bound grows by one. With
        // 3 sub-functions, type 1 accepts 1..3 and other types accept 1..4.
        if (funcIndex <= 0
                || (econfig.getFuncType() == 1 ? funcIndex : funcIndex - 1) > econfig.getSubFuncList().size()) {
            return 3871;
        }
        // Steps run in order. subIndex may be at most one past the steps already recorded, so with
        // 2 recorded steps, subIndex 3 is the highest allowed.
        if (subIndex - 1 > eventPojo.getIndexList().size()) {
            return 3853;
        }
        // A step already recorded in indexList is only replayed to the client, not run again. Type
        // 4 events always run again. For a type 3 event, the latest recorded step runs again
        // unless funcIndex is 2.
        if (subIndex <= eventPojo.getIndexList().size() && econfig.getFuncType() != 4
                && (subIndex != eventPojo.getIndexList().size() || econfig.getFuncType() != 3 || funcIndex == 2)) {
            // 事件已执行过,只推送结果
            if (param > 0) {
                // Replaying a fight step with param > 0 resends the fast-win message only, so the
                // client shows the result again without new rewards.
                MapSubFunc[] funcs = getMapSubFunc(econfig, funcIndex);
                if (funcs != null) {
                    for (MapSubFunc func : funcs) {
                        if (func.getFuncId() == 11) {
                            S2CFightMsg.FastFightResultMsg.Builder builder = S2CFightMsg.FastFightResultMsg
                                    .newBuilder();
                            builder.setResult(1);
                            // Only type 1 maps show the era value in the fight result.
                            if (playerEraMap.getType() == 1) {// 让页面更新航海值
                                builder.setEraResultMsg(buildValMsg(user, null, playerEraMap, true));
                            }
                            builder.setObjectId(objId);
                            CmdUtils.sendCMD(user, new CommandMessage(1289, builder.build().toByteArray()));
                            break;
                        }
                    }
                }
            }
            sendEventMsg(user, mapObjectPojo.getObjectId(), eventId, subIndex, true);
            return 0;
        }

        // A fight (11) or a map change (53) returns from inside this loop. Functions after it in
        // the same array are not run, and the step is then recorded by the battle job or not at
        // all.
        MapSubFunc[] funcs = getMapSubFunc(econfig, funcIndex);
        for (MapSubFunc func : funcs) {
            if (func.isParamError()) {
                continue;
            }
            if (func.getFuncId() == 11) {// 战斗事件
                if (playerEraMap.getEraVal() <= 0) {
                    // 航海值不足
                    return 3856;
                }
                int[] funcParams = (int[]) func.getFuncParamObj();
                EraMapFightConfig fconfig = EraMapFightConfigProvider.getDefault().get(funcParams[0]);
                // The fight config must list exactly nine NPC entries.
                if (fconfig == null || fconfig.getNpcList() == null || fconfig.getNpcList().length != 9) {
                    return 2;
                }

                // When the second parameter is 0, a lost battle still advances the event in
                // submitJob.
                boolean skip = (funcParams.length > 1 ? funcParams[1] == 0 : false);

                // Only requested when param > 0. A positive global ERA_ALL_FIGHT_FAST takes
                // priority over the fight's own third parameter.
                int fast = 0;
                if (param > 0) {
                    fast = EraConstants.ERA_ALL_FIGHT_FAST;
                    if (fast <= 0) {
                        fast = funcParams.length > 2 ? funcParams[2] : 0;
                    }
                }

                IBattleCubeFormation npcSide = null;
                IBattleCubeFormation battleFormation = null;
                int formationType = 0;

                // Type 2 maps use formation 39 for boss fights (fourth parameter > 0) and 30
                // otherwise. All other maps use 0.
                if (playerEraMap.getType() == 2) {
                    boolean boss = (funcParams.length >= 4) ? (funcParams[3] > 0) : false;
                    formationType = boss ? 39 : 30;
                }
                PlayerFormationUnit formation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user,
                        formationType, true);
                if (formation.count() < 1) {
                    return 514;
                }

                double ratio = 0D;
                if (bconfig != null) {
                    EraNpcRatioConfig rconfig = EraNpcRatioConfigProvider.getDefault().getConfig(fconfig.getType(),
                            bconfig.getDifficulty(), bconfig.getQuality());
                    if (rconfig != null && rconfig.getRatio() > 0) {
                        // The ratio is stored in ten-thousandths, so 15000 becomes 1.5. It scales
                        // both the recommended power and the NPC side.
                        ratio = rconfig.getRatio() / 10000D;
                    }
                }

                battleFormation = BattleCubeFormationHelper.getDefault().create(user, formation);
                long power = fconfig.getRecommendPower();
                if (ratio > 0d) {
                    power = (long) (power * ratio);
                }
                // Fast win: the player's power must beat the scaled NPC power by at least
                // ERA_FAST_RESULT, counted in ten-thousandths. For example, 12000 against 10000
                // gives 2000.
                if (fast > 0 && formation.getPower() > 0 && fconfig.getRecommendPower() > 0
                        && formation.getPower() > power) {// 玩家战力大于NPC战斗
                    // 实际差距(万分比)
                    if ((formation.getPower() - power) / (double) power * 10000 >= EraConstants.ERA_FAST_RESULT) {

                        // No battle is run here. The result is sent as a win, and the step is
                        // recorded through submitJob.
                        S2CFightMsg.FastFightResultMsg.Builder builder = S2CFightMsg.FastFightResultMsg
                                .newBuilder();
                        builder.setResult(1);
                        if (playerEraMap.getType() == 1) {// 让页面更新航海值
                            builder.setEraResultMsg(buildValMsg(user, null, playerEraMap, true));
                        }

                        builder.setObjectId(objId);
                        CmdUtils.sendCMD(user, new CommandMessage(1289, builder.build().toByteArray()));
                        submitJob(true, user, playerEraMap, mapObjectPojo, eventPojo, econfig, funcIndex, skip,
                                eraMapRandom);
                        return 0;
                    }
                }

                if (ratio > 0d) {
                    npcSide = NpcCubeFactory.getDefault().create(fconfig.getNpcList(), ratio);
                } else {
                    npcSide = NpcCubeFactory.getDefault().create(fconfig.getNpcList());
                }
                if (npcSide == null) {
                    return 3;
                }
                BattleUtil.addEraAttribute(battleFormation, getBuffList(user, playerEraMap, bounty));
                // The order of these arguments is fixed. The battle job reads them back by
                // position, with power at index 8 and formationType at index 9.
                DefaultClientBattle battle = new DefaultClientBattle(user, (byte) 4,
                        DefaultClientListener.getDefault(), battleFormation, npcSide,
                        createBattleJob(user, playerEraMap, mapObjectPojo, eventPojo, econfig, funcIndex, skip,
                                eraMapRandom, power, formationType));
                BattleCmdUtil.startDefaultBattle(user, battle);
                return 0;

            } else if (func.getFuncId() == 14) {// 增加航海物品
                addItems(user, playerEraMap, (Resource[]) func.getFuncParamObj());
            } else if (func.getFuncId() == 15) {// 减少航海物品
                short code = delItems(user, playerEraMap, (Resource[]) func.getFuncParamObj());
                if (code != 0) {
                    return code;
                }
            } else if (func.getFuncId() == 33) {// 获得buff
                List<Integer> buffs = (List<Integer>) func.getFuncParamObj();
                if (buffs == null || buffs.isEmpty()) {// buff错误 无buff
                    return 2;
                }
                // Buffs earlier in the list are already added when a later id has no config.
                for (int buffId : buffs) {
                    EraBuffConfig buffConfig = EraBuffConfigProvider.getDefault().get(buffId);
                    if (buffConfig == null) {// buff错误 配置中不存在
                        return 3;
                    }
                    addBuff(user, playerEraMap, objId, eventId, subIndex, funcIndex, buffConfig, false, bounty);
                }
            } else if (func.getFuncId() == 38) {// 发放任务
                triggerMission(user, playerEraMap, (int) func.getFuncParamObj(), 1);
            } else if (func.getFuncId() == 44) {// 提交任务
                int missionId = (int) func.getFuncParamObj();
                // A mission can only be submitted after it has been issued and appears in the
                // status map.
                if (playerEraMap.getMissionStatusMap().containsKey(missionId)) {// 任务未领取无法提交
                    submitMission(user, playerEraMap, missionId);
                }
            } else if (func.getFuncId() == 45) {// 更新完成地图时使用的任务ID
                updateMapMission(user, playerEraMap, (int) func.getFuncParamObj());
            } else if (func.getFuncId() == 49) {// 掉落
                int dropId = (int) func.getFuncParamObj();
                EraEventRewardConfig erconfig = EraEventRewardConfigProvider.getDefault().get(dropId);
                if (erconfig != null) {
                    List<DropItem> list = ItemRateGroupManager.getDefault().drop(erconfig.getDropIds(),
                            user.getLevel(), user.getVipLevel());
                    addItems(user, playerEraMap, list);
                }
            } else if (func.getFuncId() == 48) {// 小事件刷英雄
                int roleId = (int) func.getFuncParamObj();
                NpcInstanceConfig nconfig = NpcInstanceConfigProvider.getDefault().get(roleId);
                if (nconfig == null) {// npc不存在
                    return 513;
                }
                addEraRole(user.getId(), roleId);
            } else if (func.getFuncId() == 53) {// 地图变更
                // Map change and bounty drops apply only to bounty missions. On other maps they
                // are skipped.
                if (bconfig == null) {
                    continue;
                }
                int[] mapIds = null;
                if (playerEraBounty != null) {
                    mapIds = playerEraBounty.getRandomMapArray();
                }

                int joinNum = (int) func.getFuncParamObj();
                // joinNum is a 1-based position in the bounty's random map array and must lie
                // inside it.
                if (mapIds == null || joinNum <= 0 || mapIds.length < joinNum) {
                    return 3;
                }

                // mindex is the 1-based position of the current map, or 0 if it is absent. With
                // maps {5, 8, 9} and the current map 8, mindex is 2, and joinNum 3 selects map 9.
                int mindex = 0;
                for (int i = 0; i < mapIds.length; i++) {
                    if (mapIds[i] == mapId) {
                        mindex = i + 1;
                        break;
                    }
                }

                int mid = mapIds.length < joinNum ? mapIds[0] : mapIds[joinNum - 1];

                return changeMap(user, playerEra, playerEraMap, mid, mindex);
            } else if (func.getFuncId() == 54) {// 悬赏事件掉落
                if (bconfig == null) {
                    continue;
                }
                EraBountyEventRewardConfig rconfig = eraBountyEventRewardConfigProvider
                        .getConfig((int) func.getFuncParamObj(), bconfig.getDifficulty(), bconfig.getQuality());
                if (rconfig != null && rconfig.getRewardArray() != null) {
                    List<DropItem> list = ItemRateGroupManager.getDefault().drop(rconfig.getRewardArray(),
                            user.getLevel(), user.getVipLevel());
                    addItems(user, playerEraMap, list);
                }
            } else if (func.getFuncId() == 55) {// 增加航海值
                // The new value is persisted before being pushed to the client.
                playerEraMap.setEraVal(playerEraMap.getEraVal() + (int) func.getFuncParamObj());
                playerEraMapProvider.updateDB(playerEraMap);
                // 推送航海值
                sendMapEraVal(user, playerEraMap.getEraVal());
            } else if (func.getFuncId() == 56) {// 刷新找资源点或征兵点
                addMapCollect(user, playerEraBounty, (int) func.getFuncParamObj());
            } else if (func.getFuncId() == 57) {// 更新任务进度
                updateMissionProgress(user, playerEraMap, (int) func.getFuncParamObj());
            } else if (func.getFuncId() == 62) {// 按地图触发回忆录
                int[] vals = (int[]) func.getFuncParamObj();
                PlayerRoleMemoirsHelper.getDefault().triggerMemoirByMap(user, playerEraMap.getMapId(), vals[0],
                        true);
            } else if (func.getFuncId() == 67) {// 设置人物回忆录状态
                PlayerRoleMemoirsHelper.getDefault().trigger(user, (int) func.getFuncParamObj(), true);
            }
        }

        // Non-battle functions finished, so the step is recorded here.
        if (eraMapRandom != null) {
            updateMapEvent(user, eraMapRandom, mapObjectPojo, eventPojo, econfig, funcIndex, true);
        } else {
            updateMapEvent(user, playerEraMap, mapObjectPojo, eventPojo, econfig, funcIndex, true);
        }

        return 0;
    }

    /**
     * Maps funcIndex onto a function array. When funcType is not 1 and main functions exist, 1
     * gives getMainFuncs() and 3 gives subFuncList.get(1). Otherwise 3 gives subFuncList.get(2).
     */
    private MapSubFunc[] getMapSubFunc(MapEventConfig econfig, int funcIndex) {
        MapSubFunc[] funcs = null;
        if (econfig.getFuncType() == 1 || econfig.getMainFuncs() == null) {
            funcs = econfig.getSubFuncList().get(funcIndex - 1);
        } else {
            if (funcIndex <= 1) {
                funcs = econfig.getMainFuncs();
            } else {
                funcs = econfig.getSubFuncList().get(funcIndex - 2);
            }
        }
        return funcs;
    }

    /**
     * The anonymous job reads its parameters by position, so it must stay in step with the
     * argument list passed at the battle start.
     */
    private BattleJobSubmit createBattleJob(Object... objects) {
        return new BattleJobSubmit(objects) {

            @Override
            public void submit(IRoundBattle battle) {
                Object[] params = getParams();
                IUser user = (IUser) params[0];
                PlayerEraMap playerEraMap = (PlayerEraMap) params[1];
                MapObjectPojo mapObjectPojo = (MapObjectPojo) params[2];
                MapEventPojo mapEventPojo = (MapEventPojo) params[3];
                MapEventConfig econfig = (MapEventConfig) params[4];
                int funcIndex = (int) params[5];
                boolean skip = (boolean) params[6];
                PlayerEraMapRandom eraMapRandom = (PlayerEraMapRandom) params[7];
                PlayerEraHelper.this.submitJob(battle.isWin(), user, playerEraMap, mapObjectPojo, mapEventPojo,
                        econfig, funcIndex, skip, eraMapRandom);
                if (battle.isWin()) {
                    // Only the boss formation (39) is cleared, and only after a win.
                    int formationType = (int) params[9];
                    if (formationType == 39) {// 清除boss阵型
                        PlayerFormationHelper.getDefault().clearFormation(user, formationType, false);
                    }
                }
            }

            @Override
            public void resultExec(IRoundBattle battle, S2CFightMsg.FightResultMsg.Builder resultBuilder) {
                Object[] params = getParams();
                PlayerEraMap playerEraMap = (PlayerEraMap) params[1];
                // Only type 1 maps attach the era value to the battle result.
                if (playerEraMap.getType() == 1) {// 让页面更新航海值
                    IUser user = (IUser) params[0];
                    resultBuilder.setEraResultMsg(PlayerEraHelper.this.buildValMsg(user, battle, playerEraMap,
                            battle.isWin()));
                }
            }

            @Override
            public long getSuppressPower(IRoundBattle roundBattle) {
                Object[] params = getParams();
                // Suppress power is the scaled recommended power stored at index 8. Shorter
                // parameter arrays fall back to the default.
                if (params != null && params.length >= 9) {
                    return Long.valueOf(params[8].toString());
                }
                return super.getSuppressPower(roundBattle);
            }

        };
    }

    private void submitJob(boolean win, IUser user, PlayerEraMap playerEraMap, MapObjectPojo mapObjectPojo,
            MapEventPojo mapEventPojo, MapEventConfig econfig, int funcIndex, boolean skip,
            PlayerEraMapRandom eraMapRandom) {
        // A loss that is not skipped resends the event at its current step count, so the step is
        // not recorded and can be tried again.
        if (!win && !skip) {
            sendEventMsg(user, mapObjectPojo.getObjectId(), mapEventPojo.getEventId(),
                    mapEventPojo.getIndexList().size(), false);
        } else {
            if (eraMapRandom != null) {
                updateMapEvent(user, eraMapRandom, mapObjectPojo, mapEventPojo, econfig, funcIndex, true);
            } else {
                updateMapEvent(user, playerEraMap, mapObjectPojo, mapEventPojo, econfig, funcIndex, true);
            }
            PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(4, 1));
        }
    }

    /**
     * Reports the map's current era value with a used value of 0. The battle and win arguments do
     * not change the message.
     */
    private S2CFightMsg.EraResultMsg buildValMsg(IUser user, IRoundBattle roundBattle, PlayerEraMap playerEraMap,
            boolean win) {
        S2CFightMsg.EraResultMsg.Builder builder = S2CFightMsg.EraResultMsg.newBuilder();
        builder.setVal(playerEraMap.getEraVal());
        builder.setUseVal(0);
        return builder.build();
    }

}
