/*
 * Manages recharge-linked rebate missions, where each active config type gives a player a
 * persisted record of which day's reward was bought. The list message combines a config section
 * from addCBuilder with per-player records from addPBuilder, which creates or resets records as a
 * side effect. The list is sent at login, and to every online player when updateArtificial detects
 * new configs. rechargeFinish appends the day's rewards to the caller's drop list and stores the
 * bought day. delectArtificial purges configs long past their end.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.user.operatemission.rebate.PlayerRebateMission;
import com.weldavan.game.db.user.operatemission.rebate.PlayerRebateMissionProvider;
import com.weldavan.game.db.user.operatemission.rebate.RebateMissionArtificial;
import com.weldavan.game.db.user.operatemission.rebate.RebateMissionArtificialProvider;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.SysActConstants;
import com.weldavan.game.obj.other.RebateItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CRebateMissionMsg;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerRebateMissionSet;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.TimeUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlayerRebateMissionHelper extends LogicService{
	private static final PlayerRebateMissionHelper DEFAULT = new PlayerRebateMissionHelper();

	public static PlayerRebateMissionHelper getDefault() {
		return DEFAULT;
	}
	
	private PlayerRebateMissionProvider missionProvider;
	private RebateMissionArtificialProvider configProvider;
	
	public PlayerRebateMissionHelper(){
		this.missionProvider = PlayerRebateMissionProvider.getDefault();
		this.configProvider = RebateMissionArtificialProvider.getDefault();
	}
	
	/**
	 * Sends nothing when no configs are active; otherwise each call may also create or reset the
	 * player's records through addPBuilder.
	 */
	public void sendRebateMissionMsg(IUser user){
		Map<Integer, RebateMissionArtificial> newMissions = configProvider.getNewMissions();//总配置
		if(null == newMissions || newMissions.isEmpty()){
			return;
		}
		S2CRebateMissionMsg.GetRebateMissionMsg.Builder builder = S2CRebateMissionMsg.GetRebateMissionMsg.newBuilder();
		
		addCBuilder(builder,newMissions);
		
		PlayerRebateMissionSet set = missionProvider.get(user.getId());//基本信息
		
		addPBuilder(builder,newMissions,set,user.getId());
		
		CmdUtils.sendCMD(user, new CommandMessage(14417,
				builder.build().toByteArray()));
	}
	
	public void rechargeFinish(IUser user,RechargeOrder order,List<DropItem> list,int day){
		// Prefers an active, unexpired config for the order's type and falls back to getArti when
		// that lookup returns null, for example for an expired one.
		RebateMissionArtificial config = getConfig(order.getOtherId());
		if(null == config){
			config = configProvider.getArti(order.getOtherId());
			if(null == config){
				return;
			}
		}
		
		Map<Integer, RebateItem> items = config.getMaps();
		// Rewards are keyed by day number; a day with no entry or no resources adds nothing and
		// leaves the record untouched.
		RebateItem item = items.get(day);
		if(null == item){
			return;
		}
		
		Resource[] resources = item.getResources();
		if(null == resources){
			return;
		}
		
		for(Resource resource : resources){
			DropItem dItem = new DropItem(resource.type, resource.id, resource.number);
			
			// Drops are appended to the caller's list rather than granted here.
			list.add(dItem);
		}
		PlayerRebateMissionSet set = missionProvider.get(user.getId());//基本信息
		
		// Expects the player's record for this type to exist already; addPBuilder creates it when
		// the list is sent.
		PlayerRebateMission mission = set.get(order.getOtherId());
		mission.setBuyDay(day);
		missionProvider.updateDB(mission);
		
		S2CRebateMissionMsg.GetBuyId.Builder builder = S2CRebateMissionMsg.GetBuyId.newBuilder();
		builder.setType(order.getOtherId());
		builder.setDay(day);
		
		CmdUtils.sendCMD(user, new CommandMessage(14418,
				builder.build().toByteArray()));
	}
	
	/**
	 * 添加总配置信息
	 * @param builder
	 * @param newMissions
	 */
	public void addCBuilder(S2CRebateMissionMsg.GetRebateMissionMsg.Builder builder, Map<Integer, RebateMissionArtificial> newMissions) {
		// Adds one config entry per active config, each listing its per-day rewards.
		for(RebateMissionArtificial config : newMissions.values()){
			S2CRebateMissionMsg.RebateMissionConfigInfo.Builder cBuilder = 
					S2CRebateMissionMsg.RebateMissionConfigInfo.newBuilder();
			List<RebateItem> items = config.getItems();
			for(RebateItem item : items){
				S2CRebateMissionMsg.RebateMissionItemInfo.Builder iBuilder = S2CRebateMissionMsg.RebateMissionItemInfo.newBuilder();
				iBuilder.setDay(item.getDay());
				iBuilder.setRewards(item.getRewards());
				cBuilder.addItemInfo(iBuilder);
			}
			
			// End time is sent as epoch milliseconds, and the image name is always sent empty.
			cBuilder.setEndTime(config.getEndTime(null).getTime());
			cBuilder.setTotalDay(config.getDay());
			cBuilder.setType(config.getType());
			cBuilder.setRechargeId(config.getRechargeId());
			cBuilder.setImgName("");
			
			builder.addConfigInfo(cBuilder);
		}
	}

	/**
	 * 添加基本信息
	 * @param builder
	 * @param newMissions
	 * @param set
	 * @param userId
	 */
	public void addPBuilder(S2CRebateMissionMsg.GetRebateMissionMsg.Builder builder,
			Map<Integer, RebateMissionArtificial> newMissions, PlayerRebateMissionSet set,int userId) {
		for(Map.Entry<Integer, RebateMissionArtificial> map : newMissions.entrySet()){
			// Player records are looked up by the config map key, the type, not by config id.
			PlayerRebateMission mission = set.get(map.getKey());
			if(null == mission){
				mission = new PlayerRebateMission();
				mission.setPlayerId(userId);
				mission.setType(map.getKey());
				mission.setMissionId(map.getValue().getId());
				mission.setCanBuyDay(1);
				
				set.put(mission);
				missionProvider.insertDB(mission);
			}else{
				// A new config id under the same type resets progress: canBuyDay goes back to 1
				// and buyDay to 0. So a player who bought day 3 of the old config starts over.
				if(mission.getMissionId() != map.getValue().getId()){
					mission.setMissionId(map.getValue().getId());
					mission.setCanBuyDay(1);
					mission.setBuyDay(0);
					missionProvider.updateDB(mission);
				}
			}
			
			S2CRebateMissionMsg.PlayerRebateMissionInfo.Builder mBuilder = S2CRebateMissionMsg.PlayerRebateMissionInfo.newBuilder();
			// dayCount carries the player's last bought day, while buyDay carries the config's
			// current day computed from the clock.
			mBuilder.setDayCount(mission.getBuyDay());
			mBuilder.setType(mission.getType());
			mBuilder.setBuyDay(map.getValue().calcDay(System.currentTimeMillis()));
			
			builder.addMissionInfo(mBuilder);
		}
	}
	
	/**
	 * 推送返利任务信息给在线玩家
	 */
	public void sendOnlineMsg() {
		
		List<IUser> onlines = UserHelper.getDefault().getOnlines();
		if(onlines.isEmpty()){
			return;
		}
		
		Map<Integer, RebateMissionArtificial> newMissions = configProvider.getNewMissions();

		//通知在线用户
		S2CRebateMissionMsg.GetRebateMissionMsg.Builder builder = S2CRebateMissionMsg.GetRebateMissionMsg.newBuilder();
		
		// The config section is built once and shared by every player's message.
		addCBuilder(builder,newMissions);
		
		for (IUser iUser : onlines) {
			PlayerRebateMissionSet set = missionProvider.get(iUser.getId());//基本信息
			
			// 每个玩家只发送自己的任务信息
			builder.clearMissionInfo();
			// Without the clearMissionInfo call, entries from earlier players would accumulate in
			// the shared builder.
			addPBuilder(builder,newMissions,set,iUser.getId());
			
			CmdUtils.sendCMD(iUser, new CommandMessage(14417,
					builder.build().toByteArray()));
		}
	}
	
	/**
	 * 活动id获取活动配置数据
	 * @param type
	 * */
	public RebateMissionArtificial getConfig(int type){
		// Returns null both for an unknown type and for a config whose end time is at or before
		// now. For example, an endTime equal to the current millisecond counts as ended.
		Map<Integer, RebateMissionArtificial> newMissions = configProvider.getNewMissions();
		
		RebateMissionArtificial config = newMissions.get(type);
		if(null != config 
				&& config.getEndTime(null).getTime() <= System.currentTimeMillis()){
			return null;
		}
		return config;
	}
	
	/**
	 * 更新返利配置
	 */
	public void updateArtificial(){ 
		// Pushes only when checkNew reports a change; any exception is printed and swallowed so
		// the caller keeps running.
		try {
			boolean bool = configProvider.checkNew();
			if(!bool){
				return;
			}
			
			sendOnlineMsg();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 清理返利配置
	 */
	public void delectArtificial(){
		Collection<RebateMissionArtificial> items = configProvider.values();
		if(null == items || items.isEmpty())
			return;
		RebateMissionArtificial oldConfig = null;
		long endTime = 0L;
		long nowTime = System.currentTimeMillis();
		Iterator<RebateMissionArtificial> it = items.iterator();
		while(it.hasNext()){
			oldConfig = it.next();
			// A config is removed from memory and deleted from the database only when it has
			// already ended and TimeUtil.getIntervalDay from its end to now reaches
			// SysActConstants.CONTINUED_15.
			endTime = oldConfig.getEndTime(null).getTime();
			if(endTime < nowTime 
					&& TimeUtil.getIntervalDay(endTime, nowTime) >= SysActConstants.CONTINUED_15){
				configProvider.remove(oldConfig.getId());
				configProvider.deleteDB(oldConfig);
			}
		}
	}

	@Override
	public int getOpenId() {
		return 0;
	}

	@Override
	public int getSWeight() {
		return 4001301;
	}

	@Override
	public void openTrigger(IUser user) {
		
	}

	@Override
	public void loginMsg(IUser user) {
		// Login sends the same combined list as sendRebateMissionMsg, creating any missing records
		// for the player.
		sendRebateMissionMsg(user);
	}
}
