/*
 * Sets a player's mission progress to a value carried in the event, but only when that value
 * exceeds what is stored. updateProgress finds the mission row by the config's initial id. It
 * checks that the config is open and, for target type 3201, that the event's second parameter
 * matches. It then resolves the config of the current step and overwrites the progress with the
 * event's first parameter. Reaching the target marks the row finished, then the row is saved and
 * the user told, unless it was already finished.
 */
package com.weldavan.game.user.mission;

import com.weldavan.game.db.data.mission.MissionConfig;
import com.weldavan.game.db.data.mission.MissionConfigProvider;
import com.weldavan.game.db.user.mission.PlayerMission;
import com.weldavan.game.db.user.mission.PlayerMissionProvider;
import com.weldavan.game.obj.other.MissionParam;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerMissionHelper;
import com.weldavan.game.user.set.PlayerMissionSet;

import java.util.Date;

public class ReplaceMissionHandler implements IMissionHandler {
	private static final ReplaceMissionHandler DEFAULT = new ReplaceMissionHandler();
	
	
	public static ReplaceMissionHandler getDefault() {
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
			if(param != config.getTargetParam()) {
				return true;
			}else {
				return false;
			}
		}
		
		return false;
	}
	
	
	/**
	 * 更新当前进度（可以跳级的进度）
	 * @param user
	 * @param playerMissionSet
	 * @param config
	 * @param param
	 */
	@Override
	public void updateProgress(IUser user, PlayerMissionSet playerMissionSet, MissionConfig config, MissionParam param) {
		PlayerMission playerMission = playerMissionSet.get(config.getInitialId());
		if(playerMission == null || playerMission.getStatus() == 2 || 
				playerMission.getProcess() >= param.getParam1() || isFailParam(config, param.getTargetType(), param.getParam2())){
			return ;
		}
		
		//当前配置
		MissionConfig curConfig = null;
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
		
		int process = param.getParam1();
		playerMission.setProcess(process);
		
		boolean send = true;
		// Status 0 becomes 1 with a finish time when the new value meets the target. A row already
		// finished is saved but gets no message.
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
