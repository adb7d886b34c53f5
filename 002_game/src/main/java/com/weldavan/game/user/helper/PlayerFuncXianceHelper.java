/*
 * Tracks each player's progress on the goals attached to each unlockable function, marks the
 * function's mission finished once all its goals are met, and pays out its reward once. Game
 * events arrive as MissionParams in triggerByParams, which matches them to goal configs by target
 * type, then updates and saves progress. It then re-checks the affected missions and pushes the
 * changes to the client. sendAllMsg sends the full snapshot at login, and the two sendUpdateMsg
 * overloads push per-mission changes. Each of these reads the player's set from the same provider.
 * Mission status moves from 0 to 1 here when all goals are met, and from 1 to 2 when getReward
 * pays out.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.FunctionopenConfig;
import com.weldavan.game.db.data.FunctionopenConfigProvider;
import com.weldavan.game.db.data.FunctionopenXianceConfig;
import com.weldavan.game.db.data.FunctionopenXianceConfigProvider;
import com.weldavan.game.db.user.funcopen.PlayerFuncMission;
import com.weldavan.game.db.user.funcopen.PlayerFuncXiance;
import com.weldavan.game.db.user.funcopen.PlayerFuncXianceProvider;
import com.weldavan.game.obj.other.MissionParam;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CFunctionOpenMsg;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerFuncXianceSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能开放仙策
 */
public class PlayerFuncXianceHelper extends LogicService {
	
	private static final PlayerFuncXianceHelper DEFAULT = new PlayerFuncXianceHelper();
	
	public static PlayerFuncXianceHelper getDefault()
	{
		return DEFAULT;
	}
	
	/**
	 * Player goal and mission records are looked up by user id on every call rather than held
	 * here.
	 */
	private PlayerFuncXianceProvider provider = PlayerFuncXianceProvider.getDefault();
	
	private FunctionopenXianceConfigProvider xianceConfigProvider = FunctionopenXianceConfigProvider.getDefault();
	
	private Logger logger = LoggerFactory.getLogger(getClass());

	public void sendAllMsg(IUser user) {
		S2CFunctionOpenMsg.GainXianceMsg.Builder builder = S2CFunctionOpenMsg.GainXianceMsg.newBuilder();
		PlayerFuncXianceSet set = provider.get(user.getId());
		Map<Integer, List<FunctionopenXianceConfig>> funcMap = xianceConfigProvider.getFuncMap();
		
		// Walks every function that has goal configs. Functions the player has no mission record
		// for are left out, and so are goals with no player record, so the client sees only what
		// exists for this player.
		for (Map.Entry<Integer, List<FunctionopenXianceConfig>> entry : funcMap.entrySet()) {
			PlayerFuncMission mission = set.getMission(entry.getKey());
			if (mission == null) continue;
			
			S2CFunctionOpenMsg.XianceMissionInfo.Builder missionMsg = S2CFunctionOpenMsg.XianceMissionInfo.newBuilder();
			missionMsg.setFuncId(mission.getFuncId());
			missionMsg.setStatus(mission.getStatus());
			for (FunctionopenXianceConfig config : entry.getValue()) {
				PlayerFuncXiance playerFuncXiance = set.get(config.getId());
				if (playerFuncXiance == null) continue;
				missionMsg.addXianceInfo(toBuilderXianceMsg(playerFuncXiance));
			}
			builder.addMissionInfo(missionMsg);
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(10497, builder.build().toByteArray()));
	}

	/**
	 * Claims a finished function's reward. Returns 1 when the player has no mission for funcId,
	 * 1538 when the status is anything but 1, 3 when the function config lists no resources, and 0
	 * after paying out.
	 */
	public short getReward(IUser user, int funcId) {
		PlayerFuncXianceSet set = provider.get(user.getId());
		PlayerFuncMission mission = set.getMission(funcId);
		if (mission == null) return 1;
		
		if (mission.getStatus() != 1) {
			return 1538;
		}
		
		FunctionopenConfig config = FunctionopenConfigProvider.getDefault().get(funcId);
		
		if (config.getResources() == null || config.getResources().length <= 0) {
			return  3;
		}
		
		// Status is set to 2 and saved before the resources are granted, so a repeated request now
		// fails the status check instead of paying twice.
		mission.setStatus((byte) 2);
		mission.setUpdateTime(new Date());
		provider.updateMission(mission);
		DropUtil.give(user, config.getResources(), 10497, (byte) 1);
		
		sendUpdateMsg(user, mission);
		return 0;
	}
	
