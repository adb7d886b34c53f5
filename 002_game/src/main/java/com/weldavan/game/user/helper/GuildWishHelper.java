/*
 * Runs the guild wish feature. A member spends configured resources on one of the guild's slots
 * (wish type 2) to get rewards and to add progress. When progress reaches the configured target,
 * the slot's quality goes up by one. The guild's single tuteng (type 1, kind 0) is then raised to
 * the lowest slot quality. Per-player counters, a double flag, an upgrade-notice status and
 * claimed tuteng qualities are kept in PlayerGuildWish; slots and wish records are kept per guild
 * in GuildWishSet and are changed only while the guild is locked. A periodic reset returns slots
 * to MIN_QUALITY and keeps the old quality, which lets sendMail post unclaimed tuteng rewards at
 * login.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.guild.wish.GuildWishConfig;
import com.weldavan.game.db.data.guild.wish.GuildWishConfigProvider;
import com.weldavan.game.db.data.guild.wish.GuildWishFeteConfig;
import com.weldavan.game.db.data.guild.wish.GuildWishFeteConfigProvider;
import com.weldavan.game.db.user.guild.Guild;
import com.weldavan.game.db.user.guild.GuildMember;
import com.weldavan.game.db.user.guild.GuildMemberProvider;
import com.weldavan.game.db.user.guild.GuildProvider;
import com.weldavan.game.db.user.guild.wish.GuildWish;
import com.weldavan.game.db.user.guild.wish.GuildWishProvider;
import com.weldavan.game.db.user.guild.wish.GuildWishRecord;
import com.weldavan.game.db.user.guild.wish.GuildWishRecordDBQueue;
import com.weldavan.game.db.user.guild.wish.GuildWishRecordDaoImpl;
import com.weldavan.game.db.user.guild.wish.PlayerGuildWish;
import com.weldavan.game.db.user.guild.wish.PlayerGuildWishProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.GuildWishConstants;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGuildWishMsg;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.log.GuildLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.GuildWishSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.game.util.TestUtil;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Singleton that holds only provider references; all guild and player wish state lives in those
 * providers, so every call reads current data.
 */
public class GuildWishHelper extends LogicService {

	private static final GuildWishHelper DEFAULT = new GuildWishHelper();
	
	/**
	 * isDouble compares RandomUtil.random(RATE) with GuildWishConstants.DEFAULT_WISH_RATE, so that
	 * constant is measured on a scale of 10000.
	 */
	private static int RATE = 10000;

	/* provider */
	private PlayerGuildWishProvider playerWishProvider = PlayerGuildWishProvider.getDefault();
	private GuildWishProvider guildWishProvider = GuildWishProvider.getDefault();
	private GuildProvider guildProvider = GuildProvider.getDefault();
	private final UserHelper userHelper = UserHelper.getDefault();

	public static GuildWishHelper getDefault() {
		return DEFAULT;
	}

