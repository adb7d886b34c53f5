/*
 * Holds the helpers shared by every logger. generalBuffer builds the comma-separated prefix used
 * by the plain slf4j line loggers. createCHJson builds the common header for CH-channel JSON
 * events. updateLastEventId stores an event id on the player's PlayerClient, and the next
 * createCHJson copies it into front_event_id, so callers must call it after each record they
 * submit.
 */
package com.weldavan.game.user.log;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.PlayerClient;
import com.weldavan.game.db.user.PlayerClientProvider;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.SDKClientManager;
import com.weldavan.util.StringUtil;
import com.weldavan.util.TimeUtil;

import java.util.Date;

public abstract class BaseLogger {

	/**
	 * The prefix has six fields and no trailing comma, so every caller starts its own fields with
	 * ",". For example, it yields "3,1001,u1,ch,20,5" for server 3, id 1001, user id u1, channel
	 * ch, level 20 and VIP level 5.
	 */
	protected final static StringBuilder generalBuffer(IUser user) {
		StringBuilder builder = new StringBuilder();
		builder.append(user.getServerId()).append(",");
		builder.append(user.getId()).append(",");
		builder.append(user.getUserId()).append(",");
		builder.append(user.getChannel()).append(",");
		builder.append(user.getLevel()).append(",");
		builder.append(user.getVipLevel());
		return builder;
	}

	/**
	 * 非CH渠道返回null
	 */
	protected final static JSONObject createCHJson(IUser user) {
		if (SDKClientManager.getDefault().isCH(user)) {
			PlayerInfo info = (PlayerInfo) user.getPlayerInfo();
			PlayerClient client = PlayerClientProvider.getDefault().get(user.getId());
			JSONObject json = new JSONObject();
			// gv is 1 for Android clients and 2 for every other client.
			json.put("gv", client.isAndroid() ? 1 : 2);
			json.put("td", TimeUtil.formatYMDhms(new Date()));
			json.put("channel_cp_id", user.getChannel());
			json.put("server_cp_id", user.getServerId());
			String serverName = ServerInfoManager.getDefault().getServerName(user.getServerId());
			// The server name and the role name go through StringUtil.enUrlCode before they are
			// stored.
			json.put("server_cp_name", StringUtil.enUrlCode(serverName));
			json.put("role_cp_id", user.getId());
			json.put("role_cp_name", StringUtil.enUrlCode(user.getName()));
			json.put("level", user.getLevel());
			json.put("power", user.getPower());
			json.put("vip_level", user.getVipLevel());
			json.put("money", info.getOtherSycee() );
			// This is the id last saved by updateLastEventId, which chains each event to the one
			// before it for this player.
			json.put("front_event_id", client.getLastLogEventId());
			return json;
		}
		return null;
	}

	protected final static void updateLastEventId(IUser user, int EventId) {
		PlayerClient client = PlayerClientProvider.getDefault().get(user.getId());
		client.setLastLogEventId(EventId);
	}

}
