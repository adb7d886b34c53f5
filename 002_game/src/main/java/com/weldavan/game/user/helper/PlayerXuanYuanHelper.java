/*
 * Runs a player's progress through chapters of layered event positions: getChapterMsg rolls an
 * event for each position and sends the chapter, and triggerEvent, buyGoods, selectNpc or
 * selectEvent resolve one position, after which the private triggerEvent closes the rest of that
 * layer. checkLast opens a layer only once the previous layer's event is past status 0 and 1.
 * Shared state sits in the PlayerXuanYuan record (chapter, difficulty, stage, buffs, hero hp map,
 * claimed rewards, stat bonus), the event set and the set of recruited roles with negative
 * instance ids. Battle callbacks carry hp between fights; recovery refills points and resets the
 * run.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.battle.BattleCubeFormationHelper;
import com.weldavan.game.battle.BattleJobSubmit;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.IRoundBattle;
import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.battle.factory.NpcCubeFactory;
import com.weldavan.game.battle.factory.UnitFactory;
import com.weldavan.game.battle.factory.UnitSpellSetFactory;
import com.weldavan.game.battle.spell.SpellSetting;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.unit.IUnit;
import com.weldavan.game.battle.unit.SimpleBattleUnit;
import com.weldavan.game.battle.unit.UnitInfo;
import com.weldavan.game.battle.unit.UserUnit;
import com.weldavan.game.battle.util.BattleUtil;
import com.weldavan.game.db.data.fate.DestinyFateConfig;
import com.weldavan.game.db.data.fate.DestinyFateConfigProvider;
import com.weldavan.game.db.data.role.UnitExpConfig;
import com.weldavan.game.db.data.role.UnitExpConfigProvider;
import com.weldavan.game.db.data.temp.RoleTemplate;
import com.weldavan.game.db.data.temp.RoleTemplateManager;
import com.weldavan.game.db.data.xuanyuan.XuanYuanBuffConfigProvider;
import com.weldavan.game.db.data.xuanyuan.XuanYuanChapterConfig;
import com.weldavan.game.db.data.xuanyuan.XuanYuanChapterConfigProvider;
import com.weldavan.game.db.data.xuanyuan.XuanYuanConfig;
import com.weldavan.game.db.data.xuanyuan.XuanYuanConfigProvider;
import com.weldavan.game.db.data.xuanyuan.XuanYuanGoodsConfig;
import com.weldavan.game.db.data.xuanyuan.XuanYuanGoodsConfigProvider;
import com.weldavan.game.db.data.xuanyuan.XuanYuanNpcArrayConfig;
import com.weldavan.game.db.data.xuanyuan.XuanYuanNpcArrayConfigProvider;
import com.weldavan.game.db.data.xuanyuan.XuanYuanNpcConfig;
import com.weldavan.game.db.data.xuanyuan.XuanYuanNpcConfigProvider;
import com.weldavan.game.db.data.xuanyuan.XuanYuanNpcDataConfig;
import com.weldavan.game.db.data.xuanyuan.XuanYuanNpcDataConfigProvider;
import com.weldavan.game.db.data.xuanyuan.XuanYuanRobotConfig;
import com.weldavan.game.db.data.xuanyuan.XuanYuanRobotConfigProvider;
import com.weldavan.game.db.user.PlayerFormation;
import com.weldavan.game.db.user.PlayerFormationProvider;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.db.user.xuanyuan.PlayerXuanYuan;
import com.weldavan.game.db.user.xuanyuan.PlayerXuanYuanEvent;
import com.weldavan.game.db.user.xuanyuan.PlayerXuanYuanEventProvider;
import com.weldavan.game.db.user.xuanyuan.PlayerXuanYuanProvider;
import com.weldavan.game.db.user.xuanyuan.PlayerXuanYuanRole;
import com.weldavan.game.db.user.xuanyuan.PlayerXuanYuanRoleProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.RolePracticeConstants;
import com.weldavan.game.general.constants.UserConstants;
import com.weldavan.game.general.constants.XuanYuanConstants;
import com.weldavan.game.obj.map.EventBuffGroup;
import com.weldavan.game.obj.map.EventBuffItem;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.other.RoleGrid;
import com.weldavan.game.obj.other.RoleNpc;
import com.weldavan.game.obj.other.RoleNpcFormation;
import com.weldavan.game.obj.other.RoleNpcSpell;
import com.weldavan.game.obj.other.RoleSkyBook;
import com.weldavan.game.obj.other.XuanYuanGroup;
import com.weldavan.game.obj.pool.XuanYuanBuffPool;
import com.weldavan.game.obj.pool.XuanYuanGoodsPool;
import com.weldavan.game.obj.pool.XuanYuanRobotPool;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.game.protobuf.s2c.S2CDestinyGridMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CXuanYuanMsg;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.attribute.AttributeCalculator;
import com.weldavan.game.user.log.XuanYuanLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.set.PlayerXuanYuanEventSet;
import com.weldavan.game.user.set.PlayerXuanYuanRoleSet;
import com.weldavan.game.user.unit.PlayerFormationUnit;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.user.util.BattleCmdUtil;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.ResetTimeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 玩家-轩辕台
 */
public class PlayerXuanYuanHelper extends LogicService {

    /**
     * Single shared instance that callers reach through getDefault; recovery also uses it to call
     * reset.
     */
    private final static PlayerXuanYuanHelper DEFAULT = new PlayerXuanYuanHelper();

    public static PlayerXuanYuanHelper getDefault() {
        return DEFAULT;
    }

    /**
     * Logs failures from event rolling and from the battle callbacks; createNpc builds its own
     * logger instead of using this one.
     */
    private Logger logger = LoggerFactory.getLogger(getClass());
    
    /**
     * Provider handles are cached once. Each get with a player id returns that player's record or
     * set, which the methods below change in place and then persist with updateDB, insertDB or
     * deleteDB.
     */
    private PlayerXuanYuanProvider playerXuanYuanProvider = PlayerXuanYuanProvider.getDefault();

    private PlayerXuanYuanEventProvider playerXuanYuanEventProvider = PlayerXuanYuanEventProvider.getDefault();

    private PlayerXuanYuanRoleProvider playerXuanYuanRoleProvider = PlayerXuanYuanRoleProvider.getDefault();

    private PlayerFormationProvider playerFormationProvider = PlayerFormationProvider.getDefault();

    /**
     * 获取章节信息
     * 
     * @param user
     * @param change
     * @param checkRole
     * @return
     */
    public short getChapterMsg(IUser user, boolean change, boolean checkRole) {
        // Builds and sends the chapter view (command 5377) and returns 0. It returns a non-zero
        // code when the server switch is off, the player has no power or no layout group exists.
        // change=true rerolls existing events back to status 0 and drops events at positions the
        // layout no longer has. checkRole clears formation slots holding recruited roles the
        // player no longer owns.
        if (!ServerSwitchManager.getDefault().isOpen(801)) {
            return 5385;
        }
        if (user.getPower() <= 0) {
            return 272;
        }

        // Collects every initialisation below so that the record is written at most once.
        boolean update = false;
        PlayerXuanYuan playerXuanYuan = PlayerXuanYuanProvider.getDefault().get(user.getId());
        if (playerXuanYuan.getChapter() <= 0) {
            playerXuanYuan.setChapter(1);
            update = true;
        }
        // Difficulty 0 marks a record that was never started. Apart from an automatic reset, this
        // is the only place the stage id is copied from the user, so later chapters keep the stage
        // at which the run began.
        if (playerXuanYuan.getDifficalty() == 0) {
            playerXuanYuan.setStageId(user.getStageId());
            playerXuanYuan.setDifficalty((byte) 1);
            update = true;
        }
        // The chapter id is looked up from difficulty, chapter and stage. If no config matches,
        // the old id is kept but the record is still marked for writing.
        if (playerXuanYuan.getChapterId() <= 0 || change) {
            XuanYuanChapterConfig chapterConfig = XuanYuanChapterConfigProvider.getDefault().getConfig(
                    playerXuanYuan.getDifficalty(), playerXuanYuan.getChapter(), playerXuanYuan.getStageId());
            if (chapterConfig != null) {
                playerXuanYuan.setChapterId(chapterConfig.getId());
            }
            update = true;
        }
        if (update) {
            playerXuanYuanProvider.updateDB(playerXuanYuan);
        }

        // The group maps each layer to its list of position bytes and gives the event config for
        // each (layer, pos). Without it nothing can be built, so code 3 is returned after the
        // record has already been saved.
        XuanYuanGroup xuanYuanGroup = XuanYuanConfigProvider.getDefault().getXuanYuanGroup(playerXuanYuan.getDifficalty(),
                                                                                           playerXuanYuan.getChapter(),
                                                                                           playerXuanYuan.getStageId());
        if (xuanYuanGroup == null) {
            return 3;
        }
        if (checkRole) {
            checkFormationRole(user);
        }
        S2CXuanYuanMsg.GetXuanYuanResponse.Builder builder = S2CXuanYuanMsg.GetXuanYuanResponse.newBuilder();
        builder.setChapter(playerXuanYuan.getChapter());
        builder.setDifficalty(playerXuanYuan.getDifficalty());
        builder.setChapterId(playerXuanYuan.getChapterId());
        builder.setStageId(playerXuanYuan.getStageId());
        Date time = ((PlayerInfo) user.getPlayerInfo()).getXuanyuanTime();
        // A missing timestamp is sent as the current time.
        builder.setXuanyuanTime(time == null ? System.currentTimeMillis() : time.getTime());

        PlayerXuanYuanEventSet playerXuanYuanEventSet = playerXuanYuanEventProvider.get(user.getId());
        // values and hpMap are scratch variables reused for every event. pmap is created lazily,
        // only when at least one new event has to be rolled.
        int[] values = null;
        Map<Long, int[]> hpMap = null;
        Map<Integer, Integer> pmap = null;
        for (Map.Entry<Integer, List<Byte>> entry : xuanYuanGroup.getLpKeyMap().entrySet()) {
            int layer = entry.getKey();
            S2CXuanYuanMsg.XuanYuanLayerInfo.Builder lbl = S2CXuanYuanMsg.XuanYuanLayerInfo.newBuilder();
            lbl.setLayer(layer);
            List<Byte> posList = entry.getValue();
            // On a change, events stored at positions the new layout no longer has are removed
            // from both the cached set and the database before the positions are walked.
            if (change) {
                List<PlayerXuanYuanEvent> list = playerXuanYuanEventSet.getEventsByLayer(layer);
                if (list != null && !list.isEmpty()) {
                    for (PlayerXuanYuanEvent playerXuanYuanEvent : list) {
                        if (!posList.contains(playerXuanYuanEvent.getPos())) {
                            playerXuanYuanEventSet.remove(playerXuanYuanEvent);
                            playerXuanYuanEventProvider.deleteDB(playerXuanYuanEvent);
                        }
                    }
                }
            }
            // Each layout position ends up with exactly one event. A missing one is created at
            // status 0, rolled and inserted. An existing one is rerolled and reset to status 0
            // only when change is set; otherwise it is sent as stored.
            for (byte pos : posList) {
                PlayerXuanYuanEvent playerXuanYuanEvent = playerXuanYuanEventSet.get(layer, pos);
                if (playerXuanYuanEvent == null) {
                    if (pmap == null) {
                        pmap = new HashMap<>();
                    }
                    playerXuanYuanEvent = new PlayerXuanYuanEvent();
                    playerXuanYuanEvent.setPlayerId(user.getId());
                    playerXuanYuanEvent.setLayer(layer);
                    playerXuanYuanEvent.setPos(pos);
                    playerXuanYuanEvent.setStatus((byte) 0);
                    setEventType(user, playerXuanYuan, playerXuanYuanEvent, xuanYuanGroup.getConfig(layer, pos),
                                 pmap);
                    playerXuanYuanEventSet.put(playerXuanYuanEvent);
                    playerXuanYuanEventProvider.insertDB(playerXuanYuanEvent);
                } else if (change){
                    setEventType(user, playerXuanYuan, playerXuanYuanEvent, xuanYuanGroup.getConfig(layer, pos),
                                 pmap);
                    playerXuanYuanEvent.setStatus((byte) 0);
                    playerXuanYuanEventProvider.updateDB(playerXuanYuanEvent);
                }

                // 玩家XuanYuanEventInfo数据
                S2CXuanYuanMsg.XuanYuanEventInfo.Builder bl = S2CXuanYuanMsg.XuanYuanEventInfo.newBuilder();
                bl.setPos(playerXuanYuanEvent.getPos());
                bl.setType(playerXuanYuanEvent.getType());
                bl.setStatus(playerXuanYuanEvent.getStatus());
                // Battle events carry int[]{npcId, arrayId}. With no recorded enemy hp, the hps
                // come from the configs through buildHps. Otherwise nine entries are sent by
                // reading keys 1 to 9 of the event's hp map: 0 for a missing key, else the stored
                // current hp at index 1.
                if (playerXuanYuanEvent.getType() == 1) {
                    int[] array = (int[]) playerXuanYuanEvent.getEventObj();
                    bl.setNpcId(array[0]);
                    bl.setArrayId(array[1]);
                    // 敌方血量数据
                    hpMap = playerXuanYuanEvent.getRoleHpMap();
                    if (hpMap == null || hpMap.isEmpty()) {
                        // 获取npc数据
                        buildHps(array[0], array[1], bl);
                    } else {
                        for (long i = 1; i <= 9; i++) {
                            values = hpMap.get(i);
                            if (values == null) {
                                bl.addHps(0);
                            } else {
                                bl.addHps(values[1]);
                            }
                        }
                    }
                }
                lbl.addInfos(bl);
            }
            builder.addInfos(lbl);
        }
        // The status is the byte that receiveReward stored for the current chapter, or 0 when the
        // reward has not been claimed.
        if (playerXuanYuan.getChapterRewardMap().containsKey(playerXuanYuan.getChapter())) {
            builder.setStatus(playerXuanYuan.getChapterRewardMap().get(playerXuanYuan.getChapter()));
        } else {
            builder.setStatus(0);
        }
        // The bonus percent is reported only while a bonus bought through useRecoverGoods is still
        // pending.
        builder.setAddPercent(playerXuanYuan.getAddAttrNum() > 0 ? XuanYuanConstants.ADD_ATTR_PERCENT : 0);
        CmdUtils.sendCMD(user, new CommandMessage(5377, builder.build().toByteArray()));
        return 0;
    }

