/*
 * Runs a repeating staged challenge mode: a shared cycle end time is stored under key 801 of the
 * key-value cache and refreshed by init, getEndTime and scanner. trigger compares each player's
 * stored end time with the shared one and, when they differ, picks the difficulty and resets that
 * player's per-cycle progress. challenge builds a LianXuBattleMap of two player formations against
 * two NPC formations; startBattle and the battleEnd callback alternate until two rounds have run,
 * then dealResult computes star rules, rewards, the next stage and the ranking. getStarBox and
 * getPassBox pay out rewards against the star count and cleared stages kept by the player record.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.battle.BattleCubeFormationHelper;
import com.weldavan.game.battle.BattleJobSubmit;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.IRoundBattle;
import com.weldavan.game.battle.factory.NpcCubeFactory;
import com.weldavan.game.battle.unit.IBattleRecord;
import com.weldavan.game.db.data.lianxu.LianXuStageConfig;
import com.weldavan.game.db.data.lianxu.LianXuStageConfigProvider;
import com.weldavan.game.db.data.lianxu.LianXuStageDataConfig;
import com.weldavan.game.db.data.lianxu.LianXuStageDataConfigProvider;
import com.weldavan.game.db.data.lianxu.LianXuStageLimitConfig;
import com.weldavan.game.db.data.lianxu.LianXuStageLimitConfigProvider;
import com.weldavan.game.db.data.lianxu.LianXuStageProgressConfig;
import com.weldavan.game.db.data.lianxu.LianXuStageProgressConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.battle.BattleRecord;
import com.weldavan.game.db.user.lianxu.LianXuBattleMap;
import com.weldavan.game.db.user.lianxu.LianXuBattleObject;
import com.weldavan.game.db.user.lianxu.PlayerLianXu;
import com.weldavan.game.db.user.lianxu.PlayerLianXuProvider;
import com.weldavan.game.db.user.other.KeyValue;
import com.weldavan.game.db.user.other.KeyValueCache;
import com.weldavan.game.general.constants.FormationConstants;
import com.weldavan.game.general.constants.LianXuConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CLianXuMsg;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.log.LianXuLogger;
import com.weldavan.game.user.ranks.LianXuRankInfoList;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.unit.PlayerFormationUnit;
import com.weldavan.game.user.util.BattleCmdUtil;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ResetTimeUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 连续闯关
 */
public class PlayerLianXuHelper extends LogicService {
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Shared singleton; every caller works through this one instance, so endTime is global to all
     * players.
     */
    private static final PlayerLianXuHelper DEFAULT = new PlayerLianXuHelper();

    public static PlayerLianXuHelper getDefault() {
        return DEFAULT;
    }

    /**
     * Per-player progress store; methods here read a record with get, change it, then persist it
     * with updateDB.
     */
    private PlayerLianXuProvider provider = PlayerLianXuProvider.getDefault();
    /** 关卡配置 */
    private LianXuStageConfigProvider stageConfigProvider = LianXuStageConfigProvider.getDefault();
    /** 难度配置 */
    private LianXuStageDataConfigProvider dataConfigProvider = LianXuStageDataConfigProvider.getDefault();
    /** 关卡限制条件 */
    private LianXuStageLimitConfigProvider limitConfigProvider = LianXuStageLimitConfigProvider.getDefault();
    /** 过期时间 */
    private Date endTime;

    /**
     * Loads the persisted cycle end time (epoch milliseconds as text); an empty value after
     * trimming, or a time already past, leads to a fresh calculation and store.
     */
    public void init() {
        KeyValue keyValue = KeyValueCache.getDefault().findByKey(801);
        if (keyValue.getValue().trim().length() != 0) {
            endTime = new Date(Long.valueOf(keyValue.getValue().trim()));
            if (endTime.getTime() < System.currentTimeMillis()) {
                updateEndTime();
            }
        } else {
            updateEndTime();
        }

    }

    /**
     * 获取过期时间
     * @return
     */
    public Date getEndTime() {
        // Covers the case where init left endTime null, for example when the server open time was
        // not yet known; the check is repeated inside the lock so concurrent first readers compute
        // it once. The result can still be null when updateEndTime returns early.
        if (endTime == null) {
            synchronized (this) {
                if (endTime == null) {
                    updateEndTime();
                }
            }
        }
        return endTime;
    }

