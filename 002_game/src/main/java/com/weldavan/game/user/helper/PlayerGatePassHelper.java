/*
 * Tracks each player's gate passes: a score per pass type, which reward kinds are active (value 1
 * in the active map), and a status per kind for each mission. Scores change through
 * changeGatePassValue, and kinds are activated through payByFree or active. Rewards are claimed
 * per mission (getReward) or in bulk (autoGetReward); both mark statuses as 2, give items, persist
 * the missions and push an update. reset runs the period cycle: once the configured days have
 * passed since openTime, it advances the period, mails unclaimed rewards, rebuilds missions,
 * clears kinds and score, and stamps a new openTime. sendAllMsg pushes the full state at login and
 * after a reset.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.gatepass.GatePassConfig;
import com.weldavan.game.db.data.gatepass.GatePassConfigProvider;
import com.weldavan.game.db.data.gatepass.GatePassRechargeConfig;
import com.weldavan.game.db.data.gatepass.GatePassRechargeConfigProvider;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.gatepass.PlayerGatePass;
import com.weldavan.game.db.user.gatepass.PlayerGatePassMission;
import com.weldavan.game.db.user.gatepass.PlayerGatePassProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CPrivilegeMsg;
import com.weldavan.game.user.log.GameActivityLogger;
import com.weldavan.game.user.log.ResourceLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerGatePassSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 通行证
 */
public class PlayerGatePassHelper extends LogicService {

	/**
	 * Single shared instance, returned by getDefault.
	 */
	private static final PlayerGatePassHelper DEFAULT = new PlayerGatePassHelper();

	public static PlayerGatePassHelper getDefault() {
		return DEFAULT;
	}

	private PlayerGatePassProvider provider = PlayerGatePassProvider.getDefault();

	/**
	 * Adds one GatePassInfo for each pass that has an openTime, so passes never opened are not
	 * sent; message 14400 is sent even when no pass qualifies.
	 */
	public void sendAllMsg(IUser user) {
		S2CPrivilegeMsg.GetUserGatePassMsg.Builder builder = S2CPrivilegeMsg.GetUserGatePassMsg.newBuilder();
		PlayerGatePassSet set = provider.get(user.getId());
		Map<Integer, PlayerGatePass> passMap = set.getGatePassMap();
		for (PlayerGatePass pass : passMap.values()) {
			if (pass.getOpenTime() == null) {
				continue;
			}
			S2CPrivilegeMsg.GatePassInfo.Builder pbuilder = S2CPrivilegeMsg.GatePassInfo.newBuilder();
			pbuilder.setType(pass.getType());
			for (Entry<Integer, Integer> entry : pass.getActiveMap().entrySet()) {
				S2CPrivilegeMsg.GatePassActiveInfo.Builder abuilder = S2CPrivilegeMsg.GatePassActiveInfo.newBuilder();
				// Only the stored value 1 is reported as active; any other value is sent as
				// inactive.
				abuilder.setActive(entry.getValue() == 1 ? true : false);
				abuilder.setKind(entry.getKey());
				pbuilder.addActiveInfos(abuilder);
			}

			pbuilder.setOpenTime(pass.getOpenTime() == null ? 0 : pass.getOpenTime().getTime());
			pbuilder.setValue(pass.getValue());
			Collection<PlayerGatePassMission> coll = set.getMission(pass.getType());
			if (coll != null && !coll.isEmpty()) {
				for (PlayerGatePassMission mission : coll) {
					pbuilder.addMissionInfos(toMissionBuilder(mission));
				}
			}
			builder.addInfos(pbuilder);
		}
		CmdUtils.sendCMD(user, new CommandMessage(14400, builder.build().toByteArray()));
	}