    /**
     * 设置怪物血量
     * @param npcId
     * @param arrayId
     * @param bl
     */
    public void buildHps(int npcId, int arrayId, S2CXuanYuanMsg.XuanYuanEventInfo.Builder bl) {
        // Adds one hp entry per slot of the array config's npc array, in slot order, so the client
        // gets a value for every slot. An empty slot, unknown template or missing level data adds
        // 0. Nothing at all is added when the npc or array config is missing.
        XuanYuanNpcConfig npcConfig = XuanYuanNpcConfigProvider.getDefault().get(npcId);
        if (npcConfig == null) {
            return;
        }
        XuanYuanNpcArrayConfig arrayConfig = XuanYuanNpcArrayConfigProvider.getDefault().get(arrayId);
        if (arrayConfig == null) {
            return;
        }
        // npc
        int roleId = 0;
        RoleTemplate roleTemplate = null;
        UnitInstanceAttributes unitAttributes = null;
        int[] roleIds = arrayConfig.getNpcArray();
        for (byte pos = 0; pos < roleIds.length; pos++) {
            // 从配置中获取最大血数据
            roleId = roleIds[pos];
            if (roleId <= 0) {
                bl.addHps(0);
            } else {
                roleTemplate = RoleTemplateManager.getDefault().get(roleId);
                if (roleTemplate == null) {
                    bl.addHps(0);
                } else {
                    // Data rows are keyed by the template's outline value and the npc config's
                    // level.
                    XuanYuanNpcDataConfig dataConfig = XuanYuanNpcDataConfigProvider.getDefault().getConfig((byte)roleTemplate.getOutline(), npcConfig.getLevel());
                    if (dataConfig == null) {
                        bl.addHps(0);
                    } else {
                        unitAttributes = new UnitInstanceAttributes();
                        // 获取基础属性
                        AttributesHelper.add(unitAttributes.values, dataConfig.getAttributes());
                        // 乘以对方血量比例
                        if (npcConfig.getRate() > 0) {
                            // The rate is in ten-thousandths: a rate of 15000 gives a factor of
                            // 1.5, so a base first attribute of 2000 is sent as 3000. A rate of 0
                            // or less leaves the base values unchanged.
                            double rate = ((double) npcConfig.getRate()) / 10000;
                            AttributesHelper.multi(unitAttributes.values, rate);
                        }
                        // Only the first attribute value is sent as the slot's hp.
                        bl.addHps(unitAttributes.values[0]);
                    }
                }
            }
        }
    }

    /**
     * 设置事件组
     * @param user
     * @param playerXuanYuan
     * @param playerXuanYuanEvent
     * @param config
     * @param tmap 
     */
    private void setEventType(IUser user, PlayerXuanYuan playerXuanYuan, PlayerXuanYuanEvent playerXuanYuanEvent,
            XuanYuanConfig config, Map<Integer, Integer> tmap) {
        // Rolls the event type for one position and stores the data that type needs as the event's
        // object. Every failure path, including any exception, falls back to type 2 with no
        // object, so the position stays playable. Types 1, 3 and 4 carry data; any other rolled
        // type gets a null object.
        try {
            // 判断下当前等级与阶级 是否存在对应数据
            if (config == null || config.getMaxRate() <= 0 || config.getEventList() == null) {
                // 没有找到事件
                playerXuanYuanEvent.setType((byte) 2);
                // 无事件
                playerXuanYuanEvent.setEventObj(null);
                return;
            }

            int npcId = 0;
            // 默认无事件
            byte type = 2;

            // 总百分比
            int maxRate = config.getMaxRate();
            // Weighted pick over entries of the form {weight, type[, npcId]}: the roll is reduced
            // by each weight until it falls inside one. With entries {30,2} and {50,1,7}, a roll
            // of 45 skips the first (45-30=15) and picks type 1 with npc 7. A roll that passes
            // every entry keeps the default type 2.
            int rate = RandomUtil.random(maxRate);
            for (int[] vals : config.getEventList()) {
                if (rate < vals[0]) {
                    type = (byte) vals[1];
                    if (vals.length > 2) {
                        npcId = vals[2];
                    }
                    break;
                } else {
                    rate -= vals[0];
                }
            }

            // 设置类型
            playerXuanYuanEvent.setType(type);
            if (playerXuanYuanEvent.getType() == 1) {
                // 查找npcid
                XuanYuanNpcConfig npcConfig = XuanYuanNpcConfigProvider.getDefault().get(npcId);
                if (npcConfig == null) {
                    playerXuanYuanEvent.setType((byte) 2);
                    playerXuanYuanEvent.setEventObj(null);
                    logger.info("not found npcid : {}, {}, {}", user.getId(), config.getId(), npcId);
                    return;
                }
                // 获取对应阵容
                XuanYuanNpcArrayConfig arrayConfig = XuanYuanNpcArrayConfigProvider.getDefault()
                        .getConfig(user.getStageId(), npcConfig.getType());
                if (arrayConfig == null) {
                    playerXuanYuanEvent.setType((byte) 2);
                    playerXuanYuanEvent.setEventObj(null);
                    logger.info("not found npcid : {}, {}, {}", user.getId(), config.getId(), npcId);
                    return;
                }

                // 设置事件临时数据
                playerXuanYuanEvent.setRoleHpMap(new HashMap<>());
                playerXuanYuanEvent.setEventObj(new int[] { npcId, arrayConfig.getId() });
            } else if (playerXuanYuanEvent.getType() == 3) {
                // The contract flag is used only in the log message below.
                boolean contract = PlayerContractHelper.getDefault().hasContract(user);
                // 获取对应道具
                XuanYuanGoodsPool pool = XuanYuanGoodsConfigProvider.getDefault().getXuanYuanPool(config.getDifficalty(), config.getChapter());
                List<Integer> items = new ArrayList<>();
                // Makes up to four draws from the pool for this difficulty and chapter. A draw
                // that returns null is skipped, so fewer than four goods may be offered.
                if (pool != null) {
                    List<Integer> has = new ArrayList<>();
                    for (int j = 0; j < 4; j++) {
                        XuanYuanGoodsConfig gconfig = pool.random(playerXuanYuan.getStageId(), has);
                        if (gconfig != null) {
                            items.add(gconfig.getId());
                        }
                    }
                }
                if (items.isEmpty()) {
                    playerXuanYuanEvent.setType((byte) 2);
                    playerXuanYuanEvent.setEventObj(null);
                    logger.info("itmes list is empty : " + config.getId() + "-" + playerXuanYuan.getStageId() + "-" + playerXuanYuan.getStageId() + "-" +
                            user.getVipLevel() + "-" + contract);
                    return;
                }

                // 设置事件临时数据
                playerXuanYuanEvent.setEventObj(items);
            } else if (playerXuanYuanEvent.getType() == 4) {
                // Robots are modelled on the player's highest-power role; a player with no roles
                // gets an empty event instead.
                PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
                PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.getMaxPowerRole();
                if (playerRoleUnit == null) {
                    playerXuanYuanEvent.setType((byte) 2);
                    playerXuanYuanEvent.setEventObj(null);
                    return;
                }
                // User-level extra effects are computed once here and merged into every robot in
                // createNpc.
                ZipFormatIntArray[] userArrays = BattleHelper.getDefault().initUserExtraEffect(user.getId());

                // The robot pool is chosen by the target quality of that role.
                XuanYuanRobotPool pool = XuanYuanRobotConfigProvider.getDefault().getPool(playerRoleUnit.getTargetQuality());
                List<RoleNpc> npcList = new ArrayList<>();
                // 随机机器人
                List<Integer> has = new ArrayList<>();
                // Makes four draws. The ids of robots that were actually built are added to has,
                // which is passed back to the pool on the next draw.
                for (int j = 0; j < 4; j++) {
                    XuanYuanRobotConfig rconfig = pool.random(has);
                    if (rconfig != null) {
                        RoleNpc roleNpc = createNpc(user, playerRoleUnit, config.getId(), rconfig, userArrays);
                        if (roleNpc != null) {
                            npcList.add(roleNpc);
                            has.add(rconfig.getId());
                        }
                    }
                }
                if (npcList.isEmpty()) {
                    playerXuanYuanEvent.setType((byte) 2);
                    playerXuanYuanEvent.setEventObj(null);
                    logger.info("npc list is empty : " + config.getId() + "-" + playerRoleUnit.getTargetQuality());
                    return;
                }

                // The formation keeps the candidates plus a UserUnit for this user; selectNpc and
                // getNpcMsg later find a candidate by its instance id.
                RoleNpcFormation formation = new RoleNpcFormation();
                formation.setRoleNpcs(npcList);
                formation.setUserUnit(new UserUnit(user));

                // 设置事件临时数据
                playerXuanYuanEvent.setEventObj(formation);
            } else {                
                // 临时对象为空
                playerXuanYuanEvent.setEventObj(null);
            }
        } catch (Exception e) {
            logger.error("xuan yuan set event type exception : ", e);
            playerXuanYuanEvent.setType((byte) 2);
            playerXuanYuanEvent.setEventObj(null);
        }
    }

