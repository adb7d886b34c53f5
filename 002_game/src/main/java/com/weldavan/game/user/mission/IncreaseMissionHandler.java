/*
 * Adds an event's amount to a player's mission progress. updateProgress finds the mission row by
 * the config's initial id and drops the event when the config is closed or isFailParam rejects its
 * second parameter. It then resolves the config of the step the row is on and adds the event's
 * first parameter to the stored progress. Reaching the target marks the row finished. The row is
 * saved through PlayerMissionProvider and reported to the user unless it was already finished.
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

/**
 * 累加类型
 */
public class IncreaseMissionHandler implements IMissionHandler {
	private static final IncreaseMissionHandler DEFAULT = new IncreaseMissionHandler();
	
	
	public static IncreaseMissionHandler getDefault() {
		return DEFAULT;
	}
	
	/**
	 * 是失败条件
	 * @param targetType
	 * @param param
	 * @return true：失败
	 */
	private boolean isFailParam(MissionConfig config, int targetType, int param) {
		//没开启
		if(!config.isOpen()) {
			return true;
		}
		
		//指定参数的情况
		if(config.getTargetParam() > 0) {
			// For target type 1905 the second parameter is a threshold: with target parameter 3,
			// values 3 and 4 count and 2 does not.
			if(targetType == 1905) {//参数 >= 目标参数才计数
				if(param < config.getTargetParam()) {
					return true;
				}else {
					return false;
				}
			}else if(targetType == 3003 || targetType == 3201){
				if(param != config.getTargetParam()) {
					return true;
				}else {
					return false;
				}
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
		if(playerMission == null || playerMission.getStatus() == 2 || isFailParam(config, param.getTargetType(), param.getParam2())){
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
		
		
		// There is no increase check before saving. Stored 7 plus a first parameter of 3 gives 10,
		// and a first parameter of 0 still writes the row.
		int process = playerMission.getProcess() + param.getParam1();
		playerMission.setProcess(process);
		
		boolean send = true;
		// With a target of 10, the step above turns status 0 into 1 and stamps the finish time. A
		// row already at status 1 is saved without a message.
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
