/*
 * Keeps the server's in-memory players: userMap caches every loaded player, onlineMap holds the
 * subset with a live session, and tempMap holds small name/level/power snapshots. Lookups fill
 * userMap from PlayerProvider and PlayerInfoProvider, building each User under the shared lock so
 * only one instance exists per player id. Registration creates the database row under a
 * per-account monitor, then runs initial grants and logs. Login runs loginInit, sends the entry
 * messages and ends with online(), while offline, clearCache, scanningOnline and the daily reset
 * methods are driven from outside to expire, tick and reset the cached players.
 */
package com.weldavan.game.user.helper;

import com.weldavan.db.queue.DBQueueProvider;
import com.weldavan.game.battle.BattleManager;
import com.weldavan.game.db.manager.GameUserManager;
import com.weldavan.game.db.user.Player;
import com.weldavan.game.db.user.PlayerClient;
import com.weldavan.game.db.user.PlayerClientProvider;
import com.weldavan.game.db.user.PlayerDaoImpl;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.PlayerInfoProvider;
import com.weldavan.game.db.user.PlayerProvider;
import com.weldavan.game.db.user.practicemission.PlayerPracticeJournalProvider;
import com.weldavan.game.db.user.preach.PlayerPreacherProvider;
import com.weldavan.game.db.user.recharge.PlayerRechargeNoticeProvider;
import com.weldavan.game.db.user.record.PlayerRecord;
import com.weldavan.game.db.user.record.PlayerRecordProvider;
import com.weldavan.game.db.user.server.ServerMailProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.EraConstants;
import com.weldavan.game.general.constants.GameConstants;
import com.weldavan.game.general.constants.UserConstants;
import com.weldavan.game.general.constants.XuanYuanConstants;
import com.weldavan.game.obj.locks.ObjectCache;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.other.UserTemp;
import com.weldavan.game.obj.run.UserResetObj;
import com.weldavan.game.obj.user.IPreachArea;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CLoginMsg;
import com.weldavan.game.protobuf.s2c.S2CUserMsg;
import com.weldavan.game.server.ExclusiveBenefitsManager;
import com.weldavan.game.server.GameUpdateManager;
import com.weldavan.game.server.ServerInfo;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.ClientInfo;
import com.weldavan.game.user.SDKRoleManager;
import com.weldavan.game.user.User;
import com.weldavan.game.user.activity.ActivityHelper;
import com.weldavan.game.user.activity.CommActivityManager;
import com.weldavan.game.user.log.UserLogger;
import com.weldavan.game.user.service.LogicManager;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.PlayerUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.game.util.GameLogUtil;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;
import com.weldavan.net.netty.context.NettyServer;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.ResetTimeUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.dao.DuplicateKeyException;

public class UserHelper {

	/**
	 * Shared instance; the scheduled methods in this class reach the online list through
	 * getDefault() rather than through this reference.
	 */
	private static final UserHelper DEFAULT = new UserHelper();

	public static UserHelper getDefault() {
		return DEFAULT;
	}

	/**
	 * Serializes creating User objects and changing onlineMap membership; plain reads of the
	 * concurrent maps are made without it.
	 */
	private ReentrantLock lock;
	/**
	 * 缓存玩家 key玩家编号 value玩家对象
	 */
	private Map<Integer, IUser> userMap;
	/** 在线玩家 */
	private Map<Integer, IUser> onlineMap;

	/**
	 * Light snapshots keyed by player id, filled by getUserTemp; removeUser does not touch this
	 * map, so snapshots outlive the full cached player.
	 */
	private Map<Integer, UserTemp> tempMap;

	/** 缓存中的对象 */
	private ObjectCache<Integer> objectCache;

	private PlayerProvider playerProvider;
	private PlayerInfoProvider playerInfoProvider;

	private Logger logger;

	/**
	 * Earliest time quaryRecommends may query the database again; it starts at 0, so the first
	 * qualifying call queries.
	 */
	private long nextCheckTime;

	public UserHelper() {
		lock = new ReentrantLock();
		userMap = new ConcurrentHashMap<Integer, IUser>(1024);
		onlineMap = new ConcurrentHashMap<Integer, IUser>(1024);
		tempMap = new ConcurrentHashMap<Integer, UserTemp>(256);

		objectCache = new ObjectCache<Integer>();

		playerProvider = PlayerProvider.getDefault();
		playerInfoProvider = PlayerInfoProvider.getDefault();

		logger = LoggerFactory.getLogger(UserHelper.class);
	}

	/**
	 * 根据玩家ID获取玩家，缓存获取
	 * 
	 * @param userId
	 * @return
	 */
	public IUser getUserByPlayerId(int userId) {
		// Fast path without the lock; most calls for cached players end here.
		IUser user = userMap.get(userId);
		if (user != null) {
			return user;
		}

		// 从数据库中加载玩家
		Player player = playerProvider.get(userId);
		if (player == null) {
			return null;
		}

		// 从数据库中加载玩家信息
		PlayerInfo playerInfo = playerInfoProvider.get(userId);
		if (playerInfo == null) {
			return null;
		}

		// 防止多次创建
		lock.lock();
		try {
			user = userMap.get(userId);
			if (user != null) {
				return user;
			}

			user = new User(player, playerInfo);
			userMap.put(user.getId(), user);
		} finally {
			lock.unlock();
		}

		return user;
	}

