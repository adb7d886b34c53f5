/*
 * Talks to a recharge service over HTTP and keeps a registry of RechargeGiftAction handlers keyed
 * by gift type. setHost stores the service address, derives its ip and prebuilds the two rebate
 * URLs, so it must be called before getRebate or receiveRebate. Both requests use a GET with a
 * 3-second timeout and read a JSON reply whose "code" must be 0. getRechargeConfig picks either
 * the base config table or a registered gift action's table, depending on the type.
 */
package com.weldavan.game.server;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.data.recharge.RechargeConfigProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.recharge.RechargeGiftAction;
import com.weldavan.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.LoggerFactory;

public class RechargeManager {
	
	private static final RechargeManager DEFAULT = new RechargeManager();
	
	public static RechargeManager getDefault() {
		return DEFAULT;
	}
	
	/** 充值服地址 */
	private String host;
	/** 充值服IP */
	private String ip;
	/** 获取返利 */
	private String getRebateUrl;
	/** 领取返利 */
	private String receiveRebateUrl;
	
	/**
	 * Query fragment placed between the account id and the player id in the receive URL.
	 */
	private String receiveRebateRole;
	
	/** 礼包action */
	private final Map<Byte, RechargeGiftAction> giftActionMap;
	
	public RechargeManager() {
		super();
		this.receiveRebateRole = "&roleId=";
		// Keyed by each registered action's getGiftType; filled through regist and read through
		// getAction.
		this.giftActionMap = new HashMap<>(16);
	}

	public String getHost() {
		return host;
	}

	public void setHost(final String host) {
		this.host = host.trim();
		this.ip = this.host.substring(0, this.host.indexOf(":")).trim();
		
		this.getRebateUrl = (new StringBuilder()).append("http://").append(this.host).append("/recharge/get_rebate.do")
				.append("?userId=").toString();
		this.receiveRebateUrl = (new StringBuilder()).append("http://").append(this.host).append("/recharge/receive_rebate.do")
				.append("?userId=").toString();
	}

	public String getIp() {
		return ip;
	}
	
	/**
	 * Overrides the derived ip; a later setHost call replaces it again.
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}

	public void init() {
		
	}
	
	/**
	 * 注册礼包action
	 * 
	 * @param action
	 */
	public <T extends RechargeGiftAction> void regist(T action) {
		RechargeGiftAction exist = null;
		// A second action with the same gift type is logged as an error and then replaces the
		// first one.
		if ((exist = this.giftActionMap.get(action.getGiftType())) != null) {
			LoggerFactory.getLogger(this.getClass()).error("gift action is exist : {}, {}, {}", action.getGiftType(), exist.getClass().getSimpleName(), action.getClass().getSimpleName());
		}
		this.giftActionMap.put(action.getGiftType(), action);
	}
	
	/**
	 * 获取充值处理action
	 * 
	 * @param type
	 * @return
	 */
	public RechargeGiftAction getAction(byte type) {
		return this.giftActionMap.get(type);
	}
	
	/**
	 * 查询充值配置
	 * 
	 * @param type
	 * @param id
	 * @return
	 */
	public RechargeConfig getRechargeConfig(byte type, int id) {
		// A type of 0 or below reads the base recharge table. A positive type asks the registered
		// gift action and returns null when none is registered for that type.
		if (type <= 0) {
			return RechargeConfigProvider.getDefault().get(id);
		} else {
			RechargeGiftAction action = this.getAction(type);
			return action == null ? null : action.getRechargeConfig(id);
		}
	}
	

	/**
	 * 获取充值返利
	 * 
	 * @param user 玩家数据
	 */
	public String getRebate(IUser user) {
		String result = null;
		try {
			// Appends user.getUserId() to the prebuilt prefix; receiveRebate additionally sends
			// user.getId() as the role.
			String url = (new StringBuilder()).append(this.getRebateUrl).append(user.getUserId()).toString();
			JSONObject json = JSONObject.parseObject(HttpUtil.sendGet(url, 3000));
			// Three outcomes: the trimmed "msg" text (a missing msg becomes "") when code is 0,
			// null when code is nonzero, and "" when the request or parsing throws.
			if (json.getIntValue("code") == 0) {
				result = json.getString("msg");
				result = result == null ? "" : result.trim();
			}
		} catch (Throwable e) {
			result = "";
		}
		return result;
	}
	
	/**
	 * 领取充值返利
	 * 
	 * @param user 玩家数据
	 */
	public short receiveRebate(IUser user){
		// With no pending rebate text, the method returns 22 without contacting the service.
		if (user.getRechargeRebate() == null || user.getRechargeRebate().length() == 0) {
			return 22;
		}
		try {
			String url = (new StringBuilder()).append(this.receiveRebateUrl).append(user.getUserId())
					.append(this.receiveRebateRole).append(user.getId()).toString();
			JSONObject json = JSONObject.parseObject(HttpUtil.sendGet(url, 3000));
			// The service's msg values 0, 1 and 2 map to 0, 3081 and 3082. Any other msg, or a
			// nonzero code, returns 1, and any throwable returns -127.
			if (json.getIntValue("code") == 0) {
				byte result = json.getByteValue("msg");
				if (result == 0) {
					return 0;
				} else if (result == 1) {
					return 3081;
				} else if (result == 2) {
					return 3082;
				}
			}
			return 1;
		} catch (Throwable e) {
			return -127;
		}
	}
	
}