	/**
	 * Pushes the full wish state to one member: a 9729 info message and, when an upgrade notice is
	 * pending, a 9733 tuteng message. Returns 2329 if switch 101 is closed and 2306 without a
	 * guild; any Throwable is printed and 0 is returned.
	 */
	public short sendAllMsg(IUser user) {
		try {
			// 功能开关
			if (!ServerSwitchManager.getDefault().isOpen(101)) {
				return 2329;
			}
			
			GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
			if (guildMember.getGuildId() <= 0) {
				return 2306;
			}
			
			Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
			if (guild == null) {
				return 2306;
			}

			PlayerGuildWish playerWish = playerWishProvider.get(user.getId());

			// 判断是否需要重置
			this.tryResetUserData(user);

			// 工会许愿信息
			GuildWishSet wishSet = guildWishProvider.getGuildWishSet(guild.getGuildId());

			// 许愿信息
			S2CGuildWishMsg.GuildWishInfoResponse.Builder builder = S2CGuildWishMsg.GuildWishInfoResponse.newBuilder();
			
			// 许愿次数
			builder.setWishNum(playerWish.getWishNum());
			
			// 是否暴击
			builder.setResult(playerWish.getResult());
			
			// 已经领取奖励的土藤品质
			if (playerWish.getReward() != null && !playerWish.getReward().isEmpty()) {
				builder.addAllQuality(playerWish.getReward());
			}
			
			// 许愿信息
			S2CGuildWishMsg.GuildWishHoleInfo.Builder msg = null;
			GuildWish tuteng = null;
			// Entries of type 1 are not sent as holes; only the last one seen is kept as the
			// tuteng. Every other wish becomes one hole entry of kind, quality and progress.
			for (Map.Entry<Integer, List<GuildWish>> entry : wishSet.getMap().entrySet()) {
				for (GuildWish guildWish : entry.getValue()) {
					if (guildWish.getType() == 1) {
						tuteng = guildWish;
						continue;
					}
					msg = S2CGuildWishMsg.GuildWishHoleInfo.newBuilder();
					// 坑的位置
					msg.setKind(guildWish.getKind());
					// 坑的品质
					msg.setQuality(guildWish.getQuality());
					// 坑的进度
					msg.setProgress(guildWish.getProgress());
					builder.addHoleInfo(msg);
				}
			}
			
			// 土藤品质
			if (tuteng != null) {
				S2CGuildWishMsg.GuildWishTutengInfo.Builder tutengMsg = S2CGuildWishMsg.GuildWishTutengInfo.newBuilder();
				tutengMsg.setQuality(tuteng.getQuality());
				builder.setTutengInfo(tutengMsg);
			}
			
			// 许愿信息
			CmdUtils.sendCMD(user, new CommandMessage(9729, builder.build().toByteArray()));
			
			// 土藤状态
			if (playerWish.getStatus() != 0) {
				// A non-zero status is set by wish when the tuteng was upgraded and is cleared by
				// openView, so the upgrade message is sent again on each call until the player
				// views it.
				S2CGuildWishMsg.GuildWishTuTengUpdate.Builder tutengMsg = S2CGuildWishMsg.GuildWishTuTengUpdate.newBuilder();
				if (tuteng != null) {
					tutengMsg.setQuality(tuteng.getQuality());
					CmdUtils.sendCMD(user, new CommandMessage(9733, tutengMsg.build().toByteArray()));
					return 0;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 获取所有记录
	 * @param user
	 * @return
	 */
	public short getWishRecord(IUser user) {
		// 功能开关
		if (!ServerSwitchManager.getDefault().isOpen(101)) {
			return 2329;
		}
		
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2306;
		}
		
		Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;
		}

		// 工会许愿信息
		GuildWishSet wishSet = guildWishProvider.getGuildWishSet(guild.getGuildId());

		// 工会许愿记录
		S2CGuildWishMsg.GuildWishRecordResponse.Builder builder = S2CGuildWishMsg.GuildWishRecordResponse.newBuilder();
		
		// An empty 9730 response is still sent, so the client always gets a reply.
		if (wishSet.getRecordList() == null || wishSet.getRecordList().isEmpty()) {
			// 请求许愿记录
			CmdUtils.sendCMD(user, new CommandMessage(9730, builder.build().toByteArray()));
			return 0;
		}
		
		S2CGuildWishMsg.GuildWishRecordInfo.Builder msg = null;
		IUser target = null;
		List<GuildWishRecord> records;
		// The copy is made while holding the shared list's monitor, and the loop below reads the
		// copy instead of the live list.
		synchronized (wishSet.getRecordList()) {
			records = new ArrayList<>(wishSet.getRecordList());
		}
		for (GuildWishRecord record : records) {
			msg = S2CGuildWishMsg.GuildWishRecordInfo.newBuilder();
			// 坑的位置
			msg.setKind(record.getKind());
			// 玩家id
			msg.setPlayerId(record.getPlayerId());
			// 玩家名称
			target = this.userHelper.getUserByPlayerId(record.getPlayerId());
			// A player who cannot be found is sent with an empty name rather than skipping the
			// record.
			msg.setName(target == null ? "" : target.getName());
			// 道具类型
			msg.setType(record.getType());
			// 创建时间
			msg.setTime(record.getCreateTime().getTime());
			builder.addInfo(msg);
		}
		// 请求许愿记录
		CmdUtils.sendCMD(user, new CommandMessage(9730, builder.build().toByteArray()));
		return 0;
	}

	/**
	 * 许愿
	 * @param user
	 * @param kind 许愿的坑
	 * @param type 道具类型
	 * @return
	 */
	public short wish(IUser user, int kind, int type) {
		// 功能开关
		if (!ServerSwitchManager.getDefault().isOpen(101)) {
			return 2329;
		}
		
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2306;
		}
		
		Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;
		}
		
		PlayerGuildWish playerWish = playerWishProvider.get(user.getId());
		if (playerWish.getWishNum() >= GuildWishConstants.DEFAULT_WISH_NUMBER) {
			return 9730;
		}
		
		// Every step after this runs under the guild lock, so slot progress, the tuteng and
		// records change for one wish at a time; the finally block unlocks on every return inside.
		guild.lock();
		
		try {
			// 许愿
			GuildWishSet wishSet = guildWishProvider.getGuildWishSet(guild.getGuildId());
			GuildWish wish = wishSet.getWish(2, kind);
			if (wish == null) {
				return 9729;
			}
			
			// 获取需要的道具
			GuildWishFeteConfig feteConfig = GuildWishFeteConfigProvider.getDefault().get(type);
			GuildWishConfig config = GuildWishConfigProvider.getDefault().getConfig(2, wish.getKind(), wish.getQuality());
			if (feteConfig == null || config == null) {
				return 3;
			}
			
			// 获得配置错误
			if (feteConfig.getRewardRes() == null || feteConfig.getRewardRes().length <= 0) {
				return 2;
			}

			// 检查消耗
			short code = DropUtil.checkLost(user, feteConfig.getConsumeRes());
			if (code != 0) {
				return code;
			}
			// 消耗
			DropUtil.lost(user, feteConfig.getConsumeRes(), 9729);
			
			int addProgress = feteConfig.getProgress();
			
			List<DropItem> items = ItemUtil.toItems(feteConfig.getRewardRes());
			// The carnival bonus is computed from one copy of the rewards, before the doubling
			// below adds a second copy.
			List<DropItem> addItems = WeekendCarnivalHelper.getDefault().getAddItems(items, 201);
			
			// The double flag rolled by the previous wish applies here: rewards are listed twice
			// and progress doubles, for example 10 becomes 20. A new flag is rolled near the end
			// of this method for the next wish.
			if (playerWish.getResult() != 0) {
				items.addAll(ItemUtil.toItems(feteConfig.getRewardRes()));
				addProgress *= 2;
			}
			
			if (addItems != null && !addItems.isEmpty()) {
				items = ItemUtil.merge(addItems, items);
			}
			
			List<DropItem> dropList = PlayerExchangeDropActivityHelper.getDefault().getActivityDrop(user, 8);
			if (dropList != null && !dropList.isEmpty()) {
				items = ItemUtil.merge(items, dropList);
			}
			
			// 奖励
			DropUtil.give(user, items, 9730, (byte) 1);
			
			/* 许愿逻辑 */
			
			// 累计进度
			int total = wish.getProgress() + addProgress;
			
			S2CGuildWishMsg.GuildWishTuTengUpdate.Builder tutengMsg = null;
			int status = 0;
			GuildWish tuTeng = wishSet.getWish(1, 0);
			
			// 达到目标值
			if (total >= config.getProgress()) {
				// 品质+1
				int nextQuality = config.getQuality() + 1;
				GuildWishConfig nextConfig = GuildWishConfigProvider.getDefault().getConfig(2, wish.getKind(), nextQuality);
				// Without a config for the next quality, the slot is at its top quality and its
				// progress is held at the current target.
				if (nextConfig != null) {
					wish.setProgress(total - config.getProgress());
					wish.setQuality(nextQuality);
					
					// 土藤升级
					if (tuTeng != null) {
						// The tuteng only ever moves up, to the lowest slot quality; status 1
						// marks the upgrade for the reply and for other members.
						int min = wishSet.getMinWishQuality();
						if (tuTeng.getQuality() < min) {
							tuTeng.setQuality(min);
							guildWishProvider.updateDB(tuTeng);
							
							tutengMsg = S2CGuildWishMsg.GuildWishTuTengUpdate.newBuilder();
							tutengMsg.setQuality(tuTeng.getQuality());
							// 土藤升级状态
							status = 1;
							
							GuildHelper.getDefault().updateCrossGuild(guild, (byte) 7);
						}
					}
				} else {
					wish.setProgress(config.getProgress());
				}
			} else {
				wish.setProgress(total);
			}
			
			// Users matched by TestUtil.isTestWish do not use up their wish count.
			if (!TestUtil.isTestWish(user)) {
				playerWish.setWishNum(playerWish.getWishNum() + 1);
			}
			playerWish.setResult(this.isDouble() ? 1 : 0);
			// Resets the status to 0 unless this wish upgraded the tuteng; it does not keep a
			// notice left by an earlier wish.
			playerWish.setStatus(status);
			
			// 许愿记录
			GuildWishRecord record = new GuildWishRecord(guild.getGuildId(), user.getId(), 
					kind, type, new Date());
			// The record goes to the in-memory set for getWishRecord and is queued separately for
			// the database.
			wishSet.addWishRecord(record);
			
			// 保存在数据库
			GuildWishRecordDBQueue.getDefault().insert(record);
			
			// 更新
			guildWishProvider.updateDB(wish);

			// 玩家许愿信息更新
			playerWishProvider.updateDB(playerWish);
			
			S2CGuildWishMsg.GuildWishResponse.Builder builder = S2CGuildWishMsg.GuildWishResponse.newBuilder();
			builder.setProgress(wish.getProgress());
			builder.setQuality(wish.getQuality());
			builder.setResult(playerWish.getResult());
			builder.setWishNum(playerWish.getWishNum());

			// 请求许愿
			CmdUtils.sendCMD(user, new CommandMessage(9731, builder.build().toByteArray()));
			
			// 信息变化
			S2CGuildWishMsg.GuildWishHoleUpdate.Builder holeMsg = S2CGuildWishMsg.GuildWishHoleUpdate.newBuilder();
			holeMsg.setKind(wish.getKind());
			holeMsg.setProgress(wish.getProgress());
			holeMsg.setQuality(wish.getQuality());

			IUser target = null;
			// On a tuteng upgrade, the status of every other member is set and saved, including
			// offline members, so they see the notice through sendAllMsg. Only online members get
			// the 9733 and 9732 messages now.
			for (Integer playerId : guild.getMembers()) {
				// 坑位改变以及土藤升级
				if (status == 1 && playerId != user.getId()) {
					PlayerGuildWish targetWish = playerWishProvider.get(playerId);
					targetWish.setStatus(status);
					// 更新
					playerWishProvider.updateDB(targetWish);
				}
				
				// 通知玩家
				target = UserHelper.getDefault().getOnlineByPlayerId(playerId);
				if (target == null) {
					continue;
				}
				
				// 土藤品质
				if (tutengMsg != null) {
					CmdUtils.sendCMD(target, new CommandMessage(9733, tutengMsg.build().toByteArray()));
				}
				
				// 更新坑位
				CmdUtils.sendCMD(target, new CommandMessage(9732, holeMsg.build().toByteArray()));
			}
			
			// 记录日志
			GuildLogger.guildWish(user, guild.getGuildId(), kind, type, wish.getQuality(), tuTeng == null ? 0 : tuTeng.getQuality());
			//成就
			PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(53, 1));
			// 宝宝许愿
			PlayerGodBabyHelper.getDefault().trigger(user, 502, 1, 0);
			// 回归许愿
			PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 502, 1, 0);
			//触发成就详情
			PlayerMissionHelper.getDefault().updateProgress(user, new MissionParams(1602,1));
	        PlayerPracticeMissionHelper.getDefault().trigger(user,1094,1,0);
	        //周周抽宝箱
	        PlayerBoxActivityHepler.getDefault().trigger(user, 1071,1,0,0);
	        // 周周次数达标礼包
	        PlayerFirstActivityHelper.getDefault().trigger(user,1081, 1,0,0);
	        // 主题皮肤成就 周周工会许愿
	      	PlayerThemeRoleHelper.getDefault().trigger(user, 3308, 1, 0, 0);
		} finally {
			guild.unlock();
		}
		return 0;
	}
	
	/**
	 * 获取土藤品质
	 * @param user
	 * @return
	 */
	public int getTutengQuality(IUser user) {
		// Returns 0 when the user has no guild; otherwise the result comes from the guild-id
		// overload.
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 0;
		}
		
		return getTutengQuality(guildMember.getGuildId());
	}
	
	/**
	 * 获取土藤品质
	 * @param guildId
	 * @return
	 */
	public int getTutengQuality(int guildId) {
		// Returns 0 when the guild or its tuteng wish does not exist.
		Guild guild = guildProvider.get(guildId);
		if (guild == null) {
			return 0;
		}
		
		// 工会许愿信息
		GuildWishSet wishSet = guildWishProvider.getGuildWishSet(guild.getGuildId());		
		GuildWish tuTeng = wishSet.getWish(1, 0);
		return tuTeng == null ? 0 : tuTeng.getQuality();
	}
	
	/**
	 * helper 获取纪事碑信息
	 * @param guildId
	 * @return
	 */
	public int[] getJiShis(int guildId) {
		// Returns a flat array of kind and quality pairs: the tuteng entries first, then the
		// slots. Example: one tuteng and three slots give a length of 8, with slot i at indexes
		// (i+1)*2 and (i+1)*2+1. Returns null if the guild or either list is missing.
		Guild guild = guildProvider.get(guildId);
		if (guild == null) {
			return null;
		}
		
		// 工会许愿信息
		GuildWishSet wishSet = guildWishProvider.getGuildWishSet(guild.getGuildId());
		
		// 土藤信息
		List<GuildWish> list1 = wishSet.getMap().get(1);
		// 坑位信息
		List<GuildWish> list2 = wishSet.getMap().get(2);
		if (list1 == null || list2 == null) {
			// 许愿信息为空
			return null;
		}
		GuildWish guildWish = null;
		
		// 返回的纪事碑信息, 每项占两位: 位置, 品质
		int size = list1.size();
		int[] values = new int[(size + list2.size()) * 2];
		for (int i = 0; i < list1.size(); i++) {
			guildWish = list1.get(i);
			values[i * 2] = guildWish.getKind();
			values[i * 2 + 1] = guildWish.getQuality();
		}
		
		// 坑位信息
		for (int i = 0; i < list2.size(); i++) {
			guildWish = list2.get(i);
			values[(i + size) * 2] = guildWish.getKind();
			values[(i + size) * 2 + 1] = guildWish.getQuality();
		}
		return values;
	}

	/**
	 * Checks run in this order: the switch (2329), guild membership (2306), a tuteng config with
	 * resources for this quality (3), already claimed (13), and tuteng quality below the requested
	 * one (22). The claim is saved before the items are given, and the reply lists every claimed
	 * quality.
	 */
	public short tuTengReward(IUser user, int quality) {
		// 功能开关
		if (!ServerSwitchManager.getDefault().isOpen(101)) {
			return 2329;
		}
		
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2306;
		}
		
		Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;
		}
		
		// 是否有土藤奖励
		GuildWishConfig config = GuildWishConfigProvider.getDefault().getConfig(1, 0, quality);
		if (config == null || config.getResources() == null || config.getResources().length <= 0) {
			return 3;
		}
		
		PlayerGuildWish playerWish = playerWishProvider.get(user.getId());
		// 已经领取过
		if (playerWish.getReward().contains(quality)) {
			return 13;
		}
		
		// 是否达到目标品质
		GuildWishSet guildWishSet = guildWishProvider.getGuildWishSet(guild.getGuildId());
		GuildWish guildWish = guildWishSet.getWish(1, 0);
		if (guildWish.getQuality() < quality) {
			return 22;
		}
		
		playerWish.getReward().add(quality);
		playerWishProvider.updateDB(playerWish);
		
		// 添加奖励
		DropUtil.give(user, config.getResources(), 9730, (byte) 1);
		S2CGuildWishMsg.GuildWishTuTengRewardResponse.Builder builder = S2CGuildWishMsg.GuildWishTuTengRewardResponse.newBuilder();
		builder.addAllQuality(playerWish.getReward());
		// 领取结果
		CmdUtils.sendCMD(user, new CommandMessage(9735, builder.build().toByteArray()));
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see com.weldavan.game.user.service.LogicService#openTrigger(com.weldavan.
	 * game.obj.user.IUser)
	 */
	@Override
	public void openTrigger(IUser user) {
		
	}
	
	/**
	 * 查看土藤奖励
	 * @param user
	 */
	public void openView(IUser user) {
		// 功能开关
		if (!ServerSwitchManager.getDefault().isOpen(101)) {
			return;
		}
		
		PlayerGuildWish playerWish = playerWishProvider.get(user.getId());
		if (playerWish.getStatus() == 0) {
			return;
		}
		
		//  状态修改
		playerWish.setStatus(0);
		playerWishProvider.updateDB(playerWish);
	}
	
	/** 重置 */
	public void reset() {
		// Each guild is reset under its own lock. Wishes already at zero progress with quality and
		// lastQuality both at MIN_QUALITY are skipped, so they are not written again.
		if (guildProvider.size() > 0) {
			for (Guild guild : guildProvider.values()) {
				guild.lock();
				try {
					// 许愿信息
					GuildWishSet guildSet = guildWishProvider.getGuildWishSet(guild.getGuildId());
					for (Map.Entry<Integer, List<GuildWish>> entry : guildSet.getMap().entrySet()) {
						for (GuildWish guildWish : entry.getValue()) {
							if (guildWish.getProgress() == 0 
									&& guildWish.getQuality() == GuildWishConstants.MIN_QUALITY
									&& guildWish.getLastQuality() == GuildWishConstants.MIN_QUALITY) {
								continue;
							}
							
							guildWish.setCreateTime(new Date());
							guildWish.setProgress(0);
							// lastQuality keeps the quality reached before the reset; sendMail
							// uses the tuteng's value as the upper bound for mailed rewards.
							guildWish.setLastQuality(guildWish.getQuality());
							guildWish.setQuality(GuildWishConstants.MIN_QUALITY);
							guildWishProvider.updateDB(guildWish);
						}
					}
					// 缓存删除
					guildSet.clear();
				} finally {
					guild.unlock();
				}
			}
			// 数据库记录删除
			GuildWishRecordDaoImpl.getDefault().clear();
		}
		
		// 重置在线玩家的数据
		for (IUser user : userHelper.getOnlines()) {
			this.resetUserData(user);
		}
	}

	/**
	 * 重置指定的用户数据
	 * @param user
	 */
	public void resetUserData(IUser user) {
		// Before claims are cleared, lastQuality is set to the highest claimed quality, for
		// example {1, 3} gives 3; with no claims, the earlier lastQuality stays. Exceptions are
		// printed and not rethrown.
		try {
			PlayerGuildWish playerWish = playerWishProvider.get(user.getId());
			
			// 重置
			playerWish.setResetTime(new Date());
			if (!playerWish.getReward().isEmpty()) {
				playerWish.setLastQuality(Collections.max(playerWish.getReward()));
			}
			playerWish.getReward().clear();
			playerWish.setQuality("");
			
			// 更新数据
			playerWishProvider.updateDB(playerWish);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重置指定的用户数据
	 * 
	 * @param user
	 */
	public void tryResetUserData(IUser user) {
		try {
			Date now = new Date();
			PlayerGuildWish playerWish = playerWishProvider.get(user.getId());
			// Performs the same reset as resetUserData, but only once now is after the point
			// TimeUtil.getNextWeekMonday computes from the last reset time. Because that time then
			// becomes now, repeated calls do nothing until the next point.
			Date next = TimeUtil.getNextWeekMonday(playerWish.getResetTime(), 7, 4);
			if (now.after(next)) {
				// 重置
				playerWish.setResetTime(now);
				if (!playerWish.getReward().isEmpty()) {
					playerWish.setLastQuality(Collections.max(playerWish.getReward()));
				}
				playerWish.getReward().clear();
				playerWish.setQuality("");
				// 更新数据
				playerWishProvider.updateDB(playerWish);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 是否加倍
	 * @return
	 */
	public static boolean isDouble() {
		// Static and free of state; a true result means the player's next wish is doubled.
		if (RandomUtil.random(RATE) < GuildWishConstants.DEFAULT_WISH_RATE) {
			return true;
		}
		return false;
	}

	public void resetWishNum(IUser user) {
		// Sets the wish count back to 0 and saves it without taking the guild lock.
		PlayerGuildWish playerWish = playerWishProvider.get(user.getId());
		playerWish.setWishNum(0);
		playerWishProvider.updateDB(playerWish);
	}

	public void sendMail(IUser user) {
		// Mails the tuteng rewards for qualities above the player's lastQuality, up to the
		// tuteng's lastQuality, skipping any still in the claimed list. Example: player 2 and
		// tuteng 5 merge the configs for 3, 4 and 5. The player's lastQuality is then raised to 5
		// and saved before sending, so the same qualities are not mailed twice; no mail is sent
		// when no items are collected.
		GuildMember member = GuildMemberProvider.getDefault().get(user.getId());
		int guildId = member.getGuildId();
		if (guildId <= 0) {
			return;
		}
		Guild guild = GuildProvider.getDefault().get(guildId);
		if (guild == null) {
			return;
		}
		
		// 工会许愿信息
		GuildWishSet guildWishSet = GuildWishProvider.getDefault().getGuildWishSet(guild.getGuildId());
		
		// 土藤品质
		GuildWish guildWish = guildWishSet.getWish(1, 0);

		// 玩家许愿信息
		PlayerGuildWish playerWish = playerWishProvider.get(user.getId());
		
		// 没有奖励
		if (playerWish.getLastQuality() >= guildWish.getLastQuality()) {
			return;
		}

		List<DropItem> items = new ArrayList<DropItem>();

		for (int i = playerWish.getLastQuality() + 1; i <= guildWish.getLastQuality(); i++) {
			// 已经领取的不发送
			if (playerWish.getReward().contains(i)) {
				continue;
			}

			GuildWishConfig config = GuildWishConfigProvider.getDefault().getConfig(1, 0, i);
			if (config != null) {
				ItemUtil.mergeResToItem(items, config.getResources());
			}
		}

		// 设置最后一个品质
		playerWish.setLastQuality(guildWish.getLastQuality());
		playerWishProvider.updateDB(playerWish);

		if (!items.isEmpty()) {
			PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 32, user.getId(), 2607, ItemUtil.formatItems(items));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.weldavan.game.user.service.LogicService#loginMsg(com.weldavan.game
	 * .obj.user.IUser)
	 */
	@Override
	public void loginMsg(IUser user) {
		// sendAllMsg runs first because it may reset the player's claims and lastQuality, which
		// sendMail then reads.
		this.sendAllMsg(user);
		this.sendMail(user);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.weldavan.game.user.service.LogicService#getOpenId()
	 */
	@Override
	public int getOpenId() {
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.weldavan.game.user.service.LogicService#getSWeight()
	 */
	@Override
	public int getSWeight() {
		return 5000601;
	}
}