	/**
	 * 根据玩家账号ID获取
	 * 
	 * @param accountId
	 * @param serverId
	 * @param autoCreate
	 * @return
	 */
	public IUser getUserByAccountId(int accountId, int serverId, boolean autoCreate) {
		// The cache scan runs first; only when it finds nothing and autoCreate is true are the
		// rows loaded and a User built, with the same re-check under the lock as
		// getUserByPlayerId.
		IUser user = getUserByAccountId(accountId, serverId);
		if (user == null && autoCreate) {
			Player player = playerProvider.getPlayerByAccountId(accountId, serverId);
			if (player == null) {
				return null;
			}
			PlayerInfo playerInfo = playerInfoProvider.get(player.getPlayerId());
			if (playerInfo == null) {
				return null;
			}
			// 防止多次创建
			lock.lock();
			try {
				user = getUserByAccountId(accountId, serverId);
				if (user != null) {
					return user;
				}
				user = new User(player, playerInfo);
				userMap.put(user.getId(), user);
			} finally {
				lock.unlock();
			}

			return user;
		}

		return user;
	}

	/**
	 * 从缓存中按账号和服务器查找未注销的玩家
	 * 
	 * @param accountId
	 * @param serverId
	 * @return
	 */
	private IUser getUserByAccountId(int accountId, int serverId) {
		// Linear scan over every cached user, returning the first match of account and server
		// whose unsubscribe flag is 0; null when there is none.
		for (IUser user : userMap.values()) {
			if (accountId == user.getAccountId()) {
				if (serverId == user.getServerId()) {
					if (user.getUnsubscribe() == 0)
						return user;
				}
			}
		}
		return null;
	}

	/**
	 * 获取在线玩家
	 * 
	 * @param accountId
	 * @param serverId
	 * @return
	 */
	public IUser getOnlineByAccountId(int accountId, int serverId) {
		// Unlike getOnlineByPlayerId, this scan relies on onlineMap membership and does not call
		// isOnline().
		for (IUser user : onlineMap.values()) {
			if (accountId == user.getAccountId() && serverId == user.getServerId() && user.getUnsubscribe() == 0) {
				return user;
			}
		}

		return null;
	}

	/**
	 * 获取在线玩家
	 * 
	 * @param userId
	 * @return 非在线返回null
	 */
	public IUser getOnlineByPlayerId(int userId) {
		IUser user = onlineMap.get(userId);
		// Membership in onlineMap is not enough here; the user's own isOnline() must also be true,
		// otherwise null is returned.
		return user != null && user.isOnline() ? user : null;
	}

