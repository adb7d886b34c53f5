/*
 * Runs a time-boxed, server-wide activity with three parts: practice missions for each day that
 * feed a shared server score, an unlimited recruit draw that must be confirmed before it pays out,
 * and a share-code scheme where a player binds to an inviter and both earn share score. One shared
 * instance holds the activity window, the server score and the end-mail flag. tryInit loads these
 * from key-value record 1201, and updateKeyValue writes them back as comma-joined text. isOpen and
 * isTimeOut gate most entry points, and login pushes all client state through sendAllMsg.
 * Scheduled entry points (scanner, tryReset, sendServerMail, earlyTermination) add score, mail
 * unclaimed mission rewards and mail score-tier rewards to both cached and database-only players.
 * Short return values are result codes where 0 means success, and replies go out as protobuf bytes
 * inside a CommandMessage with a numeric command id.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.firstactivity.ShareMissionConfig;
import com.weldavan.game.db.data.firstactivity.ShareMissionConfigProvider;
import com.weldavan.game.db.data.firstactivity.ShareScoreShopConfig;
import com.weldavan.game.db.data.firstactivity.ShareScoreShopConfigProvider;
import com.weldavan.game.db.data.firstactivity.WholePracticeMissionConfig;
import com.weldavan.game.db.data.firstactivity.WholePracticeMissionConfigProvider;
import com.weldavan.game.db.data.firstactivity.WholePracticeRewardConfig;
import com.weldavan.game.db.data.firstactivity.WholePracticeRewardConfigProvider;
import com.weldavan.game.db.data.recruit.RecruitConfig;
import com.weldavan.game.db.data.recruit.RecruitConfigProvider;
import com.weldavan.game.db.data.recruit.RecruitPoolConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.user.firstactivity.PlayerShareCode;
import com.weldavan.game.db.user.firstactivity.PlayerShareCodeProvider;
import com.weldavan.game.db.user.firstactivity.PlayerUnlimitRecruit;
import com.weldavan.game.db.user.firstactivity.PlayerUnlimitRecruitProvider;
import com.weldavan.game.db.user.firstactivity.PlayerWholeMission;
import com.weldavan.game.db.user.firstactivity.PlayerWholeMissionDBQueue;
import com.weldavan.game.db.user.firstactivity.PlayerWholeMissionDaoImpl;
import com.weldavan.game.db.user.firstactivity.PlayerWholeMissionProvider;
import com.weldavan.game.db.user.firstactivity.ShareMission;
import com.weldavan.game.db.user.other.KeyValue;
import com.weldavan.game.db.user.other.KeyValueCache;
import com.weldavan.game.db.user.record.PlayerKeyValue;
import com.weldavan.game.db.user.record.PlayerKeyValueDBQueue;
import com.weldavan.game.db.user.record.PlayerKeyValueDaoImpl;
import com.weldavan.game.db.user.record.PlayerKeyValueProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.RecruitConstants;
import com.weldavan.game.general.constants.RoleConstants;
import com.weldavan.game.general.constants.WholeConstants;
import com.weldavan.game.obj.keyvalue.ValueIntListItem;
import com.weldavan.game.obj.recruit.RecruitRatePool;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CWholePracticeMsg;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerKeyValueSet;
import com.weldavan.game.user.set.PlayerWholeMissionSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.ShareCodeUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subclass of LogicService; getOpenId, getSWeight, openTrigger and loginMsg at the end are its
 * overridden hooks, and isFuncOpen comes from it.
 */
public class PlayerFirstActivityHelper extends LogicService {
	
	/**
	 * All activity state lives in this one instance, so every caller thread reads and writes the
	 * same score, window and mail flag.
	 */
	private static final PlayerFirstActivityHelper DEFAULT = new PlayerFirstActivityHelper();
	
	public static PlayerFirstActivityHelper getDefault(){
		return DEFAULT;
	}
	
	/**
	 * Providers are taken from their defaults once when the singleton is built and are reused by
	 * every method.
	 */
	private PlayerWholeMissionProvider missionProvider = PlayerWholeMissionProvider.getDefault();
	
	private PlayerUnlimitRecruitProvider unlimitProvider = PlayerUnlimitRecruitProvider.getDefault();
	
	private PlayerShareCodeProvider shareProvider = PlayerShareCodeProvider.getDefault();
	
	private WholePracticeMissionConfigProvider missionConfigProvider = WholePracticeMissionConfigProvider.getDefault();
	
	private RecruitConfigProvider recruitConfigProvider = RecruitConfigProvider.getDefault();
	
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * 活动结束时间
	 */
	private long endTime;
	
	/**
	 * 活动开始时间
	 */
	private long startTime;
	
	/**
	 * 全服积分
	 */
	private int score;
	
	/**
	 * 邮件发送状态
	 */
	private int mailStatus;
	
	public void init(){
		tryInit();
	}
	
	/**
	 * Parses record 1201 as "score,start,end,mailStatus", the layout updateKeyValue writes; for
	 * example "120,1000,2000,0" gives score 120, startTime 1000, endTime 2000, mailStatus 0. A
	 * blank value returns early and leaves all four fields unchanged, which is zero on a fresh
	 * start.
	 */
	public void tryInit(){
		KeyValue keyValue = KeyValueCache.getDefault().findByKey(1201);
		if(keyValue.getValue().trim().length() == 0){
			return;
		}
		// Exactly four comma-separated parts are read, in a fixed order; the times are epoch
		// milliseconds compared elsewhere with System.currentTimeMillis.
		String[] str = keyValue.getValue().split("\\,");
		score = Integer.parseInt(str[0]);
		startTime = Long.valueOf(str[1]);
		endTime = Long.valueOf(str[2]);
		mailStatus = Integer.parseInt(str[3]);
	}
	
	/**
	 * Sends nothing unless the activity is open for this user; otherwise the view window goes
	 * first, then missions, recruit state and share-code state.
	 */
	public void sendAllMsg(IUser user){
		if(!this.isOpen(user)){
			return;
		}
		this.showView(user);
		this.sendWholeMissionMsg(user);
		this.sendUnlimitRecruitMsg(user);
		this.sendShareCodeMsg(user);
	}
	
