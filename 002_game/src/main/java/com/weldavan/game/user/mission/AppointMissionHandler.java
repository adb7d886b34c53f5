/*
 * Sets a player's mission progress from a value read off the player, not from the event amount.
 * updateProgress finds the mission row by the config's initial id and uses isFailParam to reject
 * closed configs or events whose second parameter does not match. It then picks the config for the
 * step the row is on and reads the new value through getProcess. A higher value is stored, and the
 * row is marked finished once it meets the target. The row is then written through
 * PlayerMissionProvider, and a message goes to the user except when an already finished row
 * reaches the target again.
 */
package com.weldavan.game.user.mission;

import com.weldavan.game.db.data.mission.MissionConfig;
import com.weldavan.game.db.data.mission.MissionConfigProvider;
import com.weldavan.game.db.user.mission.PlayerMission;
import com.weldavan.game.db.user.mission.PlayerMissionProvider;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.obj.other.MissionParam;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerMissionHelper;
import com.weldavan.game.user.set.PlayerMissionSet;
import com.weldavan.game.user.set.PlayerRoleUnitSet;

import java.util.Date;

public class AppointMissionHandler implements IMissionHandler {
	/**
	 * The handler has no other fields, so getDefault can hand this single instance to every
	 * caller.
	 */
	private static final AppointMissionHandler DEFAULT = new AppointMissionHandler();
	
	
	public static AppointMissionHandler getDefault() {
		return DEFAULT;
	}
	
	/**
	 * 是失败条件
	 * @param targetType
	 * @param param
	 * @return
	 */
	private boolean isFailParam(MissionConfig config, int targetType, int param) {
		//没开启
		if(!config.isOpen()) {
			return true;
		}
		
		//指定参数的情况
		if(config.getTargetParam() > 0 && targetType == 3201) {
			// Only target type 3201 with a positive target parameter filters by value. With target
			// parameter 5, an event whose second parameter is 4 is rejected and 5 passes. Once the
			// config is open, every other case passes.
			if(param != config.getTargetParam()) {
				return true;
			}else {
				return false;
			}
		}
		
		return false;
	}
	
	/**
	 * 获取当前进度
	 * @param user
	 * @param targetType
	 * @return
	 */
	private int getProcess(IUser user, int targetType) {
		//关卡进度
		if(targetType == 1203) {
			// Target type 1203 uses the user's current stage id as the progress value.
			return user.getStageId();
		}
		
		if(targetType == 1701) {//武将部件数量
			PlayerRoleUnitSet roleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
			return roleUnitSet.size();
		}
		 
		// Any other target type yields 0, which cannot exceed a stored progress of 0 or more, so
		// updateProgress stops before writing.
		return 0;
	}
	
	
	/**
	 * 更新当前进度（不能跳级的进度）
	 * @param user
	 * @param playerMissionSet
	 * @param config
	 * @param param
	 */
	@Override
	public void updateProgress(IUser user, PlayerMissionSet playerMissionSet, MissionConfig config, MissionParam param) {
		PlayerMission playerMission = playerMissionSet.get(config.getInitialId());
		// The row is looked up by the config's initial id, not its own id. A missing row, status 2
		// or a failed parameter check ends the update with nothing written.
		if(playerMission == null || playerMission.getStatus() == 2 || isFailParam(config, param.getTargetType(), param.getParam2())){
			return ;
		}
		
		//当前配置
		MissionConfig curConfig = null;
		// When the row's current id differs from its mission id, the target comes from the config
		// for the current id. If no such config exists, the update is dropped.
		if(playerMission.getCurrentId() != playerMission.getMissionId()) {
			curConfig = MissionConfigProvider.getDefault().get(playerMission.getCurrentId());
			if(curConfig == null) {
				return ;
			}
		}else {
			curConfig = config;
		}
		
		//已完成，且没有下一个
		if(playerMission.getStatus() == 1 && curConfig.getNextConfig() == null) {
			return;
		}
		
		//没有变化
		int process = getProcess(user, param.getTargetType());
		// Progress here only moves up. Stored 10 with stage 12 gives 12, while a stage of 10 or
		// lower leaves the row alone with no database write and no message.
		if(playerMission.getProcess() >= process) {
			return;
		}
		
		playerMission.setProcess(process);
		
		boolean send = true;
		// Reaching the target on status 0 sets status 1 and stamps the finish time. If the status
		// is already non-zero, the progress is still saved but no message is sent.
		if(process >= curConfig.getTargetValue()) {//任务可领取
			if(playerMission.getStatus() == 0) {//未完成
				playerMission.setStatus((byte) 1);
				playerMission.setFinishTime(new Date());
			}else {
				send = false;
			}
		}
		
		PlayerMissionProvider.getDefault().updateDB(playerMission);
		
		if(send) {
			PlayerMissionHelper.getDefault().sendMsg(user, playerMission);
		}
	}
}