	/**
	 * Returns 0 when the player was created or already exists, 1 for invalid parameters, and
	 * another code for each failure branch below; an existing player returns 0 without any of the
	 * setup steps.
	 */
	public short regist(ClientInfo clientInfo, ServerInfo info, int serverId) {
		// 校验参数
		if (clientInfo.getId() <= 0) {
			// Non-positive account ids are accepted only for test clients that already have a
			// player on this server; no player is ever created for them.
			if (clientInfo.isTest()) {
				Player player = playerProvider.getPlayerByAccountId(clientInfo.getId(), serverId);
				if (player != null) {
					return 0;
				}
			}

			return 1;
		}

		// 查看玩家是否存在
		Player player = playerProvider.getPlayerByAccountId(clientInfo.getId(), serverId);
		if (player == null) {
			// 创建角色--- 如果没有开服不允许注册新角色
			if (!ServerSwitchManager.getDefault().isOpen(4)) {
				// 日志
				logger.error("regist close : {}, {}", clientInfo.getUserId(), clientInfo.getChannel());
				return 258;
			}

			// 超过了最大注册数量
			if (info.getMaxRegCount() <= ServerInfoManager.getDefault().getRegCount()) {
				// 日志
				logger.error("regist limit : {}, {}", clientInfo.getUserId(), clientInfo.getChannel());
				return 264;
			}
			// Start time used for the elapsed times in the error logs and in the finally log.
			long now = System.currentTimeMillis();
			try {
				String userid = clientInfo.getUserId().trim();
				String channel = clientInfo.getChannel().trim();
				String platform = clientInfo.getPlatform().trim();
				if (userid == null || userid.length() < 1) {
					return 257;
				}
				if (channel == null || channel.length() == 0 || platform == null || platform.length() == 0) {
					return 1;
				}
				// 默认用户名称
				String name = UserConstants.INIT_NAME;
				
				int playerId = 0;
				IUser user = null;
				// The object returned for the account id is the monitor that serializes concurrent
				// registrations of that account, and isRegistting reports true while its entry
				// exists.
				Object obj = objectCache.get(clientInfo.getId());
				synchronized (obj) {
					try {
						// Re-read inside the monitor: a second request that waited here finds the
						// row the first one inserted and returns 262 instead of creating a
						// duplicate.
						player = playerProvider.getPlayerByAccountId(clientInfo.getId(), serverId);
						if (player != null) {
							return 262;
						}

						// 创建玩家
						playerId = PlayerDaoImpl.getDefault().callCreate(serverId, clientInfo.getId(), userid, channel,
								platform, name, UserConstants.INIT_ICON[0]);
						// callCreate returns the new player id; zero or a negative value is
						// treated as a failed insert and answered with 259.
						if (playerId <= 0) {
							logger.error("can't create player : {}, {}, {}, {}, {}, {}", serverId, userid,
									clientInfo.getId(), channel, platform, name);
							return 259;
						}

						// Loads the new player into userMap so the setup below works on the cached
						// User.
						user = getUserByPlayerId(playerId);
					} catch (Exception ex) {
						UserLogger.registFail(clientInfo);
						if (GameLogUtil.REGIST_EXCEPTION)
							logger.error("create player execption : [{}, {}, {}, {}, {}, {}]", serverId, userid,
									clientInfo.getId(), channel, name, System.currentTimeMillis() - now, ex);

						// DuplicateKeyException and DataAccessResourceFailureException are
						// subclasses of Spring's DataAccessException, so they are tested first;
						// otherwise both would be answered with the general 259.
						if (ex instanceof DuplicateKeyException)
							return 260;

						if (ex instanceof DataAccessResourceFailureException)
							return 261;

						if (ex instanceof DataAccessException)
							return 259;

						return -127;
					} finally {
						// Runs on every exit from the block, including the early returns, so
						// isRegistting turns false once creation finishes.
						objectCache.remove(clientInfo.getId());
					}
				}

				try {
					// Failures while updating login count, reset time and client record are only
					// logged; registration still goes on to the grants.
					try {
						// 更新登陆次数
						player = (Player) user.getPlayer();
						// The login count is raised on the client info and copied to the player so
						// both hold the same value.
						clientInfo.setNum(clientInfo.getNum() + 1);
						player.setNum(clientInfo.getNum());
						if (clientInfo.getAccountCode() != null) {
							player.setAccountCode(clientInfo.getAccountCode());
						}
						player.setLoginTime(new Date());
						playerProvider.updateDB(player);

						// 设置重置时间
						PlayerInfo playerInfo = (PlayerInfo) user.getPlayerInfo();
						// Stamping the current reset boundary makes resetPlayerInfo see the new
						// player as already reset for today, so no daily reset runs at first
						// login.
						playerInfo.setResetTime(new Date(ResetTimeUtil.getResetTime()));
						playerInfo.setResetDataTime(new Date());
						playerInfoProvider.updateDB(playerInfo);

						PlayerClient playerClient = PlayerClientProvider.getDefault().get(user.getId());
						if (playerClient.check(clientInfo)) {
							PlayerClientProvider.getDefault().updateDB(playerClient);
						}

						// 记录新进玩家
						GameUserManager.getDefault().registInit(playerId);
					} catch (Throwable ex) {
						if (GameLogUtil.REGIST_EXCEPTION) {
							logger.error("{}, {}", playerId, System.currentTimeMillis() - now, ex);
						}
					}

					// Initial grants, formations and SDK role setup are also best effort: an
					// exception is logged and the remaining steps still run.
					try {
						// 基本注册赠送
						registGain(user);

						// 初始阵形
						PlayerFrameHelper.getDefault().trggerFrame(playerId, (byte) 0, 0, 0);
						// 初始阵形
						PlayerFormationHelper.getDefault().regist(user);
						// 获取角色信息。
						SDKRoleManager.getDefault().regist(user, clientInfo.getDeviceid());

					} catch (Exception ex) {
						if (GameLogUtil.REGIST_EXCEPTION) {
							logger.error("{}, {}", playerId, System.currentTimeMillis() - now, ex);
						}
					}

					// 注册数量增加
					ServerInfoManager.getDefault().addRegCount();

					// 注册日志
					UserLogger.regist(user, clientInfo);
					// 版本更新
					GameUpdateManager.getDefault().loginCheck(user);
				} catch (Exception ex) {
					UserLogger.registFail(clientInfo);
					if (GameLogUtil.REGIST_EXCEPTION)
						logger.error("create player init execption : [{}, {}, {}, {}, {}, {}]", serverId, userid,
								clientInfo.getId(), channel, name, System.currentTimeMillis() - now, ex);
					return -127;
				}
			} finally {
				// Logged on every return path, including the early 257, 1 and 262 answers.
				logger.info("regist user : {}, {}, {}", clientInfo.getUserId(), clientInfo.getChannel(),
						System.currentTimeMillis() - now);
			}
			return 0;
		} else {
			return 0;
		}
	}

	/**
	 * True while a registration for this account holds its entry in objectCache.
	 */
	public boolean isRegistting(int accountId) {
		return objectCache.containsKey(accountId);
	}
	/**
	 * Builds the starting items from UserConstants.INIT_RESOURCES, adds two further drop items
	 * whose amounts come from the constants, and grants them with 257 as the source argument of
	 * DropUtil.give.
	 */
	private void registGain(IUser user) {
		List<DropItem> items = ItemUtil.toItems(UserConstants.INIT_RESOURCES);
		items.add(new DropItem((byte) 19, 0, XuanYuanConstants.XUANYUAN_POINT_LIMIT));
		items.add(new DropItem((byte) 13, 0, EraConstants.REGIST_BOUNTY_ORDER));

		DropUtil.give(user, items, 257, (byte) 0);
	}

