/*
 * Manages each player's journals, where a journal is a chain of mission configs worked through one
 * step at a time. A journal's status byte moves from -1 (locked) to 0 or 1 once its open condition
 * holds, from 1 to 2 when every target reaches its config param1, and from 2 to 3 when rewards are
 * claimed. After a claim, checkOpen advances the journal to the next config in the chain and the
 * cycle restarts. Progress comes from trigger for event-driven targets and from checkProgress,
 * which recounts targets from current player state. Every change is saved through the provider's
 * updateDB and pushed to the client as a protobuf command, though several paths hold back pushes
 * while user.isLogging() is true.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.practicemission.PracticeJournalMissionConfig;
import com.weldavan.game.db.data.practicemission.PracticeJournalMissionConfigProvider;
import com.weldavan.game.db.user.practicemission.PlayerPracticeJournal;
import com.weldavan.game.db.user.practicemission.PlayerPracticeJournalProvider;
import com.weldavan.game.obj.other.ConditionItem;
import com.weldavan.game.obj.other.OpenParam;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CPracticeMissionMsg;
import com.weldavan.game.user.log.MissionLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerPracticeJournalSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.MissionUtil;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.game.util.CmdUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 历练任务
 */
public class PlayerPracticeMissionHelper extends LogicService {
    
    /**
     * Shared singleton; the helper's fields are only providers and a logger, so all per-player
     * journal state lives in the sets returned by the provider.
     */
    private static final PlayerPracticeMissionHelper DEFAULT = new PlayerPracticeMissionHelper();

    public static PlayerPracticeMissionHelper getDefault() {
        return DEFAULT;
    }
    
    /**
     * Source of each player's journal set and the write path (updateDB) used after every status or
     * progress change.
     */
    private PlayerPracticeJournalProvider playerPracticeJournalProvider = PlayerPracticeJournalProvider.getDefault();
    /**
     * Static mission configs keyed by mission id; each config links to its previous and next
     * config in a chain and carries its targets, its open condition and its rewards.
     */
    private PracticeJournalMissionConfigProvider practiceJournalMissionConfigProvider = PracticeJournalMissionConfigProvider.getDefault();
    private Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public int getOpenId() {
        return 184;
    }

    @Override
    public int getSWeight() {
        return 4001101;
    }

    @Override
    public void openTrigger(IUser user) {

    }

    /**
     * Sends the full journal list at login; checkOpen and checkProgress skip their incremental
     * pushes while user.isLogging() is true.
     */
    @Override
    public void loginMsg(IUser user) {
        this.sendJournalMsg(user);
    }
    
    /**
     * Builds the full-list message (command 14412), leaving out journals still locked (status
     * below 0) and journals whose current config is missing or has no target map.
     */
    private void sendJournalMsg(IUser user){
        S2CPracticeMissionMsg.GetPracticeJournalMissionMsg.Builder builder=S2CPracticeMissionMsg.GetPracticeJournalMissionMsg.newBuilder();
        PlayerPracticeJournalSet set = playerPracticeJournalProvider.get(user.getId());
        PracticeJournalMissionConfig config=null;
        for(PlayerPracticeJournal data:set.values()){
            if(data.getStatus()<0){
                //未开启
                continue;
            }
            config=practiceJournalMissionConfigProvider.get(data.getCurMissionId());
            if(config==null||config.getTargetMap()==null){
                continue;
            }
            builder.addInfos(buildjournalMsg(data));
        }
        CmdUtils.sendCMD(user, (short) 14412, builder.build().toByteArray());
    }
    
    /**
     * Converts one journal into its wire form: id is the journal's own mission id, which no method
     * here changes, while missionId is the current step in the chain. Each entry of the stored
     * progress map becomes one progress entry, in that map's iteration order.
     */
    private S2CPracticeMissionMsg.PracticeJournalMissionInfo buildjournalMsg(PlayerPracticeJournal data){
        S2CPracticeMissionMsg.PracticeJournalMissionInfo.Builder bl = S2CPracticeMissionMsg.PracticeJournalMissionInfo.newBuilder();
        bl.setId(data.getMissionId());
        bl.setMissionId(data.getCurMissionId());
        bl.setStatus(data.getStatus());
        S2CPracticeMissionMsg.PracticeJournalProgressInfo.Builder b=null;
        Map<Integer, Integer> progressMap = data.getProgressMap();
        for(Entry<Integer, Integer> entry:progressMap.entrySet()){
            b=S2CPracticeMissionMsg.PracticeJournalProgressInfo.newBuilder();
            b.setTargetType(entry.getKey());
            b.setTargetProgress(entry.getValue());
            bl.addProgressInfos(b);
        }
        return bl.build();
    }
    
