/*
 * Runs the per-player side of a shared beast event whose total hurt and progress are held on a
 * cross server, reached through CrossGalaAction. Player requests (attack, claim hurt rewards,
 * claim beast-level rewards, ranks) pass the same gate of server switch, function open and a
 * started current activity, then update the player's PlayerGalaBeasts record through its provider
 * and reply with a protobuf message. The cross-server snapshot is cached in beastsInfo.
 * getBeastsInfo fills it lazily, and updateBeastsInfo pushes it, then sends it to online players
 * after a one second delay. Scheduled entry points mail rank rewards and unclaimed hurt rewards,
 * and admin helpers forward reset, rank, activity and progress changes to the cross server.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.drop.DropGroupConfigProvider;
import com.weldavan.game.db.data.gala.beasts.GalaBeastsConfig;
import com.weldavan.game.db.data.gala.beasts.GalaBeastsConfigProvider;
import com.weldavan.game.db.data.gala.beasts.GalaBeastsRewardsConfig;
import com.weldavan.game.db.data.gala.beasts.GalaBeastsRewardsConfigProvider;
import com.weldavan.game.db.user.Player;
import com.weldavan.game.db.user.PlayerDaoImpl;
import com.weldavan.game.db.user.activity.gala.beasts.GalaBeastsActivity;
import com.weldavan.game.db.user.activity.gala.beasts.GalaBeastsActivityProvider;
import com.weldavan.game.db.user.activity.gala.beasts.PlayerGalaBeasts;
import com.weldavan.game.db.user.activity.gala.beasts.PlayerGalaBeastsDBQueue;
import com.weldavan.game.db.user.activity.gala.beasts.PlayerGalaBeastsDaoImpl;
import com.weldavan.game.db.user.activity.gala.beasts.PlayerGalaBeastsProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.SysActConstants;
import com.weldavan.game.obj.run.TimeTaskObj;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGalaBeastsMsg;
import com.weldavan.game.server.GameServerManager;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.AsyncManager;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.game.util.MijiUtil;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.remote.RemoteData;
import com.weldavan.remote.action.RemoteServerActionFactory;
import com.weldavan.remote.action.cross.CrossGalaAction;
import com.weldavan.remote.gala.GalaAttackBeastsInfo;
import com.weldavan.remote.gala.GalaBeastsInfo;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.StringUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 开服嘉年华：怪兽入侵
 * 
 */
public class PlayerGalaBeastsHelper extends LogicService {

	/**
	 * Single shared instance, so the beastsInfo cache, the refetch timer and the robot test
	 * counters below are one set of state for every caller.
	 */
	private static final PlayerGalaBeastsHelper DEFAULT = new PlayerGalaBeastsHelper();

	public static PlayerGalaBeastsHelper getDefault() {
		return DEFAULT;
	}

	/** logger */
	private Logger logger = LoggerFactory.getLogger(getClass());
	/** provider */
	private GalaBeastsActivityProvider galaBeastsActivityProvider = GalaBeastsActivityProvider.getDefault();
	private PlayerGalaBeastsProvider playerGalaBeastsProvider = PlayerGalaBeastsProvider.getDefault();
	private RemoteServerActionFactory actionFactory = RemoteServerActionFactory.getDefault();

	/** 数据 */
	private volatile GalaBeastsInfo beastsInfo;
	/**
	 * Earliest time in milliseconds at which getBeastsInfo may ask the cross server again while
	 * the cache is still empty.
	 */
	private volatile long lastTime;

	/** 测试使用 */
	private volatile int testEndBeasts;
	/**
	 * A nonzero testMaxBeasts marks a robot run in progress, and testEndBeasts counts finished
	 * robot threads. Both are changed under the lock used in tbeasts.
	 */
	private volatile int testMaxBeasts;

	/**
	 * Pushes state only while a current activity exists and has started for this user, then
	 * delegates to the two-argument form.
	 */
	public void sendMsg(IUser user) {
		GalaBeastsActivity data = galaBeastsActivityProvider.getCurActivity();
		if (data == null || !data.isStart(user)) {
			return;
		}
		sendMsg(user, data);
	}

