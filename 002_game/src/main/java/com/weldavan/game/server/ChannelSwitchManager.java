/*
 * Fetches per-channel switch lists from an HTTP endpoint and caches them in memory under the
 * channel name. isOpen and getChannelSwitch go through getServerSwitchMap to
 * getChannelSwitchFromRemote. On a cache miss, that method POSTs the channel to host +
 * "/channel/switch/list.do", parses the JSON array into ChannelSwitch objects keyed by switch
 * type, and stores the map. setHost has to be called before the first lookup that misses the
 * cache. clearCache drops one channel's entry so the next lookup fetches again, then queues a task
 * that resends all server switches to every online player.
 */
package com.weldavan.game.server;

import com.alibaba.fastjson.JSONArray;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.util.GameLogUtil;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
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

/**
 * 渠道开关配置获取
 *
 */
public class ChannelSwitchManager {
	
	/**
	 * The single shared instance; the cache and host exist only on it.
	 */
	private static final ChannelSwitchManager DEFAULT = new ChannelSwitchManager();
	
	public static ChannelSwitchManager getDefault(){
		return DEFAULT;
	}
	
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	private String host;
	
	public void setHost(String host) {
		if(host.indexOf("http") == -1){
			host = "http://" + host.trim();
		}
		this.host = host;
	}
	
	private RequestConfig getRequestConfig(){
		// Allows up to 10 seconds to connect and 30 seconds between data packets, so a slow
		// endpoint can stall the calling thread for that long.
		return RequestConfig.custom().setSocketTimeout(30000).setConnectTimeout(10000).build(); 
	}
	
	/**
	 * Entries never expire on their own; only clearCache removes them. A failed fetch stores
	 * nothing, so the next lookup for that channel tries the endpoint again.
	 */
	private Map<String, Map<Integer, ChannelSwitch>> channelSwitchMap = new ConcurrentHashMap<String, Map<Integer, ChannelSwitch>>();
	
	/**
	 * 获取渠道开关
	 * @param channel
	 * @param switchType
	 * @return
	 */
	public ChannelSwitch getChannelSwitch(String channel, int switchType){
		Map<Integer, ChannelSwitch> map = getServerSwitchMap(channel);
		if (map != null && map.size() > 0){
			return map.get(switchType);
		}
		return null;
	}
	
	/**
	 * 
	 * @param channel
	 * @param switchType
	 * @return 默认返回true，开关打开
	 */
	public boolean isOpen(String channel, int switchType){
		try {
			Map<Integer, ChannelSwitch> map = getServerSwitchMap(channel);
			if (map != null && map.size() > 0){
				ChannelSwitch channelSwitch = map.get(switchType);
				if (channelSwitch != null){
					if(channelSwitch.isOpen(System.currentTimeMillis())){
						return true;
					}else{
						return false;
					}
				}
			}
		} catch (Throwable e) {
			// Error logging here is controlled by the GameLogUtil.CHECK_SWITCH_EXCEPTION flag.
			if (GameLogUtil.CHECK_SWITCH_EXCEPTION) {
				logger.error("check switch error : {}, {}", channel, switchType,
						e);
			}
		}
		return true;
	}
	
	public Map<Integer, ChannelSwitch> getServerSwitchMap(String channel){
		// Any Throwable from the fetch is logged and turned into null, so callers cannot tell a
		// network failure from a channel with no configuration.
		try {
			return getChannelSwitchFromRemote(channel);
		} catch (Throwable e) {
			logger.error("get channel switch fail : ", e);
		}
		
		return null;
	}
	
	private Map<Integer, ChannelSwitch> getChannelSwitchFromRemote(String channel) throws ClientProtocolException, IOException{
		// A cache hit returns the stored map without any network call.
		if (channelSwitchMap != null
				&& channelSwitchMap.get(channel) != null) {
			return channelSwitchMap.get(channel);
		}
		
		String url = host + "/channel/switch/list.do";
		RequestConfig requestConfig = getRequestConfig();
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> nvps = new ArrayList<>();
		nvps.add(new BasicNameValuePair("channel",
				channel));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nvps));
		} catch (UnsupportedEncodingException e) {
		}
		httpPost.setConfig(requestConfig);
		// A new client is created for every cache miss and closed in the finally block below.
		CloseableHttpClient httpClient = HttpClients.createDefault();
		CloseableHttpResponse response = null;
		try {
			response = httpClient.execute(httpPost);
			if (response == null) {
				logger.error("get channel switch fail! response is null");
				return null;
			}

			// A non-200 status returns null without caching, so the channel is retried on its next
			// lookup.
			if (response.getStatusLine().getStatusCode() != 200) {
				logger.error("get channel switch fail! StatusCode error : {}",
						response.getStatusLine());
				return null;
			}

			HttpEntity responseEntity = response.getEntity();

			String text = EntityUtils.toString(responseEntity, "UTF-8");

			// A body consisting of the exact text "error" counts as a failure and is not cached.
			if ("error".equals(text)) {
				return null;
			}

			// An empty or null parse result still caches an empty map. After that,
			// getChannelSwitch returns null and isOpen returns true for the channel until
			// clearCache is called. If two entries share a switchType, the later one overwrites
			// the earlier.
			Map<Integer, ChannelSwitch> map = new ConcurrentHashMap<Integer, ChannelSwitch>();
			List<ChannelSwitch> channelSwitchList = JSONArray.parseArray(text,
					ChannelSwitch.class);
			if (channelSwitchList != null && !channelSwitchList.isEmpty()) {
				for (ChannelSwitch channelSwitch : channelSwitchList) {
					map.put(channelSwitch.getSwitchType(), channelSwitch);
				}
			}
			channelSwitchMap.put(channel, map);
			return map;
		} finally {
			// The nested finally closes the client even if closing the response throws.
			try {
				if (response != null) {
					response.close();
				}
			} finally {
				httpClient.close();
			}
		}
	}
	
	/**
	 * 清除缓存
	 */
	public void clearCache(String channel){
		logger.info("clear channel cache : {}", channel);
		if (channelSwitchMap != null
				&& channelSwitchMap.containsKey(channel)) {
			channelSwitchMap.remove(channel);
			
			TaskMsg msg = new TaskMsg(new Runnable() {
				@Override
				public void run() {
					Collection<IUser> players = UserHelper.getDefault().getOnlines();
					for(IUser player : players){
						ServerSwitchManager.getDefault().sendAllServerSwitch(player);
					}
				}
			});
			TaskMsgProvider.getDefault().addTaskMsg(msg);
		}
	}
}