    /**
     * Entry point without repair; any error is printed and swallowed so the caller's flow
     * continues.
     */
    public void checkOpen(IUser user){
        try {
            this.checkOpen(user,playerPracticeJournalProvider.get(user.getId()),false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Walks every journal and unlocks those whose open condition now holds, gathering all of them
     * into a single 14413 update. Status 3 journals are first advanced to the next config with a
     * fresh progress map. With repair true, stored progress maps are also reconciled with their
     * config, and already unlocked journals are recounted and reported. Returns at once on an
     * empty set.
     */
    public void checkOpen(IUser user,PlayerPracticeJournalSet set,boolean repair) {
        if(set.isEmpty()){
            return;
        }        
        S2CPracticeMissionMsg.UpdatePracticeJournalMissionMsg.Builder builder=null;
        // The open checks for the whole pass use one OpenParam built from the player's current
        // function ids, not a fresh check per journal.
        List<Integer> funcIds = RoadHelper.getDefault().getFuncIds(user);
        OpenParam openParam = OpenParam.create(user, funcIds);
        PracticeJournalMissionConfig config=null;
        Map<Integer, Integer> progressMap=null;
        for(PlayerPracticeJournal data:set.values()){
            if(data.getStatus()==3) {
                config=practiceJournalMissionConfigProvider.get(data.getCurMissionId());
                // The last config in a chain has no next config, so such a journal stays at status
                // 3 and is skipped.
                if(config==null||config.getNextConfig()==null){
                    continue;
                }
                config=config.getNextConfig();
                data.setCurMissionId(config.getId());
                data.setProgressMap(config.newProgressMap());
                // The journal is locked on the next config. If its open condition is not met yet,
                // it is saved so a later pass can unlock it; otherwise the unlock below opens it now.
                data.setStatus((byte) -1);
                if(!PlayerFuncOpenUtil.isOpen(openParam,config.getOpenId())){
                    playerPracticeJournalProvider.updateDB(data);
                    continue;
                }
            }
            // Repair runs for every journal that reaches here, including one just advanced; a null
            // result from repairProgressMap keeps the stored map and writes nothing.
            if(repair){
                config=practiceJournalMissionConfigProvider.get(data.getCurMissionId());
                if(config==null){
                    continue;
                }
                progressMap =config.repairProgressMap(data.getProgressMap());
                if(progressMap!=null){
                    data.setProgressMap(progressMap);
                    playerPracticeJournalProvider.updateDB(data);
                }
            }
            // Only locked journals go on to the unlock step below. In repair mode unlocked ones
            // are recounted with repair=true, which lets checkProgress move an already complete
            // journal to status 2 even when no count has risen.
            if(data.getStatus()!=-1) {
                if(repair){
                    this.checkProgress(user, data,true,false);
                    if(builder==null){
                        builder=S2CPracticeMissionMsg.UpdatePracticeJournalMissionMsg.newBuilder();
                    }
                    builder.addInfos(buildjournalMsg(data));
                }
                continue;
            }
            config=practiceJournalMissionConfigProvider.get(data.getCurMissionId());
            if(config==null){
                continue;
            }
            if(!PlayerFuncOpenUtil.isOpen(openParam,config.getOpenId())){
                continue;
            }
            // Configs flagged isReceive start in progress (1); others wait at 0 until
            // receiveJournal accepts them.
            data.setStatus((config.isReceive())?(byte) 1:(byte) 0);
            playerPracticeJournalProvider.updateDB(data); 
            // Picks up targets the player already meets; checkProgress does nothing unless the new
            // status is 1.
            this.checkProgress(user, data,false,false);  
           if(builder==null){
               builder=S2CPracticeMissionMsg.UpdatePracticeJournalMissionMsg.newBuilder();
           }
           builder.addInfos(buildjournalMsg(data));
        }
        // Nothing is pushed during login.
        if(builder!=null&&!user.isLogging()){
            CmdUtils.sendCMD(user, (short) 14413, builder.build().toByteArray());
        }
    }
    
    /**
     * Advances a single journal after its rewards are claimed (status 3); it does nothing for
     * other statuses or at the end of a chain. It checks the open condition directly with
     * isOpenFuncById. When the condition holds, the next step opens and a 14413 update is pushed;
     * otherwise the journal is saved locked at -1 for a later checkOpen pass.
     */
    public void checkOpen(IUser user,PlayerPracticeJournal data){
        if(data.getStatus()!=3) {
            return;
        }
        PracticeJournalMissionConfig config=practiceJournalMissionConfigProvider.get(data.getCurMissionId());
        if(config==null||config.getNextConfig()==null){
            return;
        }
        config=config.getNextConfig();
        data.setCurMissionId(config.getId());
        data.setProgressMap(config.newProgressMap());
        if(PlayerFuncOpenUtil.isOpenFuncById(user, config.getOpenId())){
            data.setStatus((config.isReceive())?(byte) 1:(byte) 0);
            playerPracticeJournalProvider.updateDB(data);  
            this.checkProgress(user, data,false,false);
            S2CPracticeMissionMsg.UpdatePracticeJournalMissionMsg.Builder builder=S2CPracticeMissionMsg.UpdatePracticeJournalMissionMsg.newBuilder();
            builder.addInfos(buildjournalMsg(data));
            CmdUtils.sendCMD(user, (short) 14413, builder.build().toByteArray());
        }else{
            data.setStatus((byte) -1);
            playerPracticeJournalProvider.updateDB(data);
        }
    }
    
    /**
     * Handles an open event for openId. It unlocks only journals whose config is a chain's first
     * step (beforeId 0) with that openId and that are still locked; later steps are unlocked by
     * checkOpen. Each unlocked journal gets its own 14413 push. Non-positive ids are ignored, and
     * errors are logged with the user id and openId.
     */
    public void triggerOpen(IUser user,int openId) {
        if(openId<=0) {
            return;
        }
        try {
            List<PracticeJournalMissionConfig> configs = practiceJournalMissionConfigProvider.getConfigsByOpenId(openId);
            if(configs==null||configs.isEmpty()) {
                return;
            }
            PlayerPracticeJournal data=null;
            PlayerPracticeJournalSet set = playerPracticeJournalProvider.get(user.getId());
            for(PracticeJournalMissionConfig config:configs) {
                if(config.getBeforeId()!=0) {
                    continue;
                }
                data=set.getCur(config.getId());
                if(data==null||data.getStatus()!=-1) {
                    continue;
                }
                data.setStatus(config.isReceive() ? (byte) 1 : (byte) 0);
                playerPracticeJournalProvider.updateDB(data);
                this.checkProgress(user, data, false,false);
                S2CPracticeMissionMsg.UpdatePracticeJournalMissionMsg.Builder builder = S2CPracticeMissionMsg.UpdatePracticeJournalMissionMsg.newBuilder();
                builder.addInfos(buildjournalMsg(data));
                CmdUtils.sendCMD(user, (short) 14413, builder.build().toByteArray());
            }
        } catch (Throwable e) {
            logger.error("{}, {}", user.getId(),openId,e);
        }
    }
    
    /**
     * Recounts each target of an in-progress journal from player state via
     * MissionUtil.countProgress. Stored values that are lower are raised, and a zero count never
     * overwrites anything. When every stored target meets its param1, the status becomes 2. With
     * repair true, a journal with nothing to report is still checked for completion and saved as
     * 2.
     */
    private void checkProgress(IUser user,PlayerPracticeJournal data,boolean repair,boolean notice) {
        if(data.getStatus()!=1) {
            return;
        }
        PracticeJournalMissionConfig config = practiceJournalMissionConfigProvider.get(data.getCurMissionId());
        if(config==null||config.getTargetMap()==null) {
            return;
        }
        boolean change =false;
        Integer value=null;
        Map<Integer,Integer> npmap=null;
        Map<Integer, Integer> progressMap = data.getProgressMap();
        int progress=0;
        for(ConditionItem item:config.getTargetMap().values()) {
            progress=MissionUtil.countProgress(user, item);
            if(progress==0) {
                continue;
            }
            value=progressMap.get(item.getType());
            if(value!=null) {
                // Stored progress never decreases here: a count no higher than the stored value is
                // ignored.
                if(value>=progress) {
                    continue;
                }
                // Example: with param1 10, stored 10 and count 15, the 15 goes only into the
                // client message and the stored 10 stays. With stored 4 and count 7, both the map
                // and the message get 7.
                if(value>=item.getParam1()) {
                    npmap=(npmap==null)?new HashMap<>():npmap;
                     npmap.put(item.getType(), progress);
                   continue;
                }
            }
            // Also reached when the target type has no stored entry yet, which adds it to the map.
            change=true;
            progressMap.put(item.getType(), progress);
            npmap=(npmap==null)?new HashMap<>():npmap;
            npmap.put(item.getType(), progress);
        }
        // Nothing raised: without repair the method ends here, even if the journal already meets
        // every target.
        if(npmap==null||npmap.isEmpty()) {
            if(repair&&checkFinish(data, config)==0) {
                data.setStatus((byte) 2);
                playerPracticeJournalProvider.updateDB(data);
            }
            return;
        }
        // The edited map is handed back through setProgressMap before checkFinish reads it again
        // from the journal.
        if(change) {
            data.setProgressMap(progressMap);
        }
        // checkFinish returns 0 only when every stored entry has a matching target at or above its
        // param1.
        if (checkFinish(data, config) == 0) {
            data.setStatus((byte) 2);
            change = true;
        }
        // If only over-target counts were found and the journal did not finish, change stays false
        // and nothing is saved or sent.
        if(change) {
            playerPracticeJournalProvider.updateDB(data); 
            // The save still happens during login; only the 14414 push is skipped.
            if(user.isLogging()){
                return;
            }
            S2CPracticeMissionMsg.UpdatePracticeJournalProgressMsg.Builder builder=S2CPracticeMissionMsg.UpdatePracticeJournalProgressMsg.newBuilder();
            S2CPracticeMissionMsg.UpdatePracticeJournalProgressInfo.Builder bl =null;
            for(Entry<Integer,Integer> entry:npmap.entrySet()) {
                bl=S2CPracticeMissionMsg.UpdatePracticeJournalProgressInfo.newBuilder();
                bl.setId(data.getMissionId());
                bl.setTargetType(entry.getKey());
                bl.setTargetProgress(entry.getValue());
                bl.setStatus(data.getStatus());
                builder.addInfos(bl);
            }
            CmdUtils.sendCMD(user, (short) 14414, builder.build().toByteArray());                
        }            
    }
    
    /**
     * Applies one game event to every in-progress journal whose stored progress map already has
     * the event's target type, collecting all changes into one 14414 push. Count-type targets are
     * recounted from player state. Other targets must pass checkParam2 against param2; value-type
     * targets then take param1 directly, and the rest add param1 to the stored value. Example:
     * with stored 3 and param1 2, an accumulating type gives 5 and a value type gives 2.
     */
    public void trigger(IUser user, int triggerType, int param1,int param2) {
        PlayerPracticeJournalSet set = playerPracticeJournalProvider.get(user.getId());
        if(set.isEmpty()) {
            return;
        }
        try {
            S2CPracticeMissionMsg.UpdatePracticeJournalProgressMsg.Builder builder=null;
            S2CPracticeMissionMsg.UpdatePracticeJournalProgressInfo.Builder bl =null;
            PracticeJournalMissionConfig config=null;
            int progress=0;
            Integer value=null;
            Map<Integer, Integer> progressMap=null;
            ConditionItem item=null;
            for(PlayerPracticeJournal data:set.values()) {
                if(data.getStatus()!=1) {
                    continue;
                }
                progressMap=data.getProgressMap();
                if(progressMap==null) {
                    continue;
                }
                // A journal whose map lacks this target type is unaffected, so the key must
                // already be present to receive events.
                value=progressMap.get(triggerType);
                if(value == null) {
                    continue;
                }
                config = practiceJournalMissionConfigProvider.get(data.getCurMissionId());
                if(config==null) {
                    continue;
                }
                item = config.getItem(triggerType);
                if(item==null) {
                    continue;
                }
                if(MissionUtil.isCountType(item.getType())) {
                    progress = MissionUtil.countProgress(user, item);
                }else if(MissionUtil.checkParam2(item, param2)){
                    if (MissionUtil.isValueType(item.getType())) {
                        progress = param1;
                    } else {
                        progress = value + param1;
                    }
                }else {
                    continue;
                }                
                // Unchanged progress is neither saved nor reported.
                if(progress==value) {
                    continue;
                }
              progressMap.put(triggerType, progress);
              data.setProgressMap(progressMap);
              // Status 2 is set before the save, so the saved record and the pushed status agree.
              if(this.checkFinish(data, config)==0) {
                  data.setStatus((byte) 2);
              }
              playerPracticeJournalProvider.updateDB(data); 
              if(builder==null) {
                  builder=S2CPracticeMissionMsg.UpdatePracticeJournalProgressMsg.newBuilder();
              }
              bl = S2CPracticeMissionMsg.UpdatePracticeJournalProgressInfo.newBuilder();
              bl.setId(data.getMissionId());
              bl.setTargetType(triggerType);
              bl.setTargetProgress(progress);
              bl.setStatus(data.getStatus());
              builder.addInfos(bl);
            }
            if(builder!=null) {
                CmdUtils.sendCMD(user, (short) 14414, builder.build().toByteArray());
            }
        } catch (Throwable e) {
            // Journals handled before an error stay saved, but since the push is built after the
            // loop, none of them is reported.
            e.printStackTrace();
        }
    }
    
    /**
     * Returns 0 when finished, 1 when a stored target type has no item in the config, and 14411 at
     * the first target below its param1. Only keys in the stored map are checked, so an empty map
     * returns 0.
     */
    private short checkFinish(PlayerPracticeJournal data,PracticeJournalMissionConfig config) {
        ConditionItem item=null;
        Map<Integer,Integer> progressMap = data.getProgressMap();
        for(Entry<Integer, Integer> entry:progressMap.entrySet()) {
            item=config.getItem(entry.getKey());
            if(item==null) {
                return 1;
            }
            if(item.getParam1()>entry.getValue()) {
                return 14411;
            }
        }
        return 0;
    }

    /**
     * Accepts a journal waiting at status 0 and moves it to 1; the journal is looked up by id in
     * the player's set. Returns 0 on success, 14410 when there is no journal, 14412 when the
     * status is not 0, and 3 when the config or its resources are missing. The 14415 response goes
     * out first, and checkProgress may then send a separate 14414 for progress the player already
     * has.
     */
    public short receiveJournal(IUser user, int id) {
        PlayerPracticeJournalSet set = playerPracticeJournalProvider.get(user.getId());
        PlayerPracticeJournal data = set.get(id);
        if(data == null) {
            return 14410;
        }
        if(data.getStatus() != 0) {
            return 14412;
        }
        PracticeJournalMissionConfig config = practiceJournalMissionConfigProvider.get(data.getCurMissionId());
        if(config == null || config.getResources() == null) {
            return 3;
        }
        data.setStatus((byte) 1);
        playerPracticeJournalProvider.updateDB(data);
        S2CPracticeMissionMsg.ReceivePracticeJournalMissionResponse.Builder builder = S2CPracticeMissionMsg.ReceivePracticeJournalMissionResponse.newBuilder();
        builder.setId(data.getMissionId());
        builder.setStatus(data.getStatus());
        CmdUtils.sendCMD(user, (short) 14415, builder.build().toByteArray());
        this.checkProgress(user, data, false,true);
        return 0;        
    }

    /**
     * Claims rewards for a finished journal (status 2). Status 3 is saved before DropUtil.give
     * hands out the resources, so a repeated request on the same journal fails the status check
     * with 14413. Afterwards the single-journal checkOpen advances it to the next chain step,
     * which may send a 14413 update after the 14408 response.
     */
    public short receiveJournalRewards(IUser user, int id) {
        PlayerPracticeJournalSet set = playerPracticeJournalProvider.get(user.getId());
        PlayerPracticeJournal data = set.get(id);
        if(data == null) {
            return 14410;
        }
        if(data.getStatus() != 2) {
            return 14413;
        }
        PracticeJournalMissionConfig config = practiceJournalMissionConfigProvider.get(data.getCurMissionId());
        if(config == null || config.getResources() == null) {
            return 3;
        }
        data.setStatus((byte) 3);
        playerPracticeJournalProvider.updateDB(data);
        DropUtil.give(user, config.getResources(), 14409, (byte) 127);
        MissionLogger.receivePracticeJournalRewards(user, id);
        S2CPracticeMissionMsg.ReceivePracticeJournalRewardsResponse.Builder builder = S2CPracticeMissionMsg.ReceivePracticeJournalRewardsResponse.newBuilder();
        builder.setId(data.getMissionId());
        builder.setStatus(data.getStatus());
        CmdUtils.sendCMD(user, (short) 14408, builder.build().toByteArray());
        this.checkOpen(user, data);
        return 0;
    }

    /**
     * Forces every target of the journal found by missionId through getCur up to its param1.
     * Failures go out through sendErrorMsg: 14410 when there is no journal, 13 when it is already
     * at status 2, and 3 when the config or its resources are missing. Any status other than 2 is
     * accepted.
     */
    public void complete(IUser user, int missionId) {
        PlayerPracticeJournalSet set = playerPracticeJournalProvider.get(user.getId());
        PlayerPracticeJournal data = set.getCur(missionId);
        if(data == null) {
            CmdUtils.sendErrorMsg(user, (short) 0, (short) 14410);
            return;
        }
        if(data.getStatus() == 2) {
            CmdUtils.sendErrorMsg(user, (short) 0, (short) 13);
            return;
        }
        PracticeJournalMissionConfig config = practiceJournalMissionConfigProvider.get(data.getCurMissionId());
        if(config == null || config.getResources() == null) {
            CmdUtils.sendErrorMsg(user, (short) 0, (short) 3);
            return;
        }
        Integer value = null;
        List<S2CPracticeMissionMsg.UpdatePracticeJournalProgressInfo.Builder> list = new ArrayList<>();
        Map<Integer, Integer> progressMap = data.getProgressMap();
        for(ConditionItem item:config.getTargetMap().values()) {
            value = progressMap.get(item.getType());
            if(value != null && value.intValue() >= item.getParam1()) {
                continue;
            }
            progressMap.put(item.getType(), item.getParam1());
            S2CPracticeMissionMsg.UpdatePracticeJournalProgressInfo.Builder bl = S2CPracticeMissionMsg.UpdatePracticeJournalProgressInfo.newBuilder();
            bl.setId(data.getMissionId());
            bl.setTargetType(item.getType());
            bl.setTargetProgress(item.getParam1());
            bl.setStatus(data.getStatus());
            list.add(bl);
        }
        // When all targets are already met, it returns with no save and no message, even if the
        // status is not yet 2.
        if(list.isEmpty()) {
            return;
        }
        data.setProgressMap(progressMap);
        if(this.checkFinish(data, config) == 0) {
            data.setStatus((byte) 2);
        }
        playerPracticeJournalProvider.updateDB(data);
        S2CPracticeMissionMsg.UpdatePracticeJournalProgressMsg.Builder builder = S2CPracticeMissionMsg.UpdatePracticeJournalProgressMsg.newBuilder();
        // Each entry captured its status before the finish check, so it is refreshed here to carry
        // the final status, for example 2 when this call completed the journal.
        for(S2CPracticeMissionMsg.UpdatePracticeJournalProgressInfo.Builder bl : list) {
            bl.setStatus(data.getStatus());
            builder.addInfos(bl);
        }
        CmdUtils.sendCMD(user, (short) 14414, builder.build().toByteArray());
    }
    
    /**
     * Moves a journal straight to config missionId, discarding its current progress. The journal
     * is found under the id of the chain's first config, reached by following getLastConfig back
     * from the target. A config with openId 0 or less starts at 1 or 0 by isReceive. Any other
     * config is set locked at -1 without an open check, so it waits for checkOpen and
     * checkProgress does nothing.
     */
    public void skip(IUser user, int missionId) {
        PracticeJournalMissionConfig config=practiceJournalMissionConfigProvider.get(missionId);
        if(config==null||config.getResources()==null){
            CmdUtils.sendErrorMsg(user, (short) 0, (short) 3);
            return;
        }
        int initId=0;
        // A config with beforeId 0 or less, or with no previous config, is itself the chain head.
        if(config.getBeforeId()<=0||config.getLastConfig()==null){
            initId=missionId;
        }else{
            // walk back to the first mission of the chain
            PracticeJournalMissionConfig lconfig=config.getLastConfig();
            while(lconfig.getLastConfig()!=null){
                lconfig=lconfig.getLastConfig();
            }
            initId=lconfig.getId();
        }
        PlayerPracticeJournalSet set = playerPracticeJournalProvider.get(user.getId());
        PlayerPracticeJournal data=set.get(initId);
        if(data == null) {
            CmdUtils.sendErrorMsg(user, (short) 0, (short) 14410);
            return;
        }
        data.setCurMissionId(config.getId());
        data.setProgressMap(config.newProgressMap());
        if(config.getOpenId()<=0) {
            data.setStatus(config.isReceive()?(byte) 1:(byte) 0);
        }else {
            data.setStatus((byte) -1);
        }
        playerPracticeJournalProvider.updateDB(data);
        this.checkProgress(user, data,false,false);
        S2CPracticeMissionMsg.UpdatePracticeJournalMissionMsg.Builder builder=S2CPracticeMissionMsg.UpdatePracticeJournalMissionMsg.newBuilder();
        builder.addInfos(buildjournalMsg(data));
        CmdUtils.sendCMD(user, (short) 14413, builder.build().toByteArray());
    }
}