	/**
	 * Pushes one update message covering several missions. A mission whose function has no goal
	 * configs is dropped from the message, while the rest are still sent.
	 */
	public void sendUpdateMsg(IUser user, List<PlayerFuncMission> missionList) {
		PlayerFuncXianceSet set = provider.get(user.getId());
		S2CFunctionOpenMsg.XianceInfoUpdateMsg.Builder builder = 	S2CFunctionOpenMsg.XianceInfoUpdateMsg.newBuilder();
		
		for (PlayerFuncMission mission : missionList) {
			S2CFunctionOpenMsg.XianceMissionInfo.Builder missionMsg = S2CFunctionOpenMsg.XianceMissionInfo.newBuilder();
			missionMsg.setFuncId(mission.getFuncId());
			missionMsg.setStatus(mission.getStatus());
			List<FunctionopenXianceConfig> configs = xianceConfigProvider.getListByFuncId(mission.getFuncId());
			if (configs == null) continue;
			
			for (FunctionopenXianceConfig config : configs) {
				PlayerFuncXiance playerFuncXiance = set.get(config.getId());
				if (playerFuncXiance == null) continue;
				missionMsg.addXianceInfo(toBuilderXianceMsg(playerFuncXiance));
			}
			builder.addMissionInfo(missionMsg);
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(10499, builder.build().toByteArray()));
	}

	/**
	 * Applies each event to every goal config registered for its target type. Any exception is
	 * logged with the user id and the params and then swallowed, so a failure here never reaches
	 * the caller.
	 */
	public void triggerByParams(IUser user, MissionParams missionParams) {
		try {
			PlayerFuncXianceSet set = provider.get(user.getId());
			boolean change = false;
			// Holds the function ids whose goals this batch touched, so each mission is checked
			// once after all params are applied.
			Set<Integer> counts = new HashSet<>();
			for (MissionParam param : missionParams.getMissionParams()) {
				List<FunctionopenXianceConfig> configs = xianceConfigProvider.getListByType(param.getTargetType());
				if (configs == null) continue;
				
				for (FunctionopenXianceConfig config : configs) {
					// Type 31 matches when the config param is 0 (any value) or equals param2.
					// Type 233 needs the config param strictly below param2. Every other type
					// needs it at or below param2.
					if (config.getType() == 31) {
						if (!(config.getParam() == (short) 0 || config.getParam() == param.getParam2()))
							continue;
					} else if (config.getType() == 233) {
						if (config.getParam() >= param.getParam2())
							continue;
					} else if (!(config.getParam() <= param.getParam2()))
							continue;
					
					PlayerFuncXiance xiance = set.get(config.getId());
					// A goal with no player record, or one already complete, is not updated, but
					// its function is still queued for the completion check.
					if (xiance == null || config.getValue() <= xiance.getProgress()) {
						counts.add(config.getFuncId());
						continue;
					}
					
					int progress = 0;
					// Type 111 counts only an exact hit: param1 must equal the target value, and
					// progress becomes that value.
					if (config.getType() == 111) {
						if (param.getParam1() != config.getValue())
							continue;
						progress = param.getParam1();
					} else if (!(config.getType() == 13 
							|| config.getType() == 113
							|| config.getType() == 211
							|| config.getType() == 223
							|| config.getType() == 360)) {
						// Default types accumulate; for example, progress 7 plus param1 5 gives
						// 12.
						progress = xiance.getProgress() + param.getParam1();
					} else {
						// these types record the best single value instead of accumulating
						if (param.getParam1() <= xiance.getProgress()) continue;
						progress = param.getParam1();
					}
					
					// Progress is capped at the target value, so in the example above a target of
					// 10 stores 10, not 12.
					if (config.getValue() <= progress) {
						progress = config.getValue();
					}
					xiance.setProgress(progress);
					provider.updateDB(xiance);
					
					counts.add(config.getFuncId());
					change = true;
				}
			}
			
			if (!counts.isEmpty()) {
				// change is shared across the whole batch and is not reset per function id. Once
				// any goal moved or any mission finished, every later function in the set also
				// gets an update message.
				for (int fid : counts) {
					PlayerFuncMission mission = set.getMission(fid);
					// Missions that are absent or not in progress (status 0) are not re-evaluated.
					// Those present only get an update when some progress changed.
					if (mission == null || mission.getStatus() != 0) {
						if (change && mission != null) {
							sendUpdateMsg(user, mission);
						}
						continue;
					}
					
					if (isFinish(fid, set)) {
						// Only a status-0 mission whose goals are all met moves to 1 here, which
						// makes it claimable through getReward.
						mission.setStatus((byte) 1);
						mission.setUpdateTime(new Date());
						provider.updateMission(mission);
						change = true;
					}
					
					if (change) {
						sendUpdateMsg(user, mission);
					}
				}
			}
		} catch (Throwable e) {
			logger.error("{}, {}", user.getId(), missionParams, e);
		}
		
	}