	/**
	 * 发送信息
	 *
	 * @param user
	 * @param data
	 */
	public void sendMsg(IUser user, GalaBeastsActivity data) {
		// 活动开启
		if (!ServerSwitchManager.getDefault().isOpen(2708) || !isFuncOpen(user)) {
			return;
		}
		// A stored activity id that differs from the current one means the record belongs to an
		// earlier run. It is reset and bound to the current activity before anything is read, so
		// old hurt and claimed reward ids are not shown or reused.
		PlayerGalaBeasts playerData = playerGalaBeastsProvider.get(user.getId());
		if (playerData.getActivityId() != data.getId()) {
			playerData.reset();
			playerData.setActivityId(data.getId());
			playerGalaBeastsProvider.updateDB(playerData);
		}
		// 更新临时进度,user的进度需要做特殊处理
		playerData.setTempProgress(0);
		// With tempProgress cleared above, the next broadcast from updateBeastsInfo is not skipped
		// for this player even if progress has not changed.
		S2CGalaBeastsMsg.GetGalaBeastsMsg.Builder builder = S2CGalaBeastsMsg.GetGalaBeastsMsg.newBuilder();
		builder.setEndTime(data.getEndTime(user).getTime());
		builder.setMyHurt(playerData.getHurt());
		builder.addAllRewardIds(playerData.getRewardList());

		builder.setBeastsId(playerData.getBeastsId());
		builder.setType(data.getPtype());
		// The cache can still be empty if the cross server has not answered yet; the client then
		// gets zero progress and zero hurt.
		GalaBeastsInfo info = getBeastsInfo();
		if (info == null) {
			builder.setProgress(0);
			builder.setHurt(0L);
		} else {
			builder.setProgress(info.getProgress());
			builder.setHurt(info.getHurt());
		}

		CmdUtils.sendCMD(user, new CommandMessage(14696, builder.build().toByteArray()));
	}

	/**
	 * 获取缓存数据
	 *
	 * @return
	 */
	private GalaBeastsInfo getBeastsInfo() {
		// Only an empty cache triggers a fetch, at most once per 30000 ms. For example, a call at
		// time t sets lastTime to t+30000, and calls before then return null without a remote
		// call. Once filled, the cache is replaced only by updateBeastsInfo.
		if (beastsInfo == null) {
			if (lastTime < System.currentTimeMillis()) {
				lastTime = System.currentTimeMillis() + 30000;
				if (GameServerManager.isCrossRunning()) {
					CrossGalaAction action = actionFactory.getCrossRemote(CrossGalaAction.class);
					GalaBeastsInfo info = action.getBeastsInfo(ServerInfoManager.getDefault().getServerId());
					if (info != null) {
						// A null answer leaves the cache empty, so the next attempt waits for the
						// 30 second window to pass.
						beastsInfo = info;
					}
				}
			}
		}
		return beastsInfo;
	}

