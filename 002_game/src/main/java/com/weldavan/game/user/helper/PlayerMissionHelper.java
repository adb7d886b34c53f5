/*
 * Manages a player's missions and activity-score rewards. It pushes mission and activity state to
 * the client, pays out finished missions and moves them along their config chain, and pays
 * activity-score milestone rewards. It also adjusts activity scores and routes progress events to
 * one of three handlers. Player data comes from the per-player sets held by the mission and
 * mission-active providers. In the reward paths the record is saved via updateDB before items are
 * given and the client is told, and loginMsg resends the full state at login.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.mission.MissionActiveConfig;
import com.weldavan.game.db.data.mission.MissionActiveConfigProvider;
import com.weldavan.game.db.data.mission.MissionConfig;
import com.weldavan.game.db.data.mission.MissionConfigProvider;
import com.weldavan.game.db.user.mission.PlayerMission;
import com.weldavan.game.db.user.mission.PlayerMissionActive;
import com.weldavan.game.db.user.mission.PlayerMissionActiveProvider;
import com.weldavan.game.db.user.mission.PlayerMissionProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.other.MissionParam;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CMissionMsg;
import com.weldavan.game.user.log.MissionLogger;
import com.weldavan.game.user.log.ResourceLogger;
import com.weldavan.game.user.mission.AppointMissionHandler;
import com.weldavan.game.user.mission.IMissionHandler;
import com.weldavan.game.user.mission.IncreaseMissionHandler;
import com.weldavan.game.user.mission.ReplaceMissionHandler;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerMissionActiveSet;
import com.weldavan.game.user.set.PlayerMissionSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerMissionHelper extends LogicService {

	/**
	 * Shared instance; the provider and handler fields below are filled from their own singletons
	 * when it is built.
	 */
	private final static PlayerMissionHelper DEFAULT = new PlayerMissionHelper();

	public static PlayerMissionHelper getDefault() {
		return DEFAULT;
	}

	private PlayerMissionProvider playerMissionProvider = PlayerMissionProvider.getDefault();

	private PlayerMissionActiveProvider playerMissionActiveProvider = PlayerMissionActiveProvider.getDefault();

	private MissionActiveConfigProvider missionActiveConfigProvider = MissionActiveConfigProvider.getDefault();

	private IMissionHandler replaceHandler = ReplaceMissionHandler.getDefault();

	private IMissionHandler increaseHandler = IncreaseMissionHandler.getDefault();

	private IMissionHandler appointHandler = AppointMissionHandler.getDefault();

	private MissionConfigProvider configProvider = MissionConfigProvider.getDefault();

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * 发送所有信息
	 * 
	 * @param user
	 */
	public void sendAllMsg(IUser user) {
		// Sends the mission list first, then the received activity milestone ids.
		sendAllMissionMsg(user);
		sendActiveMsg(user);
	}

	/**
	 * 发送所有任务信息
	 * 
	 * @param user
	 */
	public void sendAllMissionMsg(IUser user) {
		PlayerMissionSet playerMissionSet = playerMissionProvider.get(user.getId());
		S2CMissionMsg.GetMissionMsg.Builder builder = S2CMissionMsg.GetMissionMsg.newBuilder();
		Collection<PlayerMission> list = playerMissionSet.values();
		for (PlayerMission playerMission : list) {
			// 过滤未开启的
			if (!configProvider.isOpen(playerMission.getCurrentId())) {
				continue;
			}

			S2CMissionMsg.MissionInfo.Builder bl = S2CMissionMsg.MissionInfo.newBuilder();
			bl.setId(playerMission.getMissionId());
			bl.setMissionId(playerMission.getCurrentId());
			bl.setProgress(playerMission.getProcess());
			bl.setStatus(playerMission.getStatus());
			builder.addInfos(bl);
		}
		// Command 1537 carries the full list, while sendMsg uses 1538 for a single mission update.
		CmdUtils.sendCMD(user, new CommandMessage(1537, builder.build().toByteArray()));
	}

	/**
	 * 发送消息
	 * 
	 * @param user
	 * @param playerMission
	 */
	public void sendMsg(IUser user, PlayerMission playerMission) {
		S2CMissionMsg.UpdateMissionMsg.Builder builder = S2CMissionMsg.UpdateMissionMsg.newBuilder();
		S2CMissionMsg.MissionInfo.Builder bl = S2CMissionMsg.MissionInfo.newBuilder();
		bl.setId(playerMission.getMissionId());
		bl.setMissionId(playerMission.getCurrentId());
		bl.setProgress(playerMission.getProcess());
		bl.setStatus(playerMission.getStatus());
		builder.setInfo(bl);
		CmdUtils.sendCMD(user, new CommandMessage(1538, builder.build().toByteArray()));
	}

	/**
	 * 发送活跃积分信息
	 * 
	 * @param user
	 */
	public void sendActiveMsg(IUser user) {
		PlayerMissionActiveSet activeSet = playerMissionActiveProvider.get(user.getId());
		S2CMissionMsg.GetMissionActiveMsg.Builder builder = S2CMissionMsg.GetMissionActiveMsg.newBuilder();
		// Gathers the received ids from every activity record of the player into one flat list;
		// records with nothing received add nothing.
		for (PlayerMissionActive playerMissionActive : activeSet.values()) {
			List<Integer> ids = playerMissionActive.getReceiveIds();
			if (!ids.isEmpty()) {
				builder.addAllActiveIds(ids);
			}
		}
		CmdUtils.sendCMD(user, new CommandMessage(1541, builder.build().toByteArray()));
	}

	/**
	 * 领取任务奖励
	 * 
	 * @param user
	 * @param id
	 * @return
	 */
	public short receiveReward(IUser user, int id) {
		PlayerMissionSet playerMissionSet = playerMissionProvider.get(user.getId());

		PlayerMission playerMission = playerMissionSet.get(id);

		// Error codes are returned in this order: unknown mission, not finished (status 0),
		// already received (status 2), missing config, config without rewards, config not open.
		if (playerMission == null) {
			return 1537;
		}

		if (playerMission.getStatus() == 0) {
			// 未完成
			return 1538;
		}

		if (playerMission.getStatus() == 2) {
			// 已经领取
			return 1539;
		}

		MissionConfig config = MissionConfigProvider.getDefault().get(playerMission.getCurrentId());

		if (config == null) {
			return 3;
		}

		if (config.getResources() == null || config.getResources().length == 0) {
			return 2;
		}

		// 未开放
		if (!config.isOpen()) {
			return 10;
		}

		// A chain ends when there is no next config or the next config points back at the current
		// id; the mission is then marked received (2) for good. Otherwise the mission moves on to
		// the next step and becomes claimable again later.
		if (config.getNextConfig() == null || playerMission.getCurrentId() == config.getNextConfig().getId()) {
			playerMission.setStatus((byte) 2);
		} else {
			// 更新下次任务，任务完成度
			playerMission.setCurrentId(config.getNextConfig().getId());
			// Unless the next step inherits progress, progress resets to 0. With inheritance,
			// progress 12 against a next target of 10 makes the mission finished at once (status
			// 1, finish time now), while progress 8 leaves it unfinished.
			if (config.getNextConfig().getInheritLastProcess() != 1) {
				playerMission.setProcess(0);
				playerMission.setStatus((byte) 0);
			} else {
				// 根据之前的进度，预留判断当前任务是否已经完成
				if (playerMission.getProcess() >= config.getNextConfig().getTargetValue()) {
					playerMission.setStatus((byte) 1);
					playerMission.setFinishTime(new Date());
				} else {
					playerMission.setStatus((byte) 0);
				}
			}
		}

		// The new status or step is saved before rewards are given.
		playerMissionProvider.updateDB(playerMission);

		byte notice = 2;
		// Types 3 and 4 pass notice 0 to DropUtil.give; every other type passes 2.
		if (config.getType() == 3 || config.getType() == 4) {
			notice = 0;
		}
		// 给予奖励
		DropUtil.give(user, config.getResources(), 1537, notice);
		// 战队贡献
		if (config.getGuildResources() != null) {
			// Guild rewards use the same operation code and notice as the normal rewards.
			DropUtil.give(user, config.getGuildResources(), 1537, notice);
		}
		// 日志
		MissionLogger.mission(user, config.getId(), config.getType(), config.getResources(), playerMission.getFinishTime(), new Date());
		// 发送信息
		sendMsg(user, playerMission);
		
		if (config.getType() == 5) {
			// Receiving a type-5 mission feeds target 93 by one.
			PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(93, 1));
		}

		return 0;
	}

	/**
	 * 领取积分奖励
	 * 
	 * @param user
	 * @param type
	 * @return
	 */
	public short receiveActive(IUser user, short type) {
		// Only activity types 3 and 4 are valid. Type 3 reads the score from resource 16 and logs
		// operation 1538; type 4 reads resource 17 and logs 1539.
		if (type != 3 && type != 4) {
			return 1;
		}

		byte resourceType = 16;
		int operaType = 1538;
		if (type == 4) {
			resourceType = 17;
			operaType = 1539;
		}
		
		// 当前积分值
		long value = PlayerInfoHelper.getDefault().getResValue(user, resourceType);

		// 已经领取配置
		PlayerMissionActive playerMissionActive = playerMissionActiveProvider.getPlayerMissionActive(user.getId(), type);
		// This list is updated in place with the newly received ids and then stored back on the
		// record.
		List<Integer> has = playerMissionActive.getReceiveIds();
		// 可以领取奖励
		List<MissionActiveConfig> configs = missionActiveConfigProvider.getConfigs(type, value, has);
		// 没有可领取奖励
		if (configs.isEmpty()) {
			return 22;
		}
		// 可领取的积分奖励
		List<DropItem> items = new ArrayList<>();
		
		int count = 0;
		S2CMissionMsg.ReceiveMissionActiveResponse.Builder builder = S2CMissionMsg.ReceiveMissionActiveResponse.newBuilder();
		for (MissionActiveConfig aconfig : configs) {
			if (aconfig.getResources() == null || aconfig.getResources().length == 0) {
				// A config without resources returns 3 before anything is saved or given.
				return 3;
			}
			// 奖励合并
			items.addAll(ItemUtil.toItems(aconfig.getResources()));

			has.add(aconfig.getId());
			builder.addIds(aconfig.getId());
			// Counts the milestones received in this call; the count feeds target 90 at the end.
			count ++;
		}

		if (items.isEmpty()) {
			return 22;
		}
		
		// 记录新的可奖励积分Id
		playerMissionActive.setReceiveIds(has);
		// Received ids are saved before the items are given.
		playerMissionActiveProvider.updateDB(playerMissionActive);

		List<DropItem> addItems = null;
		// 计算额外奖励
		if (type == 3) {
			// Only type 3 asks the weekend carnival helper for bonus items on top of the merged
			// rewards.
			addItems = WeekendCarnivalHelper.getDefault().getAddItems(items, 301);
		}
		
		if (addItems != null && !addItems.isEmpty()) {
			items = ItemUtil.merge(addItems, items);
		}

		// 奖励记录
		DropUtil.give(user, items, operaType, (byte) 1);
		for (MissionActiveConfig aconfig : configs) {
			// 记录日志
			MissionLogger.active(user, aconfig.getId(), aconfig.getActive());
		}
		CmdUtils.sendCMD(user, new CommandMessage(1540, builder.build().toByteArray()));
		
		// Reports how many milestones were received in this call.
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(90, count));
		return 0;
	}

	/**
	 * 直接改变积分
	 * 
	 * @param user
	 * @param type
	 * @param value
	 */
	public void changeActive(IUser user, byte type, int value, int operateType, byte notice, int carnivalType) {
		// 积分类型
		short activeType = type == 16 ? (short) 3 : (short) 4;
		
		// 战令积分
		if (type == 16 || type == 17) {
			// Types 16 and 17 also change the gate-pass value and feed targets 91 and 92 with the
			// raw change.
			PlayerGatePassHelper.getDefault().changeGatePassValue(user, (byte) 31, value, operateType, notice, carnivalType);
			if (type == 16) {
				PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(91, value));
			} else if (type == 17) {
				PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(92, value));
			}
		}

		// 已经领取配置
		PlayerMissionActive playerMissionActive = PlayerMissionActiveProvider.getDefault().getPlayerMissionActive(user.getId(), activeType);
		// The sum is done in long, and the result is clamped to the range 0 to Integer.MAX_VALUE.
		// For example, a score of 10 with value -25 gives -15, which is stored as 0; a sum above
		// the int maximum is stored as the maximum.
		long val = (long) playerMissionActive.getActive() + value;
		if (val < 0) {
			val = 0;
		}
		playerMissionActive.setActive(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) val);
		playerMissionActiveProvider.updateDB(playerMissionActive);

		// 资源变化
		ResourceLogger.change(user, type, value, playerMissionActive.getActive(), operateType);
		// 发送资源信息
		PlayerInfoHelper.getDefault().sendResource(user, new byte[] { type });
		// 跑马灯消息提示
		if (notice != 0) {
			// The scrolling reward message is sent only when notice is non-zero.
			DropUtil.sendRewardMsg(user, type, 0, value, notice, carnivalType);
		}
		
		// 获得活跃值（钻石）
		if (type == 16) {
			// Only resource 16 reports its new total to the first-activity helper under id 107.
			PlayerFirstActivityHelper.getDefault().triggerBingMission(user, 107, playerMissionActive.getActive());			
		}
	}

	/**
	 * 获得积分（钻石）
	 * 
	 * @param playerId
	 * @param resourceType
	 * @return
	 */
	public int getActive(int playerId, byte resourceType) {
		// 积分类型
		short activeType = resourceType == 16 ? (short) 3 : (short) 4;

		// 已经领取配置
		PlayerMissionActive playerMissionActive = playerMissionActiveProvider.getPlayerMissionActive(playerId, activeType);
		return playerMissionActive.getActive();
	}

	/**
	 * 更新进度
	 * 
	 * @param user
	 * @param params
	 */
	public void updateProgress(IUser user, MissionParams params) {
		if (params == null) {
			return;
		}
		// Any failure while applying progress is logged and swallowed, so the caller's own action
		// is not broken by mission bookkeeping.
		try {

			PlayerMissionSet playerMissionSet = PlayerMissionProvider.getDefault().get(user.getId());
			// A single parameter is handled directly; any other count, including zero, goes
			// through the loop.
			if (params.size() != 1) {
				for (MissionParam param : params.getMissionParams()) {
					updateProgress(user, playerMissionSet, param);
				}
			} else {
				updateProgress(user, playerMissionSet, params.getMissionParam(0));
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
	}

	/**
	 * 更新进度
	 * 
	 * @param user
	 * @param playerMissionSet
	 * @param param
	 */
	private void updateProgress(IUser user, PlayerMissionSet playerMissionSet, MissionParam param) {
		// Only configs listed under this target type are touched; a target type with none is
		// ignored.
		List<MissionConfig> configs = MissionConfigProvider.getDefault().getConfigsByHero(param.getTargetType());
		if (configs == null || configs.isEmpty()) {
			return;
		}

		// Target types in this set go to the replace handler, types in the next test to the
		// appoint handler for absolute targets, and all others to the increase handler. In each
		// branch every matching config is passed to the handler with the same parameter.
		if (param.getTargetType() == 1103 || param.getTargetType() == 1203
				|| param.getTargetType() == 1705 || param.getTargetType() == 1302
				|| param.getTargetType() == 1303 || param.getTargetType() == 2301
				|| param.getTargetType() == 1503 || param.getTargetType() == 3601
				|| param.getTargetType() == 3801 || param.getTargetType() == 4201) {
			if (configs.size() != 1) {
				for (MissionConfig config : configs) {
					replaceHandler.updateProgress(user, playerMissionSet, config, param);
				}
			} else {
				replaceHandler.updateProgress(user, playerMissionSet, configs.get(0), param);
			}
		} else if (param.getTargetType() == 1203 || param.getTargetType() == 1701) {
			// 绝对值目标
			if (configs.size() != 1) {
				for (MissionConfig config : configs) {
					appointHandler.updateProgress(user, playerMissionSet, config, param);
				}
			} else {
				appointHandler.updateProgress(user, playerMissionSet, configs.get(0), param);
			}
		} else {
			if (configs.size() != 1) {
				for (MissionConfig config : configs) {
					increaseHandler.updateProgress(user, playerMissionSet, config, param);
				}
			} else {
				increaseHandler.updateProgress(user, playerMissionSet, configs.get(0), param);
			}
		}
	}

	@Override
	public int getOpenId() {
		return 501;
	}

	@Override
	public int getSWeight() {
		return 3000901;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
		// Login sends the full mission list and the activity state.
		sendAllMsg(user);
	}

}
