/*
 * Forwards a player's gift-code redemption to an external HTTP service. setHost builds the full
 * endpoint URL once. sendGet then appends the code and the user's identity fields as query
 * parameters, logs the URL and returns the raw response body. setHost must run before sendGet,
 * because sendGet uses the stored host as the start of the URL.
 */
package com.weldavan.game.server;

import com.weldavan.game.obj.user.IUser;
import com.weldavan.util.HttpUtil;

import java.net.URLEncoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 礼包码平台
 */
public class ExchangeManager {
	
	private static final ExchangeManager DEFAULT = new ExchangeManager();
	
	public static ExchangeManager getDefault() {
		return DEFAULT;
	}
	
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	protected  String host;
	
	protected int timeout = 10000;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		if (host.indexOf("http") == -1) {
			host = "http://" + host.trim();
		}
		
		this.host = host + "/exchange/use_code.do";
	}
	
	public String sendGet(IUser user, String code) throws Throwable {
		StringBuilder buffer = new StringBuilder();
		buffer.append(host);
		
		// Only the code is URL-encoded; the user id, channel and platform are appended as they
		// are.
		buffer.append("?id=").append(URLEncoder.encode(code, "utf-8"));
		buffer.append("&roleId=").append(user.getId());
		// The creation time is sent as epoch milliseconds.
		buffer.append("&createTime=").append(user.getCreateTime().getTime());
		buffer.append("&channel=").append(user.getChannel());
		buffer.append("&platform=").append(user.getPlatform());
		
		String url = buffer.toString();
		logger.info(url);
		
		return HttpUtil.sendGet(url, timeout);
	}
}