	/**
	 * 攻击怪兽
	 */
	public short attackBeasts(IUser user) {
		// Returns 0 on success; any other value is a code for the caller. Checks run in order, and
		// the first failure returns.
		if (!ServerSwitchManager.getDefault().isOpen(2708) || !isFuncOpen(user)) {
			return 10;
		}
		// 攻击道具有问题
		if (SysActConstants.GALA_BOSS_BANGER_ID <= 0 || SysActConstants.GALA_BEASTS_ATTACK_BANGER_NUM <= 0) {
			return -127;
		}
		GalaBeastsActivity data = galaBeastsActivityProvider.getCurActivity();
		if (data == null || !data.isStart(user)) {
			return 41;
		}
		// 扣除物品
		DropItem item = new DropItem((byte) 1, SysActConstants.GALA_BOSS_BANGER_ID, SysActConstants.GALA_BEASTS_ATTACK_BANGER_NUM);
		// Only checks that the user can pay. The deduction happens after the cross server accepts
		// the attack, so a rejected attack costs nothing.
		short code = DropUtil.checkLost(user, item);
		if (code != 0) {
			return code;
		}
		int dropId = SysActConstants.GALA_BEASTS_ATTACK_DROP;
		int value = SysActConstants.GALA_BEASTS_ATTACK_HURT;

		int rate = SysActConstants.GALA_BEASTS_ATTACK_CRITICAL_RATE;
		// A draw from RandomUtil.random(10000) below rate switches both the damage and the drop
		// group to their critical values. A rate of 0 or less skips the draw.
		if (rate > 0 && RandomUtil.random(10000) < rate) {
			value = SysActConstants.GALA_BEASTS_ATTACK_CRITICAL_HURT;
			dropId = SysActConstants.GALA_BEASTS_ATTACK_CRITICAL_DROP;
		}

		// Checked after the critical choice, so a zero or negative damage on either path is
		// refused.
		if (value <= 0) {
			return -127;
		}
		if (!GameServerManager.isCrossRunning()) {
			return 27;
		}
		CrossGalaAction action = actionFactory.getCrossRemote(CrossGalaAction.class);
		int serverId = ServerInfoManager.getDefault().getServerId();
		// The cross server applies the damage and returns a code. A nonzero code is returned
		// unchanged before anything local is touched.
		RemoteData rdata = action.attackBeasts(serverId, data.getId(), user.getId(), value);
		if (rdata.getCode() != 0) {
			return rdata.getCode();
		}
		GalaAttackBeastsInfo info = (GalaAttackBeastsInfo) rdata.getOthers();

		DropUtil.lost(user, item, 14696);

		PlayerGalaBeasts playerData = playerGalaBeastsProvider.get(user.getId());
		// Personal hurt is taken from the cross result instead of being added locally, so the
		// local record mirrors the cross server total.
		playerData.setHurt(info.getMyHurt());
		playerGalaBeastsProvider.updateDB(playerData);

		// 掉落奖励
		if (dropId != 0) {
			List<DropItem> items = DropGroupConfigProvider.getDefault().drop(dropId);
			if (items != null && !items.isEmpty()) {
				DropUtil.give(user, items, 14696, (byte) 2);
			}
		}
		// 任务
		PlayerGalaMissionHelper.getDefault().trigger(user, 501, item.getNumber(), 0);
		PlayerGalaMissionHelper.getDefault().trigger(user, 601, value, 0);
		PlayerGalaMissionHelper.getDefault().trigger(user, 602, 1, 0);

		S2CGalaBeastsMsg.AttackGalaBeastsResponse.Builder builder = S2CGalaBeastsMsg.AttackGalaBeastsResponse.newBuilder();

		// Stores the progress this reply carries. The delayed broadcast then skips this player
		// unless progress moves past it.
		playerData.setTempProgress(info.getProgress());
		builder.setMyHurt(playerData.getHurt());
		builder.setHurt(info.getHurt());
		builder.setCurHurt(value);
		builder.setProgress(info.getProgress());
		builder.setHit(value == SysActConstants.GALA_BEASTS_ATTACK_CRITICAL_HURT);
		CmdUtils.sendCMD(user, (short) 14697, builder.build().toByteArray());
		return 0;
	}

	/**
	 * 领取简单奖励
	 *
	 * @param user
	 * @param id
	 * @return
	 */
	public short receiveSimpleRewards(IUser user, int id) {
		if (!ServerSwitchManager.getDefault().isOpen(2708) || !isFuncOpen(user)) {
			return 10;
		}
		GalaBeastsActivity data = galaBeastsActivityProvider.getCurActivity();
		if (data == null || !data.isStart(user)) {
			return 41;
		}
		GalaBeastsRewardsConfig config = GalaBeastsRewardsConfigProvider.getDefault().get(id);
		if (config == null) {
			return 3;
		}

		PlayerGalaBeasts playerData = playerGalaBeastsProvider.get(user.getId());
		// The player's own total hurt must reach the config threshold; for example, a threshold of
		// 500 rejects a hurt of 499.
		if (playerData.getHurt() < config.getHurt()) {
			return 14696;
		}
		if (playerData.hasReward(id)) {
			return 13;
		}

		// The reward id is recorded and saved before the items are given, so a repeat request hits
		// the hasReward check.
		playerData.addRewardId(id);
		playerGalaBeastsProvider.updateDB(playerData);

		DropUtil.give(user, config.getResources(), 14697, (byte) 127);

		S2CGalaBeastsMsg.ReceiveGalaBeastsSimpleRewardResponse.Builder builder = S2CGalaBeastsMsg.ReceiveGalaBeastsSimpleRewardResponse.newBuilder();
		builder.setId(id);
		CmdUtils.sendCMD(user, (short) 14698, builder.build().toByteArray());
		return 0;
	}