    /**
     * Returns without touching endTime or the store when the server has no open time or has not
     * opened yet. Otherwise it starts from a default end based on 04:00:00 today plus the default
     * open-day constant. It then prefers the first cycle's end, which is the open date shifted by
     * getOpenDay() + LIANXU_DEFAULT_OPEN_DAY - 1 days; with getOpenDay() at 0 this is one day less
     * than the constant.
     */
    private void updateEndTime() {
        Date serverOpenDate = ServerInfoManager.getDefault().getOpenTime();
        if (serverOpenDate == null) {
            return;
        }
        long serverBeginTime = serverOpenDate.getTime();
        if (System.currentTimeMillis() < serverBeginTime) {
            return;
        }
        //默认结束时间(当天4点起算的下一个周期)
        Date date = TimeUtil.getNextDate(TimeUtil.getDate(4, 0, 0), 6, LianXuConstants.LIANXU_DEFAULT_OPEN_DAY);
        //开服后首个周期的结束时间
        Date nextDay = ResetTimeUtil.getNextTimeByDay(serverOpenDate,
                getOpenDay() + LianXuConstants.LIANXU_DEFAULT_OPEN_DAY - 1);
        // The first-cycle end is chosen while it is now or later; once it has passed, the default
        // cycle end is used.
        if (nextDay.getTime() >= System.currentTimeMillis()) {
            date = nextDay;
        }

        // Persisted before the field is assigned, so a restart reads the same value in init.
        KeyValue keyValue = KeyValueCache.getDefault().findByKey(801);
        keyValue.setValue(String.valueOf(date.getTime()));
        KeyValueCache.getDefault().update(keyValue);
        endTime = date;
    }

    /**
     * Sends the player's full state (command 16897). A null player end time means trigger has
     * never rolled this player into a cycle, and nothing is sent.
     */
    public void sendAllMsg(IUser user) {
        PlayerLianXu lianxu = provider.get(user.getId());
        if (lianxu.getEndTime() == null) {
            return;
        }
        S2CLianXuMsg.GetLianxuMsg.Builder msg = S2CLianXuMsg.GetLianxuMsg.newBuilder();
        msg.setDifficult(lianxu.getDifficult());
        msg.setStage(lianxu.getStage());
        msg.setEndTime(lianxu.getEndTime().getTime());
        msg.setStarNum(lianxu.getStarNum());
        msg.setPassBox(lianxu.isPassBox());
        // 11.1.连续闯关信息
        S2CLianXuMsg.LianxuStageInfo.Builder stageInfo = null;
        // Every stage key configured for the current difficulty is listed. Stages with no recorded
        // star rules are sent with an empty rule list.
        Map<Integer, LianXuStageDataConfig> configs = dataConfigProvider.get(lianxu.getDifficult());
        if (configs != null && !configs.isEmpty()) {
            for (int stage : configs.keySet()) {
                stageInfo = S2CLianXuMsg.LianxuStageInfo.newBuilder();
                stageInfo.setStage(stage);
                List<Integer> actList = lianxu.getStarRules(stage);
                if (actList != null) {
                    stageInfo.addAllStarRule(actList);
                }
                msg.addStageInfo(stageInfo);
            }

        }
        // 11.1.连续闯关信息 end
        msg.setStatus(lianxu.isFirst());
        // 11.4.星级宝箱
        msg.addAllReceiveBox(lianxu.getReceiveList());
        // 11.4.星级宝箱 end
        CmdUtils.sendCMD(user, new CommandMessage(16897, msg.build().toByteArray()));
    }

    /**
     * 设置状态
     * @param user
     */
    public void updateStatus(IUser user) {
        // Sets the flag only once; later calls skip the database write.
        PlayerLianXu lianxu = provider.get(user.getId());
        if (lianxu.isFirst()) {
            return;
        }
        lianxu.setFirst(true);
        provider.updateDB(lianxu);
    }

    public int getVal(PlayerInfo info) {
        PlayerLianXu lianxu = provider.get(info.getPlayerId());
        return lianxu.getVal();
    }