	/**
	 * True when the online count has reached the given size; a size of 0 therefore always reports
	 * the limit as reached.
	 */
	public boolean isOnlineLimit(int size) {
		if (onlineMap.size() >= size) {
			return true;
		}
		return false;
	}

	public int getOnlineSize() {
		return onlineMap.size();
	}

	/**
	 * Copies the values so callers can iterate while players come and go.
	 */
	public List<IUser> getOnlines() {
		return new ArrayList<IUser>(onlineMap.values());
	}

	/**
	 * 获取缓存中所有玩家
	 * 
	 * @return
	 */
	public List<IUser> getCacheUsers() {
		return new ArrayList<IUser>(userMap.values());
	}

	/**
	 * 玩家上线
	 * 
	 * @param user
	 */
	public void online(IUser user) {
		Date date = new Date();

		UserLogger.logon(user);

		// 增加上线次数
		Player player = (Player) user.getPlayer();
		
		// 每天第一次登录
		// Daily login triggers: triggerByLogin runs them once per day by its own loginLastTime, so
		// a new player's first login counts too (regist and loginInit have already set loginTime).
		triggerByLogin(user);
		// Set after triggerByLogin, which keys on its own loginLastTime field rather than on this
		// value.
		player.setLoginTime(date);
		playerProvider.updateDB(player);

		// 获取角色信息。
		SDKRoleManager.getDefault().login(user);
		
		// 获取防沉迷信息
		PlayerHelper.getDefault().login(user);

		// 触发版本更新
		GameUpdateManager.getDefault().loginCheck(user);
		
		// 开服7天登录时间
		PlayerSenvenDayHelper.getDefault().setLoginTime(user, date);
		
		// 异常时防止战斗里面残余战斗信息
		BattleManager.getDefault().remove(user.getId());
		
		// 主题角色信息
		PlayerThemeRoleHelper.getDefault().loginAction(user);
		
		// 充值提示
		PlayerRechargeNoticeProvider.getDefault().login(user);
	}

	/**
	 * The record is updated and saved before the missions fire, so a second call on the same day
	 * finds the new loginLastTime and counts nothing; a null last time, as for a new player,
	 * always counts as a new day.
	 */
	public void triggerByLogin(IUser user) {
		// 记录登录次数，触发任务
		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
		if (playerRecord.getLoginLastTime() == null
				|| TimeUtil.betweenDay4Clock(playerRecord.getLoginLastTime(), new Date()) > 0) {
			// 登录天数
			playerRecord.setLoginDay(playerRecord.getLoginDay() + 1);
			// 最后一次登陆时间
			playerRecord.setLoginLastTime(new Date());
			PlayerRecordProvider.getDefault().updateDB(playerRecord);

			// 累计登录天数任务
			PlayerMissionHelper.getDefault().updateProgress(user,
					new MissionParams(2302, 1));

			// 登录问卷
			PlayerQuestionnaireHelper.getDefault().trigger(user);
			
			// 登录每日礼包
			PlayerDayGiftHelper.getDefault().updateStageId(user);
			
			// 每日登录天数
			PlayerFirstActivityHelper.getDefault().triggerBingMission(user, 103, 1);
			
			PlayerGalaMissionHelper.getDefault().trigger(user, 101, 1, 0);
		}
	}

	/**
	 * 玩家下线
	 * 
	 * @param user
	 */
	public void offline(IUser user) {
		// The check and removal happen together under the lock, so when offline runs twice for a
		// user only the call that removed it records the logout time, online time and logout log.
		try {
			lock.lock();
			try {
				if (!onlineMap.containsKey(user.getId())) {
					return;
				}
				onlineMap.remove(user.getId());
			} finally {
				lock.unlock();
			}

			Player player = (Player) user.getPlayer();
			// 记录登出时间
			player.setLogoutTime(new Date());
			playerProvider.updateDB(player);

			// 记录在线时间
			PlayerSenvenDayHelper.getDefault().updateOnlineTime(user);

			// 登出日志
			UserLogger.logout(user, (IPreachArea) PlayerPreacherProvider.getDefault().get(user.getId()));
			
			PlayerHelper.getDefault().logoutSaveAddiction(user.getId());
		} catch (Exception e) {
			if (GameLogUtil.OFFLINE_EXCEPTION)
				logger.error("offline exception : " + user.getId(), e);
		}
	}

	/**
	 * With check false, membership in onlineMap alone decides; with check true the user's
	 * isOnline() must also hold.
	 */
	public boolean isOnline(int userId, boolean check) {
		IUser user = onlineMap.get(userId);
		if (user == null) {
			return false;
		}

		return check ? user.isOnline() : true;
	}