	/**
	 * 领取怪兽奖励
	 *
	 * @param user
	 * @return
	 */
	public short receiveBeastsRewards(IUser user) {
		if (!ServerSwitchManager.getDefault().isOpen(2708) || !isFuncOpen(user)) {
			return 10;
		}
		GalaBeastsActivity data = galaBeastsActivityProvider.getCurActivity();
		if (data == null || !data.isStart(user)) {
			return 41;
		}

		// Beast rewards depend on the shared progress from the cache, not on the player's own
		// hurt.
		GalaBeastsInfo info = getBeastsInfo();
		if (info == null || info.getProgress() <= 0) {
			return 14697;
		}
		if (SysActConstants.GALA_BEASTS_BLOOD <= 0) {
			return 14697;
		}
		GalaBeastsConfig config = null;
		PlayerGalaBeasts playerData = playerGalaBeastsProvider.get(user.getId());
		// A beastsId of 0 or below means no beast reward has been claimed yet, so the initial
		// config is used. Otherwise it is the config after the last claimed one.
		if (playerData.getBeastsId() <= 0) {
			config = GalaBeastsConfigProvider.getDefault().getInitConfig();
		} else {
			config = GalaBeastsConfigProvider.getDefault().getNextConfig(playerData.getBeastsId());
		}
		if (config == null || config.getDropId() <= 0) {
			return 14698;
		}
		// For example, with progress 3 and a next config hurt of 4 the claim is refused until
		// shared progress reaches 4. Levels are claimed one at a time in order.
		if (info.getProgress() < config.getHurt()) {
			return 14697;
		}
		List<Integer> dropItemIds = new ArrayList<>();
		// dropItemIds is passed to the drop call and later read by hasBest to decide on the
		// broadcast.
		List<DropItem> items = DropGroupConfigProvider.getDefault().drop(config.getDropId(), dropItemIds);
		if (items.isEmpty()) {
			return -127;
		}
		// The beast id is advanced and saved before the items are given, so each level is claimed
		// once.
		playerData.setBeastsId(config.getId());
		playerGalaBeastsProvider.updateDB(playerData);

		// 发送奖励
		DropUtil.give(user, items, 14698, (byte) 127);
		if (config.hasBest(dropItemIds)) {
			// 广播客户端某玩家达到怪兽xx级，获得xx道具
			NoticeHelper.getDefault().triggerBroadcast(1701, 0, user.getName());
		}
		S2CGalaBeastsMsg.ReceiveGalaBeastsRewardResponse.Builder builder = S2CGalaBeastsMsg.ReceiveGalaBeastsRewardResponse.newBuilder();
		builder.setBeastsId(config.getId());
		CmdUtils.sendCMD(user, (short) 14699, builder.build().toByteArray());
		return 0;
	}

	/**
	 * 请求排行
	 *
	 * @param user
	 * @param beginIndex
	 * @param length
	 * @return
	 */
	public short getRanks(IUser user, int beginIndex, int length) {
		if (!ServerSwitchManager.getDefault().isOpen(2708) || !isFuncOpen(user)) {
			return 10;
		}
		GalaBeastsActivity data = galaBeastsActivityProvider.getCurActivity();
		if (data == null || !data.isStart(user)) {
			return 41;
		}
		if (!GameServerManager.isCrossRunning()) {
			return 27;
		}
		CrossGalaAction action = actionFactory.getCrossRemote(CrossGalaAction.class);
		int serverId = ServerInfoManager.getDefault().getServerId();
		RemoteData rdata = action.getBeastsRanks(serverId, user.getId(), beginIndex, length);
		if (rdata.getCode() != 0) {
			return rdata.getCode();
		}
		// The ranking bytes from the cross server are sent to the client as they are.
		CmdUtils.sendCMD(user, (short) 14700, rdata.getDatas());
		return 0;

	}