	/**
	 * Builds the full mission view: the global end time and score, the score tiers already
	 * claimed, and today's mission records.
	 */
	public void sendWholeMissionMsg(IUser user){
		S2CWholePracticeMsg.GetWholePracticeMsg.Builder builder = S2CWholePracticeMsg.GetWholePracticeMsg.newBuilder();
		builder.setEndTime(endTime);
		builder.setScore(score);
		// Player key 901 holds the list of claimed score-tier ids; getScoreReward and
		// sendServerMail read and extend the same list.
		PlayerKeyValue playerKeyValue = PlayerKeyValueProvider.getDefault().getPlayerKeyValue(user.getId(), 901);
		@SuppressWarnings("unchecked")
		ValueIntListItem item = ((ValueIntListItem)playerKeyValue.getItem());
		if(!item.getList().isEmpty()){
			builder.addAllFinishIds(item.getList());
		}
		//当前为开服第几天
		int day = TimeUtil.betweenDay4Clock(getServerOpenTime(), new Date()) + 1;
		@SuppressWarnings("unchecked")
		Map<Integer,WholePracticeMissionConfig> missionMap = missionConfigProvider.get(day);
		if(missionMap != null && !missionMap.isEmpty()){
			PlayerWholeMissionSet set = missionProvider.get(user.getId());
			PlayerWholeMission mission = null;
			// Only missions the player has a record for are sent; configured missions with no
			// record in the set are skipped.
			for (int missionId : missionMap.keySet()) {
				mission = set.get(missionId);
				if(mission == null){
					continue;
				}
				builder.addInfos(this.toBuildMissionInfo(mission));
			}
		}
		CmdUtils.sendCMD(user, new CommandMessage(17409, builder.build().toByteArray()));
	}
	
	/**
	 * 领取任务奖励
	 * @param user
	 * @param id
	 * @return
	 */
	public short getMissionReward(IUser user,int id){
		// A closed switch 2608 and a closed activity both return 10.
		if(!ServerSwitchManager.getDefault().isOpen(2608)){
			return 10;
		}
		if(!this.isOpen(user)){
			return 10;
		}
		int day = TimeUtil.betweenDay4Clock(getServerOpenTime(), new Date()) + 1;
		//任务
		WholePracticeMissionConfig config = missionConfigProvider.getConfig(day, id);
		if(config == null){
			return 1;
		}
		//任务存储
		PlayerWholeMissionSet set = missionProvider.get(user.getId());
		PlayerWholeMission mission = set.get(id);
		if(mission == null){
			return 1537;
		}
		// Status values as used in this class: 1 means in progress (1538), 0 means finished and
		// unclaimed, 2 means claimed (1539).
		if(mission.getStatus() == 1){
			return 1538;
		}
		if(mission.getStatus() == 2){
			return 1539;
		}
		if(config.getResources() == null || config.getResources().length <= 0){
			return 3;
		}
		//保存任务
		mission.setStatus((byte) 2);
		missionProvider.updateDB(mission);
		//发放奖励
		DropUtil.give(user, config.getResources(), 17409, (byte) 127);
		S2CWholePracticeMsg.WholeMissionRewardResponse.Builder builder = S2CWholePracticeMsg.WholeMissionRewardResponse.newBuilder();
		builder.setId(id);
		CmdUtils.sendCMD(user, new CommandMessage(17412, builder.build().toByteArray()));
		// A claim adds the mission's configured score to the server-wide score, which is broadcast
		// to everyone online.
		this.updateServerScore(config.getScore());
		return 0;
	}
	
