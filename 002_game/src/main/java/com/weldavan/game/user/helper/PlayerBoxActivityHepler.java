/*
 * Serves the box activity to one player. It builds the full activity view, advances mission
 * progress from game events, and pays out mission, row, column and final rewards. Every public
 * action first reads the current activity from BoxActivityProvider. It then loads the player's
 * record through getPlayerBoxActivity, which resets a record left from an earlier activity id.
 * Mission states go from 0 (unfinished) to 1 (finished) in trigger and to 2 (received) in
 * receiveMissionRewards; row and column claims are gated by isFinishBox. Each change is saved with
 * updateDB before rewards are given or the reply command is sent.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.GotoPanelConfigProvider;
import com.weldavan.game.db.user.activity.box.BoxActivity;
import com.weldavan.game.db.user.activity.box.BoxActivityProvider;
import com.weldavan.game.db.user.activity.box.BoxMission;
import com.weldavan.game.db.user.activity.box.BoxMissionStatus;
import com.weldavan.game.db.user.activity.box.BoxRewards;
import com.weldavan.game.db.user.activity.box.PlayerBoxActivity;
import com.weldavan.game.db.user.activity.box.PlayerBoxActivityProvider;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.SysActConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CBoxMsg.BoxMissionInfo;
import com.weldavan.game.protobuf.s2c.S2CBoxMsg.BoxMissionProgressInfo;
import com.weldavan.game.protobuf.s2c.S2CBoxMsg.BoxMissionProgressMsg;
import com.weldavan.game.protobuf.s2c.S2CBoxMsg.BoxStageInfo;
import com.weldavan.game.protobuf.s2c.S2CBoxMsg.GetBoxActivityMsg;
import com.weldavan.game.protobuf.s2c.S2CBoxMsg.ReceiveBoxEndRewardResponse;
import com.weldavan.game.protobuf.s2c.S2CBoxMsg.ReceiveBoxMissionRewardResponse;
import com.weldavan.game.protobuf.s2c.S2CBoxMsg.ReceiveBoxRewardResponse;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;

import java.util.List;
import java.util.Map;

/**
 * Runs as a LogicService with a shared singleton; loginMsg pushes the activity view when the
 * player logs in.
 */
public class PlayerBoxActivityHepler extends LogicService {
	/** 单例对象 **/
	private static final PlayerBoxActivityHepler DEFAULT = new PlayerBoxActivityHepler();
	

	/**
	 * 获取单例对象
	 * @return
	 */
	public static PlayerBoxActivityHepler getDefault() {
		return DEFAULT;
	}
	
	/***活动数据缓存**/
	private BoxActivityProvider boxActivityProvider;
	private PlayerBoxActivityProvider playerBoxActivityProvider;
	private GotoPanelConfigProvider gotoPanelConfigProvider;

	/**
	 * 构造方法
	 */
	public PlayerBoxActivityHepler() {
		// The three providers are fetched once here and reused by every call on this instance.
		boxActivityProvider = BoxActivityProvider.getDefault();
		playerBoxActivityProvider = PlayerBoxActivityProvider.getDefault();
		gotoPanelConfigProvider = GotoPanelConfigProvider.getDefault();
	}

	/**
	 * Does nothing when no activity is configured or the activity has not started for this user;
	 * otherwise it builds and sends the full view.
	 */
	public void sendMsg(IUser user) {
		BoxActivity data = boxActivityProvider.getCurActivity();
		if(data == null || !data.isStart(user)) {
			return;
		}
		this.sendMsg(user, data);
	}
	
	private PlayerBoxActivity getPlayerBoxActivity(IUser user, BoxActivity data, boolean reset) {
		//玩家活动数据
		PlayerBoxActivity playerData = playerBoxActivityProvider.get(user.getId());
		// The record is reset only when its activity id differs from the current one and reset is
		// true. Every caller here passes true, so a record from an earlier activity is moved to
		// the current id and saved before anyone reads it.
		if(playerData.getActivityId() != data.getId() && reset) {
			playerData.reset(data.getId());
			playerBoxActivityProvider.updateDB(playerData);
		}
		return playerData;
	}
	