	/**
	 * 更新怪兽信息
	 *
	 */
	public void updateBeastsInfo(GalaBeastsInfo info) {
		// The cache is updated even when the switch is off, so later reads see the latest
		// snapshot.
		beastsInfo = info;

		if (!ServerSwitchManager.getDefault().isOpen(2708)) {
			return;
		}
		// 延迟1秒发送
		long runtime = System.currentTimeMillis() + 1000;

		// Time task slot 1 holds at most one pending broadcast. Further updates within the delay
		// pass the new run time to the existing task instead of queuing another. The message is
		// built from beastsInfo when the task runs, so it carries the newest snapshot.
		TimeTaskObj obj = AsyncManager.getTimeTaskObj(1);
		if (obj == null) {
			AsyncManager.addTimeTaskObj(1, new TimeTaskObj(runtime, new Runnable() {

				@Override
				public void run() {
					if (beastsInfo == null) {
						return;
					}
					PlayerGalaBeasts playerData = null;
					S2CGalaBeastsMsg.UpdateGalaBeastsMsg.Builder builder = S2CGalaBeastsMsg.UpdateGalaBeastsMsg.newBuilder();
					builder.setHurt(beastsInfo.getHurt());
					builder.setProgress(beastsInfo.getProgress());
					byte[] datas = builder.build().toByteArray();
					List<IUser> onlines = UserHelper.getDefault().getOnlines();
					for (IUser user : onlines) {
						if (!isFuncOpen(user)) {
							continue;
						}
						// When progress is zero every player with the function open gets the
						// update. Otherwise, a player whose tempProgress already reaches the
						// current progress is skipped; a player with no record still gets it.
						if (beastsInfo.getProgress() != 0) {
							playerData = playerGalaBeastsProvider.getByNotCreate(user.getId());
							// 做特殊处理
							if (playerData != null && playerData.getTempProgress() >= beastsInfo.getProgress()) {
								continue;
							}
						}
						CmdUtils.sendCMD(user, (short) 14701, datas);
					}
				}
			}));
		} else {
			obj.update(runtime);
		}
	}

	/**
	 * 发送排名奖励
	 *
	 */
	public void sendRankRewards() {
		// Failures are logged and swallowed, so a scheduled caller is not interrupted.
		try {
			CrossGalaAction action = actionFactory.getCrossRemote(CrossGalaAction.class);
			Map<Integer, Integer> rankMap = action.getBeastsRankMap(ServerInfoManager.getDefault().getServerId());
			if (rankMap == null || rankMap.isEmpty()) {
				return;
			}
			logger.info("send beasts rank : {}", rankMap);
			// 邮件
			PlayerMailHelper.getDefault().sendRankMailByCommUser((byte) 48, 901, rankMap);
		} catch (Throwable e) {
			logger.error("", e);
		}
	}

