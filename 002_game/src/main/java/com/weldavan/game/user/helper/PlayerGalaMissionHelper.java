/*
 * Tracks a player's progress on the current gala mission activity and keeps the client in step
 * with it. sendMsg sends the full mission list, trigger advances missions that match a game event,
 * and receiveReward pays out a finished mission. Each of the three first checks server switch 2705
 * and the function opening, then resets the stored PlayerGalaMission when its activity id differs
 * from the current activity. Items of type 2 keep progress in the daily map and all other items in
 * the one-off map. A progress entry moves from status 0 to 1 when it reaches its target, and to 2
 * when its reward is claimed.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.gala.GalaMissionItem;
import com.weldavan.game.db.user.activity.gala.GalaMissionActivity;
import com.weldavan.game.db.user.activity.gala.GalaMissionActivityProvider;
import com.weldavan.game.db.user.activity.gala.GalaMissionProgress;
import com.weldavan.game.db.user.activity.gala.PlayerGalaMission;
import com.weldavan.game.db.user.activity.gala.PlayerGalaMissionProvider;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGalaMissionMsg;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ResetTimeUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerGalaMissionHelper extends LogicService {
	/**
	 * Shared instance, which openTrigger routes its call through.
	 */
	private static final PlayerGalaMissionHelper DEFAULT = new PlayerGalaMissionHelper();
	
	public static PlayerGalaMissionHelper getDefault(){
		return DEFAULT;
	}
	
	private GalaMissionActivityProvider galaMissionActivityProvider;
	private PlayerGalaMissionProvider playerGalaMissionProvider;
	private Logger logger;
	
	public PlayerGalaMissionHelper() {
		this.galaMissionActivityProvider = GalaMissionActivityProvider.getDefault();
		this.playerGalaMissionProvider = PlayerGalaMissionProvider.getDefault();
		this.logger = LoggerFactory.getLogger(this.getClass());
	}
	
	/**
	 * 登录发送数据
	 * 
	 * @param user
	 */
	public void sendMsg(IUser user) {
		// Returns silently when there is no current activity or it has not started for this user,
		// so no message is sent.
		GalaMissionActivity data = galaMissionActivityProvider.getCurActivity();
		if (data == null || !data.isStart(user)) {
			return;
		}
		
		sendMsg(user, data);
	}
	
	/**
	 * 发送任务数据
	 * 
	 * @param user
	 */
	public void sendMsg(IUser user, GalaMissionActivity data) {
		if (!ServerSwitchManager.getDefault().isOpen(2705)) {
			return;
		}
		
		if (!isFuncOpen(user)) {
			return;
		}
		
		//获取对应活动任务组
		PlayerGalaMission playerData = playerGalaMissionProvider.get(user.getId());
		// A stored activity id that differs from the current one means the data belongs to an
		// earlier activity, so it is reset and saved before any progress is read.
		if (playerData.getActivityId() != data.getId()) {
			playerData.reset();
			playerData.setActivityId(data.getId());
			playerGalaMissionProvider.updateDB(playerData);
		}
		
		List<GalaMissionItem> items = data.getItems();
		// An empty item list returns before the day counter runs, so no day is counted and nothing
		// is sent.
		if (null == items || items.isEmpty()) {
			return;
		}
		
		//天数任务计数
		if ((playerData.getLastTime() == null) 
				|| (playerData.getLastTime().getTime() < ResetTimeUtil.getResetTime())) {
			// Runs when no day has been counted yet or the last count is older than the latest
			// reset time, so totalDay grows by at most one per reset period; logging in on three
			// separate reset days gives 3.
			playerData.setLastTime(new Date());
			playerData.setTotalDay((playerData.getTotalDay() + 1));
			//保存数据
			playerGalaMissionProvider.updateDB(playerData);
		}
		
		S2CGalaMissionMsg.GetGalaMissionMsg.Builder builder = S2CGalaMissionMsg.GetGalaMissionMsg.newBuilder();
		builder.setEndTime(data.getEndTime(user).getTime());
		
		GalaMissionItem item = null;
		Resource[] resources = null;
		GalaMissionProgress progressPojo = null;
		Map<Integer, GalaMissionProgress> missionMap = playerData.getMissionMap();
		Map<Integer, GalaMissionProgress> dailyMissionMap = playerData.getDailyMissionMap();
		Map<Integer, GalaMissionProgress> map = null;
		S2CGalaMissionMsg.GalaMissionInfo.Builder bl = null;
		int day = 0;
		boolean update = false;
		for (int i = 0, l = items.size(); i < l; i++) {
			item = items.get(i);
			
			bl = S2CGalaMissionMsg.GalaMissionInfo.newBuilder();
			bl.setId(item.getId());
			bl.setType(item.getType());
			bl.setName(item.getName());
			bl.setTargetType(item.getTargetType());
			bl.setTargetValue(item.getTargetValue());
			bl.setTargetParam(item.getTargetParam());
			bl.setBeforeId(item.getBeforeId());
			bl.setDesc(item.getDes());
			bl.setGotoid(item.getGotoid());
			bl.setSort(item.getSort());
			
			resources = item.getResources();
			if (resources != null) {
				for (Resource resource : resources) {
					bl.addRewards(resource.buildResMsg());
				}
			}
			
			// Type 2 items read the daily map; every other type reads the one-off map.
			map = item.getType() == 2 ? dailyMissionMap : missionMap;
			
			progressPojo = map.get(item.getId());
			//总天数任务,一次性任务，且只有未完成状态才需要更新进度;
			if ((item.getTargetType() == 101 
					|| item.getTargetType() == 102) 
					&& (progressPojo == null || progressPojo.getStatus() == 0)) {
				
				if (progressPojo == null) {
					progressPojo = new GalaMissionProgress();
					progressPojo.setId(item.getId());
					map.put(item.getId(), progressPojo);
				}
				
				// Target types 101 and 102 are settled here on send rather than by an event. Type
				// 101 uses totalDay, and 102 is fixed at 1. With totalDay 5 and target 3, progress
				// becomes 5, which sets status 1 and caps progress at 3. Progress only ever rises.
				day = item.getTargetType() == 101 ? playerData.getTotalDay() : 1;
				//需要更新进度才处理
				if (day > progressPojo.getProgress()) {
					progressPojo.setProgress(day);
					//满足条件,更新状态;
					if (progressPojo.getProgress() >= item.getTargetValue()) {
						progressPojo.setStatus((byte) 1);
						progressPojo.setProgress(item.getTargetValue());
					}
					
					update = true;
				}
			}
			
			// An item with no stored entry is reported to the client as status 0 and progress 0.
			if (progressPojo == null) {
				bl.setStatus(0);
				bl.setProgress(0);
			} else {
				bl.setStatus(progressPojo.getStatus());
				bl.setProgress(progressPojo.getProgress());
			}
			
			builder.addInfos(bl);
		}
		
		builder.setType(data.getPtype());
		// The message is sent before saving; progress changes are saved only when at least one
		// 101/102 entry changed.
		CmdUtils.sendCMD(user, new CommandMessage(14673, builder.build().toByteArray()));
		
		if(update) {
			playerData.setDailyMissionMap(dailyMissionMap);
			playerData.setMissionMap(missionMap);
			playerGalaMissionProvider.updateDB(playerData);
		}
	}
	
	/**
	 * 触发类型的任务
	 * 
	 * @param user
	 * @param targetType
	 * @param num
	 * @param param
	 */
	public void trigger(IUser user, int targetType, int num, int param) {
		// Normal events pass miji as false, so totalDay can't be overridden.
		trigger(user, targetType, num, param, false);
	}
	
	public void trigger(IUser user, int targetType, int num, int param, boolean miji) {
		try {
			trigger0(user, targetType, num, param, miji);
		} catch (Throwable e) {
			// Any Throwable from trigger0 is logged with the user id and swallowed, so the event
			// code calling this never fails because of mission tracking.
			logger.error("{}", user.getId(), e);
		}
	}
	
	private void trigger0(IUser user, int targetType, int num, int param, boolean miji) {
		if (!ServerSwitchManager.getDefault().isOpen(2705)) {
			return;
		}
		
		if (!isFuncOpen(user)) {
			return;
		}
		
		GalaMissionActivity data = galaMissionActivityProvider.getCurActivity();
		if (data == null || !data.isStart(user)) {
			return;
		}
		
		List<GalaMissionItem> items = data.getItems();
		if (null == items || items.isEmpty()) {
			return;
		}
		
		PlayerGalaMission playerData = playerGalaMissionProvider.get(user.getId());
		if (playerData.getActivityId() != data.getId()) {
			playerData.reset();
			playerData.setActivityId(data.getId());
			playerGalaMissionProvider.updateDB(playerData);
		}
		
		if ((playerData.getLastTime() == null) 
				|| (playerData.getLastTime().getTime() < ResetTimeUtil.getResetTime())) {
			playerData.setLastTime(new Date());
			playerData.setTotalDay((playerData.getTotalDay() + 1));
			//保存数据
			playerGalaMissionProvider.updateDB(playerData);
		}
		
		// With miji on, a 101 trigger can raise totalDay but never lower it; totalDay 4 and num 10
		// gives 10, while num 3 changes nothing.
		if (miji && targetType == 101 && num > playerData.getTotalDay()) {
			// 秘籍直接修改总天数
			logger.info("miji modify total day : {}, {}, {}", user.getId(), playerData.getTotalDay(), num);
			playerData.setTotalDay(num);
			playerGalaMissionProvider.updateDB(playerData);
		}
		
		boolean update = false, dailyUpdate = false;
		GalaMissionItem item = null;
		GalaMissionProgress progressPojo = null;
		S2CGalaMissionMsg.GalaMissionSimpleInfo.Builder bl = null;
		Map<Integer, GalaMissionProgress> map = null;
		
		S2CGalaMissionMsg.UpdateGalaMissionMsg.Builder noticeBuilder = S2CGalaMissionMsg.UpdateGalaMissionMsg.newBuilder();
		Map<Integer, GalaMissionProgress> missionMap = playerData.getMissionMap();
		Map<Integer, GalaMissionProgress> dailyMissionMap = playerData.getDailyMissionMap();
		for (int i = 0, l = items.size(); i < l; i++) {
			item = items.get(i);
			if (item.getTargetType() != targetType) {
				continue;
			}
			
			// An event counts only when its param reaches the item's targetParam; targetParam 5
			// ignores param 3.
			if (param < item.getTargetParam()) {
				continue;
			}
			
			map = item.getType() == 2 ? dailyMissionMap : missionMap;
			progressPojo = map.get(item.getId());
			// A missing entry is created at progress 0, while an entry whose status is no longer 0
			// is skipped.
			if (progressPojo == null) {
				progressPojo = new GalaMissionProgress();
				progressPojo.setId(item.getId());
				map.put(item.getId(), progressPojo);
			} else if (progressPojo.getStatus() != 0) {
				//只需要处理未完成的状态
				continue;
			}
			
			//总天数任务,需要更新进度才处理
			if (targetType == 101) {
				// For type 101 the progress is set from totalDay and num is ignored; the entry is
				// skipped unless totalDay is higher than the stored progress.
				if (playerData.getTotalDay() <= progressPojo.getProgress()) {
					continue;
				} else {
					progressPojo.setProgress(playerData.getTotalDay());
				}
			} else {
				// These target types keep the highest param seen rather than a sum, so an equal or
				// lower param is skipped and nothing is notified.
				if ((targetType == 402 
						|| targetType == 403
						|| targetType == 201
						|| targetType == 701)) {
					//对于某一项只需要加到最大值的，则参数是实际身价值，相同则不处理
					if (param > progressPojo.getProgress()) {
						progressPojo.setProgress(param);
					} else {
						continue;
					} 
				} else {
					// Other types add num; progress 7 plus num 2 gives 9, and with target 8 the
					// next step sets status 1 and caps progress at 8.
					progressPojo.setProgress(progressPojo.getProgress() + num);
				}
			}
			//满足条件,更新状态;
			if (progressPojo.getProgress() >= item.getTargetValue()) {
				progressPojo.setStatus((byte) 1);
				progressPojo.setProgress(item.getTargetValue());
			}
			
			// Records which map changed, so only that map is set back before saving.
			if (item.getType() == 2) {
				dailyUpdate = true;
			} else {
				update = true;
			}
			
			//需要通知客户单更新
			bl = S2CGalaMissionMsg.GalaMissionSimpleInfo.newBuilder();
			bl.setId(progressPojo.getId());
			bl.setProgress(progressPojo.getProgress());
			bl.setStatus(progressPojo.getStatus());
			noticeBuilder.addInfos(bl);
		}
		
		//有状态改变更新player
		if (noticeBuilder.getInfosCount() > 0) {
			if (update) {
				playerData.setMissionMap(missionMap);
			}
			
			if (dailyUpdate) {
				playerData.setDailyMissionMap(dailyMissionMap);
			}
			
			playerGalaMissionProvider.updateDB(playerData);
			CmdUtils.sendCMD(user, (short) 14674, noticeBuilder.build().toByteArray());
		}
	}
	
	/**
	 * 领取奖励
	 * 
	 * @param user
	 * @param id
	 */
	public short receiveReward(IUser user, int id) {
		// Result codes are 21 when the switch or function is off, and 41 when no activity is
		// running. They are 3 for an unknown item or one with no resources, and 1 when there is no
		// progress entry. An entry already at status 2 gives 1539, any other status except 1 gives
		// 1538, and 0 means the reward was given.
		if (!ServerSwitchManager.getDefault().isOpen(2705)) {
			return 21;
		}
		
		if (!isFuncOpen(user)) {
			return 21;
		}
		
		GalaMissionActivity data = galaMissionActivityProvider.getCurActivity();
		if (data == null || !data.isStart(user)) {
			return 41;
		}
		
		GalaMissionItem item = data.getItem(id);
		if (item == null || item.getResources() == null) {
			return 3;
		}
		
		PlayerGalaMission playerData = playerGalaMissionProvider.get(user.getId());
		if (playerData.getActivityId() != data.getId()) {
			playerData.reset();
			playerData.setActivityId(data.getId());
			playerGalaMissionProvider.updateDB(playerData);
		}
		Map<Integer, GalaMissionProgress> missionMap = playerData.getMissionMap();
		Map<Integer, GalaMissionProgress> dailyMissionMap = playerData.getDailyMissionMap();
		GalaMissionProgress progressPojo = null;
		if (item.getType() == 2) {
			progressPojo = dailyMissionMap.get(id);
		} else {
			progressPojo = missionMap.get(id);
		}
		
		if (progressPojo == null) {
			//任务未找到
			return 1;
		} else if (progressPojo.getStatus() == 2) {
			return 1539;
		} else if (progressPojo.getStatus() != 1) {
			return 1538;
		}
		
		// Status 2 is set and saved before the resources are given, so a repeated request for the
		// same id returns 1539.
		progressPojo.setStatus((byte) 2);
		
		if (item.getType() == 2) {
			playerData.setDailyMissionMap(dailyMissionMap);
		} else {
			playerData.setMissionMap(missionMap);
		}
		
		playerGalaMissionProvider.updateDB(playerData);
		DropUtil.give(user, item.getResources(), 14673, (byte) 127);
		
		S2CGalaMissionMsg.ReceiveGalaMissionRewardResponse.Builder builder = S2CGalaMissionMsg.ReceiveGalaMissionRewardResponse.newBuilder();
		builder.setId(id);
		builder.setStatus(progressPojo.getStatus());
		
		CmdUtils.sendCMD(user, (short) 14675, builder.build().toByteArray());
		return 0;
	}
	
	@Override
	public int getOpenId() {
		return 521;
	}
	
	@Override
	public int getSWeight() {
		return 4002708;
	}
	
	@Override
	public void openTrigger(IUser user) {
		// Counts the day and advances total-day missions whose targetParam is at most 0, because
		// param is 0.
		getDefault().trigger(user, 101, 1, 0);
	}
	
	@Override
	public void loginMsg(IUser user) {
		// Login sends the full mission list through the same path as sendMsg(user).
		sendMsg(user);
	}
}
