/*
 * Exposes HTTP maintenance endpoints on a Spring controller that act directly on live game state:
 * dispatching crafted client commands, running cheat commands, reading unit attributes, starting
 * battles, and batch-rewriting player data such as memoirs, journals, equipment, frames, goods,
 * road missions and climb boxes. Each handler is independent and reaches shared state only through
 * the singleton helpers, providers, DAOs and DB queues returned by getDefault(). Handlers that
 * load many players usually finish by flushing the DB queues, removing each loaded user from
 * UserHelper, and flushing again. Replies go through sendToClient inherited from AbstractHandler,
 * often from a finally block so that an early return still answers; several handlers write no
 * reply at all.
 */
package com.weldavan.game.servlet.test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Joiner;
import com.weldavan.db.queue.DBQueueProvider;
import com.weldavan.game.battle.BattleCubeFormationHelper;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.db.data.HeadPicFrameConfig;
import com.weldavan.game.db.data.HeadPicFrameConfigProvider;
import com.weldavan.game.db.data.climb.ClimbConfig;
import com.weldavan.game.db.data.climb.ClimbConfigProvider;
import com.weldavan.game.db.data.era.EraPlotMissionConfig;
import com.weldavan.game.db.data.era.EraPlotMissionConfigProvider;
import com.weldavan.game.db.data.map.MapEventConfig;
import com.weldavan.game.db.data.map.MapEventConfigProvider;
import com.weldavan.game.db.data.practicemission.PracticeJournalMissionConfig;
import com.weldavan.game.db.data.practicemission.PracticeJournalMissionConfigProvider;
import com.weldavan.game.db.data.road.RoadMissionConfig;
import com.weldavan.game.db.data.road.RoadMissionConfigProvider;
import com.weldavan.game.db.data.role.RoleBooksConfig;
import com.weldavan.game.db.data.role.RoleBooksConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.data.stage.StageDataConfig;
import com.weldavan.game.db.data.stage.StageDataConfigProvider;
import com.weldavan.game.db.data.stage.StageMapinfoConfig;
import com.weldavan.game.db.data.stage.StageMapinfoConfigProvider;
import com.weldavan.game.db.data.target.reward.TargetRewardConfig;
import com.weldavan.game.db.data.target.reward.TargetRewardConfigProvider;
import com.weldavan.game.db.user.PlayerInfoDBQueue;
import com.weldavan.game.db.user.PlayerInfoDaoImpl;
import com.weldavan.game.db.user.activity.themerole.PlayerThemeRole;
import com.weldavan.game.db.user.activity.themerole.PlayerThemeRoleDaoImpl;
import com.weldavan.game.db.user.activity.themerole.PlayerThemeRoleMission;
import com.weldavan.game.db.user.activity.themerole.PlayerThemeRoleProvider;
import com.weldavan.game.db.user.activity.themerole.ThemeRoleActivity;
import com.weldavan.game.db.user.activity.themerole.ThemeRoleActivityProvider;
import com.weldavan.game.db.user.battle.PlayerClimb;
import com.weldavan.game.db.user.battle.PlayerClimbDaoImpl;
import com.weldavan.game.db.user.battle.PlayerClimbProvider;
import com.weldavan.game.db.user.era.PlayerEraPlotDaoImpl;
import com.weldavan.game.db.user.goods.PlayerEquip;
import com.weldavan.game.db.user.goods.PlayerEquipDBQueue;
import com.weldavan.game.db.user.goods.PlayerEquipDaoImpl;
import com.weldavan.game.db.user.goods.PlayerEquipGoods;
import com.weldavan.game.db.user.goods.PlayerEquipGoodsDBQueue;
import com.weldavan.game.db.user.goods.PlayerEquipProvider;
import com.weldavan.game.db.user.goods.PlayerGoods;
import com.weldavan.game.db.user.goods.PlayerGoodsDaoImpl;
import com.weldavan.game.db.user.goods.PlayerGoodsProvider;
import com.weldavan.game.db.user.guild.Guild;
import com.weldavan.game.db.user.guild.GuildProvider;
import com.weldavan.game.db.user.mail.PlayerMail;
import com.weldavan.game.db.user.mail.PlayerMailDBQueue;
import com.weldavan.game.db.user.mail.PlayerMailProvider;
import com.weldavan.game.db.user.practicemission.PlayerPracticeJournal;
import com.weldavan.game.db.user.practicemission.PlayerPracticeJournalDBQueue;
import com.weldavan.game.db.user.practicemission.PlayerPracticeJournalDaoImpl;
import com.weldavan.game.db.user.practicemission.PlayerPracticeJournalProvider;
import com.weldavan.game.db.user.preach.PlayerPreachArea;
import com.weldavan.game.db.user.preach.PlayerPreachAreaDaoImpl;
import com.weldavan.game.db.user.preach.PlayerPreacher;
import com.weldavan.game.db.user.preach.PlayerPreacherProvider;
import com.weldavan.game.db.user.record.PlayerKeyValue;
import com.weldavan.game.db.user.record.PlayerKeyValueProvider;
import com.weldavan.game.db.user.recruit.PlayerRecruitRecord;
import com.weldavan.game.db.user.recruit.PlayerRecruitRecordDaoImpl;
import com.weldavan.game.db.user.recruit.PlayerRecruitRecordProvider;
import com.weldavan.game.db.user.road.GameRoadMission;
import com.weldavan.game.db.user.road.GameRoadMissionProvider;
import com.weldavan.game.db.user.role.PlayerRoleDaoImpl;
import com.weldavan.game.db.user.role.PlayerRoleMemoirsDBQueue;
import com.weldavan.game.db.user.role.PlayerRoleMemoirsDaoImpl;
import com.weldavan.game.db.user.role.PlayerRoleMemoirsProvider;
import com.weldavan.game.db.user.role.PlayerRoleRecord;
import com.weldavan.game.db.user.role.PlayerRoleRecordDaoImpl;
import com.weldavan.game.db.user.role.PlayerRoleRecordProvider;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.db.user.target.reward.PlayerTargetReward;
import com.weldavan.game.db.user.target.reward.PlayerTargetRewardDBQueue;
import com.weldavan.game.db.user.target.reward.PlayerTargetRewardDaoImpl;
import com.weldavan.game.db.user.target.reward.PlayerTargetRewardProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.PreachAreaConstants;
import com.weldavan.game.general.constants.RoleConstants;
import com.weldavan.game.general.constants.SpiritConstaants;
import com.weldavan.game.obj.keyvalue.ValueByteIntItem;
import com.weldavan.game.obj.map.MapSubFunc;
import com.weldavan.game.obj.other.ConditionItem;
import com.weldavan.game.obj.other.MissionParam;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.other.PlayerStageInfo;
import com.weldavan.game.obj.other.UserRoleRecord;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SEraMsg;
import com.weldavan.game.protobuf.s2c.S2CRecruitMsg;
import com.weldavan.game.user.attribute.AttributeCalculator;
import com.weldavan.game.user.helper.PlayerArtifactHelper;
import com.weldavan.game.user.helper.PlayerEquipHelper;
import com.weldavan.game.user.helper.PlayerFormationHelper;
import com.weldavan.game.user.helper.PlayerFrameHelper;
import com.weldavan.game.user.helper.PlayerGodWareHelper;
import com.weldavan.game.user.helper.PlayerGoodsHelper;
import com.weldavan.game.user.helper.PlayerMailHelper;
import com.weldavan.game.user.helper.PlayerMissionHelper;
import com.weldavan.game.user.helper.PlayerRecruitHelper;
import com.weldavan.game.user.helper.PlayerRoleFundHelper;
import com.weldavan.game.user.helper.PlayerRoleMemoirsHelper;
import com.weldavan.game.user.helper.PlayerRolePracticeHelper;
import com.weldavan.game.user.helper.PlayerRoleSpellHelper;
import com.weldavan.game.user.helper.RoadHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.set.PlayerClimbSet;
import com.weldavan.game.user.set.PlayerEquipSet;
import com.weldavan.game.user.set.PlayerGoodsSet;
import com.weldavan.game.user.set.PlayerPreacherSet;
import com.weldavan.game.user.set.PlayerRoleRecordSet;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.test.TestRecruitHelper;
import com.weldavan.game.user.unit.PlayerFormationUnit;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.user.util.BattleCmdUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.game.util.MijiUtil;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.util.NetServiceProvider;
import com.weldavan.servlet.AbstractHandler;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;
import com.weldavan.util.TimeUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class TestServlet extends AbstractHandler {

	/**
	 * Per-instance logger keyed on the runtime class; it is the only field, so the handlers share
	 * no state of their own.
	 */
	private Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * Empty handler: nothing is read and nothing is written to the response body.
	 */
	@RequestMapping(value = "test.do", method = RequestMethod.GET)
    public void test(HttpServletRequest request, HttpServletResponse response) throws Throwable {
    }
    
    @RequestMapping(value = "test/temp_path.do", method = RequestMethod.GET)
    public void testPath(HttpServletRequest request, HttpServletResponse response) throws Throwable {
        // The temp directory is only printed to standard output; the HTTP response is left empty.
        String tmpdir = System.getProperty("java.io.tmpdir");
        System.out.println(tmpdir);
    }

    @RequestMapping(value = "cmd.do", method = RequestMethod.GET)
    public void cmd(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Works only on the hard-coded player 262240 and only while that player has a live, active
        // session, because the command is dispatched as if that session had sent it.
        IUser user = UserHelper.getDefault().getUserByPlayerId(262240);
        if (user != null && user.getSession() != null && user.getSession().isActive()) {
            // Builds a ChangePlotMissionRequest with id 1001 and type 3, serializes it to protobuf
            // bytes and wraps it with command id 4097 in a CommandMessage for the regular message
            // handler.
            short commandId = (short) 4097;
            C2SEraMsg.ChangePlotMissionRequest cmd = C2SEraMsg.ChangePlotMissionRequest.newBuilder().setId(1001).setType(3).build();
            
            byte[] body = cmd == null ? new byte[0] : cmd.toByteArray();
            
            CommandMessage msg = new CommandMessage(commandId, body);
            try {
                // Exceptions from the handler are caught and printed, so the caller still receives
                // "ok" even when processing the command failed.
                NetServiceProvider.getDefault().getMessageHandler().handle(user.getSession(), msg);
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
            response.getWriter().write("ok");
            response.flushBuffer();
            return;
        }
        // Reached when the user is missing, has no session, or the session is inactive.
        response.getWriter().write("not found online user!");
        response.flushBuffer();
    }
    
    @RequestMapping(value = "miji.do", method = RequestMethod.POST)
    public void miji(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Expects a JSON body carrying playerId and mijiCmd, read as one string through
        // getDataStr.
        String value = this.getDataStr(request);
        // The request is dropped with no reply only when validation fails and the body is
        // non-empty; an empty body passes on to the parsing step, whose failure lands in the outer
        // catch.
        if (!this.validate(request) && value.length() != 0) {
            return;
        }
        
        PrintWriter writer = null;
        int status = 0;
        // The message starts as "operate failure" and is replaced only by error texts, so it
        // doubles as the "no error happened" marker used for the status below.
        String success = "operate failure";
        
        JSONObject obj = null;
        try {
            obj = JSONObject.parseObject(value);

            int playerId = obj.getIntValue("playerId");
            
            IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
            if (user == null) {
                success = "not found player!";
            } else {
                String mijiCmd = obj.getString("mijiCmd");
                try {
                    // Runs the cheat command against the loaded user; the third argument is passed
                    // as true.
                    MijiUtil.executeMiji(user, mijiCmd, true);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    // The error text quotes the second space-separated token of the command, for
                    // example "add 1_1001_5" gives "1_1001_5".
                    success = "Miji logic error!\r\nParams：" + obj.getString("mijiCmd").split(" ")[1] + " \r\nError message:"
                        + e.getMessage();
                }
            }
        }
        catch (Exception e) {
            // obj is still null when parsing itself threw, so the command cannot be quoted and a
            // bare "Params error!!" is used.
            if (obj != null) {
                success = "Params error!!\r\nParams：" 
                        + obj.getString("mijiCmd").split(" ")[1] 
                        + " \r\nError message："
                        + e.getMessage();
            } else {
                success = "Params error!!";
            }
        }
        
        // Status is -1 whenever an error text replaced the default message and 0 otherwise; a run
        // without errors therefore answers status 0 with msg "operate failure".
        status = !"operate failure".equals(success) ? -1 : 0;
        
        response.setContentType("application/json;charset=utf-8");
        JSONObject result = new JSONObject();
        result.put("status", status);
        result.put("msg", success);
        writer = response.getWriter();
        writer.write(result.toJSONString());
        writer.flush();
    }

    @RequestMapping(value = "attr.do", method = RequestMethod.POST)
    public void getAttr(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Expects a JSON body with playerId and roleId; unlike miji, no validate call is made
        // before parsing.
        String value = this.getDataStr(request);
        
        int status = 0;
        String success = "operate failure";
        
        JSONObject obj = null;
        
        try {
            obj = JSONObject.parseObject(value);

            int playerId = obj.getIntValue("playerId");
            
            IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
            if (user == null) {
                success = "not found player!";
            } else {
                long roleId = obj.getLongValue("roleId");
                
                // The calculator returns a map from a name to the attributes of that part; it is
                // keyed by playerId and roleId, while the loaded user only serves as an existence
                // check.
                Map<String, UnitInstanceAttributes> attrMap = AttributeCalculator.getDefault().getAttrbutesMap(playerId, roleId);
                
                JSONObject json = new JSONObject();
                // An empty map skips the attribute reply and falls through to the status envelope,
                // which then carries status 0 and the default message.
                if (attrMap.isEmpty()) {
                } else {
                    json.put("roleId", roleId);
                    for (Map.Entry<String, UnitInstanceAttributes> entry : attrMap.entrySet()) {
                        UnitInstanceAttributes attributes = entry.getValue();
                        // A null attribute object is reported as the literal string "null" under
                        // its key.
                        if (attributes == null) {
                            json.put(entry.getKey(), "null");
                            continue;
                        }
            
                        StringBuffer buffer = new StringBuffer();
                        int[] values = attributes.values;
                        // Encodes each non-zero attribute as its 1-based index and value joined by
                        // "_", separated by "|"; values {0, 120, 0, 35} become "2_120|4_35".
                        for (int i = 0; i < values.length; i++) {
                            if (values[i] == 0) {
                                continue;
                            }
            
                            if (buffer.length() > 0) {
                                buffer.append("|");
                            }
            
                            buffer.append(i + 1).append("_").append(values[i]);
                        }
            
                        // When every value is zero the key is left out of the reply entirely,
                        // without the power suffixes.
                        if (buffer.length() == 0) {
                            continue;
                        }
                        
                        // Appends "#" plus extra power and "#" plus the computed power, giving for
                        // example "2_120|4_35#50#980".
                        buffer.append("#").append(attributes.getExtraPower());
            
                        buffer.append("#").append(AttributeCalculator.getDefault().calculatorPower(attributes));
            
                        json.put(entry.getKey(), buffer.toString());
                    }
                    
                    // The attribute JSON is written raw and the method returns before the status
                    // envelope; no content type is set on this path.
                    PrintWriter writer = null;
                    writer = response.getWriter();
                    writer.write(json.toJSONString());
                    writer.flush();
                    return;
                }
            }
        }
        catch (Exception e) {
            // Builds the error text the same way as miji, reading the mijiCmd field of the parsed
            // body.
            if (obj != null) {
                success = "Params error!!\r\nParams：" 
                        + obj.getString("mijiCmd").split(" ")[1] 
                        + " \r\nError message："
                        + e.getMessage();
            } else {
                success = "Params error!!";
            }
        }
        
        status = !"operate failure".equals(success) ? -1 : 0;
        
        response.setContentType("application/json;charset=utf-8");
        JSONObject result = new JSONObject();
        result.put("status", status);
        result.put("msg", success);
        PrintWriter writer = null;
        writer = response.getWriter();
        writer.write(result.toJSONString());
        writer.flush();
    }
    
    @RequestMapping(value = "battle.do", method = RequestMethod.GET)
    public void battle(HttpServletRequest request, HttpServletResponse response) throws IOException {
        
        // Both sides are hard-coded players; each one's default formation must hold at least one
        // unit, otherwise the handler returns without starting anything or replying.
        IUser user = UserHelper.getDefault().getUserByPlayerId(262596);
        IUser target = UserHelper.getDefault().getUserByPlayerId(262597);
        PlayerFormationUnit targetformation = PlayerFormationHelper.getDefault().getDefaultFormationUnit(target, true);
        if (targetformation.count() < 1) {
            return;
        }
        
        PlayerFormationUnit formation = PlayerFormationHelper.getDefault().getDefaultFormationUnit(user, true);
        if (formation.count() < 1) {
            return;
        }
        
        // Each side's formation unit is turned into a battle cube formation tied to its own user
        // before the battle is created.
        IBattleCubeFormation battleFormation = BattleCubeFormationHelper.getDefault().create(user, formation);
        IBattleCubeFormation targetFormation = BattleCubeFormationHelper.getDefault().create(target, targetformation);
        
        // Starts a default battle of type 3 owned by the first user with a null last argument; the
        // HTTP response stays empty.
        BattleCmdUtil.createDefaultBattle(user, (byte) 3, battleFormation, targetFormation, null);
    }
    @RequestMapping(value = "test/upBuff.do", method = RequestMethod.GET)
    public void updateBuff(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Walks every guild in the provider and every member id of each guild.
        Collection<Guild> guildList = GuildProvider.getDefault().values();
        IUser uUser = null;
        for (Guild guild : guildList) {
            List<Integer> list = guild.getMembers();
            for (int playerId : list) {
                // getUserByPlayerId may return null for a member id; those members are skipped.
                uUser = UserHelper.getDefault().getUserByPlayerId(playerId);
                if (uUser == null) {
                    continue;
                }
                // Updates buff slot 4 for each member to the guild's current level, so every
                // loaded member of a guild gets the same value.
                PlayerRolePracticeHelper.getDefault().updateBuffId(uUser, 4, guild.getLevel());
            }
        }
    }

    @RequestMapping(value = "test/sendSpiritCoins.do", method = RequestMethod.GET)
    public void sendSpiritCoins(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Role ids for argument 4 are joined with commas for the DAO query, e.g. [101, 102]
        // becomes "101,102".
        List<Integer> roldsId = RoleConfigProvider.getDefault().getRoleIds(4);
        String ids = Joiner.on(",").join(roldsId);
        Map<Integer,Integer> maps = SpiritConstaants.ROLE_ITEMS_NUM;
        Map<Integer,Integer> nums = new HashMap<Integer, Integer>(); 
        // Builds a cumulative table: for each key k, the sum of the values of all keys from k down
        // to 4 that exist. With {4:10, 5:20, 6:30} this gives {4:10, 5:30, 6:60}; keys below 4 get
        // 0 because the loop body never runs.
        for (Map.Entry<Integer, Integer> map : maps.entrySet()) {
            Integer num = 0;
            for (int i = map.getKey(); i >= 4; i--) {
                if (maps.get(i)!= null) {
                    num = num +maps.get(i);
                }
            }
            nums.put(map.getKey(), num);
        }
        
        // The DAO combines the cumulative table and the role id list into one UserRoleRecord per
        // player, each carrying the amount to send.
        List<UserRoleRecord> roleRecords = PlayerRoleRecordDaoImpl.getDefault().queryAllUserRoleRecord(nums,ids);
        for (UserRoleRecord roleRecord : roleRecords) {
            // Players with an amount of 0 get no mail.
            if (roleRecord.getNum() != 0) {
                // The attachment is item type 41, id 0, with the player's amount, formatted as
                // "type_id_number", e.g. "41_0_25".
                DropItem drItem = new DropItem((byte)41, 0, roleRecord.getNum());
                StringBuilder sb = new StringBuilder();
                sb.append(drItem.getType()).append("_");
                sb.append(drItem.getId()).append("_");
                sb.append(drItem.getNumber());
                String items = sb.toString();
                
                // Sends the attachment through mail template 35, passing 2801 as the extra
                // argument to the helper.
                PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 35,
                        roleRecord.getPlayerId(), 2801, items);
            }
            
        }
        sendToClient(response, (short) 0, "ok");
    }

    /**
     * Empty handler; no work and no response body.
     */
    @RequestMapping(value = "test/upTargetReward.do", method = RequestMethod.GET)
    public void upTargetReward(HttpServletRequest request, HttpServletResponse response) throws IOException {
    }
    
    @RequestMapping(value = "test/recruit.do", method = RequestMethod.GET)
    public void recruit(HttpServletRequest request, HttpServletResponse response) throws Throwable {
        // getIntParam reads playerId from the query parameters; an unknown player answers -1 with
        // the id in the message.
        int playerId = this.getIntParam(request, "playerId");
        
        IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
        if (user == null) {
            this.sendToClient(response, (short) -1, "not found player : " + playerId);
            return;
        }
        
        int number = this.getIntParam(request, "number");
        // Counts above 100000 end the request without any reply.
        if (number > 100000) {
            return;
        }
        
        int rid = this.getIntParam(request, "rid");
        
        // The test helper returns a text on success and null on failure; null is turned into code
        // -1 with an error naming rid.
        String msg = TestRecruitHelper.getDefault().recruit(user, rid, number);
        short code = 0;
        if (msg == null) {
            code = -1;
            msg = "recruit error : " + rid;
        }
        
        this.sendToClient(response, code, msg);
    }
    
    @RequestMapping(value = "test/repair_memoirs.do", method = RequestMethod.GET)
    public void repairMemoirs(HttpServletRequest request, HttpServletResponse response) throws Throwable {
        // Non-positive or missing parameters fall back to stage 6 and plot 2.
        int stageId = this.getIntParam(request, "stageId");
        int plotId = this.getIntParam(request, "plotId");
        
        stageId = stageId <= 0 ? 6 : stageId;
        plotId = plotId <= 0 ? 2 : plotId;
        
        // Maps each map id to the distinct memoir ids reachable from its events, gathered from
        // every map event config.
        Map<Integer, List<Integer>> allMemoirMap = new HashMap<Integer, List<Integer>>();
        for (Map<Integer, Map<Integer, MapEventConfig>> cmap : MapEventConfigProvider.getDefault().values()) {
            for (Map<Integer, MapEventConfig> eMap : cmap.values()) {
                // The label lets the first direct memoir function of a config end the scan of that
                // whole config.
                M:for (MapEventConfig config : eMap.values()) {
                    List<MapSubFunc[]> funcsList = config.getSubFuncList();
                    if (funcsList == null || funcsList.isEmpty()) {
                        continue;
                    }
                    
                    for (MapSubFunc[] funcs : funcsList) {
                        for (MapSubFunc func : funcs) {
                            // Function id 67 carries a memoir id as its parameter object, which is
                            // recorded under the event's own map id.
                            if (func.getFuncId() == 67) {
                                List<Integer> ls = allMemoirMap.get(config.getMapId());
                                if (ls == null) {
                                    ls = new ArrayList<Integer>();
                                    allMemoirMap.put(config.getMapId(), ls);
                                }
                                
                                int memoirId = (int) func.getFuncParamObj();
                                if (!ls.contains(memoirId)) {
                                    ls.add(memoirId);
                                }
                                // Only the first id-67 function of a config is taken; the rest of
                                // that config's functions are skipped.
                                continue M;
                            }
                            else if (func.getFuncId() == 62) {
                                int[] vals = (int[]) func.getFuncParamObj();
                                
                                List<MapEventConfig> configs = MapEventConfigProvider.getDefault().getMapEventConfigs(vals[0]);
                                if (configs != null && !configs.isEmpty()) {
                                    for (MapEventConfig econfig : configs) {
                                        List<MapSubFunc[]> ofuncsList = econfig.getSubFuncList();
                                        if (ofuncsList == null || ofuncsList.isEmpty()) {
                                            continue;
                                        }
                                        
                                        for (MapSubFunc[] ofuncs : ofuncsList) {
                                            for (MapSubFunc ofunc : ofuncs) {
                                                if (ofunc.getFuncId() == 67) {
                                                    List<Integer> ls = allMemoirMap.get(config.getMapId());
                                                    if (ls == null) {
                                                        ls = new ArrayList<Integer>();
                                                        allMemoirMap.put(config.getMapId(), ls);
                                                    }
                                                    
                                                    int memoirId = (int) ofunc.getFuncParamObj();
                                                    if (!ls.contains(memoirId)) {
                                                        ls.add(memoirId);
                                                    }
                                                    // break leaves only the innermost array, so each
                                                    // further function array of the referenced config
                                                    // can still add a memoir.
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        
        StageDataConfig sdconfig = null;
        StageMapinfoConfig smconfig = null;
        
        if (!allMemoirMap.isEmpty()) {
        
            StringBuilder b = new StringBuilder();
            
            // Queued player-info writes are flushed first so that the direct database query below
            // sees them.
            PlayerInfoDBQueue.getDefault().flush();
            
            // 1. 修复关卡内的回忆
            List<PlayerStageInfo> infos = PlayerInfoDaoImpl.getDefault().queryAllStages(stageId);
            // Each row holds a player and that player's stage; the stage's map id leads to a map
            // info config whose id orders the maps.
            if (!infos.isEmpty()) {
                for (PlayerStageInfo info : infos) {
                    sdconfig = StageDataConfigProvider.getDefault().get(info.getStageId());
                    if (sdconfig == null || sdconfig.getMapid() <= 0) {
                        continue;
                    }
                    
                    smconfig = StageMapinfoConfigProvider.getDefault().get(sdconfig.getMapid());
                    if (smconfig == null || smconfig.getMapId() <= 0) {
                        continue;
                    }
                    
                    // With an id of 1 or less there are no earlier maps, so only the current map's
                    // memoirs are granted.
                    if (smconfig.getId() <= 1) {
                        this.addAllMemoir(b, allMemoirMap, info.getPlayerId(), smconfig.getMapId());
                        continue;
                    }
                    
                    // The current map plus every map info id from 1 to curId - 1 are granted; for
                    // curId 4 that is the current map and ids 1, 2 and 3. The smconfig variable is
                    // overwritten by the loop.
                    this.addAllMemoir(b, allMemoirMap, info.getPlayerId(), smconfig.getMapId());
                    int curId = smconfig.getId();
                    for (int i = 1; i < curId; i++) {
                        smconfig = StageMapinfoConfigProvider.getDefault().get(i);
                        if (smconfig == null) {
                            continue;
                        }
                        
                        this.addAllMemoir(b, allMemoirMap, info.getPlayerId(), smconfig.getMapId());
                    }
                }
            }
            
            // Same rows are reused for era plots; here the stage id field holds the plot mission
            // id.
            infos = PlayerEraPlotDaoImpl.getDefault().queryAllPlots(plotId);
            if (!infos.isEmpty()) {
                EraPlotMissionConfig epmconfig = null;
                for (PlayerStageInfo info : infos) {
                    epmconfig = EraPlotMissionConfigProvider.getDefault().get(info.getStageId());
                    if (epmconfig == null) {
                        continue;
                    }
                    
                    this.addAllMemoir(b, allMemoirMap, info.getPlayerId(), epmconfig.getMapId());
                    
                    // Walks the beforeId chain back, granting each predecessor's map; ids records
                    // visited ids so a cycle stops the walk. For 105 → 104 → 0 the maps of 105 and
                    // 104 are added.
                    if (epmconfig.getBeforeId() > 0) {
                        List<Integer> ids = new ArrayList<Integer>();
                        while (epmconfig.getBeforeId() > 0 && !ids.contains(epmconfig.getBeforeId())) {
                            ids.add(epmconfig.getBeforeId());
                            
                            epmconfig = EraPlotMissionConfigProvider.getDefault().get(epmconfig.getBeforeId());
                            if (epmconfig == null) {
                                break;
                            }
                            
                            this.addAllMemoir(b, allMemoirMap, info.getPlayerId(), epmconfig.getMapId());
                        }
                    }
                    
                    // When the walk ends on a config without a predecessor, that config's map is
                    // appended again, so its rows appear twice in the statement.
                    if (epmconfig != null && epmconfig.getBeforeId() == 0) {
                        this.addAllMemoir(b, allMemoirMap, info.getPlayerId(), epmconfig.getMapId());
                    }
                }
            }
            
            // All collected tuples go into a single multi-row replace statement instead of queued
            // entity writes.
            if (b.length() > 0) {
                StringBuilder bf = new StringBuilder();
                bf.append("replace into `t_u_player_role_memoirs`(`player_id`, `memoirs_id`, `create_time`) values ");
                bf.append(b);
                
                // The memoir queue is flushed before and after the raw statement so queued rows
                // and the statement do not interleave.
                PlayerRoleMemoirsDBQueue.getDefault().flush();
                
                PlayerRoleMemoirsDaoImpl.getDefault().getJdbcTemplate().execute(bf.toString());
                
                PlayerRoleMemoirsDBQueue.getDefault().flush();
                
                // The memoir cache is cleared so later reads reload from the database, then each
                // online user is sent the login memoir message to resend the new state.
                PlayerRoleMemoirsProvider.getDefault().clear();
                
                List<IUser> onlines = UserHelper.getDefault().getOnlines();
                if (!onlines.isEmpty()) {
                    for (IUser user : onlines) {
                        PlayerRoleMemoirsHelper.getDefault().loginMsg(user);
                    }
                }
            }
        }
        
        this.sendToClient(response, (short) 0, "ok");
    }
    
    /**
     * Appends one "(playerId, memoirId, 'time')" tuple per memoir of the map, comma-separated,
     * e.g. "(7, 3, '...'), (7, 5, '...')"; a map without memoirs adds nothing.
     */
    private void addAllMemoir(StringBuilder buffer, Map<Integer, List<Integer>> allMemoirMap, int playerId, int mapId) {
        List<Integer> list = allMemoirMap.get(mapId);
        if (list == null) {
            return;
        }
        for (int memoirId : list) {
            if (buffer.length() != 0) {
                buffer.append(", ");
            }
            // The timestamp is formatted anew for each row through TimeUtil.formatYMDhms.
            buffer.append("(").append(playerId).append(", ").append(memoirId).append(", '").append(TimeUtil.formatYMDhms(new Date())).append("')");
        }
    }

    
    @RequestMapping(value = "test/journal.do", method = RequestMethod.GET)
    public void journal(HttpServletRequest request, HttpServletResponse response) throws Throwable {
        try {
            // Players are taken from the stage query with argument 3; the same list drives both
            // the reward mails and the journal rebuild below.
            List<PlayerStageInfo> infos = PlayerInfoDaoImpl.getDefault().queryAllStages(3);
            if (!infos.isEmpty()) {
                Map<Integer, Map<Integer, TargetRewardConfig>> tiMap = TargetRewardConfigProvider.getDefault().getConfigMap();
                
                int size = 100;
                
                PlayerStageInfo info = null;
                StringBuilder buffer = new StringBuilder();
                Map<Integer, PlayerStageInfo> map = new HashMap<>();
                // Player ids are grouped into batches for the IN query; each batch's map and id
                // string are built together.
                for (int i = 0; i < infos.size(); i++) {
                    info = infos.get(i);
                    
                    map.put(info.getPlayerId(), info);
                    
                    if (buffer.length() > 0) {
                        buffer.append(",");
                    }
                    buffer.append(info.getPlayerId());
                    
                    // The first batch closes at index 100 and so holds 101 players; later ones
                    // hold 100. With 250 players the batches are 0–100, 101–200 and 201–249.
                    if (i >= size) {
                        this.addJournalTargetRewardMails(tiMap, map, buffer.toString());
                        
                        // 清空
                        map = new HashMap<>();
                        // size grows by 100 so the next batch closes 100 rows later.
                        buffer = new StringBuilder();
                        
                        size += 100;
                    }
                }
                
                // The leftover batch is sent, and both queues are flushed again;
                // addJournalTargetRewardMails also flushes after each batch that produced mails.
                if (!map.isEmpty()) {
                    this.addJournalTargetRewardMails(tiMap, map, buffer.toString());
                    
                    PlayerMailDBQueue.getDefault().flush();
                    
                    PlayerTargetRewardDBQueue.getDefault().flush();
                }
            }
            
            List<PlayerPracticeJournal> inserts = new ArrayList<>();
            List<PlayerPracticeJournal> updates = new ArrayList<>();
            StageDataConfigProvider sprovider = StageDataConfigProvider.getDefault();
            Collection<PracticeJournalMissionConfig> configs = PracticeJournalMissionConfigProvider.getDefault()
                    .valuesByInit();
            // Only type-1 journal configs with a target map start a chain here; valuesByInit
            // supplies the configs walked below.
            for (PracticeJournalMissionConfig config : configs) {
                if (config.getType() != 1 || config.getTargetMap() == null) {
                    continue;
                }
                
                // Existing journal rows for this mission are loaded once and indexed by player id,
                // so each player is checked in memory.
                String sql = "select * from t_u_player_practice_journal where `mission_id` = " + config.getId();
                List<PlayerPracticeJournal> jinfos = PlayerPracticeJournalDaoImpl.getDefault().queryList(sql);
                Map<Integer, PlayerPracticeJournal> jinfoMap = new HashMap<Integer, PlayerPracticeJournal>();
                for (PlayerPracticeJournal data : jinfos) {
                    jinfoMap.put(data.getPlayerId(), data);
                }
                
                int minStage = 0;
                StageDataConfig sconfig = null;
                StageDataConfig mconfig = null;
                PlayerPracticeJournal data = null;
                PracticeJournalMissionConfig cconfig = null;
                PracticeJournalMissionConfig nconfig = null;
                PracticeJournalMissionConfig tconfig = null;
                // If the stage query returned nothing, this loop has no rows and nothing is
                // inserted or updated.
                for (PlayerStageInfo info : infos) {

                    sconfig = sprovider.get(info.getStageId());
                    // Stages on maps below 3 are skipped because the reference stage is taken two
                    // maps earlier.
                    if (sconfig == null || sconfig.getMapid() < 3) {
                        continue;
                    }
                    
                    // 判断通关的关卡
                    mconfig = sprovider.find(sconfig.getMapid() - 2, 1);
                    // find(mapid - 2, 1) picks the reference stage on the map two earlier; its id
                    // becomes the bound checked against each target.
                    if (mconfig == null) {
                        continue;
                    }
                    minStage = mconfig.getId();
                    
                    // 查找要开放的目标
                    cconfig = config;
                    // tconfig ends as the first successor whose target is not yet met, or as the
                    // last config of the chain when all targets are met.
                    tconfig = config;
                    while (cconfig.getNextConfig() != null) {
                        nconfig = cconfig.getNextConfig();
                        // 判断这个考验开没开
                        if (!this.isStageOk(nconfig.getTargetMap(), minStage)) {
                            // A successor whose condition is not met becomes the config to open,
                            // and the walk stops.
                            tconfig = nconfig;
                            break;
                        }
                        cconfig = nconfig;
                        tconfig = nconfig;
                    }
                    
                    // 判断存不存在db里
                    boolean insert = false;
                    // A missing row becomes a new journal for this mission id and is marked for
                    // insert.
                    data = jinfoMap.get(info.getPlayerId());
                    if (data == null) {
                        data = new PlayerPracticeJournal();
                        data.setPlayerId(info.getPlayerId());
                        data.setMissionId(config.getId());
                        insert = true;
                    } else {
                        // 判断db的阶段是不是要开的阶段
                        if (data.getCurMissionId() >= tconfig.getId()) {
                            // A player already at or beyond the target stage is left unchanged, so
                            // the rebuild never moves a journal backwards.
                            continue;
                        }
                    }
                    
                    // 根据开的目标，设置完成的数值
                    data.setCurMissionId(tconfig.getId());
                    // Progress is reset to a fresh map for the target config.
                    data.setProgressMap(tconfig.newProgressMap());
                    // Status is 1 or 0 from isReceive when the config has no openId; with an
                    // openId above 0 the status is -1.
                    if (tconfig.getOpenId() <= 0) {
                        data.setStatus(tconfig.isReceive() ? (byte) 1
                                : (byte) 0);
                    } else {
                        data.setStatus((byte) -1);
                    }
                    
                    if (insert) {
                        inserts.add(data);
                    } else {
                        updates.add(data);
                    }
                }
            }
            
            // The journal cache is cleared before the queued insert and update, so later reads go
            // to the database.
            PlayerPracticeJournalProvider.getDefault().clearCache();
            if (!inserts.isEmpty()) {
                PlayerPracticeJournalDBQueue.getDefault().insert(inserts);
            }
            
            if (!updates.isEmpty()) {
                PlayerPracticeJournalDBQueue.getDefault().update(updates);
            }
            PlayerPracticeJournalDBQueue.getDefault().flush();
        
            
            this.sendToClient(response, (short) 0, "ok");
        } catch (Exception e) {
            // Any exception is printed and its text is returned, still with code 0.
            e.printStackTrace();
            this.sendToClient(response, (short) 0, StringUtil.toString(e));
        }
    }
    
    /**
     * Only conditions of type 1001 count; the result is false as soon as one of them has param1 at
     * or above minStage. With minStage 2005, a param1 of 2010 gives false and 2000 gives true; an
     * empty map gives true.
     */
    private boolean isStageOk(Map<Integer, ConditionItem> itemMap, int minStage) {
        if (!itemMap.isEmpty()) {
            for (ConditionItem item : itemMap.values()) {
                if (item.getType() != 1001) {
                    continue;
                }
                
                if (item.getParam1() >= minStage) {
                    return false;
                }
            }
        }
        
        return true;
    }

    /**
     * Rewards unclaimed target goals for one batch of players and mails the merged rewards; map
     * and playerIds describe the same players.
     */
    private void addJournalTargetRewardMails(Map<Integer, Map<Integer, TargetRewardConfig>> tiMap,
            Map<Integer, PlayerStageInfo> map, String playerIds) {
        if (map.isEmpty()) {
            return;
        }
        
        // Rows come from a separate repair table, selected by the comma-joined ids of this batch.
        String sql = "select * from `t_u_player_target_reward_repiar` where player_id in(" + playerIds + ")";
        List<PlayerTargetReward> list = PlayerTargetRewardDaoImpl.getDefault().queryList(sql);
        if (list.isEmpty()) {
            return;
        }
        
        // 玩家完成奖励
        List<DropItem> items = null;
        // info is the player's stage row; configMap holds the goals of a row's type, keyed inside
        // tiMap by type.
        PlayerStageInfo info = null;
        Map<Integer, TargetRewardConfig> configMap = null;
        List<PlayerTargetReward> updates = new ArrayList<>();
        Map<Integer, List<DropItem>> itemMap = new HashMap<>();
        for (PlayerTargetReward data : list) {
            configMap = tiMap.get(data.getType());
            if (configMap == null) {
                continue;
            }
            // init is called before getFinishList is read.
            data.init();
            
            boolean update = false;
            
            info = map.get(data.getPlayerId());
            Set<Integer> finishList = data.getFinishList();
            for (TargetRewardConfig config : configMap.values()) {
                // A goal is due when its target is at or below the player's stage and not yet
                // finished. Stage 3050 with targets 3010, 3040, 3060 and finish set {3010} adds
                // only 3040.
                if (config.getTarget() > info.getStageId()) {
                    continue;
                }
                
                if (finishList.contains(config.getTarget())) {
                    continue;
                }
                
                // The target is recorded as finished and its resources merged into the player's
                // item list, so rows of several types add up in one mail.
                finishList.add(config.getTarget());
                update = true;
                
                items = itemMap.get(info.getPlayerId());
                if (items == null) {
                    items = new ArrayList<>();
                    itemMap.put(info.getPlayerId(), items);
                }
                ItemUtil.mergeResToItem(items, config.getResouce());
            }
            
            if (update) {
                updates.add(data);
            }
        }
        
        // Each finish-list addition also adds items, so the updates list is non-empty only when
        // this block runs.
        if (!itemMap.isEmpty()) {
            String rewards = null;
            
            PlayerMail playerMail = null;
            List<PlayerMail> mails = new ArrayList<>();
            String title = "历练目标奖励返还";
            String subTitle = "历练目标奖励返还";
            String context = "版本内容更新，现将未领取的历练目标奖励返还给仙友，请查收！";
            for (Map.Entry<Integer, List<DropItem>> entry : itemMap.entrySet()) {
                info = map.get(entry.getKey());
                
                rewards = ItemUtil.formatItems(entry.getValue());
                
                // One attachment mail of type 1 per player, with fixed title, subtitle and body
                // and the merged rewards.
                playerMail = PlayerMailHelper.getDefault().createAttachMail((short) 1,
                        info.getPlayerId(), title, subTitle, context, rewards);
                
                mails.add(playerMail);
            }
            
            // Each provider's cached map is cleared before the queued writes, so later reads come
            // from the database.
            PlayerMailProvider.getDefault().getDataMap().clear();
            PlayerMailDBQueue.getDefault().insert(mails);
            PlayerMailDBQueue.getDefault().flush();

            PlayerTargetRewardProvider.getDefault().getDataMap().clear();
            PlayerTargetRewardDBQueue.getDefault().update(updates);
            PlayerTargetRewardDBQueue.getDefault().flush();
        }
    }

    @RequestMapping(value = "test/merge_equip.do", method = RequestMethod.GET)
    public void mergeEquip(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String error = null;
        try {
            // A positive playerId repairs that single player; otherwise every player with matching
            // raw equipment rows is processed.
            int playerId = this.getIntParam(request, "playerId");
            
            if (playerId > 0) {
                IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
                if (user == null) {
                    error = "not found player : " + playerId;
                    // Returning inside try still runs the finally block, which answers -1 with
                    // this error.
                    return;
                }
                
                PlayerEquipSet set = PlayerEquipProvider.getDefault().get(playerId);
                if (set.isEmpty()) {
                    return;
                }
                
                List<PlayerEquipGoods> updates = new ArrayList<>();
                List<PlayerEquipGoods> removes = new ArrayList<>();
                // A copy of the set's values is iterated, so changes mergeEquipGoods makes to the
                // set do not disturb the loop.
                List<PlayerEquipGoods> list = new ArrayList<>(set.values());
                for (PlayerEquipGoods data : list) {
                    if (!data.isEquip()) {
                        continue;
                    }
                    
                    PlayerEquip playerEquip = (PlayerEquip) data;
                    
                    // Each worn equipment is merged with goods in the same set; the helper fills
                    // updates and removes.
                    PlayerEquipHelper.getDefault().mergeEquipGoods(set, playerEquip, updates, removes);
                }
                
                // Updated items are pushed to the client and removed items announced through
                // noticeRemote, then both equipment queues are flushed.
                PlayerEquipHelper.getDefault().sendMsgs(user, updates);
                PlayerEquipHelper.getDefault().noticeRemote(user, removes);
                
                PlayerEquipDBQueue.getDefault().flush();
                PlayerEquipGoodsDBQueue.getDefault().flush();
                return;
            }
            
            
            PlayerEquipDaoImpl dao = PlayerEquipDaoImpl.getDefault();
            // Selects equipment never levelled or advanced, worn by no role, and with a non-empty
            // recasts column.
            String sql = "select * from t_u_player_equip where `level` = 0 and `advance` = 0 and `advance_level` = 0 and `advance_exp` = 0 and `role_id` = 0 and length(`recasts`) > 0";
            List<PlayerEquip> list = dao.queryList(sql);
            if (list.isEmpty()) {
                return;
            }
            
            // Rows are grouped by player, so each player's set is merged once regardless of how
            // many rows matched.
            Map<Integer, List<PlayerEquip>> map = new HashMap<>();
            for (PlayerEquip data : list) {
                List<PlayerEquip> infos = map.get(data.getPlayerId());
                if (infos == null) {
                    infos = new ArrayList<>();
                    map.put(data.getPlayerId(), infos);
                }
                
                infos.add(data);
            }
            
            for (Map.Entry<Integer, List<PlayerEquip>> entry : map.entrySet()) {
                // A missing user or empty set ends the whole request, leaving later players and
                // the final flushes unprocessed.
                IUser user = UserHelper.getDefault().getUserByPlayerId(entry.getKey());
                if (user == null) {
                    error = "not found player : " + entry.getKey();
                    return;
                }
                
                PlayerEquipSet set = PlayerEquipProvider.getDefault().get(entry.getKey());
                if (set.isEmpty()) {
                    return;
                }
                
                List<PlayerEquipGoods> updates = new ArrayList<>();
                List<PlayerEquipGoods> removes = new ArrayList<>();
                for (PlayerEquipGoods data : new ArrayList<>(set.values())) {
                    if (!data.isEquip()) {
                        continue;
                    }
                    
                    PlayerEquip playerEquip = (PlayerEquip) data;

                    PlayerEquipHelper.getDefault().mergeEquipGoods(set, playerEquip, updates, removes);
                }
                
                PlayerEquipHelper.getDefault().sendMsgs(user, updates);
                PlayerEquipHelper.getDefault().noticeRemote(user, removes);
            }
            
            PlayerEquipDBQueue.getDefault().flush();
            PlayerEquipGoodsDBQueue.getDefault().flush();
        }
        finally {
            if (error == null) {
                this.sendToClient(response, (short) 0, "ok");
            } else {
                this.sendToClient(response, (short) -1, error);
            }
        }
    }
    
    @RequestMapping(value = "test/repairBlessing.do", method = RequestMethod.GET)
    public void repairRecruitBlessingRole(HttpServletRequest request, HttpServletResponse response) throws Throwable {
        String error = null;
        try {
            int roleId = this.getIntParam(request, "roleId");
            
            // An unknown role id is logged and answered with -1 through the finally block.
            RoleConfig config = RoleConfigProvider.getDefault().get(roleId);
            if (config == null) {
                logger.error("not found role : {}", roleId);
                error = "not found role : " + roleId;
                return;
            }
            
            logger.info("repair blessing role : {}", roleId);
            
            PlayerRecruitRecordDaoImpl dao = PlayerRecruitRecordDaoImpl.getDefault();
            // Finds every recruit record whose blessing role equals the given role.
            String sql = "select * from `t_u_player_recruit_record` where `blessing_role_id`=" + roleId;
            List<PlayerRecruitRecord> list = dao.queryList(sql);
            
            if (!list.isEmpty()) {
                IUser user = null;
                PlayerRecruitRecord old = null;
                UserHelper userHelper = UserHelper.getDefault();
                PlayerRecruitRecordProvider provider = PlayerRecruitRecordProvider.getDefault();
                for (PlayerRecruitRecord data : list) {
                    // When the record is already cached, the cached object is changed instead of
                    // the freshly read one, so memory and database agree.
                    old = provider.get(data.getKey());
                    if (old != null) {
                        data = old;
                    }
                    
                    // The blessing role is cleared to 0 and the record queued for a database
                    // update.
                    data.setBlessingRoleId(0);
                    provider.updateDB(data);
                    
                    // Only online players are notified; the message is sent with command 1813 and
                    // carries the given roleId rather than 0.
                    user = userHelper.getOnlineByPlayerId(data.getPlayerId());
                    if (user != null) {
                        S2CRecruitMsg.ChangeRecruitBlessingResponse.Builder builder = S2CRecruitMsg.ChangeRecruitBlessingResponse.newBuilder();
                        builder.setBlessingRoleId(roleId);
        
                        CmdUtils.sendCMD(user, (short) 1813, builder.build()
                                .toByteArray());
                    }
                }
            }
            
            // Logs how many records matched, including the case of none.
            logger.info("repair blessing role : {}, {}", roleId, list.size());
        }
        finally {
            if (error == null) {
                this.sendToClient(response, (short) 0, "ok");
            } else {
                this.sendToClient(response, (short) -1, error);
            }
        }
    }
    
    
    @RequestMapping(value = "test/repairRoleRcord.do", method = RequestMethod.GET)
    public void repairRoleRecord(HttpServletRequest request, HttpServletResponse response) throws Throwable {
        String error = null;
        try {
            int playerId = this.getIntParam(request, "playerId");
        
            logger.info("repair role record : {}", playerId);
            
            // A non-positive playerId repairs every player from the stage query with argument 5
            // whose user can be loaded.
            if (playerId <= 0) {
                List<PlayerStageInfo> infos = PlayerInfoDaoImpl.getDefault().queryAllStages(5);
                IUser user = null;
                for (PlayerStageInfo info : infos) {
                    user = UserHelper.getDefault().getUserByPlayerId(info.getPlayerId());
                    if (user == null) {
                        continue;
                    }
                    
                    this.repairRoleRecord(user);
                }
                
                // Flushing both before and after removing the users means no queued write is left
                // pending around the eviction.
                DBQueueProvider.getDefault().flush();
                
                for (PlayerStageInfo info : infos) {
                    UserHelper.getDefault().removeUser(info.getPlayerId());
                }
                
                DBQueueProvider.getDefault().flush();
                
                return;
            }
        
            IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
            if (user == null) {
                // A missing single player is answered with -1 from the finally block.
                error = "not found player " + playerId;
            } else {
                this.repairRoleRecord(user);
            }
        }
        finally {
            if (error == null) {
                this.sendToClient(response, (short) 0, "ok");
            } else {
                this.sendToClient(response, (short) -1, error);
            }
        }
    }
    
    /**
     * Recounts collected roles per camp and lowers the camp levels stored in key-value 502 to what
     * those counts support.
     */
    private void repairRoleRecord(IUser user) {
        PlayerRoleRecordSet playerRoleRecordSet = PlayerRoleRecordProvider.getDefault()
                .get(user.getId());
        
        if (playerRoleRecordSet.isEmpty()) {
            return;
        }
        
        RoleConfig rconfig = null;
        RoleBooksConfig config = null;
        Map<Byte, Integer> map = new HashMap<>();
        for (PlayerRoleRecord playerRoleRecord : playerRoleRecordSet.values()) {
            // Only records with a positive number whose role is a collection role count.
            if (playerRoleRecord.getNumber() <= 0
                    || !RoleBooksConfigProvider.getDefault().isCollectRole(playerRoleRecord.getRoleId())) {
                continue;
            }
            
            rconfig = RoleConfigProvider.getDefault().get(playerRoleRecord.getRoleId());
            if (rconfig == null) {
                continue;
            }
            
            // Numbers are summed per camp; two roles of camp 1 with 4 and 8 give 12.
            Integer value = map.get(rconfig.getCamp());
            map.put(rconfig.getCamp(), value == null ? playerRoleRecord.getNumber() : value + playerRoleRecord.getNumber());
        }
        
        if (!map.isEmpty()) {
            boolean update = false;
            // Key-value 502 holds a ValueByteIntItem whose map goes from camp to a stored level.
            PlayerKeyValue playerKeyValue = PlayerKeyValueProvider.getDefault().getPlayerKeyValue(user.getId(), 502);
            ValueByteIntItem item = (ValueByteIntItem) playerKeyValue.getItem();
            Map<Byte, Integer> iMap = item.getMap();
            for (Map.Entry<Byte, Integer> entry : map.entrySet()) {
                Integer value = iMap.get(entry.getKey());
                // The book config is looked up by type 2, the camp and the summed number.
                config = RoleBooksConfigProvider.getDefault().getRoleBooksConfig((byte) 2, entry.getKey(), entry.getValue());
                // Without a matching config the stored entry for that camp is removed, if there is
                // one.
                if (config == null) {
                    if (value != null) {
                        iMap.remove(entry.getKey());
                        update = true;
                    }
                    
                    continue;
                }
                
                // The stored level is set when missing or above the config's level, so levels are
                // only lowered. Stored 5 with config 3 becomes 3; stored 2 stays 2.
                if (value == null || value > config.getLevel()) {
                    iMap.put(entry.getKey(), config.getLevel());
                    update = true;
                }
            }
            
            if (update) {
                PlayerKeyValueProvider.getDefault().updateDB(playerKeyValue);
                
                logger.info("repair role record : {}", user.getId());
            }
        }
    }
    
    @RequestMapping(value = "test/repairRoleFund.do", method = RequestMethod.POST)
    public void repairRoleFund(HttpServletRequest request, HttpServletResponse response) throws Throwable {
        String error = null;
        try {
            // The POST body is a JSON array of objects carrying playerId, type, progress, param1,
            // param2 and equals; fastjson's get*Value calls yield 0 or false for missing fields.
            String text = this.readStr(request);
            
            logger.info("repair role fund : {}", text);
            
            JSONArray array = JSON.parseArray(text);
            List<Integer> allIds = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                JSONObject json = array.getJSONObject(i);
                int playerId = json.getIntValue("playerId");
                byte type = json.getByteValue("type");
                int progress = json.getIntValue("progress");
                int param1 = json.getIntValue("param1");
                int param2 = json.getIntValue("param2");
                boolean equals = json.getBooleanValue("equals");
                
                // Ids are collected as given, so a repeated player is removed twice after the
                // flush.
                allIds.add(playerId);
                
                PlayerRoleFundHelper.getDefault().repair(playerId, type, progress, param1, param2, equals);
            }
            
            // error is never assigned here, so the finally block always replies "ok", also when an
            // exception leaves the method.
            DBQueueProvider.getDefault().flush();
            
            for (Integer pid : allIds) {
                UserHelper.getDefault().removeUser(pid);
            }
            
            DBQueueProvider.getDefault().flush();
        }
        finally {
            if (error == null) {
                this.sendToClient(response, (short) 0, "ok");
            } else {
                this.sendToClient(response, (short) -1, error);
            }
        }
    }
    
    @RequestMapping(value = "test/repairArea.do", method = RequestMethod.GET)
    public void repairArea(HttpServletRequest request, HttpServletResponse response) throws IOException {
        try {
            // The player list comes from the DAO's testQuery.
            List<Integer> players = PlayerRoleDaoImpl.getDefault().testQuery();
            
            logger.info("repair role fund : {}", players);
            
            IUser user = null;
            PlayerRoleUnit unit = null;
            PlayerPreacherSet playerPreacherSet = null;
            PlayerRoleUnitSet set = null;
            List<PlayerRoleUnit> repairList = null;
            List<PlayerRoleUnit> repairSpellList = null;
            for (int playerId : players) {
                user = UserHelper.getDefault().getUserByPlayerId(playerId);
                
                set = PlayerRoleUnitProvider.getDefault().get(playerId);
                playerPreacherSet = PlayerPreacherProvider.getDefault().get(playerId);
                
                repairList = new ArrayList<>();
                repairSpellList = new ArrayList<>();
                
                // Up to five units of level 240 or more are chosen, first those referenced by a
                // preacher.
                for (PlayerPreacher p : playerPreacherSet.values()) {
                    if (repairList.size() >= 5) {
                        break;
                    }
                    
                    unit = set.get(p.getRoleId());
                    if (unit == null || unit.getLevel() < 240) {
                        continue;
                    }
                    
                    repairList.add(unit);
                }
                
                // The remaining slots are filled from all role units of level 240 or more not
                // already chosen.
                if (repairList.size() < 5) {
                    for (PlayerRoleUnit u : set.values()) {
                        if (repairList.size() >= 5) {
                            break;
                        }
                        
                        if (repairList.contains(u) || u.getLevel() < 240) {
                            continue;
                        }
                        
                        repairList.add(u);
                        
                        // Units picked in this second pass that have no preacher by instance id
                        // are also queued for a spell repair.
                        if (playerPreacherSet.getPreacher(u.getInstanceId()) == null) {
                            repairSpellList.add(u);
                        }
                    }
                }
                
                // Every chosen unit is set back to level 1 and written through updateRole.
                for (PlayerRoleUnit u : repairList) {
                    u.setLevel((short) 1);
                    PlayerRoleUnitProvider.getDefault().updateRole(u);
                }
                
                // Spell repair runs after the level reset, with true as the last argument.
                for (PlayerRoleUnit u : repairSpellList) {
                    PlayerRoleSpellHelper.getDefault().repairSpell(user, u, true);
                }
            }
            
            this.sendToClient(response, (short) 0, "ok");
        }
        catch (Exception e) {
            // Exceptions are only printed; no reply is sent in that case.
            e.printStackTrace();
        }
        
    }
    
    @RequestMapping(value = "test/repairFrames.do", method = RequestMethod.GET)
    public void repairFrames(HttpServletRequest request, HttpServletResponse response) throws Throwable {
        String error = null;
        try {
            // 需要修复的头像框触发类型
            byte[] datas = new byte[] { 7, 8, 10, 12, 13, 15 };
            
            // Each of the listed trigger types is repaired for either one player or, with a
            // non-positive id, every loaded player from the stage query with argument 5.
            int playerId = this.getIntParam(request, "playerId");
            
            logger.info("repair frame : {}", playerId);
            
            if (playerId <= 0) {
                List<PlayerStageInfo> infos = PlayerInfoDaoImpl.getDefault().queryAllStages(5);
                IUser user = null;
                for (PlayerStageInfo info : infos) {
                    user = UserHelper.getDefault().getUserByPlayerId(info.getPlayerId());
                    if (user == null) {
                        continue;
                    }
                    
                    for (byte type : datas) {
                        this.repairFrame(user, type);
                    }
                }
                
                DBQueueProvider.getDefault().flush();
                
                for (PlayerStageInfo info : infos) {
                    UserHelper.getDefault().removeUser(info.getPlayerId());
                }
                
                DBQueueProvider.getDefault().flush();
                
                return;
            }
            
            IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
            if (user != null) {
                for (byte type : datas) {
                    this.repairFrame(user, type);
                }
            } else {
                error = "not found player " + playerId;
            }
        }
        finally {
            if (error == null) {
                this.sendToClient(response, (short) 0, "ok");
            } else {
                this.sendToClient(response, (short) -1, error);
            }
        }
    }
    
    /**
     * Recomputes the progress value for one frame trigger type from the player's current data and
     * pushes it to the frame helper; type 13 does nothing.
     */
    private void repairFrame(IUser user, byte type) {
        int value = 0;
        if (type == 7) {
            value = PlayerRecruitHelper.getDefault().getRecruitNum(user, (byte) 1);
        }
        else if (type == 8) {
            value = PlayerRecruitHelper.getDefault().getTreeNum(user);
        }
        else if (type == 10) {
            // Types 10 and 12 are counted per frame config: triggerValue2 picks the subtype, and
            // each count above 0 is sent with that subtype before returning.
            List<HeadPicFrameConfig> list = HeadPicFrameConfigProvider.getDefault().getHeadPicFrames(type);
            for (HeadPicFrameConfig config : list) {
                value = PlayerEquipHelper.getDefault().getUpEquipNum(user, (byte) config.getTriggerValue2());
                if (value > 0) {
                    PlayerFrameHelper.getDefault().updateProgress(user, type, value, (byte) config.getTriggerValue2());
                }
            }
            return;
        }
        else if (type == 12) {
            List<HeadPicFrameConfig> list = HeadPicFrameConfigProvider.getDefault().getHeadPicFrames(type);
            for (HeadPicFrameConfig config : list) {
                value = PlayerArtifactHelper.getDefault().getAdvanceNum(user, (byte) config.getTriggerValue2());
                if (value > 0) {
                    PlayerFrameHelper.getDefault().updateProgress(user, type, value, (byte) config.getTriggerValue2());
                }
            }
            return;
        }
        else if (type == 13) {
            return;
        }
        else if (type == 15) {
            value = PlayerGodWareHelper.getDefault().getActiveNum(user.getId());
        }
        
        // The other types are sent only for values above 1, with subtype 0; a value of exactly 1
        // is not sent.
        if (value > 1) {
            PlayerFrameHelper.getDefault().updateProgress(user, type, value, 0);
        }
    }

    @RequestMapping(value = "test/repairArtifactItem.do", method = RequestMethod.GET)
    public void repairArtifactItem(HttpServletRequest request, HttpServletResponse response) throws Throwable {
        String error = null;
        try {
            // Item 30044 is the target; each held unit of a source item turns into the mapped
            // number of targets.
            int itemId = 30044;
            
            Map<Integer, Integer> numMap = new HashMap<>();
            numMap.put(30045, 2);
            numMap.put(30046, 3);
            numMap.put(30047, 4);
            numMap.put(30048, 6);
            numMap.put(30049, 8);
            
            StringBuilder buffer = new StringBuilder();
            buffer.append("select * from t_u_player_goods where template_id in(");
            
            int i = 0;
            for (int key : numMap.keySet()) {
                if (i != 0) {
                    buffer.append(",");
                }
                buffer.append(key);
                i++;
            }
            // Grouping by player_id gives one row per player holding any source item.
            buffer.append(") group by player_id");
            
            String title = "法器升星材料转换返还";
            String context = "亲爱的仙友：" + "\n        由于法器升星材料进行了调整，现对原有升星材料，按一定比例返还如下，请您查收！";
            List<PlayerGoods> list = PlayerGoodsDaoImpl.getDefault().queryList(buffer.toString());
            logger.info("repair aftifact item : {}", list.size());
            
            DropItem item = null;
            for (PlayerGoods data : list) {
                IUser user = UserHelper.getDefault().getUserByPlayerId(data.getPlayerId());
                if (user == null) {
                    continue;
                }
                // item is reset for each player so totals never carry over.
                item = null;
                
                List<DropItem> removes = new ArrayList<>();
                PlayerGoodsSet playerGoodsSet = PlayerGoodsProvider.getDefault().get(user.getId());
                for (int id : numMap.keySet()) {
                    PlayerGoods gdata = playerGoodsSet.get(id);
                    if (gdata == null || gdata.getNumber() <= 0) {
                        continue;
                    }
                    
                    if (item == null) {
                        // Totals add up across sources: 3 of 30045 and 1 of 30048 give 3×2 + 1×6 =
                        // 12 of 30044.
                        item = new DropItem((byte) 1, itemId, gdata.getNumber() * numMap.get(id));
                    } else {
                        item.setNumber(item.getNumber() + gdata.getNumber() * numMap.get(id));
                    }
                    
                    removes.add(new DropItem((byte) 1, gdata.getTemplateId(), gdata.getNumber()));
                }
                
                if (!removes.isEmpty()) {
                    // All held source items are taken away before the mail with the converted
                    // amount is sent.
                    PlayerGoodsHelper.getDefault().lost(user, removes, -1);
                }
                
                if (item == null) {
                    continue;
                }
                
                // The converted total is sent as one attachment mail of type 126, with the title
                // also used as subtitle.
                PlayerMailHelper.getDefault().sendAttachMail((short) 126, data.getPlayerId(),
                        title, title, context, ItemUtil.formatItem(item), null, null);
            }
            
            DBQueueProvider.getDefault().flush();
            
            for (PlayerGoods data : list) {
                UserHelper.getDefault().removeUser(data.getPlayerId());
            }
            
            DBQueueProvider.getDefault().flush();
        }
        finally {
            if (error == null) {
                this.sendToClient(response, (short) 0, "ok");
            } else {
                this.sendToClient(response, (short) -1, error);
            }
        }
    }
    
    
    @RequestMapping(value = "test/repairRoad.do", method = RequestMethod.GET)
    public void repairRoad(HttpServletRequest request, HttpServletResponse response) throws Throwable {
        // ids is an underscore-separated list such as "12_15_13".
        String str = this.getParam(request, "ids");
        
        logger.info("repair road : {}", str);
        
        try {
            int maxId = 0;
            RoadMissionConfig config = null;
            GameRoadMission mission = null;
            for (int id : StringUtil.parseArrayByInt(str, "_")) {
                mission = GameRoadMissionProvider.getDefault().get(id);
                
                config = RoadMissionConfigProvider.getDefault().get(id);
                ConditionItem[] items = config.getConditionItems();
                // Each mission's progress is set to the first condition's param1 as a string, and
                // written only when it differs.
                String progress = String.valueOf(items[0].getParam1());
                if (mission.getProgress() == null || !mission.getProgress().equals(progress)) {
                    mission.setProgress(progress);
                    mission.init();
                    
                    GameRoadMissionProvider.getDefault().updateDB(mission);
                }
                
                if (maxId < id) {
                    maxId = id;
                }
            }
            
            // Only the highest listed id continues; it needs a type-1 config with condition items.
            config = RoadMissionConfigProvider.getDefault().get(maxId);
            if (config == null) {
                return;
            }
            
            ConditionItem[] items = config.getConditionItems();
            if (items == null || config.getType() != 1) {
                return;
            }
            
            if (config.getBeforeId() > 0) {
                long now = System.currentTimeMillis();
                
                List<Integer> list = new ArrayList<>();
                RoadMissionConfig bconfig = null;
                RoadMissionConfig target = config;
                // Walks back through type-1 predecessors whose game mission exists and is not
                // over; list.add(0, …) keeps them oldest first. For 15 → 14 → 13 where 13 is over,
                // the list is [14].
                while (target != null && target.getBeforeId() > 0) {
                    bconfig = RoadMissionConfigProvider.getDefault().get(target.getBeforeId());
                    
                    if (bconfig == null || bconfig.getType() != 1) {
                        break;
                    }
                    
                    GameRoadMission gameRoadMission = GameRoadMissionProvider.getDefault().get(bconfig.getId());
                    if (gameRoadMission == null || gameRoadMission.isOver(now)) {
                        break;
                    }
                    
                    list.add(0, bconfig.getId());
                    
                    target = bconfig;
                }
                
                for (int bid : list) {
                    config = RoadMissionConfigProvider.getDefault().get(bid);
                    if (config == null) {
                        return;
                    }
                    
                    items = config.getConditionItems();
                    // Each condition of the predecessor is fired as a mission trigger, then the
                    // provider checks for the next mission.
                    if (items.length != 1) {
                        for (ConditionItem item : items) {
                            RoadHelper.getDefault().triggerGameMission(new MissionParam(item.getType(),
                                    item.getParam1(), item.getParam2()), 0, true);
                        }
                    } else {
                        ConditionItem item = items[0];
                        RoadHelper.getDefault().triggerGameMission(new MissionParam(item.getType(), item.getParam1(),
                                item.getParam2()), 0, true);
                    }
                    
                    GameRoadMissionProvider.getDefault().checkNextMission();
                    
                    mission = GameRoadMissionProvider.getDefault().get(bid);
                    // A mission still running is ended now, saved, and the next-mission check runs
                    // again.
                    if (mission.getEndTime() != null && mission.getEndTime().getTime() > System.currentTimeMillis()) {
                        mission.setEndTime(new Date());
                        
                        GameRoadMissionProvider.getDefault().updateDB(mission);
                        
                        GameRoadMissionProvider.getDefault().checkNextMission();
                    }
                }
            }
            
            
        }
        finally {
            // The reply is always "ok", including after an early return.
            this.sendToClient(response, (short) 0, "ok");
        }
    }

    @RequestMapping(value = "test/repairMission3801.do", method = RequestMethod.GET)
    public void repairMission3801(HttpServletRequest request, HttpServletResponse response) throws Throwable {
        PlayerPreacherProvider playerPreacherProvider = PlayerPreacherProvider.getDefault();
        // Preach areas are queried with the role level cap as argument.
        List<PlayerPreachArea> infos = PlayerPreachAreaDaoImpl.getDefault().queryList(RoleConstants.MAX_LEVEL_LIMIT);
        
        IUser user = null;
        PlayerPreacherSet playerPreacherSet = null;
        PlayerPreachArea playerPreachArea = null;
        
        for (PlayerPreachArea info : infos) {
            user = UserHelper.getDefault().getUserByPlayerId(info.getPlayerId());
            if (user == null) {
                continue;
            }
            
            playerPreacherSet = playerPreacherProvider.get(user.getId());
            playerPreachArea = playerPreacherSet.getPlayerPreachArea();
            // Only areas whose breach state equals PreachAreaConstants.BREACH update mission 3801,
            // with the area level as progress.
            if (playerPreachArea.getBreach() != PreachAreaConstants.BREACH) {
                continue;
            }
            
            PlayerMissionHelper.getDefault().updateProgress(user, new MissionParams(3801, playerPreachArea.getAreaLevel()));
        }
        
        // Flush, remove the loaded users, flush again; no HTTP reply is written.
        DBQueueProvider.getDefault().flush();
        
        for (PlayerPreachArea info : infos) {
            UserHelper.getDefault().removeUser(info.getPlayerId());
        }
        
        DBQueueProvider.getDefault().flush();
    }
    
    @RequestMapping(value = "test/resetTheme.do", method = RequestMethod.GET)
    public void resetThemeMission(HttpServletRequest request, HttpServletResponse response) throws Throwable {
        String s = this.getParam(request, "playerIds");
        // playerIds is comma-separated and split with the regex "\\,", e.g. "1,2,3".
        Set<Integer> set = StringUtil.parseSetByInt(s, "\\,");
        if (set == null || set.isEmpty()) {
            return;
        }
        for (Integer id : set) {
            IUser user = UserHelper.getDefault().getUserByPlayerId(id);
            if (user != null) {
                // Players that cannot be loaded are only logged; no reply is written either way.
                PlayerThemeRoleProvider.getDefault().reset(user, false);
                logger.info("theme missions reset:[{}] success", user.getId());
            } else {
                logger.info("theme missions reset failed, can't found player:[{}]", id);
            }
            
        }
                
    }
    
    @RequestMapping(value = "test/repairTheme.do", method = RequestMethod.GET)
    public void repairThemeMission(HttpServletRequest request, HttpServletResponse response) throws Throwable {
        PlayerThemeRoleDaoImpl playerThemeRoleDao = PlayerThemeRoleDaoImpl.getDefault();
        // All theme-role rows are read from the database, not from the provider cache.
        List<PlayerThemeRole> all = playerThemeRoleDao.queryAll();
        if (all == null || all.isEmpty()) {
            return;
        }
        ThemeRoleActivity activity = ThemeRoleActivityProvider.getDefault().getCurActivity();
        if (activity == null) {
            return;
        }
        // Missions of the current activity's daily set are the ones removed from each row.
        Set<Integer> set = activity.getEveryDayMissionSet();
        if (set == null || set.isEmpty()) {
            return;
        }
        for (PlayerThemeRole playerThemeRole : all) {
            // init is called before getMissionMap is read.
            playerThemeRole.init();
            Map<Integer, PlayerThemeRoleMission> missionMap = playerThemeRole.getMissionMap();
            if (missionMap == null || missionMap.isEmpty()) {
                continue;
            }
            
            Iterator<Map.Entry<Integer, PlayerThemeRoleMission>> it = missionMap.entrySet().iterator();
            boolean update = false;
            while (it.hasNext()) {
                Map.Entry<Integer, PlayerThemeRoleMission> entry = it.next();
                PlayerThemeRoleMission mission = entry.getValue();
                if (mission != null && set.contains(mission.getId())) {
                    //移除每日任务
                    it.remove();
                    // Removing through the iterator is what lets entries be dropped while the map
                    // is being walked.
                    update = true;
                }
            }
            if (update) {
                playerThemeRole.setMissionMap(missionMap);
                // Rows are written straight through the DAO, so the provider cache is cleared
                // afterwards to drop older copies.
                playerThemeRoleDao.update(playerThemeRole);
            }
        }
        PlayerThemeRoleProvider.getDefault().getDataMap().clear();
        logger.info("theme missions repair");
    }
    
    @RequestMapping(value = "test/repairClimbBox.do", method = RequestMethod.GET)
    public void repairClimbBox(HttpServletRequest request, HttpServletResponse response) throws Throwable {
        String error = null;
        try {
            PlayerClimbDaoImpl dao = PlayerClimbDaoImpl.getDefault();
            // Only rows with a climb id and a box value above 0 are picked, then grouped by
            // player.
            String sql = "select * from t_u_player_climb where climb_id > 0 and climb_box > 0";
            List<PlayerClimb> list = dao.queryList(sql);
            logger.info("repair climb boxs : {}", list.size());
            
            if (!list.isEmpty()) {
                Map<Integer, List<PlayerClimb>> map = new HashMap<>();
                for (PlayerClimb data : list) {
                    List<PlayerClimb> infos = map.get(data.getPlayerId());
                    if (infos == null) {
                        infos = new ArrayList<>();
                        map.put(data.getPlayerId(), infos);
                    }
                    
                    infos.add(data);
                }
                
                PlayerClimb rdata = null;
                PlayerClimbSet set = null;
                
                logger.info("repair climb boxs size : {}", map.size());
                
                for (Map.Entry<Integer, List<PlayerClimb>> entry : map.entrySet()) {
                    set = PlayerClimbProvider.getDefault().get(entry.getKey());
                    for (PlayerClimb data : entry.getValue()) {
                        // The cached entry of the same type is changed instead of the freshly read
                        // row, so the update writes the in-memory copy.
                        rdata = set.get(data.getType());
                        if (rdata == null) {
                            continue;
                        }
                        
                        Map<Integer, ClimbConfig> configMap = ClimbConfigProvider.getDefault().getByType(rdata.getType());
                        if (configMap != null) {
                            boolean update = false;
                            List<Integer> ids = rdata.getBoxList();
                            for (ClimbConfig config : configMap.values()) {
                                // Every config with extra boxes and an id at or below the climb
                                // box value is added to the box list once. Box value 30, configs
                                // at 10, 20, 40 and list [10] add 20.
                                if (config.getExtraBoxs() == null || config.getId() > rdata.getClimbBox()
                                        || ids.contains(config.getId())) {
                                    continue;
                                }
                                
                                ids.add(config.getId());
                                update = true;
                            }
                            
                            if (update) {
                                rdata.setBoxList(ids);
                                
                                PlayerClimbProvider.getDefault().updateDB(rdata);
                            }
                        }
                    }
                }
                
                // Flush, remove the loaded users, flush again; the finally block then replies
                // "ok".
                DBQueueProvider.getDefault().flush();
                
                for (int key : map.keySet()) {
                    UserHelper.getDefault().removeUser(key);
                }
                
                DBQueueProvider.getDefault().flush();
            }
        }
        finally {
            if (error == null) {
                this.sendToClient(response, (short) 0, "ok");
            } else {
                this.sendToClient(response, (short) -1, error);
            }
        }
    }
}