	/**
	 * The success message is written before the session is bound to the user, and the client/IP
	 * record is updated only on a fresh login, not on reconnect.
	 */
	private void loginInit(IUser user, ClientInfo clientInfo, ISession session, boolean reconnnet) {
		// 返回成功
		session.write(GameConstants.SUCCESS_MSG);
		// session初始化用户状态
		user.online(session);
		// 设置clientInfo
		user.setClientInfo(clientInfo);

		PlayerClient playerClient = PlayerClientProvider.getDefault().get(user.getId());
		// 新进IP记录
		if (!reconnnet && playerClient.check(clientInfo)) {
			PlayerClientProvider.getDefault().updateDB(playerClient);
		}
		// A player without any login time gets the current time here, before the user is added to
		// onlineMap.
		if (user.getLoginTime() == null) {
			((Player) user.getPlayer()).setLoginTime(new Date());
		}

		// 添加到在线玩家
		lock.lock();
		try {
			onlineMap.put(user.getId(), user);
		} finally {
			lock.unlock();
		}

		// 账号信息检测
		checkAccount(user, clientInfo.getUserId(), clientInfo.getChannel(), clientInfo.getPlatform());
	}

	/**
	 * notifyEnter reads the previous login time as last logon, and online() overwrites it, so
	 * online() comes last.
	 */
	public void login(IUser user, ClientInfo clientInfo, ISession session) {
		// 登录初始化
		loginInit(user, clientInfo, session, false);

		// 检查VIP等级
		PlayerVipHelper.getDefault().updateVipLevel(user);

		// 服务器启动时间和上次登录时间
		notifyEnter(user);
		// 登录初始数据
		sendBeforeLoginMsg(user);
		// 通知资源可以进入游戏
		notifyFinish(user);
		// 登录最后一条信息
		sendAfterLoginMsg(user);
		// 在线方法
		online(user);
	}

	/**
	 * loginInit has already put the user into onlineMap before any of the checks below.
	 */
	public void reconnect(IUser user, ClientInfo clientInfo, ISession session) {
		// 登录初始化
		loginInit(user, clientInfo, session, true);
		
		if (user.getLogoutTime() != null && ServerSwitchManager.getDefault().isOpen(19)) {
			// Session span from the last login to the last logout; when switch 19 is open and this
			// exceeds RECONNECT_BOX_TIME, the hot notice is sent and the rest of the reconnect is
			// skipped.
			long time = user.getLogoutTime().getTime() - user.getLoginTime().getTime();
			// 重连
			if(time > UserConstants.RECONNECT_BOX_TIME) {
				CmdUtils.sendAndClose(user, GameConstants.HOT_NOTICE);
				return;
			}
		}

		// 重置
		if (user.getNextResetTime()==0 || user.getNextResetTime() > System.currentTimeMillis()) {
			user.setNextResetTime(ResetTimeUtil.getNextResetTime());
			reset(user);
		}
		// 重连信息
		LogicManager.getDefault().reconnectMsg(user);
		// 活跃度等数组
		PlayerUtil.sendReconnetMsg(user);
	}

	/**
	 * 检测账号信息
	 * 
	 * @param user
	 * @param userid
	 * @param channel
	 * @param platform
	 */
	public void checkAccount(IUser user, String userid, String channel, String platform) {
		// 该玩家有绑定账号功能
		if (user.getUserId().equals(userid) && user.getChannel().equals(channel)
				&& user.getPlatform().equals(platform)) {
			return;
		}

		// 日志 记录原来账号信息
		UserLogger.changeAccount(user, userid, channel, platform);
		// 持久化
		Player player = (Player) user.getPlayer();
		player.setUserid(userid);
		player.setChannel(channel);
		player.setPlatform(platform);
		playerProvider.updateDB(player);
	}

	/**
	 * 通知客户端进入游戏
	 * 
	 * @param user
	 */
	private final void notifyEnter(IUser user) {
		S2CLoginMsg.BeforeEnterGame.Builder msg = S2CLoginMsg.BeforeEnterGame.newBuilder();
		// 设置启动的时间
		msg.setServerStartup(NettyServer.getDefault().getStartupTimestamp());
		// 设置最后登录时间
		msg.setLastLogon(user.getLoginTime() == null ? System.currentTimeMillis() : user.getLoginTime().getTime());
		// 发送数据
		CmdUtils.sendCMD(user, new CommandMessage(258, msg.build().toByteArray()));
	}

	private final void sendBeforeLoginMsg(IUser user) {
		// Runs the daily reset first so the server info, switches and login messages that follow
		// reflect the current day.
		reset(user);
		// 开服时间
		sendServerInfo(user);
		// 发送开关
		ServerSwitchManager.getDefault().sendAllServerSwitch(user);
		// 登录首次消息
		LogicManager.getDefault().loginMsg(user);
	}

	/**
	 * 通知登录资源成功
	 * 
	 * @param user
	 */
	private final void notifyFinish(IUser user) {
		S2CLoginMsg.EnterGame.Builder builder = S2CLoginMsg.EnterGame.newBuilder();
		// Command 259 carries the resource version; it is sent after the login data so the client
		// can enter the game once the data has arrived.
		builder.setResVersion(NettyServer.getDefault().getVersion());
		CmdUtils.sendCMD(user, new CommandMessage(259, builder.build().toByteArray()));
	}