	/**
	 * 发送活动信息
	 * @param user
	 */
	public void sendMsg(IUser user, BoxActivity data) {
		//宝箱活动开关
		if(!ServerSwitchManager.getDefault().isOpen(2410)) {
			return;
		}
		// The 2410 switch and the function-open check sit here rather than in the one-argument
		// overload, so callers passing an activity directly still go through them.
		if(!isFuncOpen(user)) {
			//功能未开启
			return;
		}
		
		//玩家活动数据
		PlayerBoxActivity playerData = getPlayerBoxActivity(user, data, true);
		
		GetBoxActivityMsg.Builder builder = GetBoxActivityMsg.newBuilder();
		builder.setEndTime(data.getEndTime(user).getTime());
		builder.setStatus(playerData.getStatus());
		BoxMissionInfo.Builder bl;
		BoxStageInfo.Builder bs;
		//任务信息
		Map<Integer, BoxMissionStatus> statusMap = playerData.getMissionMap();
		BoxMissionStatus status;
		for(BoxMission mdata : data.getMissionList()) {
			bl = BoxMissionInfo.newBuilder();
			bl.setMissionId(mdata.getNum());
			bl.setMaxProgress(mdata.getProgress());
			bl.setDes(mdata.getDes());
			// A mission with no status entry has never progressed, so it is shown with status 0
			// and progress 0.
			status = statusMap.get(mdata.getNum());
			if(status == null) {
				bl.setStatus(0);
				bl.setProgress(0);
			}else {
				bl.setStatus(status.getStatus());
				bl.setProgress(status.getProgress());
			}
			//跳转
			bl.setGotoIds(gotoPanelConfigProvider.getGotoIds((byte)1, mdata.getType()));
			//奖励
			if(mdata.getResources() != null) {
				for(Resource resource : mdata.getResources()) {
					bl.addRewards(resource.buildResMsg());
				}
			}
			builder.addMissionInfos(bl);
		}
		
		//行
		List<Integer> finishs = playerData.getRowList();
		for(BoxRewards bdata : data.getRowRewardList()) {
			bs = BoxStageInfo.newBuilder();
			bs.setNumber(bdata.getNum());
			// A box is marked 1 when its number is already in the player's claimed row list and 0
			// otherwise; the column loop below uses the same rule with the column list.
			bs.setStatus(finishs.contains(bdata.getNum()) ? 1 : 0);
			
			if(bdata.getResources() != null) {
				for(Resource resource : bdata.getResources()) {
					bs.addRewards(resource.buildResMsg());
				}
			}
			builder.addHorizontalInfos(bs);
		}
		//列
		finishs = playerData.getColumnList();
		for(BoxRewards bdata : data.getColumnRewardList()) {
			bs = BoxStageInfo.newBuilder();
			bs.setNumber(bdata.getNum());
			bs.setStatus(finishs.contains(bdata.getNum()) ? 1 : 0);
			
			if(bdata.getResources() != null) {
				for(Resource resource : bdata.getResources()) {
					bs.addRewards(resource.buildResMsg());
				}
			}
			builder.addVerticalInfo(bs);
		}
		
		//最终奖励
		if(data.getResources() != null) {
			// Only the first resource of the activity's final reward array goes into the view.
			builder.setRewards(data.getResources()[0].buildResMsg());
		}
		
		CmdUtils.sendCMD(user, (short) 14489, builder.build().toByteArray());
	}
	