    /**
     * Rolls a player into the current cycle. It can run many times, because the equality check
     * below makes each repeat a no-op until the shared end time changes. Any exception is printed
     * and ignored.
     */
    public void trigger(IUser user, long data) {
        try {
            //功能未开启
            if (!isFuncOpen(user)) {
                return;
            }
            //无过期时间
            if (getEndTime() == null) {
                return;
            }
            //最新数据
            PlayerLianXu lianxu = provider.get(user.getId());
            //已经计算过了
            if (lianxu.getEndTime() != null && lianxu.getEndTime().getTime() == endTime.getTime()) {
                return;
            }

            //默认进度
            if (lianxu.getDifficult() == 0) {
                int difficult = stageConfigProvider.getDifficult(user.getStageId());
                lianxu.setDifficult(difficult);
            } else {
                LianXuStageConfig stageConfig = stageConfigProvider.get(lianxu.getDifficult());
                if (stageConfig == null) {
                    logger.error("difficult error : {}", lianxu.getDifficult());
                    return;
                }
                LianXuStageConfig nextStageConfig = stageConfigProvider.get(lianxu.getDifficult() + 1);
                //通关 
                if (lianxu.getStarNum() >= stageConfig.getPassStar() && nextStageConfig != null) {
                    lianxu.setDifficult(nextStageConfig.getDifficult());
                }
            }
            //更新数据
            lianxu.setEndTime(endTime);
            //清空周数据
            lianxu.getReceiveList().clear();
            lianxu.getDataMap().clear();
            lianxu.setStage(1);
            lianxu.setPassBox(false);
            lianxu.setFirst(false);
            lianxu.setStarNum(0);
            //数据库
            provider.updateDB(lianxu);
            //协议
            sendAllMsg(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 连续闯关
     * @param user
     * @param stage
     * @return
     */
    public short challenge(IUser user, int stage) {
        PlayerLianXu lianxu = provider.get(user.getId());
        //功能未开启
        if (lianxu.getEndTime() == null) {
            return 16897;
        }
        //关卡未开启
        if (stage > lianxu.getStage() && lianxu.isFirst(stage - 1)) {
            return 16900;
        }
        LianXuStageDataConfig stageDataConfig = dataConfigProvider.getConfig(lianxu.getDifficult(), stage);
        if (stageDataConfig == null) {
            return 3;
        }
        //战斗前我方阵容数据
        List<LianXuBattleObject> mineList = new ArrayList<>();
        // One battle object per formation type in LIAN_XU. Empty formations are skipped, so a
        // player who has not filled both fails the size check below.
        for (int type : FormationConstants.LIAN_XU) {

            PlayerFormationUnit playerFormation = PlayerFormationHelper.getDefault()
                    .getPlayerFormationUnit(user, type, true);
            if (playerFormation.count() >= 1) {
                IBattleCubeFormation bf = BattleCubeFormationHelper.getDefault().create(user, playerFormation);
                LianXuBattleObject battleObject = new LianXuBattleObject(type, bf.getFormationPower(), bf);
                mineList.add(battleObject);
            }
        }

        //NPC数据
        List<LianXuBattleObject> targetList = new ArrayList<>();
        // NPC list and power list are read by the same index, so the power list must be at least
        // as long as the NPC list. NPC formations that could not be built are skipped.
        for (int i = 0; i < stageDataConfig.getNpcList().size(); i++) {
            int[] monsters = stageDataConfig.getNpcList().get(i);
            long power = stageDataConfig.getPowerList().get(i);
            IBattleCubeFormation npcFormation = NpcCubeFactory.getDefault().create(monsters);
            if (npcFormation != null) {
                LianXuBattleObject battleObject = new LianXuBattleObject(0, power, npcFormation);
                targetList.add(battleObject);
            }
        }
        if (mineList.size() != 2 || targetList.size() != 2) {
            return 9219;
        }
        //战斗地图(初始化阵容)
        LianXuBattleMap battleMap = new LianXuBattleMap(mineList, targetList, stage, lianxu.getDifficult());
        startBattle(user, battleMap);
        return 0;
    }

    /**
     * Runs one round per call and is re-entered from battleEnd. The round counter is raised before
     * the battle starts, so beginExec reports 1 and then 2, and the third entry goes to
     * dealResult.
     */
    private void startBattle(IUser user, LianXuBattleMap battleMap) {
        //1.结算
        if (battleMap.getRound() >= 2) {
            dealResult(user, battleMap);
            return;
        }
        LianXuBattleObject target = battleMap.getFormation(false);
        LianXuBattleObject mine = battleMap.getFormation(true);
        //配置阵容血量
        battleMap.resetHp(mine.getFormation(), mine.getHp());
        //计数+1
        battleMap.setRound(battleMap.getRound() + 1);
        // With no opposing formation the round counts as a win and no battle is started.
        if (target == null) {
            battleMap.setWinCount(battleMap.getWinCount() + 1);
        } else {
            battleMap.resetHp(target.getFormation(), target.getHp());
            // Parameter order (map, mine, target) is fixed: the callbacks below and battleEnd read
            // them by index 0, 1 and 2.
            BattleCmdUtil.createDefaultBattle(user, (byte) 14, mine.getFormation(), target.getFormation(),
                    createSubmitJob(battleMap, mine, target));
        }
    }

    /**
     * Wraps the round's objects in a job whose submit callback routes the finished battle into
     * battleEnd.
     */
    private BattleJobSubmit createSubmitJob(Object... temp) {
        return new BattleJobSubmit(temp) {

            @Override
            public void submit(IRoundBattle battle) {
                PlayerLianXuHelper.this.battleEnd(battle, (C2SFightMsg.FightEndRequest) battle.getRoundData(),
                        battle.getValidateCode(), getParams());
            }

            @Override
            public void beginExec(IRoundBattle battle, S2CFightMsg.FightBeginMsg.Builder builder) {
                Object[] params = getParams();
                if (params != null && params.length > 0) {
                    LianXuBattleMap battleMap = (LianXuBattleMap) params[0];
                    builder.setRound(battleMap.getRound());
                }
            }

            @Override
            public long getSuppressPower(IRoundBattle battle) {
                Object[] params = this.getParams();
                if (params != null && params.length > 0) {
                    LianXuBattleObject target = (LianXuBattleObject) params[2];
                    if (target != null) {
                        return target.getPower();
                    }
                }
                return super.getSuppressPower(battle);
            }
        };
    }

    /**
     * 战斗结束
     * @param battleOptions
     * @param endReq
     * @param battleCode
     * @param resMap
     */
    public void battleEnd(IRoundBattle battleOptions, C2SFightMsg.FightEndRequest endReq, int battleCode,
            Object[] resMap) {
        LianXuBattleMap battle = (LianXuBattleMap) resMap[0];
        LianXuBattleObject mine = (LianXuBattleObject) resMap[1];
        LianXuBattleObject target = (LianXuBattleObject) resMap[2];

        if (battleOptions.isWin()) {
            target.setDie(true);
        } else {
            mine.setDie(true);
        }
        battle.resetEndHp(battleOptions.getWarSides()[0], endReq, mine.getHp(), true);

        IBattleRecord record = battleOptions.getBattleRecord();
        if (record != null) {
            int reportId = ((BattleRecord) record).getId();
            mine.setRecordId(reportId);
        }

        if (battleOptions.isWin()) {
            battle.setWinCount(battle.getWinCount() + 1);
        }
        int round = 0;
        try {
            // With an empty action list the index is -1, so the exception is caught and the round
            // stays 0.
            C2SFightMsg.FightAction action = endReq.getActionlist(endReq.getActionlistCount() - 1);
            if (action != null) {
                round = action.getRoundIndex();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mine.setRound(round);

        S2CLianXuMsg.LianxuSingleBattleMsg.Builder msg = S2CLianXuMsg.LianxuSingleBattleMsg.newBuilder();
        msg.setResult(battleOptions.isWin());
        CmdUtils.sendCMD(battleOptions.getHolder(),
                new CommandMessage(16903, msg.build().toByteArray()));

        // The battle holder is the challenging user, and it receives the next round's messages.
        startBattle(battleOptions.getHolder(), battle);
    }

    /**
     * 战斗结束处理
     * @param user
     * @param battle
     */
    public void dealResult(IUser user, LianXuBattleMap battle) {
        boolean win = battle.getWinCount() >= 2;
        //计算星级
        List<Integer> actList = calculateStar(win, battle);
        //最新数据
        PlayerLianXu lianxu = provider.get(user.getId());
        //首次通关
        boolean isFirst = lianxu.isFirst(battle.getStage());
        //增加星级
        int addStar = lianxu.addData(battle.getStage(), actList);

        S2CLianXuMsg.LianxuBattleMsg.Builder msg = S2CLianXuMsg.LianxuBattleMsg.newBuilder();
        msg.setResult(actList.size());
        msg.setStage(battle.getStage());
        msg.addAllStarRule(actList);

        S2CLianXuMsg.LianxuFormationInfo.Builder info = null;
        for (LianXuBattleObject obj : battle.getMine()) {
            info = S2CLianXuMsg.LianxuFormationInfo.newBuilder();
            info.setResult(!obj.isDie());
            info.setReport(obj.getRecordId());
            info.setType(obj.getType());
            S2CLianXuMsg.LianxuBattleUnitInfo.Builder unitInfo = null;
            for (IBattleUnit unit : obj.getFormation().array()) {
                if (unit == null) {
                    continue;
                }
                unitInfo = S2CLianXuMsg.LianxuBattleUnitInfo.newBuilder();
                unitInfo.setRoleId(unit.getInfo().getRoleId());
                unitInfo.setLevel(unit.getInfo().getLevel());
                unitInfo.setInstanceId(unit.getInstanceId());
                unitInfo.setQuality(unit.getInfo().getQuality());
                unitInfo.setPos(unit.getWarIndex());

                // Per-unit HP pair: index 0 is current HP and index 1 is max HP.
                int[] hp = obj.getUnitHp(unit.getInstanceId());
                unitInfo.setCurrentHp(hp[0]);
                unitInfo.setMaxHp(hp[1]);
                info.addUnitInfos(unitInfo);
            }
            msg.addInfos(info);
        }
        CmdUtils.sendCMD(user, new CommandMessage(16899, msg.build().toByteArray()));
        sendCommMsg(user, actList.size());

        LianXuStageDataConfig stageDataConfig = dataConfigProvider.getConfig(battle.getDifficult(), battle.getStage());
        // Logs the difficulty, stage data id, star count and win flag as bytes.
        LianXuLogger.challenge(user, lianxu.getDifficult(), stageDataConfig == null ? 0 : stageDataConfig.getId(),
                (byte) actList.size(), (byte) (win ? 1 : 0));
        if (win) {
            // Only a first clear gives the first-clear drop and unlocks the next stage. On the
            // last stage there is no next config, so the unlocked stage stays.
            if (isFirst) {
                //首次掉落
                if (stageDataConfig != null && stageDataConfig.getResources() != null) {
                    DropUtil.give(user, stageDataConfig.getResources(), 16899, (byte) 1);
                }
                //关卡开放
                stageDataConfig = dataConfigProvider.getConfig(battle.getDifficult(), battle.getStage() + 1);
                if (stageDataConfig != null) {
                    lianxu.setStage(stageDataConfig.getStage());
                    lianxu.setUpdateTime(new Date());
                }
            }
            //星级+
            if (addStar > 0) {
                lianxu.setStarNum(lianxu.getStarNum() + addStar);
            }
            //刷新排名
            if (lianxu.getMaxDifficult() < lianxu.getDifficult()
                    || (lianxu.getMaxDifficult() == lianxu.getDifficult() && lianxu.getMaxStarNum() < lianxu.getStarNum())) {
                lianxu.setMaxDifficult(lianxu.getDifficult());
                lianxu.setMaxStarNum(lianxu.getStarNum());
                lianxu.setUpdateTime(new Date());
                LianXuRankInfoList ranks = (LianXuRankInfoList) RankHelper.getDefault().getRankList(221);
                ranks.update(user.getId(), new Date(),
                        new Object[] { lianxu.getMaxStarNum(), lianxu.getMaxDifficult() });
            }
        }
        // Persisted on every path, including a loss, because addData changed the stage results.
        provider.updateDB(lianxu);
        //回归刷新
        PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 2801, 1, 0);
    }

    /**
     * Sends the generic fight-result message (1282) with all experience fields zeroed and the star
     * count as the result.
     */
    public void sendCommMsg(IUser user, int result) {
        S2CFightMsg.FightResultMsg.Builder msg = S2CFightMsg.FightResultMsg.newBuilder();
        S2CFightMsg.ExpReward.Builder teamExp = S2CFightMsg.ExpReward.newBuilder();
        teamExp.setTypeid(0);
        teamExp.setOldExp(0);
        teamExp.setOldLev(0);
        teamExp.setCurrExp(0);
        teamExp.setCurrLev(0);
        teamExp.setAddExp(0);
        msg.setTeamexp(teamExp);
        msg.setResult(result);

        CmdUtils.sendCMD(user, new CommandMessage(1282, msg.build().toByteArray()));
    }

    /**
     * 星级判断
     * @param win
     * @param data
     * @return
     */
    public List<Integer> calculateStar(boolean win, LianXuBattleMap data) {
        List<Integer> actList = new ArrayList<>();
        if (!win) {
            return actList;
        }
        LianXuStageDataConfig config = dataConfigProvider.getConfig(data.getDifficult(), data.getStage());
        if (config == null) {
            return actList;
        }
        List<Integer> ruleList = config.getRuleList();
        if (ruleList == null || ruleList.isEmpty()) {
            return actList;
        }
        for (Integer ruleId : ruleList) {
            LianXuStageLimitConfig ruleConfig = limitConfigProvider.get(ruleId);
            if (ruleConfig == null) {
                continue;
            }
            //最终结果
            int number = 0;
            //胜利获得
            if (ruleConfig.getType() == 1) {
                number = (data.getWinCount() >= 2) ? 1 : 0;
            }
            //阵营武将数量
            else if (ruleConfig.getType() == 2) {
                for (LianXuBattleObject obj : data.getMine()) {
                    IBattleCubeFormation formation = obj.getFormation();
                    for (IBattleUnit unit : formation.array()) {
                        if (unit == null) {
                            continue;
                        }
                        RoleConfig role = RoleConfigProvider.getDefault().get(unit.getInfo().getRoleId());
                        if (role == null) {
                            continue;
                        }
                        if (role.getCamp() == ruleConfig.getArg()) {
                            number++;
                        }
                    }
                }
            }
            //职业武将
            else if (ruleConfig.getType() == 3) {
                for (LianXuBattleObject obj : data.getMine()) {
                    IBattleCubeFormation formation = obj.getFormation();
                    for (IBattleUnit unit : formation.array()) {
                        if (unit == null) {
                            continue;
                        }
                        // Here the role config is looked up by the unit's profession type, not its
                        // role id.
                        RoleConfig role = RoleConfigProvider.getDefault().get(unit.getProfessionType());
                        if (role == null) {
                            continue;
                        }
                        if (role.getOutline() == ruleConfig.getArg()) {
                            number++;
                        }
                    }
                }
            }
            //死亡数量
            else if (ruleConfig.getType() == 4) {
                for (LianXuBattleObject obj : data.getMine()) {
                    for (Map.Entry<Long, int[]> entry : obj.getHp().entrySet()) {
                        int[] val = entry.getValue();
                        // Counts every unit entry in the saved HP map whose current HP is 0 or
                        // less. Example: a rule with compare 0 and num 0 gives a star only if no
                        // unit died.
                        if (val != null && val[0] <= 0) {
                            number++;
                        }
                    }
                }
            }
            //血量比例
            else if (ruleConfig.getType() == 5) {
                for (LianXuBattleObject obj : data.getMine()) {
                    if (obj.getRadio() >= ruleConfig.getArg()) {
                        number++;
                    }
                }
            }
            //回合数
            else if (ruleConfig.getType() == 6) {
                for (LianXuBattleObject obj : data.getMine()) {
                    if (obj.getRound() >= ruleConfig.getArg()) {
                        number++;
                    }
                }
            }
            // && binds tighter than ||, so each compare mode is paired with its own test: 0 means
            // at most num, 1 exactly num, and 2 or -1 at least num.
            if (ruleConfig.getCompare() == 0 && number <= ruleConfig.getNum()
                    || ruleConfig.getCompare() == 1 && number == ruleConfig.getNum()
                    || ruleConfig.getCompare() == 2 && number >= ruleConfig.getNum()
                    || ruleConfig.getCompare() == -1 && number >= ruleConfig.getNum()) {
                actList.add(ruleConfig.getId());
            }
        }
        return actList;
    }

    /**
     * 获取星级宝物
     * @param user
     * @param star
     * @return
     */
    public short getStarBox(IUser user, int star) {
        PlayerLianXu lianxu = provider.get(user.getId());
        //星级不足
        if (lianxu.getStarNum() < star) {
            return 16898;
        }
        LianXuStageProgressConfig config = LianXuStageProgressConfigProvider.getDefault().getConfig(lianxu.getDifficult(),
                star);
        if (config == null) {
            return 3;
        }
        //已领取
        if (lianxu.getReceiveList().contains(star)) {
            return 16899;
        }
        lianxu.getReceiveList().add(star);
        //奖励
        DropUtil.give(user, config.getResources(), 16897, (byte) 1);
        //数据库
        provider.updateDB(lianxu);
        //协议
        S2CLianXuMsg.LianxuReceiveStarResponse.Builder msg = S2CLianXuMsg.LianxuReceiveStarResponse.newBuilder();
        msg.setStar(star);
        CmdUtils.sendCMD(user, new CommandMessage(16901, msg.build().toByteArray()));
        return 0;
    }

    /**
     * 通关宝箱
     * @param user
     * @return
     */
    public short getPassBox(IUser user) {
        PlayerLianXu lianxu = provider.get(user.getId());
        //已领取
        if (lianxu.isPassBox()) {
            return 16899;
        }
        int size = dataConfigProvider.getDiffSize(lianxu.getDifficult());
        //关卡未通关
        if (size == 0 || lianxu.getDataMap().size() < size) {
            return 3;
        }
        //通关奖励配置
        LianXuStageConfig config = stageConfigProvider.get(lianxu.getDifficult());
        if (config == null || config.getResources() == null || config.getResources().length <= 0) {
            return 3;
        }
        //标记已领取
        lianxu.setPassBox(true);
        //数据库
        provider.updateDB(lianxu);
        //奖励
        DropUtil.give(user, config.getResources(), 16898, (byte) 1);
        //协议
        CmdUtils.sendCMD(user, new CommandMessage(16902, new byte[0]));
        //首次获得难度
        for (int i = lianxu.getDifficult(); i > 0; i--) {
            RankHelper.getDefault().triggerFirstRank(221, user.getId(), i);
        }
        return 0;
    }

    /**
     * 处理过期
     */
    public void scanner() {
        //过期时间
        Date time = getEndTime();
        if (time != null && (time.getTime() - 5000) < System.currentTimeMillis()) {
            updateEndTime();
        }
    }

    @Override
    public int getOpenId() {
        return 207;
    }

    @Override
    public int getSWeight() {
        return 5001201;
    }

    @Override
    public void openTrigger(IUser user) {
    }

    /**
     * Every login resends the full state.
     */
    @Override
    public void loginMsg(IUser user) {
        sendAllMsg(user);
    }

    /**
     * Reads the configured open day from the inherited function config, at key 7; with no config
     * it is 0.
     */
    private int getOpenDay() {
        return fconfig == null ? 0 : fconfig.getValue((byte) 7);
    }

    /** 更新难度与秘籍信息 */
    public void updateDiffMiji(IUser user, int diffcult) {
        PlayerLianXu lianxu = provider.get(user.getId());
        LianXuStageConfig stageConfig = stageConfigProvider.get(diffcult);
        if (stageConfig == null) {
            logger.error("difficult error : {}", diffcult);
            return;
        }
        lianxu.setDifficult(diffcult);
        lianxu.setEndTime(endTime);
        //清空周数据
        lianxu.getReceiveList().clear();
        lianxu.getDataMap().clear();
        lianxu.setStage(1);
        lianxu.setPassBox(false);
        lianxu.setFirst(false);
        lianxu.setStarNum(0);

        provider.updateDB(lianxu);
        //协议
        sendAllMsg(user);
    }
}