	private final void sendAfterLoginMsg(IUser user) {
		// 充值状态
		RechargeHelper.getDefault().login(user);
		// 专属特权
		ExclusiveBenefitsManager.getDefault().sendMsg(user, true);
	}

	/**
	 * 发送服务器相关信息
	 * 
	 * @param user
	 */
	public void sendServerInfo(IUser user) {
		// 返回开服时间
		S2CGeneralMsg.ServerInfoMsg.Builder msg = S2CGeneralMsg.ServerInfoMsg.newBuilder();
		Date openTime = ServerInfoManager.getDefault().getServerInfo().getOpenTime();
		// A server without an open time sends 0.
		if (openTime == null) {
			msg.setOpenTime(0);
		} else {
			msg.setOpenTime(openTime.getTime());
		}
		CmdUtils.sendCMD(user, new CommandMessage(32516, msg.build().toByteArray()));

		// 发送配置的时区
		CmdUtils.sendCMD(user, new CommandMessage(262,
				S2CLoginMsg.TimeZone.newBuilder().setZone(GameConstants.ZONE).build().toByteArray()));
	}

	/**
	 * 缓存玩家模块，定时清理缓存
	 */
	public void clearCache() {
		// Pending database writes are flushed first, so players removed below have their queued
		// changes written before they leave the cache.
		try {
			// 更新数据库
			DBQueueProvider.getDefault().flush();

			long time = System.currentTimeMillis();

			// 查询出过期的玩家
			List<Integer> ids = null;
			// The id list exists only when cache logging is on; otherwise ids stays null and the
			// checks below skip it.
			if (GameLogUtil.USER_CLEAR_CACHE) {
				ids = new ArrayList<Integer>();
			}
			List<IUser> users = new ArrayList<IUser>();
			for (IUser user : userMap.values()) {
				if (user.isOutTime(time)) {
					users.add(user);
					if (ids != null) {
						ids.add(user.getId());
					}
				} else {
					// 等待中的离线
					if (user.isExit()) {
						user.offline();
					}
				}
			}

			// 查询出过期玩家
			if (!users.isEmpty()) {
				if (GameLogUtil.USER_CLEAR_CACHE && ids != null) {
					logger.info("remote user cache size : cache[{}], online[{}], removes[{}], ids[{}]", userMap.size(),
							onlineMap.size(), users.size(), ids);
				}
				// 调用下线玩家处理方法
				for (IUser user : users) {
					// 检测一下现在的在线，如果长时间未离线已经断线了
					if (user.isOutTime(time)) {
						user.offline();
						// 删除玩家
						removeUser(user.getId());
					}
				}
			}
		} catch (Throwable e) {
			if (GameLogUtil.USER_QUARTZ_EXCEPTION) {
				logger.error("clear cache exception : ", e);
			}
		}
	}

	public void scanningOnline() {
		// 玩家定时器
		List<IUser> list = UserHelper.getDefault().getOnlines();
		if (list.isEmpty()) {
			return;
		}
		long now = System.currentTimeMillis();
		// 循环处理
		for (IUser user : list) {
			// 处于登录中
			if (user.isLogging()) {
				// Players still logging in are skipped until a later pass.
				continue;
			}

			// 提前解锁关卡
			PlayerFrameHelper.getDefault().checkTimeout(user);
			// 寻陵
			PlayerEraHelper.getDefault().recovery(user, now);
			// 养精蓄锐
			PlayerXuanYuanHelper.getDefault().recovery(user, now);
			// 重置公会boss
			PlayerGatePassHelper.getDefault().reset(user, now);
			// 群雄逐鹿
			TopFightHelper.getDefault().refresh(user, now);
			// 连续登录
			PlayerLianXuHelper.getDefault().trigger(user, now);
			// 天降福娃
			PlayerGodBabyHelper.getDefault().trigger(user, now);
			// 武将灵气
			PlayerRoleHelper.getDefault().recovery(user, now);
			// 修为
			PlayerRolePracticeHelper.getDefault().recovery(user, now);
			// 定时关闭活动
			ActivityHelper.getDefault().dailyReset(user, now);
			// 跨服状态
			PlayerCrossStateHelper.getDefault().trigger(user, now);
			// 火麒麟洞府 每天洞开洞闭
			DragonCaveHelper.getDefault().trigger(user, now);
			// 公会遗迹 buff检测
			GuildRelicHelper.getDefault().recovery(user, now);
		}
	}

