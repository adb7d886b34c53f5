/*
 * Keeps this game server's configuration and talks over HTTP to a central server-info host to
 * fetch and cache server details, check login and recharge whitelists, report bans, status and
 * package data, and load merge settings. A single shared instance is used, and setHost and
 * setServerConfigure must be called before anything else, because every URL is built from host and
 * most methods read serverConfigure. The server's own info is kept in cacheInfo and refetched once
 * lastUpdateInfoTime is timeSpace (10 minutes) old. Info for other servers goes into infoMap. The
 * open-time helpers all call getServerInfo, so any of them may make a network call when the cache
 * is stale.
 */
package com.weldavan.game.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.PlayerDaoImpl;
import com.weldavan.game.general.constants.UserConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.net.netty.context.NettyServer;
import com.weldavan.util.HttpUtil;
import com.weldavan.util.ResetTimeUtil;
import com.weldavan.util.StringUtil;
import com.weldavan.util.SysFileUtil;
import com.weldavan.util.TimeUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.sf.ehcache.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerInfoManager {

	/**
	 * Eagerly created single instance; getRegCount also uses it as its lock.
	 */
	private static final ServerInfoManager DEFAULT = new ServerInfoManager();
	private Logger logger = LoggerFactory.getLogger(getClass());

	public static ServerInfoManager getDefault() {
		return DEFAULT;
	}

	/** 服务器信息地址 */
	private String host;
	/** 服务器配置 */
	private ServerConfigure serverConfigure;
	/** 注册数量 */
	private AtomicInteger regCount;
	/** 缓存信息 */
	private ServerInfo cacheInfo;
	/** 更新信息缓存间隔 */
	private int timeSpace = 10 * 60 * 1000;
	/** 最后更新时间 */
	private long lastUpdateInfoTime;
	
	
	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		if(host.indexOf("http") == -1) {
			this.host = new StringBuilder("http://").append(host.trim()).toString();
		} else {
			this.host = host;
		}
	}

	public ServerConfigure getServerConfigure() {
		return serverConfigure;
	}

	/**
	 * Returns -1 while no configuration has been set.
	 */
	public int getServerId() {
		return serverConfigure == null ? -1 : serverConfigure.getId();
	}

	public void setServerConfigure(ServerConfigure serverConfigure) {
		this.serverConfigure = serverConfigure;
	}

	
	/**
	 * 注册数量
	 */
	public void addRegCount() {
		// Increments the counter that getRegCount creates, so getRegCount must have run at least
		// once before this is called.
		regCount.addAndGet(1);
	}
	
	/**
	 * The counter is created lazily under a lock, with a second null check inside it, so the
	 * player count is loaded from the database only once. If loading fails, the error is logged
	 * and counting starts at 1.
	 */
	public int getRegCount() {
		if(regCount == null) {
			synchronized (DEFAULT) {
				if(regCount == null) {
					try {
						regCount = new AtomicInteger(PlayerDaoImpl.getDefault().count());
					} catch (Exception e) {
						logger.error("", e);
						regCount = new AtomicInteger(1);
					}
				}
			}
		}
		
		return regCount.get();
	}
	
	
	/**
	 * Timeouts for the HttpClient requests in this class: 10 s to connect and 30 s to wait for
	 * data. The HttpUtil calls pass their own timeouts instead.
	 */
	private RequestConfig getRequestConfig() {
		return RequestConfig.custom()
		.setSocketTimeout(30000)
		.setConnectTimeout(10000).build();
	}
	
	/**
	 * Info for servers other than this one, keyed by server id. Entries are reused while they are
	 * younger than timeSpace, measured from their own create time.
	 */
	private Map<Integer, ServerInfo> infoMap = new ConcurrentHashMap<>();
	
	/**
	 * lastUpdateInfoTime starts at 0, so the first check always returns true and forces the first
	 * fetch.
	 */
	private boolean isNeedUpdateInfo() {
		long value = System.currentTimeMillis() - lastUpdateInfoTime;
		if (value >= timeSpace) {
			return true;
		}
		
		return false;
	}

	/**
	 * An id of 0 counts as unconfigured and gives null. Any exception from the remote fetch is
	 * logged and also gives null, so callers only ever see null, never an exception.
	 */
	public ServerInfo getServerInfo() {
		if (serverConfigure.getId() ==0) {
			logger.error("configure server identiry is zero.");
			return null;
		}
		try {
			ServerInfo info = getServerInfoFromRemote(serverConfigure.getId());
			return info;
		}catch (Exception e) {
			logger.error("{}", serverConfigure, e);
		}
		return null;
	}
	
	/**
	 * 获取开服时间
	 * @return
	 */
	public Date getOpenTime() {
		ServerInfo serverInfo = getServerInfo();
		if(serverInfo != null) {
			if(serverInfo.getOpenTime() != null) {
				return serverInfo.getOpenTime();
			}
		}
		return null;
	}

	/**
	 * 获取开服时间当天的重置时间
	 * @return
	 */
	public Date getOpenResetTime() {
		ServerInfo serverInfo = getServerInfo();
		if(serverInfo != null) {
			if(serverInfo.getOpenTime() != null) {
				return ResetTimeUtil.getResetTime(serverInfo.getOpenTime());
			}
		}
		return null;
	}
	
	/**
	 * 开服时间
	 * 设置多少天的多少点，如7天的3点数
	 * @param day 0开服当天 -1开服前一天，1开服后一天
	 * @return
	 */
	public Date getOpenResetTimeByDay(int day) {
		ServerInfo serverInfo = getServerInfo();
		if(serverInfo != null) {
			if(serverInfo.getOpenTime() != null) {
				return ResetTimeUtil.getNextTimeByDay(serverInfo.getOpenTime(), day);
			}
		}
		return null;
	}
	
	/**
	 * 开服时间
	 * 设置多少天的开始时间，第几天则加多少天
	 * @param day
	 * @return
	 */
	public Date getOpenResetTimeByDayZero(int day){
		ServerInfo serverInfo = getServerInfo();
		if(serverInfo != null) {
			if(serverInfo.getOpenTime() != null) {
				return TimeUtil.getNextDate(serverInfo.getOpenTime(), day, 0, 0, 0);
			}
		}
		return null;
	}
	
	/**
	 * 获取开服天数.1为开服当天,2为开服后一天,3为开服2天后，以此类推
	 * @return
	 */
	public int getOpenDay() {
		// Returns 0 when info or open time is missing, or while the open time is still in the
		// future. Otherwise the day count comes from ResetTimeUtil, which uses the reset hour
		// rather than midnight.
		ServerInfo serverInfo = getServerInfo();
		if(serverInfo != null) {
			if(serverInfo.getOpenTime() != null) {
				if(serverInfo.getOpenTime().getTime() <= System.currentTimeMillis()) {
					return ResetTimeUtil.getCountDay(serverInfo.getOpenTime());
				}// 未开放走0点
			}
		}
				return 0;
	}
	
	/**
	 * 获取开服天数.0点为分割.1为开服当天,2为开服后一天,3为开服2天后，以此类推
	 * @return
	 */
	public int getOpenDayByZero() {
		ServerInfo serverInfo = getServerInfo();
		if(serverInfo != null) {
			if(serverInfo.getOpenTime() != null) {
				if(serverInfo.getOpenTime().getTime() <= System.currentTimeMillis()) {
					// Truncates the open time to midnight and counts whole days from there to now,
					// adding 1. While still on the opening day the interval is 0, so the result is
					// 1.
					Date date = TimeUtil.getDate(serverInfo.getOpenTime(), 0, 0, 0);
					return TimeUtil.getIntervalDay(date.getTime(), System.currentTimeMillis()) + 1;
				}// 未开放走0点
			}
		}
				return 0;
	}
	
	/**
	 * 获取开服周数，以每周的周一为分割.1为开服当天所属周,2为开服后下周,3为开服2周后，以此类推
	 * @return
	 */
	public int getOpenWeek() {
		ServerInfo serverInfo = getServerInfo();
		if(serverInfo != null) {
			if(serverInfo.getOpenTime() != null) {
				if(serverInfo.getOpenTime().getTime() <= System.currentTimeMillis()) {
					// Same guards as getOpenDay. The week count is left to ResetTimeUtil.
					return ResetTimeUtil.getCountWeek(serverInfo.getOpenTime());
				}// 未开放走0点
			}
		}
				return 0;
	}
	
	
	/**
	 * 是否开服
	 * @return
	 */
	public boolean isOpen() {
		ServerInfo serverInfo = getServerInfo();
		// Missing info or a missing open time counts as not open. Otherwise the server is open
		// once the open time is at or before now.
		if(serverInfo == null || serverInfo.getOpenTime() == null) return false;
		
		if(serverInfo.getOpenTime().getTime() <= System.currentTimeMillis()) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * 获取服务器信息
	 * @param serverId
	 * @return
	 */
	public ServerInfo getCacheServerInfoFromRemote(int serverId) {
		// A cached entry is returned without a request while it is younger than timeSpace (600000
		// ms). An expired entry is kept in info so it can be returned as a fallback if the refresh
		// fails.
		ServerInfo info = infoMap.get(serverId);
		if(info != null) {
			if (System.currentTimeMillis() - info.getCreateTime() < timeSpace) {
				return info;
			}
		}

		CloseableHttpClient httpClient = HttpClients.createDefault();
		// Sends the id as a form-encoded POST parameter to the host's server lookup path.
		String url = new StringBuilder(String.valueOf(host)).append("/server/get.do").toString();
		RequestConfig requestConfig = getRequestConfig();
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("serverId", String.valueOf(serverId)));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nvps));
		} catch (UnsupportedEncodingException e) {
		}
		httpPost.setConfig(requestConfig);
		CloseableHttpResponse response = null;
		try {
			response = httpClient.execute(httpPost);
			if (response == null) {
				logger.error("获取服务器信息失败，response is null");
				return null;
			}
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity responseEntity = response.getEntity();
				String text = EntityUtils.toString(responseEntity, "UTF-8");
				// The host answers a literal "error" for an unknown server. That case returns null
				// and caches nothing.
				if("error".equals(text)) {
					return null;
				}
				JSONObject jsonObj = JSONObject.parseObject(text); 
				info = JSON.toJavaObject(jsonObj, ServerInfo.class);
				// Only a successfully parsed answer replaces the map entry.
				infoMap.put(serverId, info);
				return info;
			} else {
				logger.error(new StringBuilder("获取服务器信息失败，StatusCode is not 200. is ").append(response.getStatusLine()).toString());
			}
		}catch (SocketTimeoutException e) {
			// A read timeout returns the old entry, or null if there is none, and also moves
			// lastUpdateInfoTime, which postpones the next refresh of this server's own cacheInfo.
			lastUpdateInfoTime = System.currentTimeMillis();
			return info;
		}catch (Exception e) {
			e.printStackTrace();
			return info;
		}finally {
			
			// The response and the client are both closed on every path, including the early
			// returns above.
			try {
				if(response != null) {
					response.close();
				}
				httpClient.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached after a non-200 status, which was logged. Returns the expired entry or null.
		return info;
	}
	
	/**
	 * Keeps a single cached entry. It is refetched when the requested id differs from the cached
	 * one or when isNeedUpdateInfo reports the cache stale.
	 */
	public ServerInfo getServerInfoFromRemote(int serverId) throws ClientProtocolException, IOException {
		if (cacheInfo != null && cacheInfo.getServerId() == serverId
				&& !isNeedUpdateInfo()) {
			return cacheInfo;
		}

		CloseableHttpClient httpClient = HttpClients.createDefault();
		String url = new StringBuilder(String.valueOf(host)).append("/server/get.do").toString();
		RequestConfig requestConfig = getRequestConfig();
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("serverId", String.valueOf(serverId)));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nvps));
		} catch (UnsupportedEncodingException e) {
		}
		httpPost.setConfig(requestConfig);
		CloseableHttpResponse response;
		try {
			// If the request itself fails, the client is closed here before the exception is
			// rethrown, because the finally block below only covers the stage after a response
			// exists.
			response = httpClient.execute(httpPost);
		} catch (IOException e) {
			httpClient.close();
			throw e;
		}
		try {
			if (response == null) {
				logger.error("获取服务器信息失败，response is null");
				return cacheInfo;
			}
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity responseEntity = response.getEntity();
				String text = EntityUtils.toString(responseEntity, "UTF-8");
				// An "error" body keeps the previous cacheInfo and leaves the timestamp alone, so
				// the next call tries again at once.
				if("error".equals(text)) {
					return cacheInfo;
				}
				JSONObject jsonObj = JSONObject.parseObject(text); 
				cacheInfo = JSON.toJavaObject(jsonObj, ServerInfo.class);
				// Stamping the fetch time here starts a new 10-minute window in which later calls
				// reuse this result.
				lastUpdateInfoTime = System.currentTimeMillis();
				return cacheInfo;
			} else {
				logger.error(new StringBuilder("获取服务器信息失败，StatusCode is not 200. is ").append(response.getStatusLine()).toString());
			}
		}catch (SocketTimeoutException e) {
			// On a read timeout the timestamp is moved anyway, so callers get the old value for
			// another full interval instead of waiting 30 s on every call.
			lastUpdateInfoTime = System.currentTimeMillis();
			return cacheInfo;
		}finally {
			try {
				// The nested finally closes the client even if closing the response throws.
				response.close();
			} finally {
				httpClient.close();
			}
		}
		
		// Reached after a non-200 status. The previous cacheInfo, possibly null, is returned.
		return cacheInfo;
	}
	
	/**
	 * 白名单验证
	 * @param userId
	 * @param channel
	 * @param platformAppId
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public boolean existsWhite(String userId, String channel, String platformAppId) throws ClientProtocolException, IOException {
		// An id of 0 means unconfigured and gives false without any request.
		if (serverConfigure.getId() ==0) {
			logger.error("configure server identiry is zero.");
			return false;
		}
		return existsWhite(serverConfigure.getId(), userId, channel, platformAppId);
	}
	
	/**
	 * Posts server id, user id, channel and app id. The result is true only for a 200 status whose
	 * body is exactly "ok". Any other body or status gives false, and I/O errors are thrown to the
	 * caller.
	 */
	public boolean existsWhite(int serverId,String userId, String channel, String platformAppId) throws ClientProtocolException, IOException {
		CloseableHttpClient httpClient = HttpClients.createDefault();
		String url = new StringBuilder(String.valueOf(host)).append("/server/login_white/exists.do").toString();
		RequestConfig requestConfig = getRequestConfig();
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("serverId", String.valueOf(serverId)));
		nvps.add(new BasicNameValuePair("userId", userId));
		nvps.add(new BasicNameValuePair("channel", channel));
		nvps.add(new BasicNameValuePair("platformAppId", platformAppId));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nvps));
		} catch (UnsupportedEncodingException e) {
		}
		httpPost.setConfig(requestConfig);
		CloseableHttpResponse response;
		try {
			response = httpClient.execute(httpPost);
		} catch (IOException e) {
			httpClient.close();
			throw e;
		}
		try {
			if (response == null) {
				logger.error("验证白名单信息失败，response is null");
				return false;
			}
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity responseEntity = response.getEntity();
				String text = EntityUtils.toString(responseEntity, "UTF-8");
				if("ok".equals(text)) {
					return true;
				} else {
					return false;
				}
			} else {
				logger.error(new StringBuilder("验证白名单信息失败，StatusCode is not 200. is ").append(response.getStatusLine()).toString());
			}
		}finally {
			try {
				response.close();
			} finally {
				httpClient.close();
			}
		}
		
		return false;
	}
	
	/***
	 * 充值白名单验证
	 * 
	 * @param serverId
	 * @param userId
	 * @param channel
	 * @param platformAppId
	 * @param recharge
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public int[] whiteRecharge(int serverId,String userId, String channel, String platformAppId,int recharge) throws Throwable {
		// A new client is created for each call, as in the other requests in this class.
		CloseableHttpClient httpClient = HttpClients.createDefault();
		String url = new StringBuilder(String.valueOf(host)).append("/server/recharge_white/recharge.do").toString();
		RequestConfig requestConfig = getRequestConfig();
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("serverId", String.valueOf(serverId)));
		nvps.add(new BasicNameValuePair("userId", userId));
		nvps.add(new BasicNameValuePair("channel", channel));
		nvps.add(new BasicNameValuePair("platformAppId", platformAppId));
		nvps.add(new BasicNameValuePair("recharge", String.valueOf(recharge)));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nvps));
		} catch (UnsupportedEncodingException e) {
		}
		httpPost.setConfig(requestConfig);
		CloseableHttpResponse response = httpClient.execute(httpPost);
		try {
			if (response == null) {
				logger.error("验证白名单信息失败，response is null");
				return null;
			}
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity responseEntity = response.getEntity();
				String text = EntityUtils.toString(responseEntity, "UTF-8");
				logger.info("充值白名单结果：{}, {}, {}, {}, {}", serverId,userId,channel,recharge,text);
				// A body without "status" gives null. Otherwise the result is {status, msg}, read
				// as ints, and fastjson's getIntValue yields 0 for a missing key.
				if( text.indexOf("status") == -1) {
					return null;
				} else {
					JSONObject json = JSONObject.parseObject(text);
					return new int[]{json.getIntValue("status"), json.getIntValue("msg")};
				}
			} else {
				logger.error(new StringBuilder("验证白名单信息失败，StatusCode is not 200. is ").append(response.getStatusLine()).toString());
			}
		}finally {
			response.close();
		}
		// Reached after a non-200 status, which was logged.
		return null;
	}

	/**
	 * 玩家作弊封号
	 */
	@SuppressWarnings("deprecation")
	public void cheatBan(IUser user) throws Throwable {
		// The ban lasts from now until UserConstants.CHEAT_BAN_DAY days later. It is reported
		// under this server's id, or -1 when unconfigured, with a 3 s timeout.
		JSONObject json = new JSONObject();
		json.put("accountId", user.getAccountId());
		json.put("serverId", getServerId());
		json.put("endTime", TimeUtil.getNextDate(new Date(), UserConstants.CHEAT_BAN_DAY));
		json.put("reason", "cheat ban!");
		json.put("operatorName", "game");
		String url = new StringBuilder(String.valueOf(host)).append("/account/ban.do").toString();
		HttpUtil.sendPost(url, true, json.toJSONString(), 3000);
	}

	/**
	 * 更新信息缓存时间
	 */
	public void updateInfoCacheTime() {
		// Moving the timestamp back by one full interval makes isNeedUpdateInfo return true, so
		// the next getServerInfo refetches. Entries in infoMap are not touched.
		lastUpdateInfoTime = System.currentTimeMillis() - timeSpace;
	}

	/**
	 * 获取玩家所在服务器名
	 * @param serverId
	 * @return
	 */
	public String getPlayerServerName(int serverId) {
		// Falls back to "S" plus the id, e.g. "S12", when this server's own info cannot be loaded.
		ServerInfo serverInfo = getServerInfo();
		if(serverInfo == null) return new StringBuilder("S").append(serverId).toString();
		
		// Another server's positive id is looked up through infoMap. Its own id, or an id of 0 or
		// less, uses this server's display name.
		if(serverInfo.getServerId() != serverId && serverId > 0) {
			serverInfo = getCacheServerInfoFromRemote(serverId);
			if(serverInfo != null) {
				return serverInfo.getShowName();
			} else {
				return new StringBuilder("S").append(serverId).toString();
			}
		} else {
			return serverInfo.getShowName();
		}
	}
	
	/**
	 * 获取玩家所在服务器名,用[]括起来
	 * @param serverId
	 * @return
	 */
	public String getPlayerServerNameByBrackets(int serverId) {
		String value = getPlayerServerName(serverId);
		// An empty name is returned as is. Otherwise "S12" becomes "[S12]".
		if(value.length() == 0) return value;
		
		return new StringBuilder("[").append(value).append("]").toString();
	}
	
	/**
	 * 服务器名称
	 * @param serverId
	 * @return
	 */
	public String getServerName(int serverId) {
		// Same lookup and fallback as getPlayerServerName, but returns the plain server name
		// instead of the display name.
		ServerInfo serverInfo = getServerInfo();
		if(serverInfo == null) return new StringBuilder("S").append(serverId).toString();
		
		if(serverInfo.getServerId() != serverId && serverId > 0) {
			serverInfo = getCacheServerInfoFromRemote(serverId);
			if(serverInfo != null) {
				return serverInfo.getServerName();
			} else {
				return new StringBuilder("S").append(serverId).toString();
			}
		} else {
			return serverInfo.getServerName();
		}
	}

	/**
	 * 更新服务器状态
	 */
	public void updateStatus() throws Throwable {
		// Reports address, port, registered player count, online count and cross-server state with
		// a 1 s timeout. The registered count may trigger the one-time database count in
		// getRegCount.
		JSONObject json = new JSONObject();
		json.put("serverId", serverConfigure.getId());
		json.put("host", NettyServer.getDefault().getHostAddress());
		json.put("port", NettyServer.getDefault().getPort());
		json.put("registCount", getRegCount());
		json.put("onlineNum", UserHelper.getDefault().getOnlineSize());
		json.put("cross", GameServerManager.isCrossRunning());

		String url = new StringBuilder(String.valueOf(host)).append("/server/upload_server_status.do").toString();
		HttpUtil.sendPost(url, true, json.toJSONString(), 1000);
	}

	/**
	 * 初始化等信息
	 */
	public void init() {
		// Merge ids are loaded before the package data is uploaded.
		loadServerConfigs();
		
		uploadData();
	}

	/**
	 * 上传数据
	 */
	public void uploadData() {
		// 文件包md5码
		String serverName = new StringBuilder("server_").append(serverConfigure.getId()).toString();
		// The package name is "server_" plus the id, e.g. "server_5".
		JSONObject json = SysFileUtil.getJsonByMd5(false, serverConfigure.getId(), serverName);
		// When no md5 JSON is produced, the upload is skipped. A failed upload is logged and does
		// not stop the config upload below.
		if (json != null) {
			try {
				String url = new StringBuilder(String.valueOf(host)).append("/server/upload_pack_md5.do").toString();
				HttpUtil.sendPost(url, true, json.toJSONString(), 1000);
			} catch (Throwable e) {
				logger.error("", e);
			}
		}
		
		// 上传配置信息
		json = SysFileUtil.getJsonByConfig(this.getClass(), false, serverConfigure.getId(), serverName);
		// Same skip and logging rules as the md5 upload.
		if (json != null) {
			try {
				String url = new StringBuilder(String.valueOf(host)).append("/server/upload_pack_config.do").toString();
				HttpUtil.sendPost(url, true, json.toJSONString(), 1000);
			} catch (Throwable e) {
				logger.error("", e);
			}
		}
	}

	public void loadServerConfigs() {
		try {
			int serverId = getServerId();
			// A GET request with the server id in the query string and a 3 s timeout.
			String result = HttpUtil.sendGet(new StringBuilder(String.valueOf(host)).append("/server/get_server_configs.do").append("?serverId=").append(serverId).toString(), 3000);
			logger.error("get server config result : {}", result);
			JSONObject json = JSONObject.parseObject(result);
			if (json.containsKey("merges")) {
				String merges = json.getString("merges");
				// A non-empty "merges" value such as "3,7" is split on commas into the ids [3, 7]
				// and stored on the configuration. Any failure, including an unparsable reply, is
				// logged and leaves the configuration unchanged.
				if (merges != null && merges.length() > 0) {
					serverConfigure.setMergeServerIds(StringUtil.parseListByInt(merges, "\\,"));
				}
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
		
	}
}