	/**
	 * Counts the goals whose stored progress has reached their target; the function is finished
	 * only when that count covers every config. A null config list returns false, while an empty
	 * list would return true.
	 */
	public boolean isFinish(int funcId, PlayerFuncXianceSet set) {
		List<FunctionopenXianceConfig> configs = xianceConfigProvider.getListByFuncId(funcId);
		if (configs == null) return false;
		
		int count = 0;
		for (FunctionopenXianceConfig config : configs) {
			PlayerFuncXiance xiance = set.get(config.getId());
			if (xiance != null && config.getValue() <= xiance.getProgress()) {
				++count;
			}
		}
		
		if (count >= configs.size()) return true;
		return false;
	}

	/**
	 * Sends the update for a single mission with its goals' current progress, or sends nothing
	 * when the function has no goal configs.
	 */
	public void sendUpdateMsg(IUser user, PlayerFuncMission mission) {
		List<FunctionopenXianceConfig> configs = xianceConfigProvider.getListByFuncId(mission.getFuncId());
		if (configs == null) return;
		
		PlayerFuncXianceSet set = provider.get(user.getId());
		S2CFunctionOpenMsg.XianceInfoUpdateMsg.Builder builder = 	S2CFunctionOpenMsg.XianceInfoUpdateMsg.newBuilder();
		S2CFunctionOpenMsg.XianceMissionInfo.Builder missionMsg = S2CFunctionOpenMsg.XianceMissionInfo.newBuilder();
		missionMsg.setFuncId(mission.getFuncId());
		missionMsg.setStatus(mission.getStatus());
		for (FunctionopenXianceConfig config : configs) {
			PlayerFuncXiance playerFuncXiance = set.get(config.getId());
			if (playerFuncXiance == null) continue;
			missionMsg.addXianceInfo(toBuilderXianceMsg(playerFuncXiance));
		}
		builder.addMissionInfo(missionMsg);
		
		CmdUtils.sendCMD(user, new CommandMessage(10499, builder.build().toByteArray()));
	}

	/**
	 * Copies only the goal id and the progress; the target value is not included.
	 */
	public S2CFunctionOpenMsg.XianceInfo.Builder toBuilderXianceMsg(PlayerFuncXiance playerFuncXiance) {
		S2CFunctionOpenMsg.XianceInfo.Builder builder = S2CFunctionOpenMsg.XianceInfo.newBuilder();
		
		builder.setProgress(playerFuncXiance.getProgress());
		builder.setId(playerFuncXiance.getXianceId());
		
		return builder;
	}

	@Override
	public int getOpenId() {
		return 0;
	}

	@Override
	public int getSWeight() {
		return 4_000_501;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
		// Login pushes the full snapshot.
		sendAllMsg(user);
	}

}
