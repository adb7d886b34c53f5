package com.weldavan.game.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.util.HttpUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 向sdk平台验证登录: sends the sign-in checks to the platform server (the host of
 * ServerInfoManager) and keeps the sign-in settings it gives.
 * <p>
 * The check posts the client's login data as JSON (ClientInfo, plus authType and
 * needAccountCode) to /gameserver/logon_ch_sdk.do, or to /gameserver/logon_without_code.do on a
 * reconnect, or to /gameserver/logon_without_sdk.do for a client signing in without the SDK. The
 * answer is {"status":code,"msg":{...}}: a status other than 0 is the error code (such as -120,
 * an account code is needed); with 0, msg carries the account id ("id"), "accountCode",
 * "rechargeWhite" and the "banInfo", "gagInfo" and "banDeviceInfo" of the account and device.
 * <p>
 * The settings come from /sdk_auth/get_msgs.do?serverId=: {"status":0,"msg":{"authType":n,
 * "chChannels":"a,b"}}, the sign-in type in force and the channels whose players are CH channel
 * players (logged through SDKLogManager).
 */
public class SDKClientManager {

	private static final SDKClientManager DEFAULT = new SDKClientManager();

	public static SDKClientManager getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(getClass());

	/** 请求超时(毫秒) */
	private static final int TIMEOUT = 5000;

	/** 登录验证类型, from the platform */
	private volatile int authType;
	/** CH渠道 */
	private volatile Set<String> chChannels = Collections.emptySet();
	/** 是否已加载验证数据 */
	private volatile boolean loaded;
	/** 是否须要账号激活码 (KeyValue 1) */
	private volatile boolean accountCode;

	public int getAuthType() {
		return authType;
	}

	public void setAccountCode(boolean accountCode) {
		this.accountCode = accountCode;
	}

	/**
	 * Loads the sign-in settings when initAuthData could not.
	 */
	public void init() {
		if (!loaded) {
			initAuthData();
		}
	}

	/**
	 * 初始化SDK验证规则数据. A failure is logged and keeps the settings held before.
	 */
	public void initAuthData() {
		String url = new StringBuilder(String.valueOf(ServerInfoManager.getDefault().getHost())).append("/sdk_auth/get_msgs.do")
				.append("?serverId=").append(ServerInfoManager.getDefault().getServerId()).toString();
		try {
			JSONObject json = JSONObject.parseObject(HttpUtil.sendGet(url, TIMEOUT));
			if (json == null || json.getIntValue("status") != 0) {
				logger.error("get sdk auth msgs error : {}, {}", url, json);
				return;
			}
			JSONObject msg = json.getJSONObject("msg");
			Set<String> channels = new HashSet<>();
			String value = msg.getString("chChannels");
			if (value != null) {
				for (String channel : value.split(",")) {
					if (channel.trim().length() > 0) {
						channels.add(channel.trim());
					}
				}
			}
			this.authType = msg.getIntValue("authType");
			this.chChannels = channels;
			this.loaded = true;
			logger.info("sdk auth : {}, {}", authType, channels);
		} catch (Throwable e) {
			logger.error(url, e);
		}
	}

	public void reload() {
		initAuthData();
	}

	/**
	 * @return true when the player came through a CH channel
	 */
	public boolean isCH(IUser user) {
		return user.getChannel() != null && chChannels.contains(user.getChannel());
	}

	/**
	 * 调用SDK验证
	 */
	public short validateAuth(ClientInfo clientInfo, boolean reconnect) throws Exception {
		return validate(reconnect ? "/gameserver/logon_without_code.do" : "/gameserver/logon_ch_sdk.do", clientInfo);
	}

	/**
	 * 无SDK验证
	 */
	public short validateForPCUser(ClientInfo clientInfo) throws Exception {
		return validate("/gameserver/logon_without_sdk.do", clientInfo);
	}

	private short validate(String path, ClientInfo clientInfo) throws Exception {
		JSONObject request = (JSONObject) JSON.toJSON(clientInfo);
		request.put("authType", authType);
		request.put("needAccountCode", accountCode);
		String url = ServerInfoManager.getDefault().getHost() + path;
		JSONObject json = JSONObject.parseObject(HttpUtil.sendPost(url, true, request.toJSONString(), TIMEOUT));
		if (json == null) {
			return -127;
		}
		short status = json.getShortValue("status");
		if (status != 0) {
			return status;
		}
		JSONObject msg = json.getJSONObject("msg");
		clientInfo.setId(msg.getIntValue("id"));
		if (msg.containsKey("accountCode")) {
			clientInfo.setAccountCode(msg.getString("accountCode"));
		}
		clientInfo.setRechargeWhite(msg.getBooleanValue("rechargeWhite"));
		clientInfo.setBanInfo(msg.getObject("banInfo", BanInfo.class));
		clientInfo.setGagInfo(msg.getObject("gagInfo", BanInfo.class));
		clientInfo.setBanDeviceInfo(msg.getObject("banDeviceInfo", BanDeviceInfo.class));
		return 0;
	}

	/**
	 * 使用账号激活码: posts {"accountId","channel","accountCode"} to /account/use_account_code.do.
	 *
	 * @return the platform's status: 0 when used, else its error code (-118 unknown code, -119
	 *         already used ...); -127 when it did not answer
	 */
	public short useAccountCode(String accountId, String channel, String code) {
		String url = ServerInfoManager.getDefault().getHost() + "/account/use_account_code.do";
		JSONObject request = new JSONObject();
		request.put("accountId", accountId);
		request.put("channel", channel);
		request.put("accountCode", code);
		try {
			JSONObject json = JSONObject.parseObject(HttpUtil.sendPost(url, true, request.toJSONString(), TIMEOUT));
			if (json == null) {
				return -127;
			}
			return json.getShortValue("status");
		} catch (Throwable e) {
			logger.error(url, e);
			return -127;
		}
	}
}
