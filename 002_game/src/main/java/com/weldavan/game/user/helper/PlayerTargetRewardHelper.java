/*
 * Tracks per-type target rewards that unlock as the player's stage advances, grouped into kinds
 * that open one after another. getCurrKind finds the kind in play from the highest claimed target
 * that still has a config, and moves to the next kind once every target of that kind is claimed.
 * sendAllMsg reports every target of the current kind for each type, on login and after each
 * claim. activity pushes newly reachable targets for one type. getReward validates a claim,
 * records and persists it, hands out resources and then resends the full list.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.target.reward.TargetRewardConfig;
import com.weldavan.game.db.data.target.reward.TargetRewardConfigProvider;
import com.weldavan.game.db.user.target.reward.PlayerTargetReward;
import com.weldavan.game.db.user.target.reward.PlayerTargetRewardProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CTargetRewardMsg;
import com.weldavan.game.user.log.MissionLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerTargetRewardSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class PlayerTargetRewardHelper extends LogicService {

	/** 单例对象 */
	private static final PlayerTargetRewardHelper DEFAULT = new PlayerTargetRewardHelper();

	public static PlayerTargetRewardHelper getDefault() {
		return DEFAULT;
	}

	private PlayerTargetRewardProvider provider = PlayerTargetRewardProvider.getDefault();

	private TargetRewardConfigProvider configProvider = TargetRewardConfigProvider.getDefault();

	/**
	 * 发送所有已点亮的信息
	 * 
	 * @param user
	 */
	public void sendAllMsg(IUser user) {
		// Holds one info entry per target of the current kind, across every reward type the player
		// has.
		S2CTargetRewardMsg.GainTargetRewardMsg.Builder builder = S2CTargetRewardMsg.GainTargetRewardMsg.newBuilder();
		PlayerTargetRewardSet set = provider.get(user.getId());
		for (PlayerTargetReward ptr : set.values()) {
			List<Integer> removeList = new ArrayList<>();
			Map<Integer, List<TargetRewardConfig>> map = configProvider.get(ptr.getType());
			if (map == null) {
				continue;
			}
			// Passing true fills removeList with claimed targets that no longer have a config.
			int kind = getCurrKind(ptr, true, removeList);
			List<TargetRewardConfig> configs = map.get(kind);
			if (configs == null || configs.isEmpty()) {
				continue;
			}
			for (TargetRewardConfig cig : configs) {
				builder.addInfo(toBuilderInfo(user, ptr, cig));
			}
		}
		CmdUtils.sendCMD(user, new CommandMessage(14337, builder.build().toByteArray()));
	}

	/**
	 * 获取当前检查的kind
	 * 
	 * @param ptr
	 * @param all
	 *            是否要记录无效的值
	 * @return 0为没有kind了
	 */
	public int getCurrKind(PlayerTargetReward ptr, boolean all, List<Integer> removeList) {
		TargetRewardConfig config = null;
		if (!ptr.getFinishList().isEmpty()) {
			// The cast needs the finish list to be a TreeSet; last() then returns the highest
			// claimed target.
			int last = ((TreeSet<Integer>) ptr.getFinishList()).last();
			config = configProvider.getStageConfig(last, ptr.getType());
			if (config == null) {
				// The highest claimed target has no config, so walk down from the highest to the
				// lowest and stop at the first target that still has one.
				List<Integer> list = new ArrayList<>(ptr.getFinishList());
				for (int i = list.size() - 1; i >= 0; i--) {
					config = configProvider.getStageConfig(list.get(i), ptr.getType());
					// 记录不存在配置的点亮值
					if (config != null) {
						break;
					} else if (all) {
						removeList.add(list.get(i));
					}
				}
			}
		}
		// Example: claimed {10, 20} and the kind of 20 holds targets 10 and 20, so all are claimed
		// and kind+1 is returned; with targets 10, 20 and 30 the same kind is returned.
		if (config != null) {
			List<TargetRewardConfig> list = configProvider.getConfigList(ptr.getType(), config.getKind());
			boolean flag = true;
			for (TargetRewardConfig cc : list) {
				if (!ptr.getFinishList().contains(cc.getTarget())) {
					flag = false;
					break;
				}
			}
			if (flag) {
				return config.getKind() + 1;
			} else {
				return config.getKind();
			}
		} else {
			// Nothing is claimed, or no claimed target has a config: start from the kind of the
			// minimum config, or 0 when the type has none.
			config = configProvider.getMinConfig(ptr.getType());
			return config == null ? 0 : config.getKind();
		}
	}

	/**
	 * 推送达成的目标奖励
	 * 
	 * @param user
	 * @param type
	 */
	public void activity(IUser user, int type, int process, int chapter) {
		try {

			List<TargetRewardConfig> updateList = new ArrayList<>();

			PlayerTargetRewardSet set = provider.get(user.getId());
			PlayerTargetReward ptr = set.get(type);
			if (ptr == null) {
				return;
			}

			Map<Integer, List<TargetRewardConfig>> tmap = configProvider.get(type);
			// With all set to false the removal list is never touched, so null is accepted here.
			int kind = getCurrKind(ptr, false, null);
			if (tmap == null || tmap.isEmpty() || !tmap.containsKey(kind)) {
				return;
			}

			List<TargetRewardConfig> kmap = tmap.get(kind);
			for (TargetRewardConfig config : kmap) {
				// Only unclaimed targets that the given process has reached are pushed, each with
				// status 1 (claimable) and that process as progress.
				if (!ptr.getFinishList().contains(config.getTarget()) && process >= config.getTarget()) {
					updateList.add(config);
				}
			}

			if (!updateList.isEmpty()) {
				S2CTargetRewardMsg.UpdateTargetRewardMsg.Builder builder = S2CTargetRewardMsg.UpdateTargetRewardMsg.newBuilder();
				builder.addAllInfo(toBuilderInfo(updateList, process, 1));
				CmdUtils.sendCMD(user, new CommandMessage(14338, builder.build().toByteArray()));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 领取奖励
	 * 
	 * @param user
	 * @param id
	 *            配置id
	 * @return
	 */
	public short getReward(IUser user, int id) {
		TargetRewardConfig config = TargetRewardConfigProvider.getDefault().getConfig(id);
		// Result codes: 0 success, 2 unknown config id, 1 no record for the config's type, 1538
		// stage below the target, 1539 already claimed.
		if (config == null) {
			return 2;
		}
		PlayerTargetRewardSet set = provider.get(user.getId());
		PlayerTargetReward ptr = set.get(config.getType());
		if (ptr == null) {
			return 1;
		}
		if (user.getStageId() < config.getTarget()) {
			return 1538;
		} else if (user.getStageId() >= config.getTarget() && ptr.getFinishList().contains(config.getTarget())) {
			return 1539;
		}
		// The claim is recorded and persisted before resources are given, and the TreeSet keeps
		// the finish list ordered for getCurrKind.
		ptr.getFinishList().add(config.getTarget());
		ptr.setUpdateTime(new Date());
		provider.updateDB(ptr);
		// 给东西
		DropUtil.give(user, config.getResouce(), 14337, (byte) 1);
		// 刷新状态
		List<TargetRewardConfig> list = new ArrayList<>();
		list.add(config);
		S2CTargetRewardMsg.UpdateTargetRewardMsg.Builder builder = S2CTargetRewardMsg.UpdateTargetRewardMsg.newBuilder();
		// Status 2 marks the target as claimed on the client.
		builder.addAllInfo(toBuilderInfo(list, user.getStageId(), 2));
		CmdUtils.sendCMD(user, new CommandMessage(14338, builder.build().toByteArray()));

		// 检查当前kind是否已经完成拉
		triggerNextKind(user, ptr);

		MissionLogger.receiveTargetRewards(user, id, config.getType());
		return 0;
	}

	/**
	 * 触发该刷出下一个配置
	 * 
	 * @param user
	 * @param ptr
	 */
	public void triggerNextKind(IUser user, PlayerTargetReward ptr) {
		// Resending the full state lets the client see the next kind once getCurrKind advances.
		sendAllMsg(user);
	}

	/**
	 * 发送刷新的单个配置数据
	 * 
	 * @param list
	 * @param progress
	 * @param status
	 * @return
	 */
	public List<S2CTargetRewardMsg.TargetRewardInfo> toBuilderInfo(List<TargetRewardConfig>list, int progress, int status) {
		// Every entry shares the same progress and status, and chapter is always 0.
		List<S2CTargetRewardMsg.TargetRewardInfo>infoList=new ArrayList<>();
		S2CTargetRewardMsg.TargetRewardInfo.Builder info = null;
		for(TargetRewardConfig targetReward:list) {
			info = S2CTargetRewardMsg.TargetRewardInfo.newBuilder();
			info.setId(targetReward.getId());
			info.setProcess(progress);
			info.setStatus(status);
			info.setChapter(0);		
			infoList.add(info.build());
		}
		return infoList;
	}

	/**
	 * 生成该节点的消息
	 * 
	 * @param user
	 * @param reward
	 * @param config
	 * @return
	 */
	public S2CTargetRewardMsg.TargetRewardInfo.Builder toBuilderInfo(IUser user, PlayerTargetReward reward, TargetRewardConfig config) {
		S2CTargetRewardMsg.TargetRewardInfo.Builder info = S2CTargetRewardMsg.TargetRewardInfo.newBuilder();
		info.setId(config.getId());
		info.setProcess(user.getStageId());
		// 0 不可达,1可领取,2已经领取
		byte status = 0;
		if (reward.getFinishList().contains(config.getTarget())) {
			status = 2;
		} else if (user.getStageId() >= config.getTarget()) {
			status = 1;
		}
		info.setStatus(status);
		info.setChapter(0);
		return info;
	}

	// ----------------------------------------------------------------------------------
	@Override
	public int getOpenId() {
		return 0;
	}

	@Override
	public int getSWeight() {
		return 4000401;
	}

	@Override
	public void openTrigger(IUser user) {
	
	}

	@Override
	public void loginMsg(IUser user) {
		// Login sends the full state for every type.
		sendAllMsg(user);
	}

}