	/**
	 * 移除玩家缓存
	 * 
	 * @param playerId
	 */
	public void removeUser(int playerId) {
		// Removes the player from both maps and the manager's related data under the lock, so
		// loginInit cannot add it back between those steps; tempMap is left as it is.
		lock.lock();
		try {
			userMap.remove(playerId);
			onlineMap.remove(playerId);

			// 移除玩家相关
			GameUserManager.getDefault().remote(playerId);
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 重置玩家信息
	 * 
	 * @param user
	 * @param exec
	 */
	private boolean resetPlayerInfo(IUser user, boolean exec) {
		// The stored time is checked outside the monitor for speed and again inside it, so only
		// one thread advances the reset time and sees reset as true. For example, a stored time of
		// yesterday's boundary is older than today's, so it is replaced and true is returned; a
		// null time is filled in and false is returned, since there is no older data to reset.
		boolean reset = false;

		PlayerInfo playerInfo = (PlayerInfo) user.getPlayerInfo();
		if (playerInfo.getResetTime() == null || playerInfo.getResetTime().getTime() < ResetTimeUtil.getResetTime()) {
			synchronized (playerInfo) {
				if (playerInfo.getResetTime() == null
						|| playerInfo.getResetTime().getTime() < ResetTimeUtil.getResetTime()) {
					// 已有重置时间时才需要调用重置方法
					reset = playerInfo.getResetTime() != null;
					// 设置重置时间
					playerInfo.setResetTime(new Date(ResetTimeUtil.getResetTime()));
					playerInfo.setResetDataTime(new Date());
					playerInfoProvider.updateDB(playerInfo);
				}
			}

			if (reset) {
				// With exec true the user's simple reset and progress checks run inline;
				// dailyReset passes false and queues a UserResetObj task instead.
				if (exec) {
					GameUserManager.getDefault().resetUserSimple(user, false);
					// 神将降世
					PlayerGodBabyHelper.getDefault().checkProgress(user);
					PlayerHuiGuiSXGLHelper.getDefault().checkProgress(user);
				}
				// Runs on both paths, so a reset also counts as a new login day when
				// triggerByLogin sees a day boundary.
				triggerByLogin(user);
			}
		}

		return reset;
	}

	private void reset(IUser user) {
		resetPlayerInfo(user, true);
	}

	/**
	 * The database-wide reset runs before the cached players are walked, and each player's
	 * exception is caught so one failure does not stop the rest.
	 */
	public void dailyReset() {
		long time = System.currentTimeMillis();
		
		// 玩家0点清处理--预留
		GameUserManager.getDefault().resetUserBefore();
		
		// 0点重置
		GameUserManager.getDefault().resetUserDB();
		
		logger.info("reset all data use time : [{}]", System.currentTimeMillis() - time);

		// 更新缓存
		time = System.currentTimeMillis();
		List<IUser> users = new ArrayList<IUser>(userMap.values());
		if (!users.isEmpty()) {
			for (IUser user : users) {
				try {
					boolean reset = resetPlayerInfo(user, false);

					if (reset) {
						// 消息处理器
						TaskMsg msg = new TaskMsg(new UserResetObj(user));
						// 注册线程
						TaskMsgProvider.getDefault().addTaskMsg(msg);
					}

					// 每日4点通知
					sendNotifyClient(user, 4);
				} catch (Exception e) {
					logger.error("reset exception : " + user.getId(), e);
				}
			}
		}

		// 玩家0点清处理--预留
		GameUserManager.getDefault().resetAfter();
		
		logger.info("reset daily data use time : [{}]", System.currentTimeMillis() - time);
		
		// 检查邮件是否过期
		ServerMailProvider.getDefault().checkTimeOut();
		
		// 触发
		LogicManager.getDefault().triggerByOpenDay();
		
		// 周末礼包
		PlayerWeekMonthGiftHelper.getDefault().acrossDay(time);
		// 每日优惠礼包
		PlayerDayGiftHelper.getDefault().acrossDay(time);
		// 手动清除修行日志缓存
		PlayerPracticeJournalProvider.getDefault().clearCache();
		// 周末狂欢临时活动无限领取检测活动结束取消无限领取
		WeekendCarnivalHelper.getDefault().checkTempEnd();
		CommActivityManager.getDefault().dailyCheck();
		PlayerFirstActivityHelper.getDefault().tryReset();
	}

	/**
	 * 凌晨清理数据
	 */
	public void dailyBeforeDawn() {
		// 竞技排行榜
		OpenRankHelper.getDefault().sendRankRewards();

		// 修改最近登录时间
		long time = System.currentTimeMillis();
		// For every online player the day change is logged at one second before the date returned
		// by TimeUtil.getDate(0, 0, 0), and the login time is moved to now and saved.
		List<IUser> onlines = UserHelper.getDefault().getOnlines();
		if (!onlines.isEmpty()) {
			// 前一天
			Date beforeDawn = TimeUtil.getDate(0, 0, 0);
			beforeDawn = TimeUtil.getNextDate(beforeDawn, Calendar.SECOND, -1);

			Player player = null;
			for (IUser user : onlines) {
				UserLogger.changeDay(user, beforeDawn);

				player = (Player) user.getPlayer();
				player.setLoginTime(new Date());
				playerProvider.updateDB(player);
			}
		}

		logger.info("daily before dawn use time : [{}]", System.currentTimeMillis() - time);
	}

	/**
	 * 0点之后
	 */
	public void resetAfter(IUser user) {
		// 神将降世
		PlayerGodBabyHelper.getDefault().checkProgress(user);
		// 菁华归宗
		PlayerHuiGuiSXGLHelper.getDefault().checkProgress(user);

		// Climb messages are sent only when that function is open for the player; the two progress
		// checks always run.
		if (PlayerClimbHelper.getDefault().isFuncOpen(user)) {
			PlayerClimbHelper.getDefault().sendAllMsg(user);
		}
	}

	/**
	 * 通知客户端时间
	 * 
	 * @param user
	 * @param hour
	 */
	public void sendNotifyClient(IUser user, int hour) {
		// Offline players are skipped; the hour value, 4 in dailyReset, is sent as is.
		if (!user.isOnline()) {
			return;
		}

		S2CUserMsg.NotifyClientFlushBy4Clock.Builder builder = S2CUserMsg.NotifyClientFlushBy4Clock.newBuilder();
		builder.setHour(hour);
		CmdUtils.sendCMD(user, new CommandMessage(283, builder.build()
				.toByteArray()));
	}

	public void dailyResetByOther() {

		// 重置数据
		long time = System.currentTimeMillis();
		// 玩家0点清处理--预留
		logger.info("reset all other data use time : [{}]", System.currentTimeMillis() - time);

		// 更新缓存
		time = System.currentTimeMillis();
		// resetOther is the only call here that does work; the two logs time the blocks around it.
		GameUserManager.getDefault().resetOther();
		logger.info("reset daily other data use time : [{}]", System.currentTimeMillis() - time);
	}

	/**
	 * 推荐
	 * 
	 * @param playerId
	 * @param ids
	 * @return
	 */
	public List<IUser> quaryRecommends(int playerId, Collection<Integer> ids) {
		// Refills a small cache: when fewer than 30 players are cached and the check time has
		// passed, recommended ids are loaded into userMap at most once per 300000 ms.
		if (nextCheckTime < System.currentTimeMillis() && userMap.size() < 30) {
			boolean query = true;
			// The first thread inside the monitor pushes nextCheckTime forward; a thread entering
			// after it finds the time in the future and skips the query.
			synchronized (PlayerDaoImpl.class) {
				if (nextCheckTime > System.currentTimeMillis()) {
					query = false;
				}
				nextCheckTime = System.currentTimeMillis() + 300000L;
			}
			if (query) {
				List<Integer> list = PlayerDaoImpl.getDefault().quaryRecommends();
				if (!list.isEmpty()) {
					for (int pid : list) {
						getUserByPlayerId(pid);
					}
				}
			}
		}

		List<Integer> nots = new ArrayList<Integer>(ids);
		nots.add(playerId);
		List<IUser> onlines = new ArrayList<IUser>();
		List<IUser> others = new ArrayList<IUser>();
		for (IUser user : userMap.values()) {
			// Players with zero or negative power, the caller and the given ids are never
			// recommended.
			if (user.getPower() <= 0 || nots.contains(user.getId())) {
				continue;
			}
			if (user.isOnline()) {
				onlines.add(user);
			} else {
				others.add(user);
			}
		}

		// 在线人数不够
		if (onlines.size() < 12 && !others.isEmpty()) {
			// Offline players fill the candidates up to 12, taken in map iteration order. For
			// example 3 online and 20 others gives need 9, so 12 candidates.
			int need = 12 - onlines.size();
			if (need < others.size()) {
				for (int i = 0; i < need; i++) {
					onlines.add(others.get(i));
				}
			} else {
				onlines.addAll(others);
			}
		}

		List<IUser> list = new ArrayList<IUser>();
		while (!onlines.isEmpty()) {
			// Removing each pick from the candidate list prevents duplicates; at most 4 players
			// are returned, fewer when fewer candidates exist.
			list.add(onlines.remove(RandomUtil.random(onlines.size())));
			if (list.size() >= 4) {
				break;
			}
		}
		return list;
	}

	public UserTemp getUserTemp(int playerId) {
		UserTemp temp = tempMap.get(playerId);
		// A missing snapshot is built from the full player, which may load it from the database; a
		// player that cannot be loaded gets the shared DEFAULT_TEMP, which is not stored.
		if (temp == null) {
			IUser user = getUserByPlayerId(playerId);
			if (user == null) {
				return UserTemp.DEFAULT_TEMP;
			}

			temp = new UserTemp(playerId, user.getName(), user.getUseIcon(), user.getUseFrame(), user.getLevel(),
					user.getPower());

			temp.setCheckTime(user.getDataUpdateTime());
			tempMap.put(playerId, temp);
		} else if (userMap.containsKey(playerId)) {// 服务器加载过这个玩家详细数据
			IUser user = getUserByPlayerId(playerId);
			// An existing snapshot is refreshed only when the player is cached and its data update
			// time is newer than the snapshot's check time; otherwise the stored snapshot is
			// returned unchanged.
			if (user == null || user.getDataUpdateTime() <= temp.getCheckTime()) {
				return temp;
			}

			temp.setCheckTime(user.getDataUpdateTime());
			temp.setName(user.getName());
			temp.setLevel(user.getLevel());
			temp.setPower(user.getPower());
			temp.setUseIcon(user.getUseIcon());
			temp.setUseFrame(user.getUseFrame());
		}
		return temp;
	}

}