	/**
	 * Only configs with rechargeId 0 can be taken this way; any other config returns 1. When both
	 * price and priceType are positive, checkLost runs first, so a non-zero code returns before
	 * anything is deducted. The price is cast to int for the DropItem.
	 */
	public short payByFree(IUser user, GatePassRechargeConfig config, int operaType) {
		if (config.getRechargeId() != 0) {
			return 1;
		}
		if (config.getPrice() > 0 && config.getPriceType() > 0) {
			DropItem item = new DropItem((byte) config.getPriceType(), 0, (int) config.getPrice());
			// 检查资源是否足够
			short code = DropUtil.checkLost(user, item);
			if (code != 0) {
				return code;
			}
			DropUtil.lost(user, item, operaType);
		}
		active(user, config.getId());
		return 0;
	}

	/**
	 * 激活通行证档位
	 */
	public boolean active(IUser user, int otherId) {
		GatePassRechargeConfig config = GatePassRechargeConfigProvider.getDefault().get(otherId);
		PlayerGatePassSet set = provider.get(user.getId());
		PlayerGatePass gatePass = set.getGatePass(config.getType());
		boolean isActive = false;
		// A player with no pass of this type gets nothing, and false is returned.
		if (gatePass != null) {
			Integer kind = gatePass.getActiveMap().get(config.getKind());
			// Writes, persists and sends 14401 only when the kind is not already 1, so a repeated
			// activation returns false and sends no notice.
			if (kind == null || kind != 1) {
				gatePass.getActiveMap().put(config.getKind(), 1);
				provider.updateDB(gatePass);
				isActive = true;
			}
			if (isActive) {
				CmdUtils.sendCMD(user, new CommandMessage(14401,
						S2CPrivilegeMsg.GatePassActiveNotify.newBuilder().setKind(config.getKind()).setType(config.getType()).build().toByteArray()));
			}
		}
		return isActive;
	}

	/**
	 * Claims every mission of the type, for every active kind, whose progress is at or below the
	 * pass score. Example: kinds 1 and 2 are active, a mission needs 100 and the score is 120, so
	 * both statuses become 2 and both reward lists are collected. Statuses already at 2 are
	 * skipped, so a second call finds nothing and returns 14400.
	 */
	public short autoGetReward(IUser user, int type) {
		PlayerGatePassSet set = provider.get(user.getId());
		PlayerGatePass gatePass = set.getGatePass(type);
		List<DropItem> itemList = new ArrayList<DropItem>();
		// Keyed by mission id, so a mission claimed for two kinds is persisted and sent once.
		Map<Integer, PlayerGatePassMission> updateMap = new HashMap<Integer, PlayerGatePassMission>();
		for (Entry<Integer, Integer> entry : gatePass.getActiveMap().entrySet()) {
			if (entry.getValue() != 1) {
				continue;
			}
			Collection<PlayerGatePassMission> coll = set.getMission(type);
			for (PlayerGatePassMission mission : coll) {
				GatePassConfig config = GatePassConfigProvider.getDefault().get(mission.getId());
				if (config == null || gatePass.getValue() < config.getProgress()) {
					continue;
				}
				// 状态 0-未达成 1-已达成 2-已领取
				Integer status = mission.getStatusMap().get(entry.getKey());
				if (status != null && status == 2) {
					continue;
				}
				// 设置为以领取
				mission.getStatusMap().put(entry.getKey(), 2);
				// Kind 1 yields resources and kind 2 yields highResources; any other active kind
				// is marked claimed without items.
				if (entry.getKey() == 1) {
					itemList.addAll(ItemUtil.toItems(config.getResources()));
				} else if (entry.getKey() == 2) {
					itemList.addAll(ItemUtil.toItems(config.getHighResources()));
				}
				if (!updateMap.containsKey(mission.getId())) {
					updateMap.put(mission.getId(), mission);
				}
			}
		}

		if (itemList.isEmpty()) {
			return 14400;
		}
		// 发奖
		DropUtil.give(user, itemList, 14401, (byte) 1);
		if (!updateMap.isEmpty()) {
			// 更新数据库
			provider.updateMissionDB(updateMap.values());
			S2CPrivilegeMsg.GatePassMissionUpdateMsg.Builder builder = S2CPrivilegeMsg.GatePassMissionUpdateMsg.newBuilder();
			for (PlayerGatePassMission mm : updateMap.values()) {
				builder.addInfos(toMissionBuilder(mm));
			}
			CmdUtils.sendCMD(user, new CommandMessage(14402, builder.build().toByteArray()));
		}
		Integer kind = gatePass.getActiveMap().get(2);
		// The logged pay flag is true only when kind 2 is active.
		boolean pay = kind == null || kind != 1 ? false : true;
		GameActivityLogger.receiveGatePass(user, pay, type, gatePass.getValue(), gatePass.getValue());
		return 0;
	}

