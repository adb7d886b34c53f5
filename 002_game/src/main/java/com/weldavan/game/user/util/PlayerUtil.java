/*
 * Holds the login-gate helpers for the login and reconnect commands. They copy request fields into
 * a ClientInfo, check whether the server accepts logins (start-up, player-id counter, open time,
 * switches, online cap and whitelist), run SDK or PC validation, and push the resource version to
 * clients. checkLogin and checkReConnect share the static checkTime and hasCount state. They also
 * lock on the same class monitor, so whichever runs first settles the player-id counter check for
 * both.
 */
package com.weldavan.game.user.util;

import com.weldavan.game.cmd.login.LoginCmdHandler;
import com.weldavan.game.db.user.PlayerDaoImpl;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SLoginMsg;
import com.weldavan.game.protobuf.s2c.S2CLoginMsg;
import com.weldavan.game.server.ServerConfigure;
import com.weldavan.game.server.ServerInfo;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.ClientInfo;
import com.weldavan.game.user.SDKClientManager;
import com.weldavan.game.user.helper.PlayerHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;
import com.weldavan.net.msg.SpringProvider;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerUtil {

	/**
	 * Gate for the player-id counter check. It starts at 0, so the first login runs the check. It
	 * becomes -1 once the check passes or the table already has players, and after that the block
	 * is skipped. While the counter is wrong it holds a deadline 3000 ms ahead, and logins are
	 * refused until that deadline passes and a recheck succeeds.
	 */
	public static long checkTime;
	/**
	 * Set only when the lock is entered with checkTime already -1 and players exist; once true,
	 * the counter block is skipped even if checkTime is not -1.
	 */
	private static boolean hasCount = false;

	private static Logger logger = LoggerFactory.getLogger(PlayerUtil.class);

	/** 创建账户信息 */
	public static ClientInfo createClientInfo(C2SLoginMsg.LoginMsg request) {
		ClientInfo clientInfo = new ClientInfo();
		clientInfo.setUserId(request.getAccountId());
		clientInfo.setToken(request.getToken());
		clientInfo.setDeviceName(request.getDeviceName());
		clientInfo.setChannel(request.getChannel());
		clientInfo.setPlatform(request.getPlatformAppid());
		clientInfo.setServerId(request.getServerId());
		clientInfo.setOsName(request.getOsName());
		clientInfo.setOsVersion(request.getOsVersion());
		clientInfo.setValidateCode(request.getValidateCode());
		clientInfo.setDeviceid(request.getDeviceid());
		clientInfo.setSdkversion(request.getSdkVersion());
		clientInfo.setMCC(request.getMCC());
		clientInfo.setIP(request.getIP());
		clientInfo.setAppId(request.getAppId());
		clientInfo.setAppKey(request.getAppKey());
		clientInfo.setLaunchId(request.getLaunchId());
		clientInfo.setLaunchSubId(request.getLaunchSubId());
		clientInfo.setExtdata(request.getExtdata());
		clientInfo.setGameVersion(request.getGameVersion());
		clientInfo.setAppVersion(request.getAppVersion());
		clientInfo.setValidateUrl(request.getValidateUrl());

		return clientInfo;
	}

	/** 创建账户信息 */
	public static ClientInfo createClientInfo(C2SLoginMsg.ReConnectRequest request) {
		ClientInfo clientInfo = new ClientInfo();
		clientInfo.setUserId(request.getAccountId());
		clientInfo.setToken(request.getToken());
		clientInfo.setDeviceName(request.getDeviceName());
		clientInfo.setChannel(request.getChannel());
		clientInfo.setPlatform(request.getPlatformAppid());
		clientInfo.setServerId(request.getServerId());
		clientInfo.setOsName(request.getOsName());
		clientInfo.setOsVersion(request.getOsVersion());
		clientInfo.setValidateCode(request.getValidateCode());
		clientInfo.setDeviceid(request.getDeviceid());
		clientInfo.setSdkversion(request.getSdkVersion());
		clientInfo.setMCC(request.getMCC());
		clientInfo.setIP(request.getIP());
		clientInfo.setAppId(request.getAppId());
		clientInfo.setAppKey(request.getAppKey());
		clientInfo.setLaunchId(request.getLaunchId());
		clientInfo.setLaunchSubId(request.getLaunchSubId());
		clientInfo.setExtdata(request.getExtdata());
		clientInfo.setGameVersion(request.getGameVersion());
		clientInfo.setAppVersion(request.getAppVersion());
		clientInfo.setValidateUrl(request.getValidateUrl());

		return clientInfo;
	}

	/**
	 * 验证登录限制条件
	 */
	public static short checkLogin(C2SLoginMsg.LoginMsg request, ServerInfo serverInfo) throws Exception {
		if (serverInfo == null) {
			// 服务器信息不存在
			logger.error("serverInfo is null!");
			return 263;
		}

		if (!SpringProvider.getDefault().isRunning()) {
			logger.info("服务器未启动完成：" + request.getAccountId() + "-" + request.getChannel());
			return 263;
		}

		// Double-checked gate: the unsynchronized test lets the common case (check already done)
		// skip the lock and DB queries, and the state is re-read inside the lock because another
		// thread may have changed it.
		if (checkTime != -1 && !hasCount) {
			synchronized (LoginCmdHandler.class) {
				if (checkTime == -1) {
					int count = PlayerDaoImpl.getDefault().count();
					// 如果玩家数据库角色数是零，验证其自增
					if (count <= 0) {
						int aid = PlayerDaoImpl.getDefault().queryAutoIncrement();
						// The counter's next value encodes a server id in its upper part, e.g. aid
						// 262150 / 131072 = 2; the counter is accepted if that id is this server
						// or one of its merged ids.
						int autoServerId = aid / 131072;
						ServerConfigure sf = ServerInfoManager.getDefault().getServerConfigure();
						if (autoServerId <= 0 || (autoServerId != sf.getId() && (sf.getMergeServerIds() == null
								|| sf.getMergeServerIds().isEmpty() || !sf.hasMergeServerId(autoServerId)))) {
							checkTime = System.currentTimeMillis() + 3000;
						}
					} else {
						hasCount = true;
					}
				} else if (System.currentTimeMillis() > checkTime) {
					int count = PlayerDaoImpl.getDefault().count();
					// 如果玩家数据库角色数是零，验证其自增
					if (count <= 0) {
						int aid = PlayerDaoImpl.getDefault().queryAutoIncrement();
						int autoServerId = aid / 131072;
						ServerConfigure sf = ServerInfoManager.getDefault().getServerConfigure();
						if (autoServerId <= 0 || (autoServerId != sf.getId() && (sf.getMergeServerIds() == null
								|| sf.getMergeServerIds().isEmpty() || !sf.hasMergeServerId(autoServerId)))) {
							checkTime = System.currentTimeMillis() + 3000;
							logger.error("player auto_increment error : {}, {}, {}", sf.getId(), aid, autoServerId);
							// Asks the DAO to correct the counter for this server id; the check
							// stays pending, and the next attempt after the new deadline verifies
							// the result.
							PlayerDaoImpl.getDefault().modifyAutoIncrement(sf.getId());
						} else {
							checkTime = -1;
							logger.info("player auto_increment check ok : {}, {}, {}", sf.getId(), aid, autoServerId);
						}
					} else {
						// A table that already holds players skips the counter check permanently.
						checkTime = -1;
						logger.info("server S{} not check auto_increment, player count {}", request.getServerId(), count);
					}
				}
			}
			if (checkTime != -1) {
				return 263;
			}
		}

		short retCode = 0;
		// Only the first matching restriction is recorded, in this order: not yet open, server
		// switch 1 closed, online cap reached, login switch 2 closed.
		if (serverInfo.getOpenTime() != null && new Date().before(serverInfo.getOpenTime())) {// 开服前限制
			logger.error("not open time!");
			retCode = 267;
		} else if (!ServerSwitchManager.getDefault().isOpen(1)) {// 停服限制
			logger.error("server is close!");
			retCode = 266;
		} else if (UserHelper.getDefault().isOnlineLimit(serverInfo.getMaxLoginCount())) {// 登陆人数限制
			logger.error("login limit! cur count : {}, {}", serverInfo.getMaxLoginCount(), UserHelper.getDefault().getOnlineSize());
			retCode = 265;
		} else if (!ServerSwitchManager.getDefault().isOpen(2)) {// 停止登录
			logger.error("login is close!");
			retCode = 266;
		}
		// The whitelist is consulted only when a restriction applies, e.g. retCode 266 for a
		// listed account still ends in 0.
		if (retCode != 0) {
			// 判断白名单
			if (!ServerInfoManager.getDefault().existsWhite(serverInfo.getServerId(), request.getAccountId(), request.getChannel(),
					request.getPlatformAppid())) {
				logger.info("user not in white list : {}, {}, {}", request.getServerId(), request.getAccountId(), request.getChannel());
				return retCode;
			}
		}

		return 0;
	}

	/**
	 * 验证登录限制条件
	 */
	public static short checkReConnect(C2SLoginMsg.ReConnectRequest request, ServerInfo serverInfo) throws Exception {
		if (serverInfo == null) {
			// 服务器信息不存在
			logger.error("serverInfo is null!");
			return 263;
		}

		if (!SpringProvider.getDefault().isRunning()) {
			logger.info("服务器未启动完成：" + request.getAccountId() + "-" + request.getChannel());
			return 263;
		}

		if (checkTime != -1 && !hasCount) {
			synchronized (LoginCmdHandler.class) {
				if (checkTime == -1) {
					int count = PlayerDaoImpl.getDefault().count();
					// 如果玩家数据库角色数是零，验证其自增
					if (count <= 0) {
						int aid = PlayerDaoImpl.getDefault().queryAutoIncrement();
						int autoServerId = aid / 131072;
						ServerConfigure sf = ServerInfoManager.getDefault().getServerConfigure();
						if (autoServerId <= 0 || (autoServerId != sf.getId() && (sf.getMergeServerIds() == null
								|| sf.getMergeServerIds().isEmpty() || !sf.hasMergeServerId(autoServerId)))) {
							checkTime = System.currentTimeMillis() + 3000;
						}
					} else {
						hasCount = true;
					}
				} else if (System.currentTimeMillis() > checkTime) {
					int count = PlayerDaoImpl.getDefault().count();
					// 如果玩家数据库角色数是零，验证其自增
					if (count <= 0) {
						int aid = PlayerDaoImpl.getDefault().queryAutoIncrement();
						int autoServerId = aid / 131072;
						ServerConfigure sf = ServerInfoManager.getDefault().getServerConfigure();
						if (autoServerId <= 0 || (autoServerId != sf.getId() && (sf.getMergeServerIds() == null
								|| sf.getMergeServerIds().isEmpty() || !sf.hasMergeServerId(autoServerId)))) {
							checkTime = System.currentTimeMillis() + 3000;
							logger.error("player auto_increment error : {}, {}, {}", sf.getId(), aid, autoServerId);
							PlayerDaoImpl.getDefault().modifyAutoIncrement(sf.getId());
						} else {
							checkTime = -1;
							logger.info("player auto_increment check ok : {}, {}, {}", sf.getId(), aid, autoServerId);
						}
					} else {
						checkTime = -1;
						logger.info("server S{} not check auto_increment, player count {}", request.getServerId(), count);
					}
				}
			}
			// Still pending (a deadline rather than -1) means the counter is not yet confirmed, so
			// reconnects are refused as well.
			if (checkTime != -1) {
				return 263;
			}
		}

		short retCode = 0;
		if (serverInfo.getOpenTime() != null && new Date().before(serverInfo.getOpenTime())) {// 开服前限制
			logger.error("not open time!");
			retCode = 267;
		} else if (!ServerSwitchManager.getDefault().isOpen(1)) {// 停服限制
			logger.error("server is close!");
			retCode = 266;
		} else if (UserHelper.getDefault().isOnlineLimit(serverInfo.getMaxLoginCount())) {// 登陆人数限制
			logger.error("login limit! cur count : {}, {}", serverInfo.getMaxLoginCount(), UserHelper.getDefault().getOnlineSize());
			retCode = 265;
		} else if (!ServerSwitchManager.getDefault().isOpen(2)) {// 停止登录
			logger.error("login is close!");
			retCode = 266;
		}
		if (retCode != 0) {
			// 判断白名单
			if (!ServerInfoManager.getDefault().existsWhite(serverInfo.getServerId(), request.getAccountId(), request.getChannel(),
					request.getPlatformAppid())) {
				logger.info("user not in white list : {}, {}, {}", request.getServerId(), request.getAccountId(), request.getChannel());
				return retCode;
			}
		}

		return 0;
	}

	/**
	 * 验证SDK登录
	 */
	public static short checkSDK(ISession session, ClientInfo clientInfo, boolean reconnet) {
		short errorCode = 0;
		try {
			if (ServerSwitchManager.getDefault().isOpen(10) || clientInfo.isPCLogin()) {// 不须要SDK验证
				if (ServerSwitchManager.getDefault().isOpen(5)) {// PC验证
					errorCode = SDKClientManager.getDefault().validateForPCUser(clientInfo);
				} else {
					// PC-style login while switch 5 is closed is rejected with 10 without
					// contacting any validator.
					errorCode = 10;
				}
			} else {// 调用SDK验证
				errorCode = SDKClientManager.getDefault().validateAuth(clientInfo, reconnet);
			}
			if (errorCode != 0) {
				logger.info("login validate fail : {}, {}", clientInfo, errorCode);
			}
		} catch (Throwable e) {
			errorCode = -127;
			logger.error("login fail : " + clientInfo, e);
		}
		return errorCode;
	}
	
	/**
	 * 发送通知资源版本号
	 */
	public static void sendReconnetMsg(IUser user){
		S2CLoginMsg.ReConnectSuccessMsg.Builder response = S2CLoginMsg.ReConnectSuccessMsg.newBuilder();
		if(null != PlayerHelper.RES_VERSION && !PlayerHelper.RES_VERSION.isEmpty()){
			String resVersion = PlayerHelper.RES_VERSION.get(user.getPlatform());
			if(resVersion != null && resVersion.length() > 0){
				response.setResVersion(resVersion);
			}
		}
		CmdUtils.sendCMD(user, new CommandMessage(289, response.build().toByteArray()));
	}

	/**
	 * 给在线用户发送资源版本号
	 */
	public static void sendResVersionByOnlines() {
		// Nothing is sent when the version map is null or empty.
		if(null == PlayerHelper.RES_VERSION ||  PlayerHelper.RES_VERSION.isEmpty()) {
			return;
		}

		List<IUser> list = UserHelper.getDefault().getOnlines();
		if (!list.isEmpty()) {
			for (IUser user : list) {
				// Unlike sendReconnetMsg, users whose platform has no non-empty version are
				// skipped rather than sent an empty message.
				String resVersion = PlayerHelper.RES_VERSION.get(user.getPlatform());
				if (resVersion == null || resVersion.length() <= 0) {
					continue;
				}
				// A fresh builder per user keeps one user's version from leaking into another's
				// message.
				S2CLoginMsg.ReConnectSuccessMsg.Builder response = S2CLoginMsg.ReConnectSuccessMsg.newBuilder();
				response.setResVersion(resVersion);
				CmdUtils.sendCMD(user, new CommandMessage(289, response.build().toByteArray()));
			}
		}

	}
}