	/**
	 * Mails the previous day's finished but unclaimed mission rewards and marks those missions
	 * claimed.
	 */
	public void sendMissionMail(){
		//活动结束直接返回
		if(isTimeOut()) {
			return;
		}
		//昨天是开服第几天
		int day = TimeUtil.betweenDay4Clock(getServerOpenTime(), new Date());
		if(day <= 0) {
			return;
		}
		Map<Integer,List<DropItem>> rewardMap = new HashMap<Integer,List<DropItem>>();
		@SuppressWarnings("unchecked")
		Map<Integer,WholePracticeMissionConfig> missionMap = missionConfigProvider.get(day);
		//在线玩家缓存
		for(PlayerWholeMissionSet set: missionProvider.values()){
			//任务
			PlayerWholeMission mission = null;
			//任务配置
			WholePracticeMissionConfig config = null;
			if(missionMap == null || missionMap.isEmpty()){
				continue;
			}
			for (Map.Entry<Integer, WholePracticeMissionConfig> entry : missionMap.entrySet()) {
				config = entry.getValue();
				mission = set.get(config.getId());
				//已完成未领取
				if (mission == null || mission.getStatus() != 0) {
					continue;
				}
				List<DropItem> dropList = rewardMap.get(mission.getPlayerId());
				if (dropList == null) {
					dropList = new ArrayList<DropItem>();
					rewardMap.put(mission.getPlayerId(), dropList);
				}
				dropList.addAll(ItemUtil.toItems(config.getResources()));
				//修改领取状态
				mission.setStatus((byte) 2);
				missionProvider.updateDB(mission);
			}
		}
		//离线玩家的
		PlayerWholeMissionDBQueue.getDefault().flush();
		@SuppressWarnings("unchecked")
		List<PlayerWholeMission> dbList = PlayerWholeMissionDBQueue.getDefault().getDao().querySimpleList();
		WholePracticeMissionConfig config = null;
		for (PlayerWholeMission dbPlayer : dbList) {
			// Players already collected in the in-memory pass are skipped, so their rewards are
			// not added twice.
			if(rewardMap.containsKey(dbPlayer.getPlayerId())) {
				continue;
			}
			if(missionMap == null || missionMap.isEmpty()){
				continue;
			}
			dbPlayer.init();
			// Rows are matched to the day's config by mission id; rows for missions of other days
			// find no config and are skipped.
			config = missionMap.get(dbPlayer.getMissionId());
			if(config == null) {
				continue;
			}
			if(config.getResources() == null) {
				continue;
			}
			List<DropItem> dropList = rewardMap.get(dbPlayer.getPlayerId());
			if (dropList == null) {
				dropList = new ArrayList<DropItem>();
				rewardMap.put(dbPlayer.getPlayerId(), dropList);
			}
			dropList.addAll(ItemUtil.toItems(config.getResources()));
			//修改领取状态
			dbPlayer.setStatus((byte) 2);
			missionProvider.updateDB(dbPlayer);
		}
		//统一发吧
		if(!rewardMap.isEmpty()){
			List<DropItem> sendList = null;
			for (Map.Entry<Integer, List<DropItem>> entry : rewardMap.entrySet()) {
				sendList = ItemUtil.merge(entry.getValue());
				if(sendList.isEmpty()){
					continue;
				}
				//发送邮件
				PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 43, entry.getKey(), 
					4301, ItemUtil.formatItems(sendList));
			}
		}
	}
	
	/**
	 * 发送全服积分奖励邮件
	 */
	public void sendServerMail(){
		//全服积分奖励 是否已经发送过
		if(mailStatus == 1){
			return;
		}
		//时间没有到
		if(System.currentTimeMillis() < endTime){
			return;
		}
		// The flag is set before collecting, and updateKeyValue at the end saves it together with
		// the score.
		mailStatus = 1;
		//收集玩家 奖励
		Map<Integer,List<DropItem>> rewardMap = new HashMap<Integer,List<DropItem>>();
		//奖励配置
		Collection<WholePracticeRewardConfig> configs = WholePracticeRewardConfigProvider.getDefault().values();
		if(configs == null || configs.isEmpty()) {
			return;
		}
		// For each cached player, every tier with threshold <= score that is not yet in the
		// claimed list is added and recorded. For example, with tiers id1 at 100, id2 at 300, id3
		// at 600, score 500 and claimed [1], tier 2 is mailed, the list becomes [1,2] and tier 3
		// is skipped.
		for(PlayerKeyValueSet set: PlayerKeyValueProvider.getDefault().values()){
			PlayerKeyValue playerKeyValue = set.get(901);
			if(playerKeyValue == null) {
				continue;
			}
			@SuppressWarnings("unchecked")
			ValueIntListItem item = (ValueIntListItem) playerKeyValue.getItem();
			//之前已经领过的 礼包
			List<Integer> finishList = item.getList();
			//缓存 可领取的
			List<DropItem> dropList = rewardMap.get(playerKeyValue.getPlayerId());
			if(dropList == null) {
				dropList = new ArrayList<DropItem>();
				rewardMap.put(playerKeyValue.getPlayerId(), dropList);
			}
			for (WholePracticeRewardConfig config : configs) {
				if(score < config.getScore()) {
					continue;
				}
				if(finishList.contains(config.getId())){
					continue;
				}
				dropList.addAll(ItemUtil.toItems(config.getResources()));
				// Appending the id means a later getScoreReward for that tier returns 1539.
				finishList.add(config.getId());
			}
			if(!dropList.isEmpty()) {
				PlayerKeyValueProvider.getDefault().updateDB(playerKeyValue);
			}
		}
		//离线玩家的
		PlayerKeyValueDBQueue.getDefault().flush();
		@SuppressWarnings("unchecked")
		List<PlayerKeyValue> dbList = PlayerKeyValueDBQueue.getDefault().getDao().querySimpleList(901);
		for (PlayerKeyValue dbPlayer : dbList) {
			if(rewardMap.containsKey(dbPlayer.getPlayerId())) {
				continue;
			}
			dbPlayer.init();
			@SuppressWarnings("unchecked")
			ValueIntListItem item = (ValueIntListItem) dbPlayer.getItem();
			//之前已经领过的 礼包
			List<Integer> finishList = item.getList();
			//缓存 可领取的
			List<DropItem> dropList = rewardMap.get(dbPlayer.getPlayerId());
			if(dropList == null) {
				dropList = new ArrayList<DropItem>();
				rewardMap.put(dbPlayer.getPlayerId(), dropList);
			}
			for (WholePracticeRewardConfig config : configs) {
				if(score < config.getScore()) {
					continue;
				}
				if(finishList.contains(config.getId())){
					continue;
				}
				dropList.addAll(ItemUtil.toItems(config.getResources()));
				finishList.add(config.getId());
			}
			if(!dropList.isEmpty()) {
				PlayerKeyValueProvider.getDefault().updateDB(dbPlayer);
			}
		}
		//统一发吧
		if(!rewardMap.isEmpty()){
			List<DropItem> sendList = null;
			for (Map.Entry<Integer, List<DropItem>> entry : rewardMap.entrySet()) {
				sendList = ItemUtil.merge(entry.getValue());
				if(sendList.isEmpty()) {
					continue;
				}
				PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 43, entry.getKey(), 
					4302, ItemUtil.formatItems(sendList));
			}
		}
		//修改下缓存
		this.updateKeyValue();
	}
	
	/**
	 * Result codes: 10 switch off, 1 unknown tier, 3 no resources, 1538 server score below the
	 * threshold, 1539 already claimed. Only switch 2608 is checked here, not isOpen.
	 */
	public short getScoreReward(IUser user,int id){
		if(!ServerSwitchManager.getDefault().isOpen(2608)){
			return 10;
		}
		@SuppressWarnings("unchecked")
		WholePracticeRewardConfig config = WholePracticeRewardConfigProvider.getDefault().get(id);
		if(config == null){
			return 1;
		}
		if(config.getResources() == null || config.getResources().length <= 0){
			return 3;
		}
		if(score < config.getScore()){
			return 1538;
		}
		//是否领过
		PlayerKeyValue playerKeyValue = PlayerKeyValueProvider.getDefault().getPlayerKeyValue(user.getId(), 901);
		@SuppressWarnings("unchecked")
		ValueIntListItem item = ((ValueIntListItem)playerKeyValue.getItem());
		List<Integer> finishList = item.getList();
		if(finishList.contains(id)){
			return 1539;
		}
		// The id is recorded and saved before the items are given, so a second request returns
		// 1539.
		finishList.add(id);
		PlayerKeyValueProvider.getDefault().updateDB(playerKeyValue);
		//发放奖励
		DropUtil.give(user, config.getResources(), 17410, (byte) 127);
		S2CWholePracticeMsg.WholeScoreRewardResponse.Builder builder = S2CWholePracticeMsg.WholeScoreRewardResponse.newBuilder();
		builder.setId(id);
		CmdUtils.sendCMD(user, new CommandMessage(17413, builder.build().toByteArray()));
		return 0;
	}
	
	/**
	 * If today's open-day has a positive entry in WholeConstants.ADDMAP, a fixed SERVER_ADD_SCORE
	 * is added; the map value only acts as a flag, not as the amount.
	 */
	public void scanner(){
		int openDay = ServerInfoManager.getDefault().getOpenDay();
		Integer val = WholeConstants.ADDMAP.get(openDay);
		if(val != null && val > 0){
			this.updateServerScore(WholeConstants.SERVER_ADD_SCORE);
		}
	}
	
	/**
	 * 无限招募
	 * @param user
	 * @return
	 */
	public short unlimitRecruit(IUser user){
		// 功能未开启
		if(!isFuncOpen(user)){
			return 10;
		}
		// 超时限制
		if(System.currentTimeMillis() > endTime) {
			// Only the end of the window is checked here, and isFuncOpen is used instead of
			// isOpen, so startTime and the open-day rule in isTimeOut do not apply.
			return 17419;
		}
		// The draw result is held in tempItems until recruitConfirm; a non-empty confirmed items
		// list blocks any new draw with 17417.
		PlayerUnlimitRecruit unlimit = unlimitProvider.get(user.getId());
		// 上一次招募的还没确认
		if(unlimit.getItems() != null && !unlimit.getItems().isEmpty()) {
			return 17417;
		}
		// 招募配置
		RecruitConfig config = recruitConfigProvider.getConfigBySingle((byte) 7);
		if(config == null) {
			return 3;
		}
		if(config.getType() != 7) {
			return 1;
		}
		// 招募池配置
		RecruitRatePool pool = RecruitPoolConfigProvider.getDefault().getRecruitRatePool(config.getPoolType(), (byte) 1);
		if(pool == null) {
			return 1796;
		}
		////////////////////////////////////////////////////////////////// 招募开始 ////////////////////////////////////////////////////////////////
		int tenCount = unlimit.getTenCount();	// 自上次紫将之后抽取的数量
		RecruitRatePool pool2 = null;			// 指定类型 招募池
		boolean purple = false;					// 是否出紫将
		int count = 0;							// 累加紫将之后抽取的数量
		// 初始化当前简易招募次数, 紫将次数, 最大紫将次数
		int purpleNum = unlimit.getPurpleNum();	// 当前简易招募紫将数量
		int simpleNum = unlimit.getSimpleNum();	// 简易招募次数
		int curPurpleNum = 0;					// 当前招募紫将数量
		int purpleLimit = RecruitConstants.getHighQualityLimit();	// 当前简易招募周期最大紫将数
		int curPurpleLimit = RecruitConstants.getHighQualityLimit();// 当前招募最大紫将数
		// When the player's cycle count of purple roles already equals HighQualityLimit, the cycle
		// cap for this call is raised to SimpleQualityMaxLimit.
		if(purpleNum == purpleLimit) {
			purpleLimit = RecruitConstants.getSimpleQualityMaxLimit();
		}
		List<DropItem> items = new ArrayList<>();
		for (int i = 0; i < config.getNum(); i++) {
			// 累加简易招募次数
			simpleNum++;
			DropItem item = null;
			pool2 = null;
			//出紫将的限制
			boolean canPurple = (purpleNum < purpleLimit && curPurpleNum < curPurpleLimit) ? true : false;
			if(canPurple) {
				// 特殊英雄
				if((tenCount + count + 1) >= RecruitConstants.RECRUIT_SPECIAL_COUNT) {
					pool2 = RecruitPoolConfigProvider.getDefault().getRecruitRatePool(config.getPoolType(), (byte) 3);
				}
				// 必出紫将
				else if((tenCount + count + 1) == RecruitConstants.RECRUIT_SENIOR_COUNT) {
					pool2 = RecruitPoolConfigProvider.getDefault().getRecruitRatePool(config.getPoolType(), (byte) 2);
				}
			}
			pool2 = pool2==null?pool:pool2;
			item = pool2.random(config, null, null, null, (byte)0, canPurple, null, null);											// 执行通用招募
			// A null draw aborts with -127; the counters are local variables, so nothing in the
			// player's record has changed yet.
			if(item == null) {
				logger.error("random item is null : {}, {}, {}", config.getId(), pool.getType(), items.size());
				return -127;
			}
			// 随机到的是角色
			if(item.getType() == 2) {
				// 随机到的紫将区分
				RoleConfig rconfig = RoleConfigProvider.getDefault().get(item.getId());
				if(rconfig == null) {
					return 513;
				}
				// 品质紫及以上, 出紫将
				if(rconfig.getQuality() >= 4) {
					// 重置计数
					purple = true;
					count = 0;
					tenCount = 0;
					items.add(item);
					purpleNum++;
					curPurpleNum++;
					continue;
				}
			}
			items.add(item);
			count++;
			// When the running draw total hits a multiple of SIMPLE_PURPLE_MAX_NUM on a non-purple
			// draw, purpleNum returns to 0 and a new cycle starts.
			if(simpleNum != 0 && simpleNum%RecruitConstants.SIMPLE_PURPLE_MAX_NUM == 0) {
				purpleNum = 0;
			}
		}
		if(items.isEmpty()) {
			return -127;
		}
		// 出紫将则重置计数
		if(purple) {
			unlimit.setTenCount(0);
		} else {
			unlimit.setTenCount(unlimit.getTenCount()+count);
		}
		// 累加简易次数
		unlimit.setSimpleNum(unlimit.getSimpleNum()+config.getNum());
		//////////////////////////////////     更新当前简易招募紫将数量  //////////////////////////////////
		if(purpleNum != unlimit.getPurpleNum()) {
			unlimit.setPurpleNum(purpleNum);
		}
		S2CWholePracticeMsg.UnlimitRecruitResponse.Builder builder = S2CWholePracticeMsg.UnlimitRecruitResponse.newBuilder();
		S2CGeneralMsg.RewardItem.Builder bl = null;
		for (DropItem item : items) {
			bl = S2CGeneralMsg.RewardItem.newBuilder();
			bl.setType(item.getType());
			bl.setItemId(item.getId());
			bl.setNumber(item.getNumber());
			builder.addItems(bl);
		}
		// Results go to tempItems and to the client as command 17418; nothing is granted here.
		unlimit.setTempItems(items);
		CmdUtils.sendCMD(user, new CommandMessage(17418, builder.build().toByteArray()));
		return 0;
	}
	
	/**
	 * 推送任务信息
	 * 
	 * @param user
	 * @param mission
	 */
	public void sendUpdateMissInfo(IUser user,PlayerWholeMission mission){
		// Pushes one mission's progress and status as command 17410.
		S2CWholePracticeMsg.UpdateWholeMissionMsg.Builder builder = S2CWholePracticeMsg.UpdateWholeMissionMsg.newBuilder();
		builder.addInfo(this.toBuildMissionInfo(mission));
		CmdUtils.sendCMD(user, new CommandMessage(17410, builder.build().toByteArray()));
	}
	
	/**
	 * 推送任务信息
	 * @param user
	 * @param missionList
	 */
	public void sendUpdateMissInfo(IUser user, List<PlayerWholeMission> missionList){
		// Batch form used by trigger; all changed missions go out in one 17410 message.
		S2CWholePracticeMsg.UpdateWholeMissionMsg.Builder builder = S2CWholePracticeMsg.UpdateWholeMissionMsg.newBuilder();
		for (PlayerWholeMission mission : missionList) {
			builder.addInfo(this.toBuildMissionInfo(mission));
		}
		CmdUtils.sendCMD(user, new CommandMessage(17410, builder.build().toByteArray()));
	}
	
	/**
	 * Carries id, progress and status (1 in progress, 0 finished and unclaimed, 2 claimed, as set
	 * in this class).
	 */
	public S2CWholePracticeMsg.WholeMissionInfo toBuildMissionInfo(PlayerWholeMission mission){
		S2CWholePracticeMsg.WholeMissionInfo.Builder builder = S2CWholePracticeMsg.WholeMissionInfo.newBuilder();
		builder.setId(mission.getMissionId());
		builder.setProgress(mission.getProgress());
		builder.setStatus(mission.getStatus());
		return builder.build();
	}
	
	/**
	 * 修改全服积分
	 * @param score
	 */
	public void updateServerScore(int score){
		// Non-positive amounts are ignored; otherwise the total is raised under the lock in
		// addScore, broadcast to every online user as 17411 and saved.
		if(score <= 0) {
			return;
		}
		addScore(score);
		S2CWholePracticeMsg.UpdateWholeScoreMsg.Builder builder = S2CWholePracticeMsg.UpdateWholeScoreMsg.newBuilder();
		builder.setScore(this.score);
		// The message is serialized once and the same bytes are sent to each online user.
		byte[] data = builder.build().toByteArray();
		List<IUser> users = UserHelper.getDefault().getOnlines();
		for (IUser user : users) {
			CmdUtils.sendCMD(user, new CommandMessage(17411, data));
		}
		updateKeyValue();
	}
	
	/**
	 * Holds the same monitor as the synchronized block in updateActivityTime.
	 */
	public synchronized void addScore(int fs){
		score += fs;
	}
	
	/**
	 * 触发器
	 * @param user		玩家
	 * @param targetType	目标
	 * @param value		目标值
	 * @param parma1	参数1
	 * @param parma2	参数2
	 */
	public void trigger(IUser user,int targetType,int value,int parma1,int parma2){
		// The whole body is wrapped so that any exception is printed and swallowed, and the
		// caller's action goes on.
		try {
			// 功能未开启
			if(!this.isOpen(user)){
				return;
			}
			Date now = new Date();
			if(endTime <= 0){
				return;
			}
			// The current time must lie within startTime and endTime, both inclusive.
			if(now.getTime() < startTime || now.getTime() > endTime){
				return;
			}
			//开服第几天
			int day = TimeUtil.betweenDay4Clock(getServerOpenTime(), new Date()) + 1;
			@SuppressWarnings("unchecked")
			Map<Integer,WholePracticeMissionConfig> missionMap = missionConfigProvider.get(day);
			if(missionMap == null || missionMap.isEmpty()){
				return;
			}
			List<PlayerWholeMission> updateList = new ArrayList<PlayerWholeMission>();
			PlayerWholeMissionSet set = missionProvider.get(user.getId());
			PlayerWholeMission mission = null;
			for (WholePracticeMissionConfig config : missionMap.values()) {
				if(config.getTargetType() != targetType){
					continue;
				}
				//该目标类型 参数1需完全匹配
				if(targetType == 1031){
					if(config.getParma1() != parma1 || config.getParma2() > parma2){
						continue;
					}
				}else{
					if(config.getParma1() > parma1 || config.getParma2() > parma2){
						continue;
					}
				}
				mission = set.get(config.getId());
				if(mission == null){
					continue;
				}
				//只处理进行中的任务
				if(mission.getStatus() != 1){
					continue;
				}
				// Progress adds the event value; for example progress 4 plus 3 against a target of
				// 5 gives 7 and status 0.
				mission.setProgress(mission.getProgress() + value);
				if(mission.getProgress() >= config.getTargetValue()){
					mission.setStatus((byte) 0);
				}
				updateList.add(mission);
				missionProvider.updateDB(mission);
			}
			if(!updateList.isEmpty()){
				sendUpdateMissInfo(user, updateList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the four fields in the order tryInit parses them.
	 */
	public void updateKeyValue(){
		KeyValue keyValue = KeyValueCache.getDefault().findByKey(1201);
		keyValue.setValue(score + "," + startTime + "," + endTime + "," + mailStatus);
		KeyValueCache.getDefault().update(keyValue);
	}
	
	/**
	 * Sends the end time and the confirmed items list (getItems), not the pending tempItems.
	 */
	public void sendUnlimitRecruitMsg(IUser user){
		S2CWholePracticeMsg.GetUnlimitRecruitMsg.Builder builder = S2CWholePracticeMsg.GetUnlimitRecruitMsg.newBuilder();
		builder.setEndTime(endTime);
		PlayerUnlimitRecruit unlimitRecruit = unlimitProvider.get(user.getId());
		
		if(unlimitRecruit.getItems() != null && !unlimitRecruit.getItems().isEmpty()){
			S2CGeneralMsg.RewardItem.Builder bl = null;
			for (DropItem item : unlimitRecruit.getItems()) {
				bl = S2CGeneralMsg.RewardItem.newBuilder();
				bl.setType(item.getType());
				bl.setItemId(item.getId());
				bl.setNumber(item.getNumber());
				builder.addItems(bl);
			}
		}
		CmdUtils.sendCMD(user, new CommandMessage(17417, builder.build().toByteArray()));
	}
	
	/**
	 * 确认招募
	 * @param user
	 * @param confirm
	 * @return
	 */
	public short recruitConfirm(IUser user, boolean confirm){
		PlayerUnlimitRecruit unlimitRecruit = unlimitProvider.get(user.getId());
		// Confirm returns 17417 if a confirmed list already exists and 17418 if nothing is
		// pending; otherwise it copies tempItems into items, saves and pushes the new state.
		if(confirm){
			if(unlimitRecruit.getItems() != null && !unlimitRecruit.getItems().isEmpty()){
				return 17417;
			}
			if(unlimitRecruit.getTempItems() == null || unlimitRecruit.getTempItems().isEmpty()){
				return 17418;
			}
			unlimitRecruit.setItems(new ArrayList<>(unlimitRecruit.getTempItems()));
			unlimitProvider.updateDB(unlimitRecruit);
			this.sendUnlimitRecruitMsg(user);
			List<DropItem> dlist = new ArrayList<>();
			int fate = 0;
			RoleConfig rconfig = null;
			// Quality-1 roles are not granted; each adds DECOMPOSE_FATE_NUMBER to fate. For
			// example, 10 items with 3 such roles give 7 items plus 3 times that amount of item
			// type 15.
			for (DropItem item : unlimitRecruit.getTempItems()) {
				if(item.getType() == 2){
					rconfig = RoleConfigProvider.getDefault().get(item.getId());
					if(rconfig != null && rconfig.getQuality() == 1){
						fate += RoleConstants.DECOMPOSE_FATE_NUMBER;
						continue;
					}
				}
				dlist.add(item);
			}
			//发放奖励
			DropUtil.give(user, dlist, 17417, (byte)1);
			// The type-15 drop is given even when fate is 0.
			DropUtil.give(user, new DropItem((byte) 15, 0, fate), 17417, (byte)1);
			return 0;
		}else{
			// Declining clears only the pending draw and leaves the confirmed items untouched.
			unlimitRecruit.getTempItems().clear();
		}
		return 0;
	}
	
	/**
	 * 发送综合体验分享有礼活动信息
	 * 
	 * @param user
	 */
	public void sendShareCodeMsg(IUser user){
		// Runs the player's daily reset first without its own push (false), since the full state
		// is sent right after.
		tryReset(user, false);
		S2CWholePracticeMsg.GetShareActivityMsg.Builder builder = S2CWholePracticeMsg.GetShareActivityMsg.newBuilder();
		PlayerShareCode code = shareProvider.get(user.getId());
		builder.setEndTime(endTime);
		builder.setScore(code.getScore());
		builder.setShareCode(code.getCode());
		builder.setBindId(code.getBindId());
		builder.setTodayScore(code.getTodayScore());
		S2CWholePracticeMsg.ShareGiftInfo.Builder Info = null;
		for (Map.Entry<Integer, Integer> entry : code.getGiftMap().entrySet()) {
			Info = S2CWholePracticeMsg.ShareGiftInfo.newBuilder();
			Info.setId(entry.getKey());
			Info.setNumber(entry.getValue());
			builder.addInfos(Info);
		}
		for (Map.Entry<Integer, ShareMission> entry : code.getMissionMap().entrySet()) {
			builder.addSinfos(this.toScoreInfo(entry.getValue()));
		}
		IUser target = null;
		// Invitees are looked up by player id; ids that UserHelper cannot resolve are left out.
		for (int i : code.getInviteList()) {
			target = UserHelper.getDefault().getUserByPlayerId(i);
			if(target == null){
				continue;
			}
			builder.addPinfos(this.toPlayerInfo(target));
		}
		CmdUtils.sendCMD(user, new CommandMessage(17425, builder.build().toByteArray()));
	}
	
	/**
	 * 领取综合体验分享有礼礼包
	 * @param user
	 * @param id
	 * @return
	 */
	public short getGiftReward(IUser user,int id){
		// Codes: 3 unknown gift, 17425 too little share score, 17426 purchase limit reached.
		// Neither the switch nor the window is checked here.
		ShareScoreShopConfig config = ShareScoreShopConfigProvider.getDefault().get(id);
		if(config == null){
			return 3;
		}
		PlayerShareCode code = shareProvider.get(user.getId());
		if(code.getScore() < config.getScore()){
			return 17425;
		}
		if(code.getGiftMap().containsKey(id) && code.getGiftMap().get(id) >= config.getLimit_num()){
			return 17426;
		}
		// Spends score and counts the purchase; for example score 100, price 30, 1 bought of limit
		// 2 gives score 70 and count 2, and the next attempt returns 17426.
		code.changeScore(-config.getScore());
		code.addGift(id, 1);
		shareProvider.updateDB(code);
		//发放奖励
		DropUtil.give(user, config.getResources(), 17425, (byte) 127);
		S2CWholePracticeMsg.ShareActivityRewardResponse.Builder builder = S2CWholePracticeMsg.ShareActivityRewardResponse.newBuilder();
		builder.setScore(code.getScore());
		builder.setInfo(this.toGiftInfo(id, code.getGiftMap().get(id)));
		CmdUtils.sendCMD(user, new CommandMessage(17427, builder.build().toByteArray()));
		return 0;
	}
	
	/**
	 * 绑定师尊
	 * 
	 * @param user
	 * @param code
	 * @return
	 */
	public short codeToPlayer(IUser user,String code ){
		PlayerShareCode shareCode = shareProvider.get(user.getId());
		// A player can bind only once; an existing bindId returns 17428.
		if(shareCode.getBindId() > 0){
			return 17428;
		}
		// Codes must be 1 to 10 characters long.
		if(code.length() <= 0 || code.length() > 10){
			return 17427;
		}
		long playerId = ShareCodeUtil.codeToId(code);
		// The decoded id must be above 0 and below Integer.MAX_VALUE, so the int casts below keep
		// its value.
		if(playerId <= 0 || playerId >= Integer.MAX_VALUE){
			return 17427;
		}
		// Binding to one's own code returns 17429.
		if(user.getId() == (int) playerId){
			return 17429;
		}
		IUser target = UserHelper.getDefault().getUserByPlayerId((int)playerId);
		if(target == null){
			return 17427;
		}
		PlayerShareCode targetCode = shareProvider.get(target.getId());
		short errorCode = 1;
		// The outer check skips the lock when the list is already full; the check under the lock
		// on the list stops two binders from both passing at size limit-1, for example 4 of 5.
		if(targetCode.getInviteList().size() < WholeConstants.SHARE_WIN_BIND_NUM){
			synchronized (targetCode.getInviteList()) {
				if(targetCode.getInviteList().size() < WholeConstants.SHARE_WIN_BIND_NUM){
					targetCode.getInviteList().add(user.getId());
					shareProvider.updateDB(targetCode);
					errorCode = 0;
				}
			}
		}
		// A full invite list returns 17430, and the binder's bindId is set only after a slot was
		// taken.
		if(errorCode != 0){
			return 17430;
		}
		//绑定
		shareCode.setBindId(target.getId());
		shareProvider.updateDB(shareCode);
		//回复自己
		CmdUtils.sendCMD(user, new CommandMessage(17426, S2CWholePracticeMsg.ShareCodeResponse.newBuilder().setBindId(target.getId()).build().toByteArray()));
		//通知师尊
		S2CWholePracticeMsg.ShareCodeUpdateMsg.Builder builder = S2CWholePracticeMsg.ShareCodeUpdateMsg.newBuilder();
		builder.setInfo(this.toPlayerInfo(user));
		CmdUtils.sendCMD(target, new CommandMessage(17428, builder.build().toByteArray()));
		//邀请触发特殊任务
		getDefault().triggerBingMission(user, 103, 1);
		getDefault().triggerBingMission(user, 106, user.getLevel());
		return 0;
	}
	
	/**
	 * 改变积分
	 * @param user
	 * @param score
	 */
	public void changeScore(IUser user,int score){
		//功能未开启
		if(!this.isOpen(user)){
			return;
		}
		PlayerShareCode shareCode = shareProvider.get(user.getId());
		shareCode.changeScore(score);
		shareCode.changeTodayScore(score);
		shareProvider.updateDB(shareCode);
		//推送
		S2CWholePracticeMsg.ShareScoreUpdateMsg.Builder builder = S2CWholePracticeMsg.ShareScoreUpdateMsg.newBuilder();
		builder.setScore(shareCode.getScore());
		builder.setTodayScore(shareCode.getTodayScore());
		CmdUtils.sendCMD(user, new CommandMessage(17429, builder.build().toByteArray()));
	}
	
	/**
	 * 设置客户端界面显示
	 * @param user
	 */
	public void showView(IUser user){
		// Sends only the window start and end as 17430.
		S2CWholePracticeMsg.ShareShowViewMsg.Builder builder = S2CWholePracticeMsg.ShareShowViewMsg.newBuilder();
		builder.setStartTime(startTime);
		builder.setEndTime(endTime);
		CmdUtils.sendCMD(user, new CommandMessage(17430, builder.build().toByteArray()));
	}
	
	/**
	 * 分享触发器
	 * 
	 * @param user
	 */
	public void shareWechat(IUser user){
		// A share counts as share-mission type 101 with no linked player (0) and value 1.
		this.triggerShare(user, 101, 0, 1);
	}
	
	/**
	 * 绑定的特殊任务 触发
	 * 
	 * @param user
	 * @param targetType
	 * @param value
	 */
	public void triggerBingMission(IUser user,int targetType,int value){
		// Passes an event from a bound player to the inviter's missions, and only if the inviter
		// can be resolved by UserHelper.
		if(!this.isOpen(user)){
			return;
		}
		PlayerShareCode code = shareProvider.get(user.getId());
		//判断绑定
		if(code.getBindId() <= 0){
			return;
		}
		IUser target = UserHelper.getDefault().getUserByPlayerId(code.getBindId());
		if(target == null){
			return;
		}
		//触发
		this.triggerShare(target, targetType, user.getId(), value);
	}
	
	/**
	 * 触发任务
	 * 
	 * @param user
	 * @param shareType
	 * @param playerId
	 * @param value
	 */
	public void triggerShare(IUser user,int shareType,int playerId,int value){
		if(!this.isOpen(user)){
			return;
		}
		// Each config of the given type is checked: the main mission must still be 0, and the
		// sub-record for playerId must not already be 1 (counted).
		PlayerShareCode shareCode = shareProvider.get(user.getId());
		int addScore = 0;
		S2CWholePracticeMsg.ShareScoreMissionUpdateMsg.Builder builder = S2CWholePracticeMsg.ShareScoreMissionUpdateMsg.newBuilder();
		for (ShareMissionConfig config : ShareMissionConfigProvider.getDefault().values()) {
			if( config.getTargetType() != shareType ){
				continue;
			}
			ShareMission mission = shareCode.checkMission(config.getId());
			if(mission.getStatus() != 0){
				continue;
			}
			//特殊任务判断
			ShareMission tmission = shareCode.getShareMission(playerId, config.getId(), value);
			if(tmission.getStatus() == 1){
				continue;
			}
			// Types 103 and 104 compare the sub-record's progress with the target instead of the
			// event value.
			int vv = value;
			if(shareType == 103 || shareType == 104){
				vv = tmission.getProgress();
			}
			// Each qualifying event adds 1 progress and the config score; at config.getProgress
			// the status becomes 2 and counting stops. For example, a limit of 3 at 10 points
			// gives 30 and then the mission stops.
			if(vv >= config.getTargetValue()){
				mission.addProgress(1);
				addScore += config.getScore();
				//判断领取状态
				if(mission.getProgress() >= config.getProgress()){
					mission.setStatus(2);
				}
				//特殊任务 完成
				tmission.setStatus(1);
				builder.addInfo(this.toScoreInfo(mission));
			}
		}
		// Saving and the 17432 push happen only when a mission changed; the score goes through
		// changeScore, which pushes 17429.
		if(builder.getInfoCount() > 0){
			shareProvider.updateDB(shareCode);
			//推送
			CmdUtils.sendCMD(user, new CommandMessage(17432, builder.build().toByteArray()));
		}
		if(addScore > 0){
			this.changeScore(user, addScore);
		}
	}
	
	/**
	 * 检测重置
	 */
	public void tryReset(){
		// Mails the previous day's unclaimed mission rewards first, then resets each online player
		// with a push.
		this.sendMissionMail();
		List<IUser> users = UserHelper.getDefault().getOnlines();
		for (IUser user : users) {
			this.tryReset(user, true);
		}
	}
	
	/**
	 * 个人 检测重置
	 * 
	 * @param user
	 */
	public void tryReset(IUser user,boolean flag){
		//功能未开启
		if(!this.isOpen(user)){
			return;
		}
		Date now = new Date();
		PlayerShareCode shareCode = shareProvider.get(user.getId());
		// A reset happens when none is recorded yet or when TimeUtil.betweenDay4Clock(now,
		// resetTime) returns a positive count.
		if(shareCode.getResetTime() == null || TimeUtil.betweenDay4Clock(new Date(), shareCode.getResetTime()) > 0){
			shareCode.setResetTime(now);
			S2CWholePracticeMsg.ShareScoreMissionUpdateMsg.Builder builder = S2CWholePracticeMsg.ShareScoreMissionUpdateMsg.newBuilder();
			//刷新
			ShareMissionConfig config = null;
			// Only missions whose config has isReset are zeroed, both in the mission map and in
			// each entry of the login map; today's score is always zeroed.
			for (ShareMission mission : shareCode.getMissionMap().values()) {
				config = ShareMissionConfigProvider.getDefault().get(mission.getMissionId());
				if(config == null || !config.isReset()){
					continue;
				}
				mission.setProgress(0);
				mission.setStatus(0);
				builder.addInfo(this.toScoreInfo(mission));
			}
			for (Map.Entry<Integer, Map<Integer, ShareMission>> entry : shareCode.getLoginMap().entrySet()) {
				for (ShareMission mission : entry.getValue().values()) {
					config = ShareMissionConfigProvider.getDefault().get(mission.getMissionId());
					if(config == null || !config.isReset()){
						continue;
					}
					mission.setProgress(0);
					mission.setStatus(0);
					builder.addInfo(this.toScoreInfo(mission));
				}
			}
			shareCode.setTodayScore(0);
			shareProvider.updateDB(shareCode);
			// The 17432 push goes out only when flag is true and at least one mission was reset.
			if(flag && builder.getInfoCount() > 0){
				CmdUtils.sendCMD(user, new CommandMessage(17432, builder.build().toByteArray()));
			}
		}
	}
	
	public S2CWholePracticeMsg.ShareGiftInfo toGiftInfo(int id,int number){
		S2CWholePracticeMsg.ShareGiftInfo.Builder builder = S2CWholePracticeMsg.ShareGiftInfo.newBuilder();
		builder.setId(id);
		builder.setNumber(number);
		return builder.build();
	}
	
	/**
	 * Profile fields shown for a bound player in the inviter's list and in the bind notice.
	 */
	public S2CWholePracticeMsg.SharePlayerInfo toPlayerInfo(IUser user){
		S2CWholePracticeMsg.SharePlayerInfo.Builder builder = S2CWholePracticeMsg.SharePlayerInfo.newBuilder();
		builder.setName(user.getName());
		builder.setPlayerId(user.getPlayerId());
		builder.setSex(user.getSex());
		builder.setUseFrame(user.getUseFrame());
		builder.setUseIcon(user.getUseIcon());
		builder.setLevel(user.getLevel());
		return builder.build();
	}
	
	/**
	 * Carries only id and progress, not status.
	 */
	public S2CWholePracticeMsg.ShoreScoreInfo toScoreInfo(ShareMission mission){
		S2CWholePracticeMsg.ShoreScoreInfo.Builder builder = S2CWholePracticeMsg.ShoreScoreInfo.newBuilder();
		builder.setId(mission.getMissionId());
		builder.setProgress(mission.getProgress());
		return builder.build();
	}
	
	/**
	 * 更新开服活动时间
	 * @param startTime
	 * @param endTime
	 */
	public void updateActivityTime(long startTime,long endTime){
		// Under the lock, the new window replaces the old one, the score and mail flag are
		// cleared, and the result is saved.
		synchronized (this) {
			this.startTime = startTime;
			this.endTime = endTime;
			this.mailStatus = 0;
			this.score = 0;
			this.updateKeyValue();
		}
		List<IUser> users = UserHelper.getDefault().getOnlines();
		for (IUser user : users) {
			// Inside the new window users get the full state; otherwise only the view message with
			// the new times.
			if(!this.isTimeOut()){
				this.sendAllMsg(user);
			}else{
				S2CWholePracticeMsg.ShareShowViewMsg.Builder builder = S2CWholePracticeMsg.ShareShowViewMsg.newBuilder();
				builder.setStartTime(startTime);
				builder.setEndTime(endTime);
				CmdUtils.sendCMD(user, new CommandMessage(17430, builder.build().toByteArray()));
			}
		}
	}

	/**
	 * 功能开放是否结束
	 * @param user
	 * @return
	 */
	public boolean isOpen(IUser user){
		// 没有结束
		if(!isTimeOut()) {
			// Open requires a running window and isFuncOpen for the user.
			return isFuncOpen(user);
		}
		return false;
	}
	
	/**
	 * 活动结束
	 * @return
	 */
	public boolean isTimeOut(){
		// Ended when a time is unset, now is outside the window, the server open time is unknown
		// or after endTime, or fewer than FIRST_ACTIVITY_NOTOPEN_DAY days separate server open
		// from endTime. For example, with a constant of 3, an open date 2 days before the end
		// counts as ended.
		long now = System.currentTimeMillis();
		// 时间不对
		if(startTime <= 0 || endTime <= 0 
				|| now < startTime
				|| now > endTime) {
			return true;
		}
		Date severOpenDate = ServerInfoManager.getDefault().getOpenTime();
		//服务器开启时间未知或在活动结束时间之后
		if(severOpenDate == null || severOpenDate.getTime() > endTime){
			return true;
		}
		int day = TimeUtil.betweenDay4Clock(severOpenDate, new Date(endTime));
		if( day < WholeConstants.FIRST_ACTIVITY_NOTOPEN_DAY ) {
			return true;
		}
		return false;
	}
	
	/**
	 * Adds straight to the total share score, not today's score, with no open check, then resends
	 * the whole share state.
	 */
	public void addShareCodeMiji(IUser user,int score){
		PlayerShareCode code = shareProvider.get(user.getId());
		code.setScore(code.getScore() + score);
		shareProvider.updateDB(code);
		this.sendShareCodeMsg(user);
	}
	
	public void addWholeScoreMiji(IUser user,int score){
		// Goes through updateServerScore, so amounts of 0 or less are ignored.
		this.updateServerScore(score);
	}

	@Override
	public int getOpenId() {
		return 512;
	}

	@Override
	public int getSWeight() {
		return 4002801;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
		// sendAllMsg checks isOpen itself, so a login outside the window sends nothing.
		this.sendAllMsg(user);
	}

	public Date getServerOpenTime() {
		// isTimeOut treats a null value as ended, so callers that pass isOpen or isTimeOut first
		// get a non-null date.
		return ServerInfoManager.getDefault().getOpenTime();
	}
	
	public void earlyTermination(){
		try {
			// Only a running window is cut short: endTime moves to now and is saved, tryReset
			// runs, and every online user gets the new view. Any error is logged and not thrown.
			if(System.currentTimeMillis() < this.endTime){
				this.endTime = System.currentTimeMillis();
				this.updateKeyValue();
				this.tryReset();
				List<IUser> onlines = UserHelper.getDefault().getOnlines();
				for(IUser user : onlines){
					this.showView(user);
				}
			}
		} catch (Throwable e) {
			logger.error("",e);
		}
	}
}