	/**
	 * Claims one mission for every active kind. Returns 1 when the mission is absent, 3 when its
	 * config is missing, 1538 when the score is below its progress, 14400 when every active kind
	 * is already claimed, and 0 otherwise.
	 */
	public short getReward(IUser user, int type, int missionId) {
		PlayerGatePassSet set = provider.get(user.getId());
		PlayerGatePass gatePass = set.getGatePass(type);
		PlayerGatePassMission mission = set.getMission(type, missionId);

		if (mission == null) {
			return 1;
		}
		GatePassConfig config = GatePassConfigProvider.getDefault().get(missionId);
		if (config == null) {
			return 3;
		}
		if (gatePass.getValue() < config.getProgress()) {
			return 1538;
		}
		List<DropItem> itemList = new ArrayList<DropItem>();
		List<PlayerGatePassMission> updateList = new ArrayList<PlayerGatePassMission>();
		for (Entry<Integer, Integer> entry : gatePass.getActiveMap().entrySet()) {
			if (entry.getValue() != 1) {
				continue;
			}
			// 状态 0-未达成 1-已达成 2-已领取
			Integer status = mission.getStatusMap().get(entry.getKey());
			if (status != null && status == 2) {
				continue;
			}
			// 设置为以领取
			mission.getStatusMap().put(entry.getKey(), 2);
			if (entry.getKey() == 1) {
				itemList.addAll(ItemUtil.toItems(config.getResources()));
			} else if (entry.getKey() == 2) {
				itemList.addAll(ItemUtil.toItems(config.getHighResources()));
			}
			// The mission is added once per kind claimed.
			updateList.add(mission);
		}
		if (itemList.isEmpty()) {
			return 14400;
		}
		// 发奖
		DropUtil.give(user, itemList, 14401, (byte) 1);
		if (!updateList.isEmpty()) {
			// 更新数据库
			provider.updateMissionDB(updateList);
			S2CPrivilegeMsg.GatePassMissionUpdateMsg.Builder builder = S2CPrivilegeMsg.GatePassMissionUpdateMsg.newBuilder();
			for (PlayerGatePassMission mm : updateList) {
				builder.addInfos(toMissionBuilder(mm));
			}
			CmdUtils.sendCMD(user, new CommandMessage(14402, builder.build().toByteArray()));
		}
		Integer kind = gatePass.getActiveMap().get(2);
		boolean pay = kind == null || kind != 1 ? false : true;
		GameActivityLogger.receiveGatePass(user, pay, type, gatePass.getValue(), config.getProgress());
		return 0;
	}

