/*
 * Runs a per-role reward activity in which each player unlocks reward items by raising a role's
 * quality. It reads the active activity configs from the config provider and keeps one mission
 * record per player and role, holding the quality reached and a claim count per item. At login and
 * after a config reload, the full config and each player's mission state are pushed to the client.
 * While that state is built, getMBuilder creates missing mission records and resets ones tied to
 * an older activity id. Free claims and recharge deliveries both end in refreshState, which
 * increments the item's count, saves it and sends the new state. Quality upgrades raise the stored
 * quality only while the activity is running.
 */
package com.weldavan.game.user.helper;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.operatemission.upquality.PlayerUpQualityMission;
import com.weldavan.game.db.user.operatemission.upquality.PlayerUpQualityMissionProvider;
import com.weldavan.game.db.user.operatemission.upquality.UpQualityArtificial;
import com.weldavan.game.db.user.operatemission.upquality.UpQualityArtificialProvider;
import com.weldavan.game.db.user.recharge.RechargeFinish;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.db.user.recharge.RechargeProvider;
import com.weldavan.game.db.user.role.PlayerRoleRecord;
import com.weldavan.game.db.user.role.PlayerRoleRecordProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.SysActConstants;
import com.weldavan.game.obj.other.UpQualityItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CUpQualityMissionMsg;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerRoleRecordSet;
import com.weldavan.game.user.set.PlayerUpQualityMissionSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.TimeUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlayerUpQualityMissionHelper extends LogicService {

	/**
	 * A single shared instance; the provider fields below are filled from each provider's default
	 * when it is built.
	 */
	private static final PlayerUpQualityMissionHelper DEFAULT = new PlayerUpQualityMissionHelper();

	public static PlayerUpQualityMissionHelper getDefault() {
		return DEFAULT;
	}

	/**配置表数据**/
	private UpQualityArtificialProvider upQualityArtificialProvider = UpQualityArtificialProvider.getDefault();
	/**人物数据**/
	private PlayerUpQualityMissionProvider playerUpQualityMissionProvider= PlayerUpQualityMissionProvider.getDefault();
	/**角色数据**/
	private PlayerRoleRecordProvider playerRoleRecordProvider = PlayerRoleRecordProvider.getDefault();
	
	/***
	 * 发送配置表数据
	 * @param user
	 */
	public void sendUpQualityMsg(IUser user){
		// 新配置表数据
		Map<Integer, UpQualityArtificial> newMission = upQualityArtificialProvider.getNewMissions();
		
		// With no active config, nothing is sent, not even an empty message.
		if(newMission == null || newMission.isEmpty()){
			return;
		}
		S2CUpQualityMissionMsg.GetUpQualityMissionMsg.Builder builder = S2CUpQualityMissionMsg.GetUpQualityMissionMsg.newBuilder();
		// Configs are added before missions. Building the missions can insert or reset mission
		// records as a side effect, so this call also writes to the database.
		addCBuilder(user,builder,newMission);
		PlayerUpQualityMissionSet set = playerUpQualityMissionProvider.get(user.getId());
		for(UpQualityArtificial art : newMission.values()){
			builder.addMission(getMBuilder(art,set,user.getId()));
		}
		CmdUtils.sendCMD(user, new CommandMessage(14441, builder.build().toByteArray()));
	}
	
	/***
	 * 领取免费礼包
	 * @param user
	 * @param id 物品ID
	 * @return
	 */
	public short receiveFreeMsg(IUser user, int id){
		// 物品为空
		UpQualityItem item = getItem(id);
		// Each check returns its own code, in this order: unknown item, paid item, no mission
		// record, activity missing or ended, quality too low, claim limit reached.
		if(item == null || item.getResources() == null){
			return 3;
		}
		// 充值礼包不能免费领取
		if(item.getRechargeId() != 0){
			return 3;
		}
		// 人物数据
		PlayerUpQualityMissionSet set = playerUpQualityMissionProvider.get(user.getId());
		PlayerUpQualityMission mission = set.get(item.getRoleId());
		if(mission == null){
			return 3;
		}
		// 新配置表数据
		Map<Integer, UpQualityArtificial> newMission = upQualityArtificialProvider.getNewMissions();
		// The active config map is keyed by role id, so the item's role id selects its activity.
		UpQualityArtificial art = newMission.get(item.getRoleId());
		// 不是载入的活动数据
		if(art == null || art.getEndTime(user).getTime() < System.currentTimeMillis()){
			return 14443;
		}
		// 品质还没有到达可领取的品质
		if(mission.getQuality() < item.getQuality()){
			return 14441;
		}
		// 已领取过
		Integer num = mission.getBuyMap().get(id);
		// payNum caps the claims: with payNum 1, a stored count of 1 blocks a second claim.
		if(num != null && num >= item.getPayNum()){
			return 14442;
		}
		// 给奖励
		DropUtil.give(user, item.getResources(), 14441, (byte) 1);
		// 更新回执状态
		refreshState(user,mission,item);
		return 0;
	}
	
	/***
	 * 充值成功方法
	 * @param user
	 * @param order
	 * @param rewards
	 * @param chLog
	 */
	public void rechargeFinish(IUser user, RechargeOrder order, List<DropItem> rewards,JSONObject chLog){
		// The order's other id is matched against reward item ids, so it names the purchased item,
		// not the activity.
		UpQualityArtificial artificial = getUpQualityArtificial(order.getOtherId());
		if(artificial == null){
			return;
		}
		UpQualityItem item = artificial.getItem(order.getOtherId());
		if(item == null){
			return;
		}
		Resource[] resources = item.getResources();
		if(resources == null){
			return;
		}
		// The item's resources are appended to the caller's reward list rather than given directly
		// here.
		for(Resource resource : resources){
			DropItem dropItem = new DropItem(resource.type, resource.id, resource.number);
			rewards.add(dropItem);
		}
		// 人物数据
		PlayerUpQualityMissionSet set = playerUpQualityMissionProvider.get(user.getId());
		PlayerUpQualityMission mission = set.get(item.getRoleId());
		// 如果领取数量大于等于支付数量
		Map<Integer,Integer> map = mission.getBuyMap();
		Integer num = map.get(item.getId());
		// When the claim limit is already reached, the count is left unchanged. Instead, the
		// finish record's delivery status is set to 2 and saved, and chLog is not tagged.
		if(num != null && num >= item.getPayNum()){
			// 修改订单发货状态
			RechargeFinish finish = RechargeProvider.getDefault().getFinish(order.getId());
			if(finish != null){
				finish.setDeliveryStatus((byte) 2);
				RechargeProvider.getDefault().updateFinishDB(finish);
			} 
			return;
		}
		refreshState(user, mission, item);
		// chLog is tagged with the activity only when the purchase was counted.
		chLog.put("activity_id", artificial.getId());
		chLog.put("activity_type", (short) 2);
	}
	
	/***
	 * 更新领取回执状态
	 * @param user
	 * @param mission
	 * @param item
	 */
	public void refreshState(IUser user,PlayerUpQualityMission mission,UpQualityItem item){
		// 个人领取数量
		Map<Integer,Integer> map = mission.getBuyMap();
		// A missing count counts as 0, so the first claim stores 1.
		Integer num = map.get(item.getId());
		if(num == null){
			num = 0;
		}
		num++;
		map.put(item.getId(), num);
		mission.setBuyMap(map);
		// 更新数据库
		playerUpQualityMissionProvider.updateDB(mission);
		// 发送回执信息
		S2CUpQualityMissionMsg.RefreshStateResponse.Builder builder = S2CUpQualityMissionMsg.RefreshStateResponse.newBuilder();
		builder.setId(item.getId());
		builder.setNum(num);
		// State 2 means the count has reached payNum. Below that, free items (recharge id 0) get 1
		// and paid items get 0, matching the scheme getMBuilder uses for unlocked items.
		if(num >= item.getPayNum()){
			builder.setState(2);
		} else {
			if(item.getRechargeId() == 0){
				builder.setState(1);
			} else {
				builder.setState(0);
			}
		}
		CmdUtils.sendCMD(user, new CommandMessage(14442,builder.build().toByteArray()));
	}
	
	/***
	 * 添加配置表信息
	 * @param user
	 * @param builder
	 * @param newMission
	 */
	public void addCBuilder(IUser user, S2CUpQualityMissionMsg.GetUpQualityMissionMsg.Builder builder,Map<Integer, UpQualityArtificial> newMission){
		// Nested per activity, then per quality group from the config's items map, then per item
		// in that group.
		for(UpQualityArtificial config :newMission.values()){
			S2CUpQualityMissionMsg.UpQualityMissionConfig.Builder cBuilder = S2CUpQualityMissionMsg.UpQualityMissionConfig.newBuilder();
			Map<Byte, List<UpQualityItem>> maps = config.getItemsMap();
			for(Map.Entry<Byte, List<UpQualityItem>> items : maps.entrySet()){
				S2CUpQualityMissionMsg.UpQualityMissionConfigInfo.Builder iBuilder = S2CUpQualityMissionMsg.UpQualityMissionConfigInfo.newBuilder();
				for(UpQualityItem item : items.getValue()){
					S2CUpQualityMissionMsg.UpQualityMissionQualityInfo.Builder qBuilder = S2CUpQualityMissionMsg.UpQualityMissionQualityInfo.newBuilder();
					qBuilder.setId(item.getId());
					qBuilder.setPayNum(item.getPayNum());
					qBuilder.setRechargeId(item.getRechargeId());
					qBuilder.setRewards(item.getRewards());
					iBuilder.addInfo(qBuilder);
				}
				iBuilder.setQuality(items.getKey());
				cBuilder.addInfo(iBuilder);
			}
			// The end time is computed from the user; sendOnlineMsg passes null here.
			cBuilder.setEndTime(config.getEndTime(user).getTime());
			cBuilder.setRoleId(config.getRoleId());
			builder.addConfig(cBuilder);
		}
	}
	
	/***
	 * 设置人物信息
	 * @param art
	 * @param set
	 * @param playerId
	 * @return
	 */
	public S2CUpQualityMissionMsg.UpQualityMission.Builder getMBuilder(UpQualityArtificial art,PlayerUpQualityMissionSet set, int playerId){
		S2CUpQualityMissionMsg.UpQualityMission.Builder mBuilder = S2CUpQualityMissionMsg.UpQualityMission.newBuilder();
		// The player's mission set is keyed by role id.
		PlayerUpQualityMission mission = set.get(art.getRoleId());
		// With no record, one is created with the role's current quality and an empty claim map,
		// put in the set and inserted into the database.
		if(mission == null){
			mission = new PlayerUpQualityMission();
			mission.setPlayerId(playerId);
			mission.setRoleId(art.getRoleId());
			mission.setQuality(getMaxQuality(playerId, art.getRoleId()));
			mission.setBuyMap(new HashMap<Integer, Integer>());
			mission.setMissionId(art.getId());
			mission.init();
			set.put(mission);
			playerUpQualityMissionProvider.insertDB(mission);
		} else if(mission.getMissionId() != art.getId()){
			mission.setQuality(getMaxQuality(playerId, art.getRoleId()));
			mission.setBuyMap(new HashMap<Integer, Integer>());
			mission.setMissionId(art.getId());
			playerUpQualityMissionProvider.updateDB(mission);
		}
		mBuilder.setMaxQuality(mission.getQuality());
		mBuilder.setRoleId(mission.getRoleId());
		
		Map<Integer,Integer> map = mission.getBuyMap();
		for(UpQualityItem item : art.getItems()){
			S2CUpQualityMissionMsg.ReceiveQualityRewardInfo.Builder iBuilder = S2CUpQualityMissionMsg.ReceiveQualityRewardInfo.newBuilder();
			iBuilder.setId(item.getId());
			// Items above the reached quality get state 3 and a count of 0.
			if(item.getQuality() > mission.getQuality()){
				iBuilder.setState(3);
				iBuilder.setNum(0);
			} else {
				Integer num = map.get(item.getId());
				if(num == null){
					num = 0;
				}
				// The num != 0 test matters when payNum is 0: an unclaimed item (num 0) then shows
				// as 1 or 0 instead of 2.
				if(num != 0 && num >= item.getPayNum()){
					iBuilder.setState(2);
				} else {
					if(item.getRechargeId() == 0){
						iBuilder.setState(1);
					} else {
						iBuilder.setState(0);
					}
				}
				iBuilder.setNum(num);
			}
			mBuilder.addInfo(iBuilder);
		}
		return mBuilder;
	}
	
	/***
	 * 获取该英雄最大品质
	 * @param playerId
	 * @param roleId
	 * @return
	 */
	public byte getMaxQuality(int playerId, int roleId){
		// Returns 0 when the role has no record or when any exception is thrown, such as from a
		// null set.
		byte quality = 0;
		try {
			PlayerRoleRecordSet set = playerRoleRecordProvider.get(playerId);
			PlayerRoleRecord record = set.get(roleId);
			if(record != null){
				quality = record.getQuality();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return quality;
	}
	
	/***
	 * 更新品质
	 * @param user
	 * @param roleId 角色ID
	 * @param quality 角色品质 
	 */
	public void updateQuality(IUser user, int roleId,byte quality){
		PlayerUpQualityMissionSet set = playerUpQualityMissionProvider.get(user.getId());
		PlayerUpQualityMission mission = set.get(roleId);
		// 新配置表数据
		Map<Integer, UpQualityArtificial> newMission = upQualityArtificialProvider.getNewMissions();
		UpQualityArtificial art = newMission.get(roleId);
		// Acts only when the player has a mission record and the role's activity exists and has
		// not ended.
		if(mission == null || art == null || art.getEndTime(user).getTime() < System.currentTimeMillis()){
			return;
		}
		// The stored quality only ever rises; an equal or lower value is ignored.
		if(quality <= mission.getQuality()){
			return;
		}
		// 更新品质
		mission.setQuality(quality);
		playerUpQualityMissionProvider.updateDB(mission);
		S2CUpQualityMissionMsg.RefreshRoleIdStateResponse.Builder builder = S2CUpQualityMissionMsg.RefreshRoleIdStateResponse.newBuilder();
		// getMBuilder recomputes every item's state from the new quality before it is sent.
		builder.setMission(getMBuilder(art,set,user.getId()));
		CmdUtils.sendCMD(user, new CommandMessage(14444, builder.build().toByteArray()));
	}
	
	/***
	 * 根据id获取相应物品
	 * @param id
	 * @return
	 */
	public UpQualityItem getItem(int id){
		// Active configs are searched first, by item id across every activity. Only then is the
		// provider's own item lookup used.
		Map<Integer, UpQualityArtificial> newMission = upQualityArtificialProvider.getNewMissions();
		// 根据新配置表中获取
		for(UpQualityArtificial art : newMission.values()){
			for(UpQualityItem item : art.getItems()){
				if(item.getId() == id){
					return item;
				}
			}
		}
		return upQualityArtificialProvider.getItemData(id);
	}
	
	/***
	 * 根据活动id获取活动信息
	 * @param id
	 * @return
	 */
	public UpQualityArtificial getUpQualityArtificial(int id){
		Map<Integer, UpQualityArtificial> newMission = upQualityArtificialProvider.getNewMissions();
		// 根据新配置表中获取
		for(UpQualityArtificial art : newMission.values()){
			for(UpQualityItem item : art.getItems()){
				if(item.getId() == id){
					return art;
				}
			}
		}
		// Falls back to the provider's lookup when no active activity contains the item id.
		return upQualityArtificialProvider.getUpQualityArtificial(id);
	}
	
	/***
	 * 更新活动
	 */
	public void updateArtificial() {
		try {
			// 重新载入新的活动数据
			if (upQualityArtificialProvider.checkNew()) {
				// 发送在线用户
				sendOnlineMsg();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/***
	 * 活动结束超过指定天数后删除活动
	 */
	public void delectArtificial() {
		// 获取所有活动数据
		Collection<UpQualityArtificial> items = upQualityArtificialProvider.values();
		if(items == null || items.isEmpty()){
			return;
		}
		UpQualityArtificial oldConfig = null;
		long endTime = 0;
		long nowTime = System.currentTimeMillis();
		Iterator<UpQualityArtificial> it = items.iterator();
		// 遍历所有活动数据
		while(it.hasNext()){
			oldConfig = it.next();
			// There is no user here, so the end time is taken with a null user.
			endTime = oldConfig.getEndTime(null).getTime();
			// 已结束的活动
			if(endTime < nowTime){
				// 活动结束如果超过指定天数
				if(TimeUtil.getIntervalDay(endTime, nowTime) >= SysActConstants.CONTINUED_15){
					// 删除活动
					upQualityArtificialProvider.remove(oldConfig.getId());
					upQualityArtificialProvider.deleteDB(oldConfig);
				}
			}
		}
	}
	
	/***
	 * 发送在线用户更新后的活动数据
	 */
	public void sendOnlineMsg(){
		List<IUser> onlines = UserHelper.getDefault().getOnlines();
		if (onlines.isEmpty()) {
			return;
		}
		
		// 新配置表数据
		Map<Integer, UpQualityArtificial> newMission = upQualityArtificialProvider.getNewMissions();
		for (IUser user : onlines) {
			// 每个用户单独构建,避免带上其他用户的任务数据
			S2CUpQualityMissionMsg.GetUpQualityMissionMsg.Builder builder = S2CUpQualityMissionMsg.GetUpQualityMissionMsg.newBuilder();
			addCBuilder(null,builder,newMission);
			PlayerUpQualityMissionSet set = playerUpQualityMissionProvider.get(user.getId());
			for(UpQualityArtificial art : newMission.values()){
				builder.addMission(getMBuilder(art,set,user.getId()));
			}
			CmdUtils.sendCMD(user, new CommandMessage(14441, builder.build().toByteArray()));
		}
	}
	
	@Override
	public int getOpenId() {
		return 0;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
		// Login sends the full activity config and mission state.
		sendUpQualityMsg(user);
	}

	@Override
	public int getSWeight() {
		return 4001501;
	}

}