    private RoleNpc createNpc(IUser user, PlayerRoleUnit playerRoleUnit, int layerId, XuanYuanRobotConfig config,
            ZipFormatIntArray[] userArrays) {
        // Builds one recruitable robot from a config. Its attributes start as a copy of the
        // player's role attributes scaled by the config ratio; fates, grids and the sky book then
        // add theirs. Power is computed from the result, and spells are levelled from the role's
        // target level. Returns null only when the config's role template is missing.
        RoleTemplate roleTemplate = RoleTemplateManager.getDefault().get(config.getRoleId());
        if (roleTemplate == null) {
            LoggerFactory.getLogger(getClass()).error("not found role : {}", config.getRoleId());
            return null;
        }

        // The role's attributes may not be computed yet; reset fills them so that the copy below
        // has values.
        if (playerRoleUnit.getAttributes() == null) {
            AttributeCalculator.getDefault().reset(user, playerRoleUnit, false);
        }
        UnitInstanceAttributes unitAttributes = playerRoleUnit.getAttributes().copy();
        // The ratio is in ten-thousandths, so 8000 scales every value by 0.8.
        AttributesHelper.multi(unitAttributes.values, (float) config.getAttrRatio() / 10000);

        RoleNpc roleNpc = new RoleNpc();
        // Negative instance ids mark recruited roles: the hp map, updateHp and the formation code
        // treat negative ids that way. An event config id of 3 with role 1001 gives -31001.
        roleNpc.setInstanceId(-(layerId * 10000 + config.getRoleId()));
        roleNpc.setPos((byte) 0);
        roleNpc.setRoleId(config.getRoleId());
        roleNpc.setQuality(playerRoleUnit.getTargetQuality());
        // Quality and level mirror the targets of the player's role; they also decide the fates
        // and the spell level below.
        roleNpc.setLevel(playerRoleUnit.getTargetLevel());

        // 命运信物
        if (PlayerFuncOpenUtil.isOpenFuncById(user, 505)) {
            // While function 505 is open for the user, each fate whose required quality does not
            // exceed the robot's quality is granted and its attributes are added. For example,
            // with quality 5, fates needing 3 and 5 are kept and one needing 6 is skipped.
            Map<Integer, DestinyFateConfig> fateMap = DestinyFateConfigProvider.getDefault().get(config.getRoleId());
            if (fateMap != null && !fateMap.isEmpty()) {
                List<Integer> fates = new ArrayList<>();
                for (DestinyFateConfig fconfig : fateMap.values()) {
                    if (roleNpc.getQuality() >= fconfig.getQuality()) {
                        fates.add(fconfig.getId());
                    }
                }
                roleNpc.setFates(fates);
                AttributeCalculator.getDefault().addAttrFlush(unitAttributes,
                                                              BattleUtil.addRoleNpcFateAttr(roleNpc.getRoleId(), fates));
            }
        }

        // 命运矩阵
        List<RoleGrid> grids = PlayerDestinyGridHelper.getDefault().getRandomRoleGrid(playerRoleUnit);
        // Grids and the sky book are drawn at random from the player's role by their helpers. When
        // present, they are stored on the robot and their attributes are added into the same
        // attribute set.
        if (grids != null && !grids.isEmpty()) {
            roleNpc.setGrids(grids);
            AttributeCalculator.getDefault().addAttrFlush(unitAttributes,
                                                          BattleUtil.addRoleNpcGridAttr(roleNpc.getRoleId(), grids));
        }

        // 天书
        RoleSkyBook skyBook = PlayerSkyBookHelper.getDefault().getRandomRoleSkyBook(playerRoleUnit);
        if (skyBook != null) {
            roleNpc.setSkyBook(skyBook);
            AttributeCalculator.getDefault().addAttrFlush(unitAttributes, BattleUtil.getSkyBookAttr(skyBook));
        }

        // 分解属性
        UnitInstanceAttributes divideAttr = PlayerDivideHelper.getDefault().getRoleDivideAttr(playerRoleUnit);
        // Divide attributes are stored separately on the robot and are not merged into
        // unitAttributes, so the power computed below does not include them.
        if (divideAttr != null) {
            roleNpc.setDivideAttr(divideAttr);
        }

        // 战力
        roleNpc.setPower((int) AttributeCalculator.getDefault().calculatorPower(unitAttributes));

        roleNpc.setAttributes(unitAttributes);
        // The extra effect arrays come from the player's role. The user-level arrays are appended
        // only when exactly three were supplied, one each for immune rate, active and passive
        // effects.
        ZipFormatIntArray[] arrays = BattleHelper.getDefault().initExtraEffect(playerRoleUnit);
        if (userArrays != null && userArrays.length == 3) {
            arrays[0].add(userArrays[0]);
            arrays[1].add(userArrays[1]);
            arrays[2].add(userArrays[2]);
        }

        roleNpc.setImmuneRate(arrays[0]);
        roleNpc.setEffectActive(arrays[1]);
        roleNpc.setEffectPassive(arrays[2]);

        List<RoleNpcSpell> npcList = new ArrayList<>();
        // The spell level is the break level for the role's target level, or 1 when no exp config
        // exists. The active spell (if its id is above 0) and every passive spell get that level,
        // with the same id passed twice to each RoleNpcSpell.
        UnitExpConfig econfig = UnitExpConfigProvider.getDefault().get(playerRoleUnit.getTargetLevel());
        short spellLevel = (short) (econfig == null ? 1 : econfig.getBreakLevel());
        if (roleTemplate.spellSet != null) {
            SpellSetting setting = roleTemplate.spellSet;
            if (setting.getActiveSpellId() > 0) {
                npcList.add(new RoleNpcSpell(setting.getActiveSpellId(), setting.getActiveSpellId(), spellLevel));
            }
            if (setting.hasPassive()) {
                for (int spellId : setting.getPassiveSpellArray()) {
                    npcList.add(new RoleNpcSpell(spellId, spellId, spellLevel));
                }
            }
        }
        roleNpc.setSpells(npcList);
        return roleNpc;
    }

    /**
     * 获取血包数据
     * 
     * @param user
     * @return
     */
    public short getRolePack(IUser user) {
        // Sends the hp pack (command 5378): one percent entry per own hero with a positive id,
        // then one entry per recruited role. A recruited role without an hp record is sent as 1/1,
        // that is 10000 or full.
        PlayerXuanYuan playerXuanYuan = playerXuanYuanProvider.get(user.getId());
        S2CXuanYuanMsg.GetXuanYuanRolePackResponse.Builder builder = S2CXuanYuanMsg.GetXuanYuanRolePackResponse.newBuilder();
        Map<Long, int[]> hpMap = playerXuanYuan.getRoleHpMap();
        if (!hpMap.isEmpty()) {
            // 玩家血包数据
            for (Map.Entry<Long, int[]> entry : hpMap.entrySet()) {
                if (entry.getKey() > 0) {
                    builder.addRoleHp(buildHPMsg1(entry.getKey(), entry.getValue()[1], entry.getValue()[0]));
                }
            }
        }

        // 获取npc血包数据
        PlayerXuanYuanRoleSet playerXuanYuanRoleSet = playerXuanYuanRoleProvider.get(user.getId());
        if (playerXuanYuanRoleSet.size() > 0) {
            S2CXuanYuanMsg.XuanYuanNpcRole bl = null;
            for (PlayerXuanYuanRole playerXuanYuanRole : playerXuanYuanRoleSet.values()) {
                int[] values = hpMap.get(playerXuanYuanRole.getRole().getInstanceId());
                if (values == null) {
                    bl = buildHPMsg2(playerXuanYuanRole, 1, 1);
                } else {
                    bl = buildHPMsg2(playerXuanYuanRole, values[1], values[0]);
                }
                if (bl != null) {
                    builder.addNpcRole(bl);
                }
            }
        }

        CmdUtils.sendCMD(user, new CommandMessage(5378, builder.build().toByteArray()));
        return 0;
    }
    /**
     * 构建玩家血包数据
     * 
     * @param id
     * @param hp
     * @param totalHp
     * @return
     */
    private S2CXuanYuanMsg.XuanYuanRoleHp buildHPMsg1(long id, int hp, int totalHp) {
        // Hp is sent in ten-thousandths of the maximum, so 300 of 1200 gives 2500. With a zero
        // maximum, the double division yields NaN for hp 0 (cast to 0) or infinity for positive hp
        // (cast to Integer.MAX_VALUE).
        S2CXuanYuanMsg.XuanYuanRoleHp.Builder bl = S2CXuanYuanMsg.XuanYuanRoleHp.newBuilder();
        bl.setId(id);
        bl.setHp((int) (((double) hp / (double) totalHp) * 10000));
        return bl.build();
    }

    /**
     * 获取npc血包
     * 
     * @param playerXuanYuanRole
     * @param hp
     * @param totalHp
     * @return
     */
    private S2CXuanYuanMsg.XuanYuanNpcRole buildHPMsg2(PlayerXuanYuanRole playerXuanYuanRole, int hp, int totalHp) {
        // Returns null when the record or its role is missing, which getRolePack and updateHp
        // skip. The fields come from the stored RoleNpc, and hp uses the same ten-thousandths
        // scale as buildHPMsg1.
        if (playerXuanYuanRole == null || playerXuanYuanRole.getRole() == null) {
            return null;
        }
        RoleNpc roleNpc = playerXuanYuanRole.getRole();
        S2CXuanYuanMsg.XuanYuanNpcRole.Builder bl = S2CXuanYuanMsg.XuanYuanNpcRole.newBuilder();
        bl.setInstanceId(roleNpc.getInstanceId());
        bl.setRoleId(roleNpc.getRoleId());
        bl.setLevel(roleNpc.getLevel());
        bl.setQuality(roleNpc.getQuality());
        bl.setPower(roleNpc.getPower());
        bl.setHp((int) (((double) hp / (double) totalHp) * 10000));
        return bl.build();
    }

    /**
     * 更新血包数据
     * 
     * @param user
     * @param map
     */
    private void updateHp(IUser user, Map<Long, int[]> map) {
        // Pushes changed hp entries (command 5388) from a map of id to {max, current}. Negative
        // ids are looked up as recruited roles; the others are sent as own heroes. Nothing is sent
        // when the map is empty or no entry produced a message.
        if (map.isEmpty()) {
            return;
        }
        PlayerXuanYuanRoleSet playerXuanYuanRoleSet = playerXuanYuanRoleProvider.get(user.getId());
        S2CXuanYuanMsg.GetXuanYuanRolePackResponse.Builder builder = S2CXuanYuanMsg.GetXuanYuanRolePackResponse.newBuilder();
        for (Map.Entry<Long, int[]> entry : map.entrySet()) {
            if (entry.getKey() < 0) {
                PlayerXuanYuanRole playerXuanYuanRole = playerXuanYuanRoleSet.getRole(entry.getKey());
                S2CXuanYuanMsg.XuanYuanNpcRole bl = buildHPMsg2(playerXuanYuanRole, entry.getValue()[1], entry.getValue()[0]);
                if (bl != null) {
                    builder.addNpcRole(bl);
                }
            } else {
                builder.addRoleHp(buildHPMsg1(entry.getKey(), entry.getValue()[1], entry.getValue()[0]));
            }
        }
        if (builder.getRoleHpCount() > 0 || builder.getNpcRoleCount() > 0) {
            CmdUtils.sendCMD(user, new CommandMessage(5388, builder.build().toByteArray()));
        }
    }

    /**
     * 获取buff数据
     * 
     * @param user
     * @return
     */
    public short getBuffPack(IUser user) {
        // Sends the player's chosen buff ids (command 5379); an empty list sends an empty
        // response.
        PlayerXuanYuan playerXuanYuan = playerXuanYuanProvider.get(user.getId());
        S2CXuanYuanMsg.GetXuanYuanBuffPackResponse.Builder builder = S2CXuanYuanMsg.GetXuanYuanBuffPackResponse.newBuilder();
        if (!playerXuanYuan.getBuffList().isEmpty()) {
            builder.addAllBuffIds(playerXuanYuan.getBuffList());
        }

        CmdUtils.sendCMD(user, new CommandMessage(5379,
                                                                            builder.build().toByteArray()));
        return 0;
    }