	/**
	 * 任务进度推送
	 * @param user
	 * @param targetType 任务类型
	 * @param num 进度值 
	 * @param param1 参数1
	 * @param param2 参数2
	 */
	public void trigger(IUser user, int targetType, int num, int param1, int param2) {
		// Zero or negative amounts are dropped before any lookup, so progress can never go down.
		if(num <= 0) {
			return;
		}
		if(!isFuncOpen(user)) {
			//功能未开启
			return;
		}
		BoxActivity data = boxActivityProvider.getCurActivity();
		if(data == null || !data.isStart(user)) {
			return;
		}
		
		BoxMissionStatus status = null;
		BoxMissionProgressMsg.Builder builder = null;
		BoxMissionProgressInfo.Builder bl;
		
		//玩家活动数据
		PlayerBoxActivity playerData = getPlayerBoxActivity(user, data, true);
		
		Map<Integer, BoxMissionStatus> statusMap = playerData.getMissionMap();
		for(BoxMission mdata : data.getMissionList()) {
			// A mission counts the event only when its type matches and its parameters pass. Types
			// 1021 and 1081 need param1 exactly equal, the other types need the configured param1
			// to be at most the event's, and all types need the configured param2 to be at most
			// the event's. For example, a mission with param2 3 accepts an event with 5 but not
			// one with 2.
			if(mdata.getType() != targetType) {
				continue;
			}
			//这两类任务的参数1需完全匹配
			if(targetType == 1021 || targetType == 1081) {
				if(mdata.getParam1() != param1 || mdata.getParam2() > param2) {
					continue;
				}
			}else if(mdata.getParam1() > param1 || mdata.getParam2() > param2) {
				continue;
			}
			
			status = statusMap.get(mdata.getNum());
			// The first qualifying event creates the status in state 0 and puts it in the map.
			// Statuses already at 1 or 2 are skipped, so finished or received missions stop
			// counting.
			if(status == null) {
				status = new BoxMissionStatus();
				status.setMissionId(mdata.getNum());
				status.setStatus((byte) 0); //未完成
				statusMap.put(status.getMissionId(), status);
			}else {
				if(status.getStatus() != 0) {
					//已完成或已领取
					continue;
				}
			}
			status.setProgress(status.getProgress() + num);
			// Progress is capped at the mission target and the status becomes 1 when the target is
			// reached. For example, target 10, progress 8 and num 5 give 13, which is stored as 10
			// with status 1.
			if(status.getProgress() >= mdata.getProgress()) {
				status.setProgress(mdata.getProgress());
				status.setStatus((byte) 1);
			}
			
			// The builder is created only when a mission changes, so it stays null when nothing
			// matched, and then nothing is saved or sent.
			if(builder == null) {
				builder = BoxMissionProgressMsg.newBuilder();
			}
			bl = BoxMissionProgressInfo.newBuilder();
			bl.setMissionId(status.getMissionId());
			bl.setProgress(status.getProgress());
			bl.setStatus(status.getStatus());
			builder.addInfos(bl);
		}
		
		if(builder != null) {
			playerData.setMissionMap(statusMap);
			
			playerBoxActivityProvider.updateDB(playerData);
			CmdUtils.sendCMD(user, (short) 14490, builder.build().toByteArray());
		}
	}
	
	/**
	 * 任务奖励
	 * @param user
	 * @param missionId
	 */
	public short receiveMissionRewards(IUser user, int missionId) {
		// Returns 0 on success. Other codes: 10 when switch 2410 is off, 41 with no running
		// activity, 14489 for an unknown mission, 14490 when the mission is unfinished or never
		// progressed, and 14491 when it was already received.
		if(!ServerSwitchManager.getDefault().isOpen(2410)) {
			return 10;
		}
		
		BoxActivity data = boxActivityProvider.getCurActivity();
		if(data == null || !data.isStart(user)) {
			return 41;
		}
		
		BoxMission missionData = data.getBoxMission(missionId);
		if(missionData == null) {
			return 14489;
		}
		
		
		//玩家活动数据
		PlayerBoxActivity playerData = getPlayerBoxActivity(user, data, true);
		
		Map<Integer, BoxMissionStatus> statusMap = playerData.getMissionMap();
		BoxMissionStatus status = statusMap.get(missionId);
		if(status == null) {
			return 14490;
		}else {
			if(status.getStatus() == 2) {
				return 14491;
			}else if(status.getStatus() != 1) {
				return 14490;
			}
		}
		// The status is set to 2 and saved before the resources are given, so a repeated request
		// sees 2 and gets 14491.
		status.setStatus((byte) 2); //已领取
		playerData.setMissionMap(statusMap);
		
		playerBoxActivityProvider.updateDB(playerData);
		
		DropUtil.give(user, missionData.getResources(), 14489, (byte) 1);
		
		ReceiveBoxMissionRewardResponse.Builder builder = ReceiveBoxMissionRewardResponse.newBuilder();
		builder.setMissionId(missionId);
		builder.setStatus(status.getStatus());
		
		CmdUtils.sendCMD(user, (short) 14491, builder.build().toByteArray());
		return 0;
	}
	
	
	/**
	 * 宝箱奖励
	 * @param user
	 * @param type
	 * @param number
	 */
	public short receiveBoxRewards(IUser user, byte type, int number) {
		// Type 1 selects the row tables and type 2 the column tables; any other value returns 1
		// before anything is loaded.
		if(type < 1 || type > 2) { //1行 2列
			return 1;
		}
		if(!ServerSwitchManager.getDefault().isOpen(2410)) {
			return 10;
		}
		
		BoxActivity data = boxActivityProvider.getCurActivity();
		if(data == null || !data.isStart(user)) {
			return 41;
		}
		
		//玩家活动数据
		PlayerBoxActivity playerData = getPlayerBoxActivity(user, data, true);
				
		BoxRewards boxData = null;
		List<Integer> receives = null;
		int[][] indexs = null;
		if(type == 1) { //行
			boxData = data.getRowRewards(number);
			receives = playerData.getRowList();
			indexs = SysActConstants.BOX_ROW_INDEX;
		}else if(type == 2) { //列
			boxData = data.getColumnRewards(number);
			receives = playerData.getColumnList();
			indexs = SysActConstants.BOX_COLUMN_INDEX;
		}
		// Returns 3 when the activity has no box with this number.
		if(boxData == null || receives == null) {
			return 3;
		}
		// The claimed list holds box numbers, so a number already in it returns 14492.
		if(receives.contains(boxData.getNum())) {
			return 14492;
		}
		
		if(! isFinishBox(indexs, number, playerData.getFinishIds())) {
			return 14493;
		}
		
		// The number is added to the player's list and written back, then saved before the box
		// resources are dropped.
		receives.add(boxData.getNum()); //已领取
		if(type == 1) {
			playerData.setRowList(receives);
		}else if(type == 2) {
			playerData.setColumnList(receives);
		}else {
			return 1;
		}
		
		playerBoxActivityProvider.updateDB(playerData);
		
		DropUtil.give(user, boxData.getResources(), 14490, (byte) 1);
		
		ReceiveBoxRewardResponse.Builder builder = ReceiveBoxRewardResponse.newBuilder();
		builder.setType(type);
		builder.setNumber(number);
		builder.setStatus(1);
		
		CmdUtils.sendCMD(user, (short) 14492, builder.build().toByteArray());
		return 0;
	}
	