	/**
	 * Fills in the function, mail and resource ids for pass types 1 to 3; any other type keeps
	 * funcId 0. Each pass is skipped unless its function is open.
	 */
	public void reset(IUser user, long now) {
		try {
			PlayerGatePassSet set = provider.get(user.getId());
			for (Entry<Integer, PlayerGatePass> entry : set.getGatePassMap().entrySet()) {
				PlayerGatePass gatePass = entry.getValue();
				// 逻辑功能id
				int funcId = 0;
				// 邮件id
				int mailId = 0;
				// 资源
				byte resType = 0;
				if (entry.getKey() == 1) {
					funcId = 159;
					mailId = 2301;
					resType = 31;
				} else if (entry.getKey() == 2) {
					funcId = 160;
					mailId = 2302;
					resType = 32;
				} else if (entry.getKey() == 3) {
					funcId = 208;
					mailId = 2302;
					resType = 47;
				}
				// 功能没开启
				short code = PlayerFuncOpenUtil.isOpen(user, funcId);
				if (code != 0) {
					continue;
				}
				Date date = new Date(now);
				GatePassRechargeConfig config = GatePassRechargeConfigProvider.getDefault().getTimeConfig(entry.getKey());
				// 未到重置时间
				if (config == null || (gatePass.getOpenTime() != null && TimeUtil.betweenDay4Clock(gatePass.getOpenTime(), date) < config.getIntervalTime() + config.getTime())) {
					continue;
				}
				// 防止高并发
				synchronized (gatePass) {
					if (gatePass.getOpenTime() == null || TimeUtil.betweenDay4Clock(gatePass.getOpenTime(), date) >= config.getIntervalTime() + config.getTime()) {
						// A first opening, with a null openTime, only stamps the time. A real
						// reset raises the period and loads that period's mission configs. It
						// mails unclaimed rewards before provider.reset replaces the missions,
						// then clears kinds and score and resends the resource.
						if (gatePass.getOpenTime() != null) {
							gatePass.setPreiod(gatePass.getPreiod() + 1);
							List<GatePassConfig> configs = GatePassConfigProvider.getDefault().getConfigs(gatePass.getType(), gatePass.getPreiod());
							// 重置前 将奖励发送邮箱
							sendMail(user, gatePass, set, mailId);

							// 重置
							provider.reset(gatePass, user.getId(), gatePass.getType(), configs);
							gatePass.resetActive();
							gatePass.setValue(0);
							// 发送资源
							PlayerInfoHelper.getDefault().sendResource(user, new byte[] { resType });
						}
						// The new openTime starts the next period and is the reference for later
						// day counts.
						gatePass.setOpenTime(date);
						provider.updateDB(gatePass);
						sendAllMsg(user);
					}
				}
			}
		} catch (Exception e) {
			// The try wraps the whole loop, so an exception stops the remaining passes of this
			// user and is only printed.
			e.printStackTrace();
		}
	}

	/**
	 * 取通行证积分
	 */
	public int getValue(PlayerInfo playerInfo, byte type) {
		// Resource types 31, 32 and 47 map to pass types 1, 2 and 3; for any other type the pass
		// is looked up by that type directly. Returns 0 when no pass exists.
		PlayerGatePassSet set = provider.get(playerInfo.getPlayerId());
		PlayerGatePass gatePass = set.getGatePass(type);
		if (type == 31) {
			gatePass = set.getGatePass(1);
		} else if (type == 32) {
			gatePass = set.getGatePass(2);
		} else if (type == 47) {
			gatePass = set.getGatePass(3);
		}
		if (gatePass != null) {
			return gatePass.getValue();
		}
		return 0;
	}