    /**
     * 获取事件内容
     * 
     * @param user
     * @param layerId
     * @param pos
     * @return
     */
    public short getEventMsg(IUser user, int layerId, byte pos) {
    	// Sends one event's detail (command 5380) by type. Battle events send npc and array ids,
    	// goods events their offered ids, and robot events each candidate with its hp. Any other
    	// type returns 1 without sending, and a missing event returns 5377.
    	PlayerXuanYuanEventSet playerXuanYuanEventSet = playerXuanYuanEventProvider.get(user.getId());
        PlayerXuanYuanEvent playerXuanYuanEvent = playerXuanYuanEventSet.get(layerId, pos);
        if (playerXuanYuanEvent == null) {
            return 5377;
        }
        //获取轩辕台事件信息
        S2CXuanYuanMsg.GetXuanYuanEventResponse.Builder builder = S2CXuanYuanMsg.GetXuanYuanEventResponse.newBuilder();
        // 获取事件
        if (playerXuanYuanEvent.getType() == 1) {
            int[] array = (int[]) playerXuanYuanEvent.getEventObj();

            S2CXuanYuanMsg.XuanYuanNpcArray.Builder bl = S2CXuanYuanMsg.XuanYuanNpcArray.newBuilder();
            bl.setNpcId(array[0]);
            bl.setArrayId(array[1]);
            builder.setNpcArray(bl);
        } else if (playerXuanYuanEvent.getType() == 3) {
            List<Integer> goodsIds = (List<Integer>) playerXuanYuanEvent.getEventObj();
            builder.addAllGoodsIds(goodsIds);
        } else if (playerXuanYuanEvent.getType() == 4) {
            RoleNpcFormation roleNpcFormation = (RoleNpcFormation) playerXuanYuanEvent.getEventObj();
            for (RoleNpc roleNpc : roleNpcFormation.getRoleNpcs()) {
                S2CXuanYuanMsg.XuanYuanNpcRole.Builder bl = S2CXuanYuanMsg.XuanYuanNpcRole.newBuilder();
                bl.setInstanceId(roleNpc.getInstanceId());
                bl.setRoleId(roleNpc.getRoleId());
                bl.setLevel(roleNpc.getLevel());
                bl.setQuality(roleNpc.getQuality());
                bl.setPower(roleNpc.getPower());
                // This is the raw currentHp of the candidate's attributes, not the ten-thousandths
                // scale used by the hp pack.
                bl.setHp(roleNpc.getAttributes().currentHp);
                builder.addNpcRoleInfos(bl);
            }
        } else {
            return 1;
        }

        builder.setLayer(playerXuanYuanEvent.getLayer());
        builder.setPos(playerXuanYuanEvent.getPos());
        builder.setType(playerXuanYuanEvent.getType());
        
        CmdUtils.sendCMD(user, new CommandMessage(5380,
                                                                            builder.build().toByteArray()));
        return 0;
    }

    /**
     * 检查层是否能够触发事件
     * @param layer
     * @param playerXuanYuanEventSet
     */
    private short checkLast(int layer, PlayerXuanYuanEventSet playerXuanYuanEventSet) {
        // Decides whether a layer may be acted on and returns 0 when allowed. Layer 1 is always
        // open. A higher layer needs the event that getLastSuccessEvent returns for the previous
        // layer to exist with a status other than 0 (5382) or 1, which means a buff is still to be
        // chosen (5383).
        if (layer > 1) {
            //检查是否有可以触发的事件
            PlayerXuanYuanEvent last = playerXuanYuanEventSet.getLastSuccessEvent(layer - 1);
            if (last == null || last.getStatus() == 0) {
                //层还没有完全点亮
                return 5382;
            }
            if (last.getStatus() == 1) {
                //上一层的buff还没有选择
                return 5383;
            }
        }
        return 0;
    }

    /**
     * 触发事件
     * 
     * @param user
     * @param layerId
     * @param pos
     * @param client
     */
    // CHECKSTYLE:OFF
    public short triggerEvent(IUser user, int layerId, byte pos, boolean client) {
        //判断功能是否开启
        short code = PlayerFuncOpenUtil.isOpen(user, 124);
        // Resolves the event at (layerId, pos). Checks run in order: function open, server switch,
        // one point available, previous layer open, event present at status 0. A battle (type 1)
        // is started and 0 is returned at once, with results applied later by the callbacks. Types
        // 2, 6 and 7 cost one point, type 5 costs none, and these resolve immediately. Any other
        // type returns 1.
        if(code != 0) {
        	return code;
        }

        if (!ServerSwitchManager.getDefault().isOpen(801)) {
            return 5385;
        }
        int point = 1;
        // Only the availability of one point is checked here; for battles the point is deducted in
        // submit, and only on a win.
        code = DropUtil.checkLost(user, (byte) 19, point);
		if(code != 0) {
			return code;
		}
        PlayerXuanYuanEventSet playerXuanYuanEventSet = playerXuanYuanEventProvider.get(user.getId());
        //检查条件是否满足
        code = checkLast(layerId, playerXuanYuanEventSet);
		if(code != 0) {
			return code;
		}
		PlayerXuanYuanEvent playerXuanYuanEvent = playerXuanYuanEventSet.get(layerId, pos);
        if (playerXuanYuanEvent == null) {
            return 5377;
        } else if (playerXuanYuanEvent.getStatus() != 0) {
        	//已经触发过的事件不能再触发
            return 1;
        }
        
        // Battle path: the battle formation (formation 12) must hold at least one hero.
        if (playerXuanYuanEvent.getType() == 1) {
            //检查玩家上阵英雄数
            PlayerFormationUnit formation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, 12, true);
            if (formation.count() < 1) {
                return 514;
            }
            int[] array = (int[]) playerXuanYuanEvent.getEventObj();

            XuanYuanNpcConfig nconfig = XuanYuanNpcConfigProvider.getDefault().get(array[0]);
            if (nconfig == null) {
                return 3;
            }

            XuanYuanNpcArrayConfig arrayConfig = XuanYuanNpcArrayConfigProvider.getDefault().get(array[1]);
            if (arrayConfig == null) {
                return 3;
            }

            PlayerXuanYuan playerXuanYuan = playerXuanYuanProvider.get(user.getId());
            // 创建战斗对象
            IBattleCubeFormation battleFormation = BattleCubeFormationHelper.getDefault()
                                                                            .create(user,
                                                                                    formation,
                                                                                    playerXuanYuan.getBuffList());
            // The player's side is built with the chosen buffs; an empty or fully dead formation
            // cannot fight.
            if (battleFormation.isAllDead() || battleFormation.isEmpty()) {
                return 514;
            }
            // 设置玩家额外加成
            BattleUtil.addXuanYuanAttribute(battleFormation, playerXuanYuan.getBuffList(), playerXuanYuan.getAddAttrNum() > 0 ? XuanYuanConstants.ADD_ATTR_PERCENT : 0);

            // 创建NPC对象
            IBattleCubeFormation targetFormation = NpcCubeFactory.getDefault().createByXuanYuan(nconfig, arrayConfig);
            // Returns -127 when the npc side cannot be built from the two configs.
            if (targetFormation == null) {
                return -127;
            }
            //开始战斗
            Map<Long, int[]> hpMap = playerXuanYuan.getRoleHpMap();
            // Heroes whose stored current hp is 0 are removed from the battle array. If all nine
            // slots end up empty, the fight is refused with 514. An empty hp map means nobody has
            // fought yet, so this check is skipped.
            if (!hpMap.isEmpty()) {
                //检查下是否按兵不动
                int count = 0;
                for (byte i = 0; i < 9; i++) {
                    IBattleUnit unit = battleFormation.array()[i];
                    if (unit == null) {
                        ++count;
                    } else {
                        int[] values = hpMap.get(unit.getInstanceId());
                        if (values != null && values[1] <= 0) {
                            battleFormation.array()[i] = null;
                            ++count;
                        }
                    }
                }
                if (count >= 9) {
                    return 514;
                }
            }
            // The params array {record, event, npc config} is captured by the job and read back by
            // index in beginInitHp, submit and calculateRewards, so its order must stay fixed.
            BattleCmdUtil.createDefaultBattle(user, Byte.parseByte("6"), battleFormation, targetFormation,
                                              new BattleJobSubmit(new Object[] { playerXuanYuan, playerXuanYuanEvent, nconfig }) {
                @Override
                public void submit(IRoundBattle battle) {
                    // Runs after the battle. On a win it deducts the point, logs the fight and
                    // adds mission progress. On any result it consumes one stat bonus, copies
                    // surviving hp into the hp maps, removes dead heroes from the formation and
                    // refreshes the layer. Database writes sit in finally, so changes are saved
                    // even when a later step throws.
                    boolean update = false;
                    boolean updateEvent = false;

                    IUser user = battle.getHolder();
                    MissionParams heroParams = new MissionParams(3001, 1);
                    Object[] params = getParams();
                    PlayerXuanYuan playerXuanYuan = (PlayerXuanYuan) params[0];
                    PlayerXuanYuanEvent event = (PlayerXuanYuanEvent) params[1];
                    IBattleCubeFormation cube = battle.getWarSides()[0];
                    IBattleCubeFormation ncpCube = battle.getWarSides()[1];
                    boolean win = battle.isWin();
                    // Decides the event's final status: only a win against an npc with a buff
                    // group leaves the event at status 1 for buff selection.
                    boolean notBuff = true;
                    if (win) {
                        DropUtil.lost(user, (byte) 19, 1, 5378);
                        XuanYuanNpcConfig nconfig = (XuanYuanNpcConfig) params[2];
                        notBuff = (nconfig == null || nconfig.getBuffGroup() == null);
                        try {
                            String formations = ItemUtil.toFormationsByLog(cube);
                            String npcs = ItemUtil.toFormationsByLog(ncpCube);
                            // The logged floor number is chapter*9+layer; for example, chapter 2,
                            // layer 4 logs 22.
                            XuanYuanLogger.xuanyuan(user, playerXuanYuan.getChapter() * 9 + event.getLayer(),
                                                    user.getPower(), cube.getFormationPower(), formations, npcs,
                                                    (byte) battle.getScore());
                                                    
                        } catch (Throwable e) {
                            logger.error("", e);
                        }

                        // A win adds a second mission parameter on top of the one recorded for
                        // taking part.
                        heroParams.addParam(3002, 1);
                    }

                    try {
                        //占领敌方加属性
                        if (playerXuanYuan.getAddAttrNum() > 0) {
                            // Each battle, won or lost, consumes one pending bonus from
                            // useRecoverGoods and tells the client the new state if it is online.
                            playerXuanYuan.setAddAttrNum(playerXuanYuan.getAddAttrNum() - 1);
                            sendAddAttr(user, playerXuanYuan, true);
                            update = true;
                        }
                        PlayerFormation playerFormation = null;
                        Map<Long, int[]> hpMap = playerXuanYuan.getRoleHpMap();
                        Map<Long, int[]> npcHpMap = event.getRoleHpMap();
                        Map<Long, int[]> map = new HashMap<>();
                        List<Long> dieIds = new ArrayList<>();
                        // Each live role carries a position index. Indexes 0 to 8 address the
                        // player's cube slots and 9 to 17 the npc cube (index minus 9); any other
                        // index is ignored. Npc hp is recorded only on a loss, because a win
                        // resolves the event.
                        for (C2SFightMsg.LiveRole role : ((C2SFightMsg.FightEndRequest)battle.getRoundData()).getLivelistList()) {
                            if (role.getPosindex() < 0 || role.getPosindex() > 17) {
                                continue;
                            }
                            if (role.getPosindex() < 9 && role.getPosindex() >= 0) {
                                IBattleUnit unit = cube.array()[role.getPosindex()];
                                if (unit == null) {
                                    continue;
                                }
                                int[] values = hpMap.get(unit.getInstanceId());
                                // Only heroes that already have an hp entry, added in beginInitHp,
                                // are updated, and only when the value changed. Negative hp is
                                // stored as 0, and those heroes are collected as dead.
                                if (values != null && values[1] != role.getCurrhp()) {
                                    values[1] = role.getCurrhp() <= 0 ? 0 : role.getCurrhp();
                                    update = true;
                                    map.put(unit.getInstanceId(), values);
                                    if (values[1] <= 0) {
                                        dieIds.add(unit.getInstanceId());
                                    }
                                }
                            } else if (!win){
                                IBattleUnit unit = ncpCube.array()[role.getPosindex() - 9];
                                if (unit == null) {
                                    continue;
                                }
                                int[] values = npcHpMap.get(unit.getInstanceId());
                                if (values != null && values[1] != role.getCurrhp()) {
                                    values[1] = role.getCurrhp() <= 0 ? 0 : role.getCurrhp();
                                    updateEvent = true;
                                }
                            }
                        }

                        //阵型英雄死亡
                        if (!dieIds.isEmpty()) {
                            // Dead heroes are taken off formation 12 by zeroing their member
                            // slots. The members are then re-initialised, saved and pushed to the
                            // client.
                            boolean die = false;
                            PlayerFormationUnit playerFormationUnit = PlayerFormationHelper.getDefault().getPlayerFormationUnit(battle.getHolder(),
                                                                                                                                12,
                                                                                                                                true);
                            playerFormation = playerFormationUnit.getPlayerFormation();
                            // 阵形没有改变依旧是之前的阵形
                            long[] members = playerFormation.getMemberArray();
                            for (byte i = 0; i < 9; i++) {
                                if (members[i] != 0 && dieIds.contains(members[i])) {
                                    members[i] = 0;
                                    die = true;
                                }
                            }
                            if (die) {
                                playerFormation.initMembers();
                                playerFormationProvider.updateDB(playerFormation);
                                // 更新到客户端
                                PlayerFormationHelper.getDefault().sendMsg(user, playerFormationUnit);
                            }
                        }

                        // The full map is set back on the record, while only the changed entries
                        // go to the client through updateHp.
                        if (update) {
                            playerXuanYuan.setRoleHpMap(hpMap);
                            if (!map.isEmpty()) {
                                updateHp(user, map);
                            }
                        }
                        if (updateEvent) {
                            event.setRoleHpMap(npcHpMap);
                        }
                        // The layer is refreshed on a win or on any hp change. After a loss,
                        // modify is false, so the sibling positions still go to status 3 but the
                        // fought event stays at 0 and can be fought again.
                        if (win || update || updateEvent) {
                            PlayerXuanYuanHelper.this.triggerEvent(user, event, win, notBuff);
                        }
                    } catch (Throwable e) {
                        logger.error("", e);
                    } finally {
                        if (update) {
                            playerXuanYuanProvider.updateDB(playerXuanYuan);
                        }
                        if (updateEvent) {
                            playerXuanYuanEventProvider.updateDB(event);
                        }
                    }

                    // Mission progress and the return-activity trigger run after the saves, on
                    // wins and losses alike.
                    PlayerMissionHelper.getDefault().updateProgress(user, heroParams);
                    // 回归活动
                    PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 3001, 1, 0);
                }

                @Override
                public void calculateRewards(IUser user, IRoundBattle roundBattle,
                                             S2CFightMsg.FightResultMsg.Builder resultBuilder, int operaType) {
                    if (!roundBattle.isWin()) {
                        return; // 没有赢不给奖励
                    }

                    // Reward drops come from the npc config's resources, looked up again by the
                    // npc id held in the event object.
                    Object[] params = getParams();
                    PlayerXuanYuanEvent playerXuanYuanEvent = (PlayerXuanYuanEvent) params[1];
                    int[] array = (int[]) playerXuanYuanEvent.getEventObj();
                    XuanYuanNpcConfig xuanYuanNpcConfig = XuanYuanNpcConfigProvider.getDefault().get(array[0]);
                    if (xuanYuanNpcConfig == null || xuanYuanNpcConfig.getResources() == null) {
                        return;
                    }

                    List<DropItem> dropList = ItemUtil.toItems(xuanYuanNpcConfig.getResources());
                    if (dropList.isEmpty()) {
                        return;
                    }
                    // Benefit values are ten-thousandths added to 1. A value of 1500 gives 1.15,
                    // which turns 200 of an item into 230, truncated. The benefit read with id
                    // 1401 scales type 3 items and the one read with 1402 scales type 20 items.
                    int goldNum = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1401);
                    int xuanYuanGoldNum = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1402);
                    if (goldNum > 0 || xuanYuanGoldNum > 0) {
                        double goldBev = 1 + goldNum / 10000.0;
                        double xuanYuanBev = 1 + xuanYuanGoldNum / 10000.0;
                        for (DropItem item : dropList) {
                            if (item.getType() == 3 && goldNum > 0) {
                                item.setNumber((int) (item.getNumber() * goldBev));
                            } else if (item.getType() == 20 && xuanYuanGoldNum > 0) {
                                item.setNumber((int) (item.getNumber() * xuanYuanBev));
                            }
                        }
                    }
                    if (dropList == null || dropList.isEmpty()) {
                        return;
                    }

                    // 仙器附加
                    List<DropItem> addItems = PlayerGodWareHelper.getDefault().getAddItems(user, dropList, 501);
                    // Extra items from the god-ware helper are computed from the scaled list and
                    // merged in before the reward is applied to the result message.
                    if (addItems != null && !addItems.isEmpty()) {
                        dropList = ItemUtil.merge(addItems, dropList);
                    }

                    DropUtil.execBattleReward(user, dropList, operaType, resultBuilder);
                }