	/**
	 * 发送简单奖励
	 *
	 */
	public void sendSimpleRewards() {
		try {
			// Pending writes are flushed first so the database query below sees the latest hurt
			// and claimed ids.
			PlayerGalaBeastsDBQueue.getDefault().flush();
			List<PlayerGalaBeasts> list;
			// 查询累积伤害达到最低奖励要求的玩家
			long hurt = 1L;
			GalaBeastsRewardsConfig config = GalaBeastsRewardsConfigProvider.getDefault().getMinConfig();
			if (config != null && config.getHurt() > 0) {
				hurt = config.getHurt();
			}
			list = PlayerGalaBeastsDaoImpl.getDefault().queryListByHurt(hurt);
			if (list.isEmpty()) {
				return;
			}
			List<DropItem> items = null;
			Collection<GalaBeastsRewardsConfig> configs = GalaBeastsRewardsConfigProvider.getDefault().values();
			Map<Integer, List<DropItem>> itemMap = new HashMap<>();
			for (PlayerGalaBeasts data : list) {
				// Rows come straight from the database and are initialised before hasReward is
				// read.
				data.init();
				boolean update = false;
				for (GalaBeastsRewardsConfig rconfig : configs) {
					if (data.getHurt() >= rconfig.getHurt() && !data.hasReward(rconfig.getId())) {
						if (!update) {
							// 重新获取
							data = playerGalaBeastsProvider.get(data.getPlayerId());
							// 重新判断一次
							if (data.hasReward(rconfig.getId())) {
								continue;
							}
						}
						items = itemMap.get(data.getPlayerId());
						if (items == null) {
							items = new ArrayList<>();
							itemMap.put(data.getPlayerId(), items);
						}
						// Resources from every reward a player qualifies for are merged into one
						// list, so each player gets a single mail.
						ItemUtil.mergeResToItem(items, rconfig.getResources());
						data.addRewardId(rconfig.getId());
						update = true;
					}
				}
				if (update) {
					playerGalaBeastsProvider.updateDB(data);
				}
			}

			if (!itemMap.isEmpty()) {
				String attachment;
				for (Map.Entry<Integer, List<DropItem>> entry : itemMap.entrySet()) {
					attachment = ItemUtil.formatItems(entry.getValue());
					// One attachment mail per player, using template 4806 and the formatted merged
					// items.
					PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 48, entry.getKey(), 4806, attachment);

				}
			}

		} catch (Throwable e) {
			logger.error("", e);
		}
	}

	/**
	 * 重置
	 */
	public void reset(boolean all) {
		// The reset, clear, update and modify helpers below only forward to the cross server with
		// this server's id.
		CrossGalaAction action = actionFactory.getCrossRemote(CrossGalaAction.class);
		action.resetBeats(ServerInfoManager.getDefault().getServerId(), all);

	}

	/**
	 * 清除排行
	 */
	public void clearRank(boolean all) {
		CrossGalaAction action = actionFactory.getCrossRemote(CrossGalaAction.class);
		action.clearBeastsRank(ServerInfoManager.getDefault().getServerId(), all);
	}

	/**
	 * 修改活动信息
	 *
	 * @param serverId
	 * @param actId
	 * @param endTime
	 */
	public void updateAct(int serverId, int actId, Date endTime) {
		CrossGalaAction action = actionFactory.getCrossRemote(CrossGalaAction.class);
		// A serverId of 0 or less means this server.
		action.updateBeastsAct(serverId <= 0 ? ServerInfoManager.getDefault().getServerId() : serverId, actId, endTime);
	}

	/**
	 * 刷新活动
	 *
	 */
	public void flushAct() {
		// Runs on the task message queue instead of the caller's thread.
		TaskMsg msg = new TaskMsg(new Runnable() {

			@Override
			public void run() {
				GalaBeastsActivity data = galaBeastsActivityProvider.getCurActivity();
				if (data == null) {
					logger.error("flush beasts act error!");
					return;
				}
				// A null user asks for the activity's end time without a per-user view.
				Date endTime = data.getEndTime(null);
				CrossGalaAction action = actionFactory.getCrossRemote(CrossGalaAction.class);
				boolean status = action.updateBeastsAct(ServerInfoManager.getDefault().getServerId(), data.getId(), endTime);
				logger.info("flush beasts act : {}, {}, {}", data.getId(), TimeUtil.formatYMDhms(endTime), status);
			}
		});
		TaskMsgProvider.getDefault().addTaskMsg(msg);
	}

	/**
	 * 修改进度
	 *
	 * @param serverId
	 * @param hurt
	 * @param progress
	 */
	public void modifyProgress(int serverId, long hurt, int progress) {
		CrossGalaAction action = actionFactory.getCrossRemote(CrossGalaAction.class);
		action.modifyBeastsProgress(serverId <= 0 ? ServerInfoManager.getDefault().getServerId() : serverId, hurt, progress);
	}

	/**
	 * 重置玩家数据,动态删除数据
	 *
	 * @param user
	 */
	public void resetPlayerData(IUser user) {
		// This method returns nothing, so failures are reported to the client with sendErrorMsg.
		if (!ServerSwitchManager.getDefault().isOpen(2708) || !isFuncOpen(user)) {
			// 功能未开启
			CmdUtils.sendErrorMsg(user, (short) 0, (short) 10);
			return;
		}
		GalaBeastsActivity data = galaBeastsActivityProvider.getCurActivity();
		if (data == null || !data.isStart(user)) {
			CmdUtils.sendErrorMsg(user, (short) 0, (short) 41);
			return;
		}
		PlayerGalaBeasts playerData = playerGalaBeastsProvider.get(user.getId());
		// The local record is cleared first. Then the cross entry is zeroed with activity id 0 and
		// hurt 0, and the fresh state is sent back.
		playerData.reset();
		playerGalaBeastsProvider.updateDB(playerData);
		CrossGalaAction action = actionFactory.getCrossRemote(CrossGalaAction.class);
		action.modifyBeastsUserData(ServerInfoManager.getDefault().getServerId(), 0, user.getId(), 0L);

		sendMsg(user, data);
	}

	/**
	 * 修改个人数据，仅仅修改个人怪兽伤害
	 *
	 * @param user
	 * @param value
	 */
	public void modifyPlayerData(IUser user, long value) {
		if (!ServerSwitchManager.getDefault().isOpen(2708) || !isFuncOpen(user)) {
			// 功能未开启
			CmdUtils.sendErrorMsg(user, (short) 0, (short) 10);
			return;
		}
		GalaBeastsActivity data = galaBeastsActivityProvider.getCurActivity();
		if (data == null || !data.isStart(user)) {
			CmdUtils.sendErrorMsg(user, (short) 0, (short) 41);
			return;
		}

		CrossGalaAction action = actionFactory.getCrossRemote(CrossGalaAction.class);
		// The cross server is changed first. The local hurt is overwritten only when it returns 0,
		// keeping both sides equal.
		short code = action.modifyBeastsUserData(ServerInfoManager.getDefault().getServerId(), data.getId(), user.getId(), value);
		if (code != 0) {
			CmdUtils.sendErrorMsg(user, (short) 0, code);
			return;
		}
		PlayerGalaBeasts playerData = playerGalaBeastsProvider.get(user.getId());
		playerData.setHurt(value);
		playerGalaBeastsProvider.updateDB(playerData);
		sendMsg(user, data);
	}

	@Override
	public int getOpenId() {
		return 521;
	}

	@Override
	public int getSWeight() {
		return 4002711;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
		// A login pushes the current state through the gated sendMsg(user).
		sendMsg(user);
	}

	/**
	 * 测试：机器人攻击怪兽
	 */
	public void tbeasts(IUser user, String content) {
		Logger logger = LoggerFactory.getLogger(PlayerGalaBeastsHelper.class);
		int[] vals = StringUtil.parseArrayByInt(content, "\\_");
		// Only one run at a time: a nonzero testMaxBeasts refuses a new request.
		synchronized (MijiUtil.class) {
			if (testMaxBeasts > 0) {
				CmdUtils.sendErrorMsg(user, (short) 0, (short) -127);
				return;
			}
			testMaxBeasts = Integer.valueOf(vals[0]);
		}
		final int count = Integer.valueOf(vals[1]);
		final int time = Integer.valueOf(vals[2]);
		String sql = "select b.*, a.power from (select * from t_u_player_info  where stage_id > 200) a left join t_u_player b on a.player_id = b.player_id where b.login_time < '2023-01-01' order by a.power desc limit ";
		sql = sql + testMaxBeasts;
		List<Player> list = PlayerDaoImpl.getDefault().queryList(sql);
		if (list.isEmpty()) {
			testMaxBeasts = 0;
			return;
		}
		// The counter is set to the number of players actually found, so the completion count
		// matches the threads started.
		testMaxBeasts = list.size();
		logger.info("start beasts robot : {}, {}, {}", testMaxBeasts, count, time);
		for (int i = 0; i < testMaxBeasts; i++) {
			final Player player = list.get(i);
			// One thread per player. It gives count attack items, then attacks count times with no
			// sleep after the last attack.
			new Thread(new Runnable() {

				@Override
				public void run() {
					IUser user = UserHelper.getDefault().getUserByPlayerId(player.getPlayerId());
					// 增加奖券
					DropUtil.give(user, new DropItem((byte) 1, SysActConstants.GALA_BOSS_BANGER_ID, count), -1, (byte) 0);
					// 攻击
					int number = 0;
					while (true) {
						PlayerGalaBeastsHelper.getDefault().attackBeasts(user);
						number++;
						if (number >= count) {
							break;
						}
						try {
							Thread.sleep(time);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// The last thread to finish resets both counters, which allows the next run.
					synchronized (MijiUtil.class) {
						testEndBeasts++;
						if (testEndBeasts >= testMaxBeasts) {
							logger.info("end beasts robot : {}", testMaxBeasts);
							testEndBeasts = 0;
							testMaxBeasts = 0;
						}
					}
				}
			}).start();
		}
	}

}
