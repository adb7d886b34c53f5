package com.weldavan.game.user.helper;
import com.weldavan.game.db.data.era.EraBountyEventRewardConfig;
import com.weldavan.game.db.data.era.EraBountyEventRewardConfigProvider;
import com.weldavan.game.db.data.era.EraBountyMissionConfig;
import com.weldavan.game.db.data.era.EraBountyMissionConfigProvider;
import com.weldavan.game.db.data.era.EraMysteryAnswerConfig;
import com.weldavan.game.db.data.era.EraMysteryAnswerConfigProvider;
import com.weldavan.game.db.data.era.EraMysteryConfig;
import com.weldavan.game.db.data.era.EraMysteryConfigProvider;
import com.weldavan.game.db.data.era.EraMysteryRewardsConfig;
import com.weldavan.game.db.data.era.EraMysteryRewardsConfigProvider;
import com.weldavan.game.db.data.map.MapConfig;
import com.weldavan.game.db.data.map.MapConfigProvider;
import com.weldavan.game.db.data.map.MapEventConfig;
import com.weldavan.game.db.data.map.MapEventConfigProvider;
import com.weldavan.game.db.data.temp.ItemRateGroupManager;
import com.weldavan.game.db.user.era.PlayerEra;
import com.weldavan.game.db.user.era.PlayerEraBountyProvider;
import com.weldavan.game.db.user.era.PlayerEraMap;
import com.weldavan.game.db.user.era.PlayerEraMapProvider;
import com.weldavan.game.db.user.era.PlayerEraProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.EraConstants;
import com.weldavan.game.obj.map.MapSubFunc;
import com.weldavan.game.obj.other.EraBountyMysteryAnswer;
import com.weldavan.game.obj.other.EraBountySweep;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CEraMsg;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerEraBountySet;
import com.weldavan.game.user.unit.PlayerFormationUnit;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.ResetTimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlayerEraHelper extends LogicService {
    private EraBountyEventRewardConfigProvider eraBountyEventRewardConfigProvider = EraBountyEventRewardConfigProvider.getDefault();
    private EraBountyMissionConfigProvider eraBountyMissionConfigProvider = EraBountyMissionConfigProvider.getDefault();
    private EraMysteryConfigProvider eraMysteryConfigProvider = EraMysteryConfigProvider.getDefault();
    private EraMysteryRewardsConfigProvider eraMysteryRewardsConfigProvider = EraMysteryRewardsConfigProvider.getDefault();
    private EraMysteryAnswerConfigProvider eraMysteryAnswerConfigProvider = EraMysteryAnswerConfigProvider.getDefault();
    private PlayerEraBountyProvider playerEraBountyProvider = PlayerEraBountyProvider.getDefault();
    private PlayerEraProvider playerEraProvider = PlayerEraProvider.getDefault();
    private PlayerEraMapProvider playerEraMapProvider = PlayerEraMapProvider.getDefault();

    /**
     * 购买地图值
     *
     * @param user
     * @return
     */
    public short buyVal(IUser user) {
        PlayerEra playerEra = playerEraProvider.get(user.getId());
        PlayerEraMap playerEraMap = playerEraMapProvider.getPlayerEraMap(user.getId(), playerEra.getLastMapType());
        // Buying era value is only allowed on the last map visited, and only when its type is 1.
        // Anything else returns 3865.
        if (playerEraMap == null || playerEraMap.getType() != 1) {
            return 3865;
        }
        // Cost is checked before it is taken, so a failed check leaves both resources and era
        // value untouched.
        short code = DropUtil.checkLost(user, (byte) 28, EraConstants.BUY_ERA_VAL_CONSUME);
        if (code != 0) {
            return code;
        }
        DropUtil.lost(user, (byte) 28, EraConstants.BUY_ERA_VAL_CONSUME, 3849);
        playerEraMap.setEraVal(playerEraMap.getEraVal() + EraConstants.BUY_ERA_VAL);
        playerEraMapProvider.updateDB(playerEraMap);
        sendMapEraVal(user, playerEraMap.getEraVal());
        return 0;
    }

    /**
     * 获取队伍buff
     *
     * @param user
     * @param playerEraMap
     * @param bounty
     * @return
     */
    public List<Integer> getBuffList(IUser user, PlayerEraMap playerEraMap, boolean bounty) {
        // Must match the condition in saveBuff. Bounty runs on a type 1 map use the player-wide
        // buff list, and everything else uses the map's own list. If the two disagree, buffs get
        // read from one holder and saved to the other.
        if (!bounty || playerEraMap.getType() != 1) {
            return playerEraMap.getBuffList();
        }
        PlayerEra playerEra = playerEraProvider.get(user.getId());
        return playerEra.getBuffList();
    }

    /**
     * 保存队伍buff
     *
     * @param user
     * @param playerEraMap
     * @param bounty
     */
    public void saveBuff(IUser user, PlayerEraMap playerEraMap, boolean bounty) {
        // Writes to the same holder that getBuffList reads from for these arguments.
        if (bounty && playerEraMap.getType() == 1) {
            PlayerEra playerEra = playerEraProvider.get(user.getId());
            playerEra.initBuffStr();
            playerEraProvider.updateDB(playerEra);
        } else {
            playerEraMap.initBuffStr();
            playerEraMapProvider.updateDB(playerEraMap);
        }
    }

    @Override
    public int getOpenId() {
        return 104;
    }

    @Override
    public int getSWeight() {
        return 6000401;
    }

    @Override
    public void openTrigger(IUser user) {
        checkEraFormation(user);
    }

    @Override
    public void loginMsg(IUser user) {
        // Difficulty has a floor of 1. For example, a stored 0 requests difficulty 1 and a stored
        // 3 requests 3.
        byte difficulty = 1;
        PlayerEra playerEra = playerEraProvider.get(user.getId());

        if (difficulty < playerEra.getCurBountyDifficulty()) {
            difficulty = playerEra.getCurBountyDifficulty();
        }
        getBountyMissionMsg(user, difficulty);
        getPlotMissionMsg(user);
        getMysteryMsg(user);
        sendRedPoint(user);
        sendSweepBoxMsg(user);
    }

    public void checkEraFormation(IUser user) {
        // Copies formation 0 into formation type 30 only when formation 0 has members, so an empty
        // formation never overwrites it.
        PlayerFormationUnit stageFormation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, 0, true);
        if (!stageFormation.isEmpty()) {
            PlayerFormationHelper.getDefault()
                    .modifyFormation(user, (byte) 30, stageFormation.getMemberList(),
                            stageFormation.getJointSpellList());
        }
    }

    private void sendRedPoint(IUser user) {
        PlayerEraBountySet playerEraBountySet = playerEraBountyProvider.get(user.getId());
        Map<Byte, Long> map = playerEraBountySet.getSweepDifficaltyMap();
        // With no sweep difficulties recorded, no red point message is sent at all.
        if (map == null || map.isEmpty()) {
            return;
        }
        S2CEraMsg.EraRedPointMsg.Builder builder = S2CEraMsg.EraRedPointMsg.newBuilder();
        for (Map.Entry<Byte, Long> entry : map.entrySet()) {
            S2CEraMsg.EraBountySweepInfo.Builder bl = S2CEraMsg.EraBountySweepInfo.newBuilder();
            bl.setDifficalty(entry.getKey());
            bl.setSweepTime(entry.getValue());
            builder.addInfo(bl);
        }
        CmdUtils.sendCMD(user, new CommandMessage(3862, builder.build().toByteArray()));
    }

    public short buySweepBox(IUser user, int id, int index, int type) {
        // 功能未开启
        if (!ServerSwitchManager.getDefault().isOpen(501)) {
            return 3867;
        }
        //配置
        EraBountyMissionConfig config = eraBountyMissionConfigProvider.get(id);
        if (config == null) {
            return 3;
        }

        PlayerEra playerEra = playerEraProvider.get(user.getId());

        List<EraBountySweep> list = playerEra.getSweepBoxList();
        // Index is 1-based: index 1 is the first box in the sweep list. Zero, negatives and values
        // past the end return 1.
        if (index <= 0 || list.size() < index) {
            return 1;
        }
        MapEventConfig econfig = null;
        EraBountySweep eraBountySweep = list.get(index - 1);
        // Only boxes with status 0 can be bought. After a purchase the status is set to 1, so
        // buying the same box again returns 4866.
        if (eraBountySweep.getStatus() != 0) {
            return 4866;
        }

        // The break below only leaves the inner loop, so when several event configs carry main
        // func 9, the last one in the list is used.
        List<MapEventConfig> econfigs = MapEventConfigProvider.getDefault().getMapEventConfigs(eraBountySweep.getMapId(), eraBountySweep.getEventId());
        for (MapEventConfig oconfig : econfigs) {
            MapSubFunc[] arr = oconfig.getMainFuncs();
            if (arr == null) {
                continue;
            }
            for (MapSubFunc mapSubFunc : arr) {
                if (mapSubFunc.getFuncId() == 9) {
                    econfig = oconfig;
                    break;
                }
            }
        }
        if (econfig == null) {
            return 22;
        }

        Resource[] boxCosts = null;
        List<DropItem> items = null;
        List<MapSubFunc[]> funcsList = econfig.getSubFuncList();
        // Scans sub-funcs in order. A func 15 is taken as the price only if its first resource
        // type equals the requested type. After that, the first func 14 (fixed items) or func 54
        // (rolled rewards) ends the scan. A 14 or 54 seen before a matching 15 is ignored.
        outer:
        for (MapSubFunc[] funcs : funcsList) {
            for (MapSubFunc func : funcs) {
                if (func.getFuncId() == 15 && boxCosts == null) {
                    boxCosts = (Resource[]) func.getFuncParamObj();
                    if (boxCosts[0].type != type) {
                        boxCosts = null;
                    }
                    continue;
                }
                if (boxCosts != null && items == null && func.getFuncId() == 14) {
                    items = ItemUtil.toItems((Resource[]) func.getFuncParamObj());
                    break outer;
                    // 处理不定数量
                } else if (boxCosts != null && items == null && func.getFuncId() == 54) {
                    EraBountyEventRewardConfig rconfig = eraBountyEventRewardConfigProvider
                            .getConfig((Integer) func.getFuncParamObj(), config.getDifficulty(), config.getQuality());
                    if (rconfig != null && rconfig.getRewardArray() != null) {
                        List<DropItem> list_ = ItemRateGroupManager.getDefault().drop(rconfig.getRewardArray(),
                                user.getLevel(), user.getVipLevel());
                        if (list_ != null && !list_.isEmpty()) {
                            items = list_;
                        }
                    }
                    break outer;
                }
            }
        }

        if (boxCosts == null) {
            return 1;
        }

        if (items == null) {
            return 3;
        }

        short code = DropUtil.checkLost(user, boxCosts);
        if (code != 0) {
            return code;
        }
        // The box is marked bought and persisted before resources move. Cost was already checked
        // by checkLost, so lost and give here run only after a passing check.
        eraBountySweep.setStatus((byte) 1);
        playerEra.initSweepBoxs();
        playerEraProvider.updateDB(playerEra);
        DropUtil.lost(user, boxCosts, 3853);
        DropUtil.give(user, items, 3853, (byte) 1);

        S2CEraMsg.BuyEraSweepBoxResponse.Builder builder = S2CEraMsg.BuyEraSweepBoxResponse.newBuilder();
        builder.setId(id);
        builder.setIndex(index);
        CmdUtils.sendCMD(user, new CommandMessage(3863, builder.build().toByteArray()));
        return 0;
    }

    /**
     * 直接跳过触发剧情
     *
     * @param user
     * @param mapId
     * @param notMsg
     * @return
     */
    public int skipMapTrigger(IUser user, int mapId, boolean notMsg) {
        MapConfig config = MapConfigProvider.getDefault().get(mapId);
        if (config == null) {
            return 0;
        }

        List<MapEventConfig> econfigs = MapEventConfigProvider.getDefault().getMapEventConfigs(config.getMapId());

        if (econfigs == null) {
            return 0;
        }
        // Returns the memoir id from the last func 62 or 67 met across all of the map's events. It
        // returns 0 when the map or its events are missing, or when none match.
        int memoirsId = 0;
        for (int j = 0; j < econfigs.size(); j++) {
            MapEventConfig econfig = econfigs.get(j);
            for (MapSubFunc[] funcs : econfig.getSubFuncList()) {
                for (MapSubFunc mapSubFunc : funcs) {
                    if (mapSubFunc.getFuncId() == 62) {
                        int[] vals = (int[]) mapSubFunc.getFuncParamObj();
                        // Func 62 needs at least two params: the first goes to triggerMemoirByMap,
                        // and the second is recorded as the memoir id. Shorter params are skipped.
                        if (vals.length > 1) {
                            memoirsId = vals[1];
                            PlayerRoleMemoirsHelper.getDefault()
                                    .triggerMemoirByMap(user, config.getMapId(), vals[0], false);

                        }
                    } else if (mapSubFunc.getFuncId() == 67) {
                        memoirsId = (Integer) mapSubFunc.getFuncParamObj();
                        PlayerRoleMemoirsHelper.getDefault().trigger(user, memoirsId, false, notMsg);
                    }
                }
            }
        }
        return memoirsId;
    }

    /**
     * 获取神秘人事件
     *
     * @param user
     * @return
     */
    public short getMysteryMsg(IUser user) {
        PlayerEra playerEra = playerEraProvider.get(user.getId());
        byte difficulty = playerEra.getCurBountyDifficulty();
        // Nothing is sent while bounty difficulty is 0 or below, or before any mystery time is
        // recorded.
        if (difficulty <= 0) {
            return 0;
        }
        if (playerEra.getMysteryTime() == null) {
            return 0;
        }

        EraMysteryConfig config = eraMysteryConfigProvider.get(getCurMysteryId(playerEra));
        if (config == null) {
            return 0;
        }

        S2CEraMsg.GetEraMysteryResponse.Builder builder = S2CEraMsg.GetEraMysteryResponse.newBuilder();
        builder.setId(config.getId());
        // Any stored mystery status above 1 is reported as 1. Everything else is reported as 0.
        builder.setStatus(playerEra.getMysteryStatus() > 1 ? 1 : 0);
        builder.setLastWinTime(playerEra.getLastMysteryTime() != null ? playerEra.getLastMysteryTime().getTime() : 0L);
        EraMysteryRewardsConfig rconfig = null;
        Map<Byte, Map<Byte, EraMysteryRewardsConfig>> tdMap = eraMysteryRewardsConfigProvider.getTdMap();
        // Adds one info entry for each event type that has a reward config at the current
        // difficulty. Types without one are left out.
        for (Map<Byte, EraMysteryRewardsConfig> map : tdMap.values()) {
            rconfig = map.get(Byte.valueOf(difficulty));
            if (rconfig == null) {
                continue;
            }
            S2CEraMsg.EraMysteryEventInfo.Builder bl = S2CEraMsg.EraMysteryEventInfo.newBuilder();
            bl.setType(rconfig.getType());
            bl.setRewardId(rconfig.getId());
            bl.setStatus(playerEra.getMysteryEventStatus(rconfig.getType()));
            builder.addInfos(bl);
        }

        CmdUtils.sendCMD(user,
                (short) 3867, builder.build().toByteArray());
        return 0;
    }

    /**
     * 获取书写材料数据
     *
     * @param user
     * @param flush
     * @return
     *
     */
    public short getMysteryWritingMsg(IUser user, boolean flush) {
        byte eventType = 1;
        PlayerEra playerEra = playerEraProvider.get(user.getId());

        List<EraBountyMysteryAnswer> list = getAnswers(playerEra, flush);

        // A missing reward config is sent as reward id 0 rather than failing the request.
        EraMysteryRewardsConfig config = eraMysteryRewardsConfigProvider
                .get(eventType, playerEra.getCurBountyDifficulty());
        S2CEraMsg.GetEraMysteryWritingResponse.Builder builder = S2CEraMsg.GetEraMysteryWritingResponse.newBuilder();
        builder.setRewardId(config == null ? 0 : config.getId());
        builder.setStatus(playerEra.getMysteryEventStatus(eventType));
        for (EraBountyMysteryAnswer data : list) {
            S2CEraMsg.EraMysteryAnswerInfo.Builder bl = S2CEraMsg.EraMysteryAnswerInfo.newBuilder();
            bl.setAnswerId(data.getId());
            bl.setResult(data.getResult());
            builder.addAnswerInfos(bl);
        }
        CmdUtils.sendCMD(user, (short) 3868,
                builder.build().toByteArray());
        return 0;
    }

    /**
     * 提交书写材料
     *
     * @param user
     * @param answerId
     * @param result
     * @return
     */
    public short submitMysteryWriting(IUser user, int answerId, byte result) {

        // Zero and negatives are refused because a stored result of 0 means unanswered, and the
        // all-correct check treats anything at or below 0 as not done.
        if (result <= 0) {
            return 1;
        }
        byte eventType = 1;
        PlayerEra playerEra = playerEraProvider.get(user.getId());
        // Only one mystery win is allowed per reset period. A win at or after the current reset
        // time blocks further submissions until the next reset.
        if (playerEra.getLastMysteryTime() != null
                && playerEra.getLastMysteryTime().getTime() >= ResetTimeUtil.getResetTime()) {
            return 3872;
        }

        if (playerEra.getMysteryEventStatus(eventType) != 0) {
            return 3873;
        }
        List<EraBountyMysteryAnswer> list = playerEra.getMysteryAnswerList();
        if (list == null || list.isEmpty()) {
            return 3873;
        }
        EraBountyMysteryAnswer target = null;
        for (EraBountyMysteryAnswer data : list) {
            if (data.getId() == answerId) {
                target = data;
                break;
            }
        }
        // 数据非法
        if (target == null) {
            return 3877;
        }
        // 配置数据
        EraMysteryAnswerConfig aconfig = eraMysteryAnswerConfigProvider.get(target.getId());
        if (aconfig == null) {
            return 3;
        }
        // 奖励数据
        EraMysteryRewardsConfig rconfig = eraMysteryRewardsConfigProvider
                .get(eventType, playerEra.getCurBountyDifficulty());
        if (rconfig == null || rconfig.getResources() == null) {
            return 3;
        }

        S2CEraMsg.SubmitEraMysteryWritingResponse.Builder builder = S2CEraMsg.SubmitEraMysteryWritingResponse.newBuilder();
        builder.setAnswerId(answerId);
        builder.setResult(result);
        boolean flush = false;
        // 是否已答题
        if (target.getResult() == 0) {
            // 答案是否一致
            if (aconfig.getAnswer() == result) {
                target.setResult(result);

                //答案是否全对
                boolean finish = true;
                for (EraBountyMysteryAnswer data : list) {
                    if (data.getResult() <= 0) {
                        finish = false;
                        break;
                    }
                }
                // 重新设置文书答案
                playerEra.setMysteryAnswerList(list);
                // 全部答对 发放奖励
                if (finish) {
                    // The event status is set to 1 before checkFinishMystery runs, and lastWinTime
                    // is read only after it, so the response reflects whatever state that call
                    // leaves.
                    playerEra.updateMysteryEventStatus(eventType, (byte) 1);
                    checkFinishMystery(playerEra);
                    builder.setStatus(1);
                    builder.setLastWinTime(playerEra.getLastMysteryTime() != null ? playerEra.getLastMysteryTime().getTime() : 0L);
                    // 给予奖励
                    DropUtil.give(user, rconfig.getResources(), 3854, (byte) 1);
                }
                // A correct but not final answer is also saved here: progress is kept, with no
                // reward.
                playerEraProvider.updateDB(playerEra);
            } else {
                flush = true;
                //失败状态
                builder.setStatus(2);
            }
        }
        CmdUtils.sendCMD(user, (short) 3869,
                builder.build().toByteArray());
        // After a wrong answer, the whole set of three questions is redrawn and saved. This
        // happens after the failure response is sent, and the new set is not pushed to the client
        // here.
        if (flush) {
            getAnswers(playerEra, flush);
        }
        return 0;
    }

    private List<EraBountyMysteryAnswer> getAnswers(PlayerEra playerEra, boolean flush) {
        List<EraBountyMysteryAnswer> list = playerEra.getMysteryAnswerList();
        // A new set is drawn when none is stored or when flush is requested. If the current
        // difficulty is 0 or below, an empty list is returned and nothing is saved.
        if (list == null || list.isEmpty() || flush) {
            list = new ArrayList<EraBountyMysteryAnswer>();
            byte difficulty = playerEra.getCurBountyDifficulty();
            // 当前未开启
            if (difficulty <= 0) {
                return list;
            }
            // Draws three answer configs. Each starts with result 0, meaning unanswered.
            List<EraMysteryAnswerConfig> configs = eraMysteryAnswerConfigProvider.random(3);
            for (EraMysteryAnswerConfig config : configs) {
                list.add(new EraBountyMysteryAnswer(config.getId(), (byte) 0));
            }
            playerEra.setMysteryAnswerList(list);
            playerEraProvider.updateDB(playerEra);
            return list;
        } else {
            return list;
        }
    }

    /**
     * 获取阵法数据
     *
     * @param user
     * @param flush
     * @return
     */
    public short getMysteryMilitaryMsg(IUser user, boolean flush) {
        byte eventType = 2;
        PlayerEra playerEra = playerEraProvider.get(user.getId());

        // Event type 2 is looked up at the current difficulty. If there is no config, it is sent
        // as reward id 0.
        EraMysteryRewardsConfig config = eraMysteryRewardsConfigProvider
                .get(eventType, playerEra.getCurBountyDifficulty());

        S2CEraMsg.GetEraMysteryMilitaryResponse.Builder builder = S2CEraMsg.GetEraMysteryMilitaryResponse.newBuilder();
        builder.setRewardId(config == null ? 0 : config.getId());
        builder.setStatus(playerEra.getMysteryEventStatus(eventType));
        builder.setArrayId(getMysteryArrayId(playerEra, flush));
        CmdUtils.sendCMD(user, (short) 3870,
                builder.build().toByteArray());
        return 0;
    }
}
