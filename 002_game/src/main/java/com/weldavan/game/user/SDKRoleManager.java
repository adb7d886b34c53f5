/*
 * Collects role updates and device registration counts from game threads and posts them as JSON to
 * an SDK platform over HTTP. login and updateUser add player IDs to a locked pending list. flush
 * drains that list, rebuilds each role from the live user found through UserHelper, posts one
 * batch to updateUrl, and then calls flushRegist to post the per-device counts. regist counts the
 * device and queues a single-role post on TaskMsgProvider right away. setHost must run before any
 * post, since it builds every URL.
 */
package com.weldavan.game.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;
import com.weldavan.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.config.RequestConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 向sdk平台更新角色信息
 * 
 */
public class SDKRoleManager {

	/**
	 * Shared instance used by callers through getDefault, so every caller shares one pending list
	 * and one device map.
	 */
	private static final SDKRoleManager DEFAULT = new SDKRoleManager();

	/**
	 * @return the default
	 */
	public static SDKRoleManager getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(getClass());

	/** 需要更新的角色ID */
	private List<Integer> updateIds = new ArrayList<>();

	/** 设备注册 */
	private Map<String, Integer> registMap = new HashMap<>();

	private String host;
	private String updateUrl;
	private String registUrl;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		if (host.indexOf("http") == -1) {
			host = "http://" + host.trim();
		}
		this.host = host;
		this.updateUrl = host + "/user/batch_update_role.do";
		this.registUrl = host + "/user/regist_role.do";
	}

	/**
	 * 角色登录
	 * 
	 * @param user
	 */
	public void login(IUser user) {
		// A non-zero upRoleTime means updateUser or regist already ran for this user object, so
		// login queues nothing more.
		if (user.getUpRoleTime() != 0) {/* 登录过至少就发送过 */
			return;
		}
		updateUser(user);
	}

	/**
	 * 更新角色数据
	 * 
	 * @param user
	 */
	public void updateUser(IUser user) {
		try {
			// The timestamp is set before the duplicate check, so a repeat call still marks the
			// user even though its ID is not added twice.
			user.setUpRoleTime(System.currentTimeMillis());
			synchronized (updateIds) {
				if (updateIds.contains(user.getId())) {
					return;
				}
				updateIds.add(user.getId());
			}
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	/**
	 * Builds a config with a 30 s socket timeout and a 10 s connect timeout; the posts in this
	 * class do not take it.
	 */
	public RequestConfig getRequestConfig() {
		return RequestConfig.custom().setSocketTimeout(30 * 1000).setConnectTimeout(10 * 1000).build();
	}

	/**
	 * 刷新并发送数据
	 */
	public void flush() {
		// This unlocked emptiness test is only a cheap early exit; the test is repeated under the
		// lock before draining.
		if (!updateIds.isEmpty()) {
			List<Integer> ids = null;
			synchronized (updateIds) {
				if (updateIds.isEmpty()) {
					return;
				}
				// Copies and clears under the lock so the HTTP post runs outside it; IDs queued
				// while sending wait for the next flush.
				ids = new ArrayList<>(updateIds);
				updateIds.clear();
			}

			RoleInfo roleInfo = null;
			List<RoleInfo> infos = new ArrayList<>(ids.size());
			for (int id : ids) {
				IUser user = UserHelper.getDefault().getUserByPlayerId(id);
				// IDs whose user can no longer be found are dropped, not re-queued.
				if (user == null) {
					continue;
				}
				roleInfo = new RoleInfo();
				roleInfo.setPlayerId(user.getId());
				roleInfo.setServerId(user.getServerId());
				roleInfo.setAccountId(user.getAccountId());
				roleInfo.setName(user.getName());
				roleInfo.setLevel(user.getLevel());
				roleInfo.setUseIcon(user.getUseIcon());
				roleInfo.setUseFrame(user.getUseFrame());
				roleInfo.setUnsubscribe(user.getUnsubscribe());
				infos.add(roleInfo);
			}

			if (!infos.isEmpty()) {
				String content = JSON.toJSONString(infos, true);
				try {
					HttpUtil.sendPost(updateUrl, true, content, 5000);
				} catch (Throwable e) {
					// A failed post is only logged; the drained IDs are not queued again.
					logger.error(updateUrl, e);
				}
			}
		}

		// Runs on every flush, even when no role updates were pending.
		flushRegist();
	}

	/**
	 * 设备注册
	 * 
	 * @param user
	 * @param deviceid
	 */
	public void regist(final IUser user, String deviceid) {
		/** 记录设备注册,忽略win模拟器 */
		if (deviceid != null && (deviceid = deviceid.trim()).length() > 0 && !deviceid.equals("Win32Simulator_001")) {
			// Counts calls per trimmed device ID, e.g. three calls with " abc " produce
			// {"deviceid":"abc","num":3}.
			synchronized (registMap) {
				Integer value = registMap.get(deviceid);
				if (value == null) {
					registMap.put(deviceid, 1);
				} else {
					registMap.put(deviceid, value + 1);
				}
			}
		}

		// Marking the user here makes a later login skip queueing a batch update.
		user.setUpRoleTime(System.currentTimeMillis());
		TaskMsg msg = new TaskMsg(new Runnable() {

			@Override
			public void run() {
				// The user is read when the task runs, not when regist is called; unlike the
				// batch, this payload carries no unsubscribe value.
				RoleInfo roleInfo = new RoleInfo();
				roleInfo.setPlayerId(user.getId());
				roleInfo.setServerId(user.getServerId());
				roleInfo.setAccountId(user.getAccountId());
				roleInfo.setName(user.getName());
				roleInfo.setLevel(user.getLevel());
				roleInfo.setUseIcon(user.getUseIcon());
				roleInfo.setUseFrame(user.getUseFrame());

				String content = JSON.toJSONString(roleInfo, true);
				try {
					HttpUtil.sendPost(registUrl, true, content, 5000);
				} catch (Throwable e) {
					logger.error(registUrl, e);
				}
			}
		});
		TaskMsgProvider.getDefault().addTaskMsg(msg);
	}

	/**
	 * 注册刷新
	 */
	private void flushRegist() {
		if (!registMap.isEmpty()) {
			Map<String, Integer> map = null;
			synchronized (registMap) {
				if (registMap.isEmpty()) {
					return;
				}
				// Same copy-and-clear pattern as flush, so registrations arriving during the post
				// go into the next batch.
				map = new HashMap<>(registMap);
				registMap.clear();
			}

			JSONArray array = new JSONArray();
			for (Map.Entry<String, Integer> entry : map.entrySet()) {
				JSONObject obj = new JSONObject();
				obj.put("deviceid", entry.getKey());
				obj.put("num", entry.getValue());
				array.add(obj);
			}

			String url = host + "/user/batch_update_device.do";
			String content = array.toJSONString();
			try {
				HttpUtil.sendPost(url, true, content, 5000);
			} catch (Throwable e) {
				logger.error(url, e);
			}
		}
	}
}