	/**
	 * 宝箱对应的任务是否全部完成
	 * @param indexs
	 * @param number
	 * @param finishs
	 * @return
	 */
	private boolean isFinishBox(int[][] indexs, int number, List<Integer> finishs) {
		//该行或列的所有任务必须完成才能领这一项
		int[] ids = number > indexs.length ? null : indexs[number - 1];
		// The box uses row number-1 of the index table, so box 1 reads indexs[0]. A number past
		// the table's length gives null and the box counts as unfinished. Every listed entry must
		// be in finishs: ids {1,2,3} with finishs {1,3} fails on 2.
		if(ids != null) {
			for(int index : ids) {
				if(! finishs.contains(index)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * 最终奖励
	 * @param user
	 */
	public short receiveEndRewards(IUser user) {
		if(!ServerSwitchManager.getDefault().isOpen(2410)) {
			return 10;
		}
		//活动检测
		BoxActivity data = boxActivityProvider.getCurActivity();
		if(data == null || !data.isStart(user)) {
			return 41;
		}
		//玩家活动数据
		PlayerBoxActivity playerData = getPlayerBoxActivity(user, data, true);
		// A status above 0 means the final reward was already taken, which returns 13.
		if(playerData.getStatus() > 0) { //只能领一次
			return 13;
		}
		// Only counts are compared: the final reward opens once finishIds has at least as many
		// entries as the activity has missions, and otherwise returns 14494.
		if(playerData.getFinishIds().size() < data.getMissionList().size()) {
			return 14494;
		}
		// The status is set to 1 and saved before the final resources are given, so a second
		// request stops at the check above.
		playerData.setStatus((byte)1);
		playerBoxActivityProvider.updateDB(playerData);
		
		DropUtil.give(user, data.getResources(), 14491, (byte) 1);
		
		ReceiveBoxEndRewardResponse.Builder builder = ReceiveBoxEndRewardResponse.newBuilder();
		builder.setStatus(1);
		CmdUtils.sendCMD(user, (short) 14493, builder.build().toByteArray());
		return 0;
	}
	
	@Override
	public int getOpenId() {
		return 188;
	}

	@Override
	public int getSWeight() {
		return 4001901;
	}

	@Override
	public void openTrigger(IUser user) {
		
	}

	@Override
	public void loginMsg(final IUser user) {
		// Goes through the one-argument sendMsg, so nothing is sent at login unless an activity is
		// running for this user.
		sendMsg(user);
	}
	
	
}
