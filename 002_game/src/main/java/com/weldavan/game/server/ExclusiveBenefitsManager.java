/*
 * Fetches this server's benefit offers from an HTTP endpoint, keeps them in benefitsList, and
 * pushes an offer to players who have not yet claimed one. init fetches on the calling thread,
 * while reload queues the fetch as a task. A successful, non-empty fetch replaces the list and
 * pushes to every online user when switch 2502 is open. sendMsg and receiveMsg both skip players
 * whose record already has the benefits flag set. receiveMsg sets that flag when the requested
 * pack id exists.
 */
package com.weldavan.game.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.record.PlayerRecord;
import com.weldavan.game.db.user.record.PlayerRecordProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CBenefitsMsg;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;
import com.weldavan.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExclusiveBenefitsManager {
	private static final ExclusiveBenefitsManager DEFAULT = new ExclusiveBenefitsManager();

	public static ExclusiveBenefitsManager getDefault() {
		return DEFAULT;
	}
	
	/**
	 * Base URL without a path; while it is null, init and reload do nothing.
	 */
	private String host;
	
	/**
	 * Replaced as a whole after a successful fetch, or cleared when the fetch returns no offers.
	 */
	private List<ExclusiveBenefits> benefitsList = new ArrayList<>();
	
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		if (host.indexOf("http") == -1) {
			host = "http://" + host.trim();
		}
		
		this.host = host;
	}
	
	public void init() {
		if (host == null) {
			return;
		}
		
		this.getBenefits(true);
	}
	
	public void reload() {
		if (host == null) {
			return;
		}
		// Runs the HTTP call on the task queue instead of on the caller's thread.
		TaskMsg msg = new TaskMsg(new Runnable() {
			
			@Override
			public void run() {
				getBenefits(false);
			}
		});
		TaskMsgProvider.getDefault().addTaskMsg(msg);
	}
	
	private void getBenefits(boolean init) {
		ServerInfo serverInfo = ServerInfoManager.getDefault().getServerInfo();
		
		String url = host + "/user/other/get_benefits.do" + "?serverId=" + serverInfo.getServerId();
		try {
			String result = HttpUtil.sendGet(url, 5000);
			JSONObject json = JSONObject.parseObject(result);
			int status = json.getIntValue("status");
			// Status 0 means success, and the "msg" field then holds the JSON array of offers.
			if (status == 0) {
				logger.info("get benefits : {}, {}", url, result);
				
				List<ExclusiveBenefits> list = JSONArray.parseArray(json.getString("msg"), ExclusiveBenefits.class);
				// An empty result clears the current offers and pushes nothing to online players.
				if (list == null || list.isEmpty()) {
					if (!benefitsList.isEmpty()) {
						benefitsList.clear();
					}
					return;
				}
				
				for (ExclusiveBenefits data : list) {
					data.init();
				}
				
				// Swapped in only after every entry has run init, so readers never see an unsplit
				// channel filter.
				benefitsList = list;
				
				this.sendOnlineMsg();
			} else {
				logger.error("get benefits error : {}, {}", url, result);
			}
		} catch (Throwable e) {
			logger.error(url, e);
		}
	}

	private void sendOnlineMsg() {
		if (!ServerSwitchManager.getDefault().isOpen(2502)) {
			return;
		}
		
		List<IUser> onlines = UserHelper.getDefault().getOnlines();
		if (!onlines.isEmpty()) {
			for (IUser user : onlines) {
				this.sendMsg(user, false);
			}
		}
		
	}
	
	/**
	 * When login is false, the caller has already checked switch 2502. At most one message is
	 * sent: for the first offer, in list order, whose channels include the user's platform.
	 * Failures log only the user id.
	 */
	public void sendMsg(IUser user, boolean login) {
		if (login) {
			if (!ServerSwitchManager.getDefault().isOpen(2502)) {
				return;
			}
		}
		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
		if (playerRecord.isBenefits()) {
			return;
		}
		
		try {
			
			for (ExclusiveBenefits data : benefitsList) {
				if (data.has(user.getPlatform())) {
					S2CBenefitsMsg.GetBenefitsMsg.Builder builder = S2CBenefitsMsg.GetBenefitsMsg.newBuilder();
					builder.setContext(data.getContext());
					builder.setRewards(data.getRewards());
					builder.setUrl(data.getUrl());
					
					CmdUtils.sendCMD(user, (short) 14561, builder.build().toByteArray());
					break;
				}
			}
			
		} catch (Throwable e) {
			logger.error("{}", user.getId());
		}
	}
	
	/**
	 * 领取福利
	 * 
	 * @param user
	 * @param packId
	 */
	public void receiveMsg(IUser user, int packId) {
		// Pack ids of zero or below are ignored.
		if (packId <= 0) {
			return;
		}
		try {
			PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
			if (playerRecord.isBenefits()) {
				return;
			}
			
			for (ExclusiveBenefits data : benefitsList) {
				if (data.getPackId() == packId) {
					// The flag is saved before any reply, so the claim is recorded even when
					// switch 2502 is closed. Because there is one flag per player, claiming any
					// pack blocks all later claims and pushes. An unknown pack id changes nothing.
					playerRecord.setBenefits(true);
					PlayerRecordProvider.getDefault().updateDB(playerRecord);
					
					if (ServerSwitchManager.getDefault().isOpen(2502)) {
						
						S2CBenefitsMsg.ReceiveBenefitsMsg.Builder builder = S2CBenefitsMsg.ReceiveBenefitsMsg.newBuilder();
						CmdUtils.sendCMD(user, (short) 14562, builder.build().toByteArray());
					}
					break;
				}
			}
			
		} catch (Throwable e) {
			logger.error("{}, {}", user.getId(), packId);
		}
	}
	
	
}