	/**
	 * Adds a signed delta to the score of the pass mapped from resource type 31, 32 or 47. Nothing
	 * happens for other types or for a pass that is missing or not yet opened.
	 */
	public void changeGatePassValue(IUser user, byte type, int value, int operaType, byte noticeType, int carnivalType) {
		PlayerGatePassSet set = provider.get(user.getId());
		PlayerGatePass gatePass = null;
		if (type == 31) {
			gatePass = set.getGatePass(1);
		} else if (type == 32) {
			gatePass = set.getGatePass(2);
		} else if (type == 47) {
			gatePass = set.getGatePass(3);
		}
		if (gatePass == null || gatePass.getOpenTime() == null) {
			return;
		}
		GatePassRechargeConfig config = GatePassRechargeConfigProvider.getDefault().getTimeConfig(gatePass.getType());
		if (config != null) {
			long day = TimeUtil.betweenDay4Clock(gatePass.getOpenTime(), new Date());
			// Changes are refused from day time up to, but not including, time plus intervalTime
			// since opening. Example: with time 28 and interval 2, days 28 and 29 are refused and
			// days 0 to 27 are accepted.
			if (day >= config.getTime() && day < config.getIntervalTime() + config.getTime()) {
				return;
			}
		}
		int val = gatePass.getValue() + value;
		// A negative result is floored at 0.
		if (val < 0) {
			val = 0;
		}
		gatePass.setValue((val > Integer.MAX_VALUE ? Integer.MAX_VALUE : val));
		provider.updateDB(gatePass);
		// 记录log
		ResourceLogger.change(user, type, value, gatePass.getValue(), operaType);
		// 发送资源
		PlayerInfoHelper.getDefault().sendResource(user, new byte[] { type });
		// A reward notice is sent only when noticeType is non-zero.
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, type, 0, value, noticeType, carnivalType);
		}
	}

	/**
	 * Selects unclaimed rewards for active kinds the same way autoGetReward does and marks them 2,
	 * but does not persist the missions here. If anything was collected, it mails the items with
	 * template 23 and the given mail id.
	 */
	public void sendMail(IUser user, PlayerGatePass gatePass, PlayerGatePassSet set, int mailId) {
		List<DropItem> itemList = new ArrayList<DropItem>();
		for (Entry<Integer, Integer> entry : gatePass.getActiveMap().entrySet()) {
			if (entry.getValue() != 1) {
				continue;
			}
			Collection<PlayerGatePassMission> coll = set.getMission(gatePass.getType());
			for (PlayerGatePassMission mission : coll) {
				GatePassConfig config = GatePassConfigProvider.getDefault().get(mission.getId());
				if (config == null || gatePass.getValue() < config.getProgress()) {
					continue;
				}
				// 状态 0-未达成 1-已达成 2-已领取
				Integer status = mission.getStatusMap().get(entry.getKey());
				if (status != null && status == 2) {
					continue;
				}
				// 设置为以领取
				mission.getStatusMap().put(entry.getKey(), 2);
				if (entry.getKey() == 1) {
					itemList.addAll(ItemUtil.toItems(config.getResources()));
				} else if (entry.getKey() == 2) {
					itemList.addAll(ItemUtil.toItems(config.getHighResources()));
				}
			}
		}
		if (itemList.isEmpty()) {
			return;
		}
		// 发资源
		PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 23, user.getId(), mailId, PlayerMailHelper.toExpression(itemList));
	}

	@Override
	public int getOpenId() {
		// Same function id that reset uses for pass type 1.
		return 159;
	}

	@Override
	public int getSWeight() {
		return 4001001;
	}

	@Override
	public void openTrigger(IUser user) {

	}

	@Override
	public void loginMsg(IUser user) {
		sendAllMsg(user);
	}

	/**
	 * Writes one status entry for each kind present in the mission's status map.
	 */
	public S2CPrivilegeMsg.GatePassMissionInfo.Builder toMissionBuilder(PlayerGatePassMission mission) {
		S2CPrivilegeMsg.GatePassMissionInfo.Builder builder = S2CPrivilegeMsg.GatePassMissionInfo.newBuilder();
		builder.setId(mission.getId());
		builder.setType(mission.getType());
		for (Entry<Integer, Integer> entry : mission.getStatusMap().entrySet()) {
			S2CPrivilegeMsg.GatePassMissionSStatus.Builder sbuilder = S2CPrivilegeMsg.GatePassMissionSStatus.newBuilder();
			sbuilder.setKind(entry.getKey());
			sbuilder.setStatus(entry.getValue());
			builder.addInfos(sbuilder);
		}
		return builder;
	}

}