                /**
                 * 在战斗前初始化血
                 * 
                 * @param roundBattle
                 */
                @Override
                public void beginInitHp(IRoundBattle roundBattle) {
                    // Called before the fight to set each unit's hp from the stored maps. A hero
                    // without an entry starts full and gets {max, max}, and a dead hero is removed
                    // from the array. Otherwise the current hp is restored, and any growth of the
                    // hero's maximum since it was stored is added to current: {1000, 600} with a
                    // new maximum of 1200 becomes {1200, 800}.
                    IBattleCubeFormation battleFormation = roundBattle.getWarSides()[0];
                    PlayerXuanYuan playerXuanYuan = (PlayerXuanYuan) getParams()[0];
                    // 没有血的话
                    boolean update = false;
                    Map<Long, int[]> hpMap = playerXuanYuan.getRoleHpMap();
                    for (byte i = 0; i < 9; i++) {
                        IBattleUnit unit = battleFormation.array()[i];
                        if (unit == null) {
                            continue;
                        }

                        unit.attributes().initCurrentHp();
                        int[] values = hpMap.get(unit.getInstanceId());
                        if (values == null) {
                            hpMap.put(unit.getInstanceId(), new int[] { unit.attributes().currentHp, unit.attributes().currentHp });
                            update = true;
                        } else {
                            if (values[1] <= 0) {
                                battleFormation.array()[i] = null;
                            } else {
                                if (unit.attributes().currentHp > values[0]) {
                                    values[1] += unit.attributes().currentHp - values[0];
                                    values[0] = unit.attributes().currentHp;
                                }
                                unit.attributes().currentHp = values[1];
                            }
                        }
                    }
                    // Only newly added hero entries trigger a save here; the raised maxima above
                    // change the stored arrays in place without setting update.
                    if (update) {
                        playerXuanYuan.setRoleHpMap(hpMap);
                        playerXuanYuanProvider.updateDB(playerXuanYuan);
                    }

                    // 设置当前血
                    PlayerXuanYuanEvent event = (PlayerXuanYuanEvent) getParams()[1];
                    IBattleCubeFormation ncpCube = roundBattle.getWarSides()[1];
                    Map<Long, int[]> npcHpMap = event.getRoleHpMap();
                    // Npc units get the same treatment from the event's map, except that a dead
                    // npc stays in the array with 0 hp instead of being removed. The event's map
                    // is filled here but not saved in this method.
                    for (byte i = 0; i < 9; i++) {
                        IBattleUnit unit = ncpCube.array()[i];
                        if (unit == null) {
                            continue;
                        }

                        unit.attributes().initCurrentHp();
                        int[] values = npcHpMap.get(unit.getInstanceId());
                        if (values == null) {
                            npcHpMap.put(unit.getInstanceId(), new int[] { unit.attributes().currentHp, unit.attributes().currentHp });
                            update = true;
                        } else {
                            if (values[1] <= 0) {
                                unit.attributes().currentHp = 0;
                            } else {
                                if (unit.attributes().currentHp > values[0]) {
                                    values[1] += unit.attributes().currentHp - values[0];
                                    values[0] = unit.attributes().currentHp;
                                }
                                unit.attributes().currentHp = values[1];
                            }
                        }
                    }
                }

            },
                                              false);
            // The battle path returns here; the point, the statuses and the hp are handled by the
            // callbacks above.
            return 0;
        } else if (playerXuanYuanEvent.getType() == 2) {
            // 空事件, 正常扣除次数
        } else if (playerXuanYuanEvent.getType() == 5) {
            // 不扣除次数
            point = 0;
        } else if (playerXuanYuanEvent.getType() == 6) {
            // 按比例回复存活英雄血量
            PlayerXuanYuan playerXuanYuan = playerXuanYuanProvider.get(user.getId());
            Map<Long, int[]> hpMap = playerXuanYuan.getRoleHpMap();
            if (!hpMap.isEmpty()) {    
                boolean update = false;
                Map<Long, int[]> map = new HashMap<>();
                // Type 6 heals every living, injured hero by a fixed share of its maximum, capped
                // at the maximum. With a constant of 3000, {1000, 400} becomes {1000, 700} and
                // {1000, 900} is capped at 1000. Dead heroes (hp 0) and heroes already at full hp
                // are left alone.
                for (Map.Entry<Long, int[]> entry : hpMap.entrySet()) {
                    int[] values = entry.getValue();
                    if (values[1] > 0 && values[0] > values[1]) {
                        values[1] = (int) (values[0] * (XuanYuanConstants.XUANYUAN_HP_RECOVERY / 10000.0) + values[1]);
                        if (values[1] > values[0]) {
                            values[1] = values[0];
                        }
                        map.put(entry.getKey(), values);
                        update = true;
                    }
                }
                if (update) {
                    playerXuanYuan.setRoleHpMap(hpMap);
                    playerXuanYuanProvider.updateDB(playerXuanYuan);
                    if (!map.isEmpty()) {
                        updateHp(user, map);
                    }
                }
            }
        } else if (playerXuanYuanEvent.getType() == 7) {
            // 复活阵亡英雄
            PlayerXuanYuan playerXuanYuan = playerXuanYuanProvider.get(user.getId());
            Map<Long, int[]> hpMap = playerXuanYuan.getRoleHpMap();
            if (!hpMap.isEmpty()) {    
                boolean update = false;
                Map<Long, int[]> map = new HashMap<>();
                // Type 7 revives one dead hero to full hp: the first entry with hp 0 or less met
                // while iterating the map. All other dead heroes stay dead.
                for (Map.Entry<Long, int[]> entry : hpMap.entrySet()) {
                    int[] values = entry.getValue();
                    if (values[1] <= 0) {
                        values[1] = values[0];
                        map.put(entry.getKey(), values);
                        update = true;
                        break;//一次只复活一个  
                    }
                }
                if (update) {
                    playerXuanYuan.setRoleHpMap(hpMap);
                    playerXuanYuanProvider.updateDB(playerXuanYuan);
                    if (!map.isEmpty()) {
                        updateHp(user, map);
                    }
                }
            }
        } else {
            return 1;
        }
        // A point of 0 (type 5) skips the deduction. Every non-battle type then closes the layer
        // and leaves the event at status 2.
        if (point > 0) {
            DropUtil.lost(user, (byte) 19, point, 5378);
        }
        triggerEvent(user, playerXuanYuanEvent, true, false);
        return 0;
    }
    // CHECKSTYLE:ON

    /**
     * 触发事件
     * @param user
     * @param playerXuanYuanEvent
     * @param modify
     * @param notBuff
     */
    private void triggerEvent(IUser user, PlayerXuanYuanEvent playerXuanYuanEvent, boolean modify, boolean notBuff) {
        // Marks the acted-on event and closes its layer. Every other position on that layer is set
        // to status 3. The event itself changes only when modify is set: to 2, or to 1 for a
        // battle whose npc has a buff group (notBuff false). Every event of the layer is then sent
        // (command 5381) with the same fields and hp rules as getChapterMsg.
        PlayerXuanYuanEventSet playerXuanYuanEventSet = playerXuanYuanEventProvider.get(playerXuanYuanEvent.getPlayerId());
        //更新事件
        Collection<PlayerXuanYuanEvent> list = playerXuanYuanEventSet.getEventsByLayer(playerXuanYuanEvent.getLayer());
        if (list == null) {
            return;
        }
        int[] values = null;
        Map<Long, int[]> hpMap = null;
        S2CXuanYuanMsg.TriggerXuanYuanEventResponse.Builder builder = S2CXuanYuanMsg.TriggerXuanYuanEventResponse.newBuilder();
        builder.setLayer(playerXuanYuanEvent.getLayer());
        for (PlayerXuanYuanEvent other : list) {
            if (other.getPos() != playerXuanYuanEvent.getPos()) {
                if (other.getStatus() != 3) {
                    other.setStatus((byte) 3);
                    playerXuanYuanEventProvider.updateDB(other);
                }
            } else if (modify){
                // Non-battle events always end at 2 because there is no buff to choose.
                if (notBuff || other.getType() != 1) {
                    other.setStatus((byte) 2);
                } else {
                    other.setStatus((byte) 1);
                }
                playerXuanYuanEventProvider.updateDB(other);
            }
            // 玩家XuanYuanEventInfo数据
            S2CXuanYuanMsg.XuanYuanEventInfo.Builder bl = S2CXuanYuanMsg.XuanYuanEventInfo.newBuilder();
            bl.setPos(other.getPos());
            bl.setType(other.getType());
            bl.setStatus(other.getStatus());
            if (other.getType() == 1) {
                int[] array = (int[]) other.getEventObj();

                bl.setNpcId(array[0]);
                bl.setArrayId(array[1]);

                // 敌方血量数据
                hpMap = other.getRoleHpMap();
                if (hpMap == null || hpMap.isEmpty()) {
                    // 获取npc数据
                    buildHps(array[0], array[1], bl);
                } else {
                    for (long i = 1; i <= 9; i++) {
                        values = hpMap.get(i);
                        if (values == null) {
                            bl.addHps(0);
                        } else {
                            bl.addHps(values[1]);
                        }
                    }
                }
            }
            builder.addInfos(bl);
        }

        // Nothing is sent when the layer's event collection is empty.
        if (builder.getInfosCount() > 0) {
            CmdUtils.sendCMD(user, new CommandMessage(5381,
                           builder.build().toByteArray()));
        }
    }

    /**
     * 获取buff数据
     * @param user
     * @param layer
     * @param pos
     * @return
     */
    public short getBuffs(IUser user, int layer, byte pos) {
        // Offers three buffs (command 5382) for a battle event waiting at status 1. The first
        // request draws the three and keeps them on the event, so repeated requests show the same
        // choice until selectBuff clears it.
        PlayerXuanYuanEventSet playerXuanYuanEventSet = playerXuanYuanEventProvider.get(user.getId());
        PlayerXuanYuanEvent playerXuanYuanEvent = playerXuanYuanEventSet.get(layer, pos);
        if (playerXuanYuanEvent == null) {
            return 5377;
        }
        if (playerXuanYuanEvent.getStatus() != 1) {
            return 1;
        }

        // The npc id is read from the battle event's int[]; the buff group comes from that npc's
        // config.
        XuanYuanNpcConfig config = XuanYuanNpcConfigProvider.getDefault().get(((int[]) playerXuanYuanEvent.getEventObj())[0]);
        if (config == null) {
            return 3;
        }
        // 保存下当前的
        if (playerXuanYuanEvent.getTempBuffList() == null) {
            EventBuffGroup eraBuffGroup = config.getBuffGroup();
            if (eraBuffGroup == null) {
                return -127;
            }
            // 获取玩家当前已有
            PlayerXuanYuan playerXuanYuan = playerXuanYuanProvider.get(user.getId());
            List<Integer> olds = new ArrayList<>(playerXuanYuan.getBuffList());

            List<Integer> list = new ArrayList<>();
            // Each draw first picks a quality from the npc's buff group, then a buff of that
            // quality from its pool. The pool is given the player's current buffs and the list
            // built so far. Any failed draw returns without storing a partial list.
            for (int i = 0; i < 3; i++) {
                EventBuffItem item = eraBuffGroup.random();
                if (item == null) {
                    return -127;
                }
                XuanYuanBuffPool pool = XuanYuanBuffConfigProvider.getDefault().getPool(item.getQuality());
                if (pool == null || !pool.random(olds, list)) {
                    return 2;
                }
            }
            playerXuanYuanEvent.setTempBuffList(list);
        }

        S2CXuanYuanMsg.GetXuanYuanBuffsResponse.Builder builder = S2CXuanYuanMsg.GetXuanYuanBuffsResponse.newBuilder();
        builder.setLayer(layer);
        builder.setPos(pos);
        builder.addAllBuffIds(playerXuanYuanEvent.getTempBuffList());
        CmdUtils.sendCMD(user,
                new CommandMessage(5382, builder.build().toByteArray()));
        return 0;
    }

    /**
     * 选择buff
     * @param user
     * @param layerId
     * @param pos
     * @param buffId
     * @return
     */
    public short selectBuff(IUser user, int layerId, byte pos, int buffId) {
        // Applies one of the offered buffs. The event must be at status 1 and the id must be in
        // the stored offer (5378 otherwise). The event goes to 2, the layer is refreshed, the
        // offer is cleared and the id is appended to the player's buffs, which later battles pass
        // to the formation.
        PlayerXuanYuanEventSet playerXuanYuanEventSet = playerXuanYuanEventProvider.get(user.getId());
        PlayerXuanYuanEvent playerXuanYuanEvent = playerXuanYuanEventSet.get(layerId, pos);
        if (playerXuanYuanEvent == null) {
            return 5377;
        }
        if (playerXuanYuanEvent.getStatus() != 1) {
            return 1;
        }
        //判断buffid是否正确
        if (playerXuanYuanEvent.getTempBuffList() == null
                || !playerXuanYuanEvent.getTempBuffList().contains(buffId)) {
            return 5378;
        }

        playerXuanYuanEvent.setStatus((byte) 2);
        playerXuanYuanEventProvider.updateDB(playerXuanYuanEvent);
        // notBuff=true keeps the event at status 2 while the layer message is rebuilt.
        triggerEvent(user, playerXuanYuanEvent, true, true);

        PlayerXuanYuan playerXuanYuan = playerXuanYuanProvider.get(user.getId());
        playerXuanYuanEvent.setTempBuffList(null);
        playerXuanYuan.getBuffList().add(buffId);
        playerXuanYuan.setBuffList(playerXuanYuan.getBuffList());
        playerXuanYuanProvider.updateDB(playerXuanYuan);

        S2CXuanYuanMsg.SelectXuanYuanBuffResponse.Builder builder = S2CXuanYuanMsg.SelectXuanYuanBuffResponse.newBuilder();
        builder.setBuffId(buffId);
        CmdUtils.sendCMD(user, new CommandMessage(5383,
                builder.build().toByteArray()));

        // 仙策任务
        PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(71, 1));
        // 修行课程
        PlayerPracticeMissionHelper.getDefault().trigger(user, 1202, 1, 0);
        return 0;
    }

    /**
     * 购买道具
     * 
     * @param user
     * @param layer
     * @param pos
     * @param goodsId
     * @return
     */
    public short buyGoods(IUser user, int layer, byte pos, int goodsId) {
        //判断功能是否开启
        short code = PlayerFuncOpenUtil.isOpen(user, 124);
        // Resolves a goods event. A goodsId of 0 or less skips buying, but the point is still
        // spent and the layer closed. A positive id must be one of the offered ids (5379), exist
        // in the config (3) and be affordable. All checks run before anything is deducted.
        if(code != 0) {
        	return code;
        }
        int point = 1;
        code = DropUtil.checkLost(user, (byte) 19, point);
		if(code != 0) {
			return code;
		}
		PlayerXuanYuanEventSet playerXuanYuanEventSet = playerXuanYuanEventProvider.get(user.getId());
        //检查条件是否满足
		code = checkLast(layer, playerXuanYuanEventSet);
        if(code != 0) {
			return code;
		}
        PlayerXuanYuanEvent playerXuanYuanEvent = playerXuanYuanEventSet.get(layer, pos);
        if (playerXuanYuanEvent == null) {
            return 5377;
        }
        if (playerXuanYuanEvent.getType() != 3
                || playerXuanYuanEvent.getStatus() != 0) {
            return 1;
        }
        XuanYuanGoodsConfig config = null;
        if (goodsId > 0) {
            List<Integer> goodsIds = (List<Integer>) playerXuanYuanEvent.getEventObj();
            if (!goodsIds.contains(goodsId)) {
                return 5379;
            }
            config = XuanYuanGoodsConfigProvider.getDefault().get(goodsId);
            if (config == null) {
                return 3;
            }
            // 检查资源是否足够
            code = DropUtil.checkLost(user, config.getResType(), config.getResNum());
            if (code != 0) {
                return code;
            }
        }

        // 扣除次数
        DropUtil.lost(user, (byte) 19, point, 5378);
        triggerEvent(user, playerXuanYuanEvent, true, false);

        //成功购买商品
        if(config != null) {
            //扣除资源
            int oldSycee = (int)PlayerInfoHelper.getDefault().getResValue(user, config.getResType());
            DropUtil.lost(user, config.getResType(), config.getResNum(), 5379);
            //增加道具
            DropUtil.give(user, new DropItem(config.getGoodsType(), config.getGoodsId(), config.getGoodsNum()),
                    5379, (byte) 1);

            int sycee = (int)PlayerInfoHelper.getDefault().getResValue(user, config.getResType());
            //购买成功日志打印
            XuanYuanLogger.shop(user, goodsId, oldSycee, sycee);
        }

        return 0;
    }

    /**
     * 选择npc
     * @param user
     * @param layerId
     * @param pos
     * @param npcId
     * @return
     */
    public short selectNpc(IUser user, int layerId, byte pos, long npcId) {
        // Recruits one robot candidate from a type 4 event at status 0. It spends a point, closes
        // the layer and stores the RoleNpc as a recruited role under a key built from chapter,
        // layer and position, replacing any role already at that key. The client receives the role
        // at full hp (1/1).
        int point = 1;
        short code = DropUtil.checkLost(user, (byte) 19, point);
        if(code != 0) {
            return code;
        }
        PlayerXuanYuanEventSet playerXuanYuanEventSet = playerXuanYuanEventProvider.get(user.getId());
        //检查条件是否满足
        code = checkLast(layerId, playerXuanYuanEventSet);
        if(code != 0) {
            return code;
        }
        PlayerXuanYuanEvent playerXuanYuanEvent = playerXuanYuanEventSet.get(layerId, pos);
        if (playerXuanYuanEvent == null) {
            return 5377;
        }
        if (playerXuanYuanEvent.getType() != 4
                || playerXuanYuanEvent.getStatus() != 0) {
            return 1;
        }

        RoleNpcFormation formation = (RoleNpcFormation) playerXuanYuanEvent.getEventObj();
        if (formation.getRoleNpcs().size() <= 0) {
            return 3;
        }

        RoleNpc roleNpc = formation.getRoleNpcByInstanceId(npcId);
        if (roleNpc == null) {
            return 5380;
        }

        PlayerXuanYuan playerXuanYuan = PlayerXuanYuanProvider.getDefault().get(user.getId());
        // The key is chapter*100 + layer digit*10 + pos, where layer 9 (layerId % 9 == 0) maps to
        // digit 9. Chapter 2, layer 4, pos 2 gives 242, and chapter 2, layer 9, pos 1 gives 291.
        int layer = layerId % 9;
        if (layer == 0) {
            layer = 90 + pos;
        } else {
            layer = layer * 10 + pos;
        }
        layer += playerXuanYuan.getChapter() * 100;
        DropUtil.lost(user, (byte) 19, point, 5378);
        triggerEvent(user, playerXuanYuanEvent, true, false);

        PlayerXuanYuanRoleSet playerXuanYuanRoleSet = playerXuanYuanRoleProvider.get(user.getId());
        PlayerXuanYuanRole playerXuanYuanRole = playerXuanYuanRoleSet.get(layer);
        if (playerXuanYuanRole == null) {
            playerXuanYuanRole = new PlayerXuanYuanRole();
            playerXuanYuanRole.setPlayerId(user.getId());
            playerXuanYuanRole.setLayerId(layer);
            playerXuanYuanRole.setRole(roleNpc);
            playerXuanYuanRoleSet.put(playerXuanYuanRole);
            playerXuanYuanRoleProvider.insertDB(playerXuanYuanRole);
        } else {
            playerXuanYuanRole.setRole(roleNpc);
            playerXuanYuanRoleProvider.updateDB(playerXuanYuanRole);
        }

        S2CXuanYuanMsg.SelectXuanYuanNpcResponse.Builder builder = S2CXuanYuanMsg.SelectXuanYuanNpcResponse.newBuilder();
        builder.setRoleNpc(buildHPMsg2(playerXuanYuanRole, 1, 1));
        CmdUtils.sendCMD(user, new CommandMessage(5385,
                                                    builder.build().toByteArray()));
        return 0;
    }

	/**
	 * 检查npc是否存活
	 * @param user
	 * @param npcId
	 * @return
	 */
    public boolean hasNpc(IUser user, long npcId) {
    	// A recruited role counts as alive when it exists and either has no hp entry yet (never
    	// fought) or has stored hp above 0. Non-negative ids always give false.
    	if (npcId < 0) {
            //查找角色
            PlayerXuanYuanRoleSet playerXuanYuanRoleSet = playerXuanYuanRoleProvider.get(user.getId());
            PlayerXuanYuanRole playerXuanYuanRole = playerXuanYuanRoleSet.getRole(npcId);
            if (playerXuanYuanRole != null) {
            	PlayerXuanYuan playerXuanYuan = PlayerXuanYuanProvider.getDefault().get(user.getId());
            	int[] values = playerXuanYuan.getRoleHpMap().get(npcId);
            	if (values == null || values[1] > 0) {
            		return true;
            	}
            }
    	}
    	return false;
    }

    /**
     * 获取单位
     * 
     * @param user
     * @param npcId
     * @return
     */
    public IBattleUnit getNpcUnit(IUser user, long npcId) {
        // Builds a battle unit from a living recruited role. Spells and info come from the stored
        // RoleNpc, and the attributes are copied so the stored ones stay untouched. Current hp
        // comes from the hp map, or from the first attribute value when the role has not fought
        // yet. Returns null for non-negative ids, unknown roles or dead ones.
        if (npcId < 0) {
            //查找角色
            PlayerXuanYuanRoleSet playerXuanYuanRoleSet = playerXuanYuanRoleProvider.get(user.getId());
            PlayerXuanYuanRole playerXuanYuanRole = playerXuanYuanRoleSet.getRole(npcId);
            if (playerXuanYuanRole != null) {
                RoleNpc roleNpc = playerXuanYuanRole.getRole();
                PlayerXuanYuan playerXuanYuan = PlayerXuanYuanProvider.getDefault().get(user.getId());
                int[] values = playerXuanYuan.getRoleHpMap().get(npcId);
                // 只有已有角色，且未死亡
                if (roleNpc != null && (values == null || values[1] > 0)) {
                    UnitSpellSet spellSet = UnitSpellSetFactory.getDefault().createSpellSetByRoleNpc(roleNpc,
                            roleNpc.getSpells());
                    UnitInfo unitInfo = new UnitInfo(roleNpc.getInstanceId(), roleNpc.getLevel(),
                            roleNpc.getPower(), roleNpc.getRoleId(), roleNpc.getQuality());

                    UnitInstanceAttributes unitAttributes = roleNpc.getAttributes().copy();
                    unitAttributes.initCurrentHp();
                    unitAttributes.currentHp = values == null ? unitAttributes.getInt(0) : values[1];

                    IUnit unit = UnitFactory.getDefault().createUnit(null, unitInfo, spellSet, unitAttributes);
                    return new SimpleBattleUnit(unit, unitAttributes);
                }
            }
        }
        return null;
    }


    /**
     * 领取奖励
     * @param user
     */
    public short receiveReward(IUser user) {
    	// Claims the chapter reward once. The current chapter must not be in the reward map (13),
    	// and the chapter config must have resources (3). Layer 9 must be open, and its event at
    	// position 1 must be at status 2 or higher (5381). The claim is recorded and saved before
    	// any items are given.
    	if (!ServerSwitchManager.getDefault().isOpen(801)) {
            return 5385;
        }
        //获取玩家轩辕台数据
        PlayerXuanYuan playerXuanYuan = playerXuanYuanProvider.get(user.getId());
        // 查看原来是否有领取
        if (playerXuanYuan.getChapterRewardMap().containsKey(playerXuanYuan.getChapter())) {
            return 13;
        }
        XuanYuanChapterConfig config = XuanYuanChapterConfigProvider.getDefault().get(playerXuanYuan.getChapterId());
        if (config == null || config.getResources() == null || config.getResources().length == 0) {
            return 3;
        }

        //获取轩辕台事件
        PlayerXuanYuanEventSet playerXuanYuanEventSet = playerXuanYuanEventProvider.get(user.getId());
        short code = checkLast(9, playerXuanYuanEventSet);
        if (code != 0) {
            return code;
        }
        PlayerXuanYuanEvent playerXuanYuanEvent = playerXuanYuanEventSet.get(9, (byte) 1);
        if (playerXuanYuanEvent == null) {
            return 5377;
        }
        if (playerXuanYuanEvent.getStatus() < 2) {
            return 5381;
        }
        // A claim is stored as byte 1 under the chapter number; getChapterMsg reports that byte as
        // the status, and reset empties the map.
        playerXuanYuan.getChapterRewardMap().put(playerXuanYuan.getChapter(),
                                                 (byte) 1);
        playerXuanYuan.setChapterRewardMap(playerXuanYuan.getChapterRewardMap());
        playerXuanYuanProvider.updateDB(playerXuanYuan);
        int goldNum = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1401);
        int xuanYuanNum = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1402);
        // Without benefits the raw resources are given. Otherwise toItemsType scales type 3 and
        // type 20 items by the two factors; for example, benefits of 1500 and 0 give 1.15 and 1.0.
        // God-ware extras are merged in both cases.
        if (goldNum <= 0 && xuanYuanNum <= 0) {
            List<DropItem> dropList = ItemUtil.toItems(config.getResources());
            List<DropItem> addItems = PlayerGodWareHelper.getDefault().getAddItems(user, dropList, 501);
            if (addItems != null && !addItems.isEmpty()) {
                dropList = ItemUtil.merge(addItems, dropList);
            }
            DropUtil.give(user, dropList, 5380, (byte) 1);
        } else {
            double goldBev = 1 + goldNum / 10000.0;
            double xuanYuanBev = 1 + xuanYuanNum / 10000.0;
            List<DropItem> dropList = ItemUtil.toItemsType(config.getResources(), goldBev, xuanYuanBev, 3, 20);
            List<DropItem> addItems = PlayerGodWareHelper.getDefault().getAddItems(user, dropList, 501);
            if (addItems != null && !addItems.isEmpty()) {
                dropList = ItemUtil.merge(addItems, dropList);
            }
            DropUtil.give(user, dropList, 5380, (byte) 1);
        }

        S2CXuanYuanMsg.ReceiveXuanYuanRewardResponse.Builder builder = S2CXuanYuanMsg.ReceiveXuanYuanRewardResponse.newBuilder();
        builder.setChapter(playerXuanYuan.getChapter());
        builder.setStatus(1);
        CmdUtils.sendCMD(user, new CommandMessage(5386,
                                                  builder.build().toByteArray()));

        // Chapter 3 triggers extra missions and a gift; every claim reports mission and activity
        // progress with the chapter number.
        if (playerXuanYuan.getChapter() == 3) {
            // 仙策任务
            PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(73, 1));
            // 限时礼包
            PlayerTimeLimitGiftHelper.getDefault().trigger(user, 27, 3);
        }
        // 任务进度
        PlayerMissionHelper.getDefault().updateProgress(user, new MissionParams(3003, 1, playerXuanYuan.getChapter()));
        // 修行课程
        PlayerPracticeMissionHelper.getDefault().trigger(user, 1203, 1, 0);
        // 修行课程
        PlayerPracticeMissionHelper.getDefault().trigger(user, 1204, 1, playerXuanYuan.getChapter());
        // 盒柜活动
        PlayerBoxActivityHepler.getDefault().trigger(user, 1081, 1, playerXuanYuan.getChapter(), 0);
        // 主题角色
        PlayerThemeRoleHelper.getDefault().trigger(user, 3309, 1, playerXuanYuan.getChapter(), 0);
        
        return 0;
    }

    /**
     * 清空
     * 
     * @param user
     */
    private void clearRole(IUser user) {
        // Deletes every recruited role, iterating over a copy so that removing from the set does
        // not disturb the loop. It then clears formation slots that hold negative ids.
        PlayerXuanYuanRoleSet playerXuanYuanRoleSet = playerXuanYuanRoleProvider.get(user.getId());
        if (playerXuanYuanRoleSet.size() > 0) {
            for (PlayerXuanYuanRole playerXuanYuanRole : new ArrayList<>(playerXuanYuanRoleSet.values())) {
                playerXuanYuanRoleSet.remove(playerXuanYuanRole);
                playerXuanYuanRoleProvider.deleteDB(playerXuanYuanRole);
            }
        }
        clearFormationRole(user);
    }
    /**
     * 清空
     * 
     * @param user
     * @param auto
     * @return
     */
    public short reset(IUser user, boolean auto) {
        // Returns the player to chapter 1, difficulty 1, with no buffs, hp records, claimed
        // rewards or recruited roles. It then rerolls and sends the whole chapter through
        // getChapterMsg with change=true. With auto, as used by recovery, it also refreshes the
        // stage id from the user and drops any pending stat bonus; callers passing false keep
        // both.
        if (!ServerSwitchManager.getDefault().isOpen(801)) {
            return 5385;
        }
        boolean update = false;
        PlayerXuanYuan playerXuanYuan = playerXuanYuanProvider.get(user.getId());
        if (!playerXuanYuan.getChapterRewardMap().isEmpty()) {
            playerXuanYuan.setChapterRewardMap(new HashMap<>());
            update = true;
        }
        if (!playerXuanYuan.getBuffList().isEmpty()) {
            playerXuanYuan.setBuffList(new ArrayList<>());
            update = true;
        }
        if (!playerXuanYuan.getRoleHpMap().isEmpty()) {
            playerXuanYuan.setRoleHpMap(new HashMap<>());
            update = true;
        }
        if (playerXuanYuan.getDifficalty() != 1) {
            playerXuanYuan.setDifficalty((byte) 1);
            update = true;
        }
        if (playerXuanYuan.getChapter() != 1) {
            playerXuanYuan.setChapter(1);
            update = true;
        }
        if (auto && playerXuanYuan.getStageId() != user.getStageId()) {
            playerXuanYuan.setStageId(user.getStageId());
            update = true;
        }
        if (auto && playerXuanYuan.getAddAttrNum() > 0) {
            playerXuanYuan.setAddAttrNum(0);
            sendAddAttr(user, playerXuanYuan, true);
            update = true;
        }

        if(update) {
            playerXuanYuanProvider.updateDB(playerXuanYuan);
        }

        clearRole(user);
        
        // Because change is true, the chapter id is looked up again and every event is rerolled.
        return getChapterMsg(user, true, false);
    }

    /**
     * 清除上阵的角色
     * @param user
     */
    private void clearFormationRole(IUser user) {
        // Zeroes every formation slot that holds a negative (recruited) id, then saves and pushes
        // the formation only if something changed.
        boolean update = false;
        PlayerFormationUnit playerFormationUnit = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user,
                                                                                                            12,
                                                                                                            true);
        PlayerFormation playerFormation = playerFormationUnit.getPlayerFormation();
		// 阵形没有改变依旧是之前的阵形
		long[] members = playerFormation.getMemberArray();
		for(byte i = 0; i < 9; i++) {
            if(members[i] < 0) {
                members[i] = 0;
                update = true;
            }
        }
        if (update) {
            playerFormation.initMembers();
			playerFormationProvider.updateDB(playerFormation);
			// 更新到客户端
			PlayerFormationHelper.getDefault().sendMsg(user, playerFormationUnit);
        }
    }

    /**
     * 检查阵型上的角色是否匹配
     * @param user
     */
    private void checkFormationRole(IUser user) {
        // Works like clearFormationRole but keeps recruited roles the player still owns. The role
        // set is loaded only when the first negative id is met.
        boolean update = false;
        PlayerXuanYuanRoleSet playerXuanYuanRoleSet = null;
        PlayerFormationUnit playerFormationUnit = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user,
                                                                                                            12,
                                                                                                            true);
        PlayerFormation playerFormation = playerFormationUnit.getPlayerFormation();
        // 阵形没有改变依旧是之前的阵形
        long[] members = playerFormation.getMemberArray();
        for (byte i = 0; i < 9; i++) {
            if (members[i] < 0) {
                if (playerXuanYuanRoleSet == null) {
                    playerXuanYuanRoleSet = playerXuanYuanRoleProvider.get(user.getId());
                }
                if (playerXuanYuanRoleSet.getRole(members[i]) == null) {
                    members[i] = 0;
                    update = true;
                }
            }
        }
        if (update) {
            playerFormation.initMembers();
            playerFormationProvider.updateDB(playerFormation);
            // 更新到客户端
            PlayerFormationHelper.getDefault().sendMsg(user, playerFormationUnit);
        }

    }

    /**
     * 进入下一章
     * 
     * @param user
     * @param difficalty
     * @return
     */
    public short enterNext(IUser user, byte difficalty) {
        // Advances to the next chapter while the current one is below 3; from chapter 3 on it
        // resets the run instead. Advancing needs layer 9 open and a layout group for the next
        // chapter at the chosen difficulty. Hp records are cleared, while buffs and recruited
        // roles are kept.
        PlayerXuanYuan playerXuanYuan = PlayerXuanYuanProvider.getDefault().get(user.getId());
        if (playerXuanYuan.getChapter() < 3) {
            PlayerXuanYuanEventSet playerXuanYuanEventSet = playerXuanYuanEventProvider.get(user.getId());
            short code = checkLast(9, playerXuanYuanEventSet);
            if (code != 0) {
                return code;
            }

        	// Difficulty can only rise: with a current value of 2, a request of 3 gives 3, while a
        	// request of 1 or 0 keeps 2.
        	difficalty = (difficalty > 0 && playerXuanYuan.getDifficalty() <= difficalty) ? difficalty : playerXuanYuan.getDifficalty();
			XuanYuanGroup xuanYuanGroup = XuanYuanConfigProvider.getDefault().getXuanYuanGroup(difficalty,
					playerXuanYuan.getChapter() + 1,
					playerXuanYuan.getStageId());
            if (xuanYuanGroup == null) {
                return 3;
            }

            // A record still at difficulty 0 keeps that value here; getChapterMsg below then sets
            // it to 1 along with the stage id.
            if (playerXuanYuan.getDifficalty() > 0) {
                playerXuanYuan.setDifficalty(difficalty);
            }
            if (!playerXuanYuan.getRoleHpMap().isEmpty()) {
            	playerXuanYuan.setRoleHpMap(new HashMap<>());
            }
            playerXuanYuan.setChapter(playerXuanYuan.getChapter() + 1);

            playerXuanYuanProvider.updateDB(playerXuanYuan);

            return getChapterMsg(user, true, false);
        } else {
            return reset(user, false);
        }

	}

	/**
     * 选择事件
     * @param user
     * @param layerId
     * @param pos
     * @return
     */
    public short selectEvent(IUser user, int layerId, byte pos) {
        // Closes the layer around the chosen position without running its event. Siblings go to
        // status 3 and the chosen event stays at 0, so it can still be triggered. No point is
        // spent.
        PlayerXuanYuanEventSet playerXuanYuanEventSet = playerXuanYuanEventProvider.get(user.getId());
        // 检查条件是否满足
        short code = checkLast(layerId, playerXuanYuanEventSet);
        if(code != 0) {
            return code;
        }
        PlayerXuanYuanEvent playerXuanYuanEvent = playerXuanYuanEventSet.get(layerId, pos);
        if (playerXuanYuanEvent == null) {
            return 5377;
        } else if (playerXuanYuanEvent.getStatus() != 0) {
        	//已经触发过的事件不能再触发
            return 1;
        }
        //更新事件
        triggerEvent(user, playerXuanYuanEvent, false, false);
        return 0;
    }

    /**
     * 查看角色信息
     * @param user
     * @param layerId
     * @param pos
     * @param instanceId
     * @return
     */
    public short getNpcMsg(IUser user, int layerId, byte pos, long instanceId) {
        //查找信息
        RoleNpc roleNpc;

        // A layerId of 0 or less looks up an owned recruited role by instance id (513 if missing).
        // Otherwise the candidate is taken from an unresolved type 4 event. Both cases send the
        // role through getRoleInfo, and an unknown candidate returns 5380.
        if (layerId <= 0) {
            //查找角色
            PlayerXuanYuanRoleSet playerXuanYuanRoleSet = playerXuanYuanRoleProvider.get(user.getId());
            PlayerXuanYuanRole playerXuanYuanRole = playerXuanYuanRoleSet.getRole(instanceId);
            if (playerXuanYuanRole != null && playerXuanYuanRole.getRole() != null) {
            	return getRoleInfo(user, playerXuanYuanRole.getRole());
            }
            return 513;
        } else {
            PlayerXuanYuanEventSet playerXuanYuanEventSet = playerXuanYuanEventProvider.get(user.getId());
            PlayerXuanYuanEvent playerXuanYuanEvent = playerXuanYuanEventSet.get(layerId, pos);
            if (playerXuanYuanEvent == null) {
                return 5377;
            } else if (playerXuanYuanEvent.getType() != 4
                    || playerXuanYuanEvent.getStatus() != 0) {
                return 1;
            }
            RoleNpcFormation formation =(RoleNpcFormation) playerXuanYuanEvent.getEventObj();
            if (formation.getRoleNpcs().size() <= 0) {
                return 3;
            }
            roleNpc = formation.getRoleNpcByInstanceId(instanceId);
            if (roleNpc != null) {
                return getRoleInfo(user, roleNpc);
            }
        }

        return 5380;
    }

	/**
	 * 构建角色信息
	 * @param user
	 * @param roleNpc
	 * @return
	 */
	public short getRoleInfo(IUser user, RoleNpc roleNpc) {
		// Sends a robot's full detail (command 32524) with empty player fields and the default
		// icon and frame. All attribute values are sent in index order.
		S2CGeneralMsg.GetOtherRoleResponse.Builder builder = S2CGeneralMsg.GetOtherRoleResponse.newBuilder();
		builder.setRoleId(roleNpc.getRoleId());
		builder.setLevel(roleNpc.getLevel());
		builder.setQuality(roleNpc.getQuality());
		builder.setStarlevel(0);
		if (roleNpc.getSpells() != null) {
			for (RoleNpcSpell spell : roleNpc.getSpells()) {
				S2CGeneralMsg.OtherSkillInfo.Builder bl = S2CGeneralMsg.OtherSkillInfo.newBuilder();
				bl.setSkillId(spell.getReplaceSkill());
				bl.setLevel(spell.getLevel());
				builder.addSkillInfos(bl);
			}
		}
		builder.setPlayerName("");
		builder.setPlayerLevel(0);
		builder.setUseIcon(UserConstants.INIT_ICON[0]);
		builder.setUseFrame(UserConstants.DEFAULT_FRAME);
		builder.setPower(roleNpc.getPower());
		builder.setEffectActive("");
		builder.setEffectPassive("");
		builder.setPlayerEffectActive("");
		builder.setPlayerEffectPassive("");
		if (roleNpc.getFates() != null && !roleNpc.getFates().isEmpty()) {
			builder.addAllFateIds(roleNpc.getFates());
		}
		if (roleNpc.getGrids() != null && !roleNpc.getGrids().isEmpty()) {
			S2CDestinyGridMsg.DestinyGridInfo.Builder gridMsg = null;
			for (int i = 0; i < roleNpc.getGrids().size(); i++) {
				RoleGrid grid = roleNpc.getGrids().get(i);
				gridMsg = S2CDestinyGridMsg.DestinyGridInfo.newBuilder();
				// Grids have no instance of their own, so the negated list index is used, giving
				// ids 0, -1, -2 and so on.
				gridMsg.setInstanceId(-i);
				gridMsg.setId(grid.getId());
				gridMsg.setQuality(grid.getQuality());
				gridMsg.setCamp(grid.getCamp());
				gridMsg.setRoleId(roleNpc.getInstanceId());
				gridMsg.setNum(1);
				builder.addGridInfos(gridMsg);
			}
		}

		RoleSkyBook roleSkyBook = roleNpc.getSkyBook();
		if (roleSkyBook != null) {
			S2CGeneralMsg.RoleSkyBookInfo.Builder skyBookMsg = S2CGeneralMsg.RoleSkyBookInfo.newBuilder();
			skyBookMsg.setTemplateId(roleSkyBook.getTemplateId());
			skyBookMsg.setLevel(roleSkyBook.getLevel());
			skyBookMsg.setSkillId(roleSkyBook.getSpellId());
			skyBookMsg.setSkillLevel(roleSkyBook.getSpellLevel());
			skyBookMsg.setAwakeLevel(roleSkyBook.getAwakeLevel());
			builder.setSkyBook(skyBookMsg);
		}

		UnitInstanceAttributes attributes = roleNpc.getAttributes();
		for (int j = 0; j < attributes.values.length; j++) {
			builder.addAttr(attributes.values[j]);
		}
		builder.setPracticeId(RolePracticeConstants.DEFAULT_PRACTICE_ID);
		CmdUtils.sendCMD(user, new CommandMessage(32524, builder.build().toByteArray()));
		return 0;
	}

	/**
     * 恢复次数
     */
    public void recovery(IUser user, long now) {
        // Refills points and restarts the run on the first call or once the configured number of
        // days has passed since the stored time. The first call only sets the time and tops up the
        // points; later refills also reset with auto=true. Points are raised to the limit, so a
        // limit of 10 with 3 left adds 7, and nothing is added at or above the limit. Exceptions
        // are printed, not thrown.
        try {
	        if (!ServerSwitchManager.getDefault().isOpen(801)) {
	            return;
	        }
	        if (!isFuncOpen(user)) {
	            return;
	        }
	        PlayerInfo playerInfo = (PlayerInfo) user.getPlayerInfo();
	        Date date = new Date(now);
	        if (playerInfo.getXuanyuanTime() == null
	                || ResetTimeUtil.getIntervalDay(playerInfo.getXuanyuanTime()) >= XuanYuanConstants.XUANYUANTAI_POINT_DAY) {
	            //按配置的间隔天数刷新
	        	boolean reset = playerInfo.getXuanyuanTime() != null;
	            playerInfo.setXuanyuanTime(date);
	            int value = XuanYuanConstants.XUANYUAN_POINT_LIMIT - playerInfo.getXuanyuanPoint();
	            if (value > 0) {
	                PlayerInfoHelper.getDefault().changeXuanYuanPoint(user, value, 259, (byte) 0, 0, true);
	            }
	            if (reset) {
	            	getDefault().reset(user, true);
	            }
	        }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    @Override
    public int getOpenId() {
        // This is the same function id that triggerEvent and buyGoods pass to their open check.
        return 124;
    }

	@Override
	public int getSWeight() {
		return 5000501;
	}

	@Override
	public void openTrigger(IUser user) {

	}

	@Override
	public void loginMsg(IUser user) {
	}

    /**
     * 使用恢复道具
     * @param user
     * @return
     */
    public short useRecoverGoods(IUser user) {
        // Spends one bonus item to restore all heroes and gain a stat bonus. It is refused (5386)
        // while a bonus is pending. Clearing the hp map makes every hero count as fresh and full
        // at the next battle, whose submit consumes the bonus. The client receives the new percent
        // and an empty hp pack.
        PlayerXuanYuan playerXuanYuan = playerXuanYuanProvider.get(user.getId());
        Map<Long, int[]> hpMap = playerXuanYuan.getRoleHpMap();
        if (playerXuanYuan.getAddAttrNum() > 0) {
            return 5386;
        }
        DropItem item = new DropItem((byte) 1, XuanYuanConstants.ADD_ATTR_GOODS_ID, 1);
        short code = DropUtil.checkLost(user, item);
        if (code != 0) {
            return code;
        }
        DropUtil.lost(user, item, 5381);
        hpMap.clear();
        
        playerXuanYuan.setRoleHpMap(hpMap);

        //占领敌方加属性
        playerXuanYuan.setAddAttrNum(playerXuanYuan.getAddAttrNum() + 1);
        playerXuanYuanProvider.updateDB(playerXuanYuan);
        sendAddAttr(user, playerXuanYuan, false);
        S2CXuanYuanMsg.GetXuanYuanRolePackResponse.Builder builder = S2CXuanYuanMsg.GetXuanYuanRolePackResponse.newBuilder();
        // 通知客户端血包已清空
        CmdUtils.sendCMD(user, new CommandMessage(5388, builder.build().toByteArray()));
        return 0;
    }

    /**
     * 发送加属性协议
     * @param user
     * @param playerXuanYuan
     * @param notice
     * 
     */
    private void sendAddAttr(IUser user, PlayerXuanYuan playerXuanYuan, boolean notice) {
        // With notice=false, as from useRecoverGoods, a message is sent only when a bonus exists.
        // With notice=true, the percent or 0 is sent, but only to an online user.
        if (playerXuanYuan.getAddAttrNum() <= 0 && !notice) {
            return;
        }
        if (notice && !user.isOnline()) {
            return;
        }
        S2CXuanYuanMsg.UseXuanYuanRecoverGoodsResponse.Builder builder = S2CXuanYuanMsg.UseXuanYuanRecoverGoodsResponse.newBuilder();
        builder.setAddPercent(playerXuanYuan.getAddAttrNum() > 0 ? XuanYuanConstants.ADD_ATTR_PERCENT : 0);
        CmdUtils.sendCMD(user, (short) 5393, builder.build().toByteArray());
    }

}
