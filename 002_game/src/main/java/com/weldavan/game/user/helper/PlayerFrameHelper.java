/*
 * Grants, renews, replaces and reports a player's avatar frames. Frames are won by trigger events
 * (trggerFrame, updateProgress), by drop items (obtain) or directly (addFrame). Each path ends in
 * createFrame, which uses lost and create to change the cached PlayerFrameSet and the database
 * together, then pushes UpdateFramesMsg (command 273). Gain type 1 lets a player hold only one
 * frame per trigger type, so a new one replaces the old. Gain type 2 stacks frames independently.
 * On login, sendAllMsg pushes the full frame list (272) and any non-zero progress (290).
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.HeadPicFrameConfig;
import com.weldavan.game.db.data.HeadPicFrameConfigProvider;
import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.db.user.PlayerFrame;
import com.weldavan.game.db.user.PlayerFrameProgress;
import com.weldavan.game.db.user.PlayerFrameProgressProvider;
import com.weldavan.game.db.user.PlayerFrameProvider;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.PlayerInfoProvider;
import com.weldavan.game.db.user.record.PlayerRecord;
import com.weldavan.game.db.user.record.PlayerRecordProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.UserConstants;
import com.weldavan.game.obj.other.FrameProgress;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg.RewardItem;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg.RewardMsg;
import com.weldavan.game.protobuf.s2c.S2CUserMsg.FrameInfo;
import com.weldavan.game.protobuf.s2c.S2CUserMsg.FrameProgressInfo;
import com.weldavan.game.protobuf.s2c.S2CUserMsg.FrameProgresssMsg;
import com.weldavan.game.protobuf.s2c.S2CUserMsg.GetFramesMsg;
import com.weldavan.game.protobuf.s2c.S2CUserMsg.UpdateFramesMsg;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerFrameProgressSet;
import com.weldavan.game.user.set.PlayerFrameSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerFrameHelper extends LogicService {
	/**
	 * Shared singleton reached through getDefault; all state lives in the providers, so this
	 * instance holds no per-player data.
	 */
	private static final PlayerFrameHelper DEFAULT = new PlayerFrameHelper();

	public static PlayerFrameHelper getDefault() {
		return DEFAULT;
	}

	private PlayerFrameProgressProvider playerFrameProgressProvider = PlayerFrameProgressProvider.getDefault();
	private PlayerFrameProvider playerFrameProvider = PlayerFrameProvider.getDefault();
	private HeadPicFrameConfigProvider headPicFrameConfigProvider = HeadPicFrameConfigProvider.getDefault();

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * 获取玩家使用的头像框
	 * 
	 * @param playerId
	 * @return
	 */
	public int getUseFrameId(int playerId) {
		// The provider is expected to return a set even for players with no frames; only the
		// in-use frame inside it may be absent, which yields 0.
		PlayerFrameSet playerFrameSet = playerFrameProvider.get(playerId);
		PlayerFrame playerFrame = playerFrameSet.getUseFrame();
		return playerFrame == null ? 0 : playerFrame.getFrameId();
	}

	/**
	 * Entry point by player id: an offline or unknown player is only logged, and any exception is
	 * swallowed so the caller's flow continues.
	 */
	public void trggerFrame(int playerId, byte triggerType, int value1, int value2) {
		try {
			IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);

			if (user == null) {
				logger.error("not found player : {}, {}", playerId, triggerType);
				return;
			}

			trggerFrame(user, triggerType, value1, value2);
		} catch (Exception e) {
			logger.error("trigger frame error : ", e);
		}
	}

	/**
	 * 触发获得头像框
	 * 
	 * @param user
	 * @param triggerType
	 * @param value1
	 * @param value2
	 */
	public void trggerFrame(IUser user, byte triggerType, int value1, int value2) {
		// All configs share one trigger type, and the first config's gain type decides the mode
		// for the whole group.
		List<HeadPicFrameConfig> configs = headPicFrameConfigProvider.getHeadPicFrames(triggerType);

		if (configs.isEmpty()) {
			return;
		}

		PlayerFrameSet frameSet = this.playerFrameProvider.get(user.getId());

		byte gainType = configs.get(0).getGainType();
		if (gainType == 1) {
			HeadPicFrameConfig config = null;
			for (HeadPicFrameConfig fconfig : configs) {
				// Trigger type 0 takes the first config with no condition.
				if (isDefault(triggerType)) {
					config = fconfig;
					break;
				}

				// Matching rules: equals types need both values exact; rank types need value1 in
				// [triggerValue1, triggerValue2] inclusive, e.g. range 1..10 accepts 5 but skips
				// 11; other types need value1 >= triggerValue1 and value2 >= triggerValue2.
				if (isEquals(triggerType)) {
					if (fconfig.getTriggerValue1() != value1 || fconfig.getTriggerValue2() != value2) {
						continue;
					}
				} else if (isRanks(triggerType)) {
					if ((value1 < fconfig.getTriggerValue1()) || (value1 > fconfig.getTriggerValue2())) {
						continue;
					}
				} else {
					if (value1 < fconfig.getTriggerValue1() || value2 < fconfig.getTriggerValue2()) {
						continue;
					}
				}
				config = fconfig;
				break;
			}
			if (config == null) {
				return;
			}

			// The player's existing frame from this trigger group, if any, becomes the one
			// replaced or renewed, so gain type 1 keeps one frame per group.
			List<PlayerFrame> list = frameSet.getPlayerFrames(configs);

			createFrame(user, frameSet, list.isEmpty() ? null : list.get(0), config, true);
		} else if (gainType == 2) {
			// Gain type 2 grants every matching config, collects the results and sends them in one
			// update message; createFrame is told not to notify here to avoid duplicates.
			List<PlayerFrame> list = new ArrayList<>();

			for (HeadPicFrameConfig fconfig : configs) {
				// With trigger type 0 every config matches, unlike gain type 1, which stops at the
				// first.
				if (isDefault(triggerType)) {
					// 默认头像框无需校验条件
				} else if (isEquals(triggerType)) {
					if (fconfig.getTriggerValue1() != value1 || fconfig.getTriggerValue2() != value2) {
						continue;
					}
				} else if (isRanks(triggerType)) {
					if ((value1 < fconfig.getTriggerValue1()) || (value1 > fconfig.getTriggerValue2())) {
						continue;
					}
				} else {
					if (value1 < fconfig.getTriggerValue1() || value2 < fconfig.getTriggerValue2()) {
						continue;
					}
				}

				PlayerFrame targetFrame = createFrame(user, frameSet, frameSet.get(fconfig.getId()), fconfig, false);
				if (targetFrame != null) {
					list.add(targetFrame);
				}
			}

			sendMsgs(user, list);
		}
	}

	/**
	 * 生成头像框数据
	 * 
	 * @param user
	 * @param playerFrameSet
	 * @param oldFrame
	 * @param config
	 * @param notice
	 */
	private PlayerFrame createFrame(IUser user, PlayerFrameSet playerFrameSet, PlayerFrame oldFrame,
			HeadPicFrameConfig config, boolean notice) {
		// Three cases: no old frame creates one; the same frame renews its expiry; a different
		// frame is removed and replaced.
		PlayerFrame targetFrame = null;
		if (oldFrame == null) {
			targetFrame = create(playerFrameSet, user.getId(), config);

			if (notice) {
				sendMsg(user, targetFrame);
			}
		} else {
			if (oldFrame.getFrameId() == config.getId()) {
				// A permanent frame (time <= 0) that is already owned needs no change, so null
				// tells callers nothing was granted.
				if (config.getTime() <= 0) {
					return null;
				}

				// 更新过期时间
				oldFrame.setEndTime(new Date(System.currentTimeMillis() + config.getTime() * 1000L));
				playerFrameProvider.updateDB(oldFrame);

				if (notice) {
					sendMsg(user, oldFrame);
				}
				// Returns before the in-use check below, because renewing does not change which
				// frame is worn.
				return oldFrame;
			}

			// The old frame is removed from the set and the database first. Its end time is then
			// set one second in the past, so the message sent for it shows it as expired.
			lost(playerFrameSet, oldFrame.getFrameId());
			oldFrame.setEndTime(new Date(System.currentTimeMillis() - 1000L));

			targetFrame = create(playerFrameSet, user.getId(), config);

			if (notice) {
				// With notice both frames go in one message; without notice only the expired one
				// is sent, since the caller reports the new frame itself.
				sendMsgs(user, targetFrame, oldFrame);
			} else {
				sendMsg(user, oldFrame);
			}
		}

		// Only set when create marked the frame as used, i.e. the first default frame; the
		// player's stored in-use frame then follows it.
		if (targetFrame.isUse()) {
			PlayerInfo playerInfo = (PlayerInfo) user.getPlayerInfo();
			playerInfo.setUseFrame(targetFrame.getFrameId());

			PlayerInfoProvider.getDefault().updateDB(playerInfo);
		}

		return targetFrame;
	}

	/**
	 * Grants one specific config, ignoring trigger conditions; gain type 1 still replaces the
	 * player's existing frame of the same trigger type.
	 */
	public void addFrame(IUser user, HeadPicFrameConfig fconfig) {
		PlayerFrameSet frameSet = this.playerFrameProvider.get(user.getId());

		byte gainType = fconfig.getGainType();
		if (gainType == 1) {
			// 根据类型获取配置
			List<HeadPicFrameConfig> configs = headPicFrameConfigProvider.getHeadPicFrames(fconfig.getTriggerType());

			if (configs.isEmpty()) {
				return;
			}

			// 生产类型处理
			List<PlayerFrame> list = frameSet.getPlayerFrames(configs);
			createFrame(user, frameSet, list.isEmpty() ? null : list.get(0), fconfig, true);
		} else if (gainType == 2) {
			// 非生产类型处理
			PlayerFrame targetFrame = createFrame(user, frameSet, frameSet.get(fconfig.getId()), fconfig, false);
			if (targetFrame != null) {
				sendMsgs(user, targetFrame);
			}
		}
	}

	public void addFrames(IUser user, List<HeadPicFrameConfig> fconfigs) {
		if (fconfigs == null || fconfigs.isEmpty()) {
			return;
		}

		for (HeadPicFrameConfig fconfig : fconfigs) {
			addFrame(user, fconfig);
		}
	}

	/**
	 * 失去头像框，删除数据
	 * 
	 * @param playerFrameSet
	 * @param frameId
	 */
	private PlayerFrame lost(PlayerFrameSet playerFrameSet, int frameId) {
		// Removes from the cache first and deletes from the database only if the frame was
		// actually held.
		PlayerFrame playerFrame = playerFrameSet.remove(frameId);
		if (playerFrame != null) {
			playerFrameProvider.deleteDB(playerFrame);
		}
		return playerFrame;
	}

	/**
	 * 添加头像数据
	 * 
	 * @param playerFrameSet
	 * @param playerId
	 * @param config
	 */
	private PlayerFrame create(PlayerFrameSet playerFrameSet, int playerId, HeadPicFrameConfig config) {
		boolean create = false;
		// An existing record is reused and updated rather than inserted again.
		PlayerFrame playerFrame = playerFrameSet.get(config.getId());
		if (playerFrame == null) {
			playerFrame = new PlayerFrame();
			playerFrame.setPlayerId(playerId);
			playerFrame.setFrameId(config.getId());
			create = true;
		}

		// A permanent config leaves the end time untouched.
		if (config.getTime() > 0) {
			playerFrame.setEndTime(new Date(System.currentTimeMillis() + config.getTime() * 1000L));
		}

		// 如果是注册默认的并且是第一次生成，自己使用
		if (config.getTriggerType() == 0 && playerFrameSet.size() <= 0) {
			playerFrame.setUse(true);
		}

		if (create) {
			playerFrameSet.put(playerFrame);
			this.playerFrameProvider.insertDB(playerFrame);
		} else {
			this.playerFrameProvider.updateDB(playerFrame);
		}
		return playerFrame;
	}

	/**
	 * 获得头像框
	 * 
	 * @param user
	 * @param items
	 * @param operaType
	 * @param msgbl
	 * @param noticeType
	 */
	public void obtain(IUser user, List<DropItem> items, int operaType, List<RewardItem> msgbl, byte noticeType) {
		if (items == null || items.isEmpty()) {
			return;
		}

		try {
			// Reward lines go into the caller's list when one is given; otherwise a RewardMsg is
			// built here only when noticeType is non-zero.
			RewardMsg.Builder rewardMsg = msgbl == null && noticeType != 0 ? RewardMsg.newBuilder()
					: null;

			int id = 0;
			HeadPicFrameConfig fconfig = null;
			for (DropItem dropItem : items) {
				// Only drop type 1 whose goods config is type 14 with a positive usable value
				// counts, and that usable value is the frame config id.
				if (dropItem.getType() != 1) {
					continue;
				}

				id = dropItem.getId();

				// 获得头像框
				GoodsConfig config = GoodsConfigProvider.getDefault().get(id);
				if (config == null || config.getType() != 14 || config.getUsable() <= 0) {
					continue;
				}

				fconfig = headPicFrameConfigProvider.get(config.getUsable());
				if (fconfig == null) {
					continue;
				}

				addFrame(user, fconfig);

				if (msgbl != null) {
					// Each qualifying item is reported with quantity 1, whatever the drop held.
					msgbl.add(DropUtil.buildGoodsMsg((byte) 1, id, 1, dropItem.getCarnivalType()));
				} else if (rewardMsg != null) {
					rewardMsg.addItems(DropUtil.buildGoodsMsg((byte) 1, id, 1,
							dropItem.getCarnivalType()));
				}
			}

			// 操作提示处理
			if (rewardMsg != null && rewardMsg.getItemsCount() > 0 && noticeType > 0) {
				rewardMsg.setSimple(noticeType == 2);

				CmdUtils.sendCMD(user, new CommandMessage(32514, rewardMsg.build().toByteArray()));
			}
		} catch (Throwable e) {
			// Errors are logged with the player id and swallowed, so frames granted before the
			// failure stay granted.
			logger.error("{}", user.getId(), e);
		}
	}

	public FrameInfo buildFrameMsg(PlayerFrame frame) {
		FrameInfo.Builder bl = FrameInfo.newBuilder();
		bl.setId(frame.getFrameId());
		// Missing dates are sent as 0; otherwise epoch milliseconds.
		bl.setEndTime(frame.getEndTime() == null ? 0 : frame.getEndTime().getTime());
		bl.setUse(frame.isUse());
		bl.setCreateTime(frame.getCreateTime() == null ? 0 : frame.getCreateTime().getTime());

		return bl.build();
	}

	public void sendAllMsg(IUser user) {
		PlayerFrameSet playerFrameSet = this.playerFrameProvider.get(user.getId());
		GetFramesMsg.Builder builder = GetFramesMsg.newBuilder();
		if (playerFrameSet.size() > 0) {
			// Iterates over a copy of the set's values, and expired frames are left out of the
			// login list.
			List<PlayerFrame> frames = new ArrayList<>(playerFrameSet.values());
			for (PlayerFrame playerFrame : frames) {
				if (playerFrame.isTimeOut()) {
					continue;
				}
				builder.addFrames(buildFrameMsg(playerFrame));
			}
		}

		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
		// A player record is required here; a missing last frame time is sent as 0.
		builder.setLastFrameTime(playerRecord.getLastFrameTime() == null ? 0 : playerRecord.getLastFrameTime()
				.getTime());

		CmdUtils.sendCMD(user, new CommandMessage(272, builder.build().toByteArray()));

		// ===================处理头像框进度===========================
		PlayerFrameProgressSet playerFrameProgressSet = this.playerFrameProgressProvider.get(user.getId());
		if (playerFrameProgressSet.isEmpty()) {
			return;
		}

		FrameProgresssMsg.Builder bl = FrameProgresssMsg.newBuilder();
		Map<Integer, FrameProgress> map = null;
		for (PlayerFrameProgress playerFrameProgress : playerFrameProgressSet.values()) {
			map = playerFrameProgress.getProgressMap();
			if (map.isEmpty()) {
				continue;
			}

			for (FrameProgress frameProgress : map.values()) {
				if (frameProgress.getProgress() <= 0) {
					continue;
				}
				bl.addProgresss(buildFrameProgressMsg(frameProgress));
			}
		}

		if (bl.getProgresssCount() > 0) {
			CmdUtils.sendCMD(user, new CommandMessage(290, bl.build().toByteArray()));
		}
	}

	public FrameProgressInfo buildFrameProgressMsg(FrameProgress frameProgress) {
		FrameProgressInfo.Builder builder = FrameProgressInfo.newBuilder();
		builder.setId(frameProgress.getFrameId());
		builder.setProgress(frameProgress.getProgress());

		return builder.build();
	}

	/**
	 * List and varargs forms both batch frames into one UpdateFramesMsg; an empty or null input
	 * sends nothing.
	 */
	public void sendMsgs(IUser user, List<PlayerFrame> frames) {
		if (frames == null || frames.isEmpty()) {
			return;
		}

		UpdateFramesMsg.Builder builder = UpdateFramesMsg.newBuilder();
		for (PlayerFrame frame : frames) {
			builder.addFrames(buildFrameMsg(frame));
		}
		CmdUtils.sendCMD(user, new CommandMessage(273, builder.build().toByteArray()));
	}

	public void sendMsgs(IUser user, PlayerFrame... frames) {
		if (frames == null || frames.length == 0) {
			return;
		}

		UpdateFramesMsg.Builder builder = UpdateFramesMsg.newBuilder();
		for (PlayerFrame frame : frames) {
			builder.addFrames(buildFrameMsg(frame));
		}
		CmdUtils.sendCMD(user, new CommandMessage(273, builder.build().toByteArray()));
	}

	/**
	 * Single-frame form with no null check, so the frame must not be null.
	 */
	public void sendMsg(IUser user, PlayerFrame frame) {
		UpdateFramesMsg.Builder builder = UpdateFramesMsg.newBuilder();
		builder.addFrames(buildFrameMsg(frame));
		CmdUtils.sendCMD(user, new CommandMessage(273, builder.build().toByteArray()));
	}

	/**
	 * 解锁相关vip获得头像框
	 * 
	 * @param user
	 * @param vipLevel
	 * @param currentLevel
	 */
	public void unlockVipFram(IUser user, int vipLevel, int currentLevel) {
		try {
			// Does nothing unless the player has benefit 2401.
			if (PlayerBenefitHelper.getDefault().getBenefitValue(user, 2401) <= 0) {
				return;
			}

			// A jump of more than one level triggers every level passed: current 2, new 5 fires
			// levels 3, 4 and 5. A step of one, zero or less fires only vipLevel.
			if (vipLevel - currentLevel > 1) {
				for (int i = currentLevel + 1; i <= vipLevel; i++) {
					trggerFrame(user, (byte) 1, i, 0);
				}
			} else {
				trggerFrame(user, (byte) 1, vipLevel, 0);
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
	}

	/**
	 * Returns 0 and leaves openTrigger empty; the only lifecycle work is the login push.
	 */
	@Override
	public int getOpenId() {
		return 0;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
		sendAllMsg(user);
	}

	// 头像框生产给默认头像框
	private boolean isDefault(int triggerType) {
		if (triggerType == 0) {
			return true;
		}

		return false;
	}

	// 头像框生产的类型
	private boolean isEquals(int triggerType) {
		if (triggerType == 1 || triggerType == 11) {
			return true;
		}

		return false;
	}

	// 头像框生产等级
	private boolean isRanks(int triggerType) {
		if (triggerType == 2 || triggerType == 3 || triggerType == 4 || triggerType == 5 || triggerType == 16
				|| triggerType == 17 || triggerType == 18 || triggerType == 19 || triggerType == 22) {
			return true;
		}

		return false;
	}

	@Override
	public int getSWeight() {
		return 2001501;
	}

	/**
	 * 更新头像框进度
	 * 
	 * @param user
	 * @param triggerType
	 * @param value1
	 * @param value2
	 */
	public void updateProgress(IUser user, int triggerType, int value1, int value2) {
		try {
			// Only configs flagged for display by trigger type take part in progress tracking.
			List<HeadPicFrameConfig> configs = this.headPicFrameConfigProvider.getHeadPicFrameByShow(triggerType);
			if (configs == null || configs.isEmpty()) {
				return;
			}

			PlayerFrameProgressSet playerFrameProgressSet = this.playerFrameProgressProvider.get(user.getId());
			// One progress record per trigger type; a missing one is created, initialised, cached
			// and inserted right away.
			PlayerFrameProgress playerFrameProgress = playerFrameProgressSet.get(triggerType);
			if (playerFrameProgress == null) {
				playerFrameProgress = new PlayerFrameProgress();
				playerFrameProgress.setPlayerId(user.getId());
				playerFrameProgress.setTriggerType(triggerType);
				playerFrameProgress.init();

				playerFrameProgressSet.put(playerFrameProgress);

				playerFrameProgressProvider.insertDB(playerFrameProgress);
			}

			FrameProgresssMsg.Builder builder = FrameProgresssMsg.newBuilder();

			int progress = 0;
			Map<Integer, FrameProgress> map = playerFrameProgress.getProgressMap();
			FrameProgress frameProgress = null;
			for (HeadPicFrameConfig config : configs) {
				frameProgress = map.get(config.getId());

				if (frameProgress == null) {
					frameProgress = new FrameProgress(config.getId(), 0, (byte) 0);
					map.put(config.getId(), frameProgress);
				} else if (frameProgress.getStatus() == 1) {
					continue;
				}

				// Equals types need value2 exactly; others need value2 to reach the config's
				// triggerValue2.
				if (isEquals(triggerType)) {
					if (config.getTriggerValue2() != value2) {
						continue;
					}
				} else {
					if (config.getTriggerValue2() > value2) {
						continue;
					}
				}

				progress = 0;
				// Type 10 keeps the highest value1 seen; every other type adds value1 to the
				// stored progress.
				if (triggerType == 10) {
					if (frameProgress.getProgress() < value1) {
						progress = value1;
					} else {
						progress = frameProgress.getProgress();
					}
				} else {
					progress = frameProgress.getProgress() + value1;
				}

				// Reaching the target stores the target itself, marks completion and grants the
				// frame. Stored 3, value1 4, target 5 gives 7, so 5 is stored and the frame is
				// granted.
				if (progress >= config.getTriggerValue1()) {
					frameProgress.setProgress(config.getTriggerValue1());
					frameProgress.setStatus((byte) 1);

					addFrame(user, config);
				} else {
					// Unchanged progress is left out of the message so clients get only real
					// changes.
					if (progress == frameProgress.getProgress()) {
						continue;
					}
					frameProgress.setProgress(progress);
				}

				builder.addProgresss(buildFrameProgressMsg(frameProgress));
			}

			// The record is refreshed, saved and pushed only when at least one entry changed.
			if (builder.getProgresssCount() > 0) {
				playerFrameProgress.initProgress();
				playerFrameProgressProvider.updateDB(playerFrameProgress);

				CmdUtils.sendCMD(user, new CommandMessage(290, builder.build().toByteArray()));
			}
		} catch (Throwable e) {
			logger.error("{}, {}", user.getId(), triggerType, e);
		}
	}

	/**
	 * 头像框时间到期检测
	 * 
	 * @param user
	 */
	public void checkTimeout(IUser user) {
		try {
			// No frame or the default frame cannot expire, so there is nothing to check.
			if (user.getUseFrame() <= 0 || user.getUseFrame() == UserConstants.DEFAULT_FRAME) {
				return;
			}

			// A frame whose config is gone, or that the player no longer holds or that has timed
			// out, falls back to the default frame.
			HeadPicFrameConfig config = headPicFrameConfigProvider.get(user.getUseFrame());
			if (config == null) {
				PlayerHelper.getDefault().modifyHeadPicFrame(user, UserConstants.DEFAULT_FRAME);
			} else {
				PlayerFrameSet playerFrameSet = this.playerFrameProvider.get(user.getId());
				PlayerFrame playerFrame = playerFrameSet.get(user.getUseFrame());
				if (playerFrame == null || playerFrame.isTimeOut()) {
					PlayerHelper.getDefault().modifyHeadPicFrame(user, UserConstants.DEFAULT_FRAME);
				}
			}
		} catch (Throwable e) {
			logger.error("{}, {}", user.getId(), user.getUseFrame(), e);
		}
	}

	/**
	 * 获取玩家拥有的头像
	 * 
	 * @param user
	 * @return
	 */
	public List<Integer> getFrameIds(IUser user) {
		PlayerFrameSet set = this.playerFrameProvider.get(user.getId());
		// Returns null for a player with no frames, but an empty list when every frame has
		// expired.
		if (set.isEmpty()) {
			return null;
		}

		List<Integer> list = new ArrayList<>();
		for (PlayerFrame data : set.values()) {
			if (data.isTimeOut()) {
				continue;
			}

			list.add(data.getFrameId());
		}

		return list;
	}
}
