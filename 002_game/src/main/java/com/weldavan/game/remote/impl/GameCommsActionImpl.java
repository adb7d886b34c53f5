/*
 * Carries out what the cross server asks of this game server. That covers pushing command messages
 * to online players, rewards and mail, chat, broadcasts and designations, and returning player,
 * role, guild and battle-video data. Most methods delegate straight to a shared helper, service or
 * util instance. The logic kept here is the online-player routing in both sendMessage overloads,
 * the per-player loop of the list mail overload, and the null-user fallbacks in
 * isRoadOpenFormation and getPracticeType.
 */
package com.weldavan.game.remote.impl;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.obj.other.ChatCrossMessage;
import com.weldavan.game.obj.other.GuildPojo;
import com.weldavan.game.obj.other.RolePojo;
import com.weldavan.game.obj.other.UserPojo;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.server.GameServerManager;
import com.weldavan.game.user.helper.ChatHelper;
import com.weldavan.game.user.helper.GuildHelper;
import com.weldavan.game.user.helper.GuildWishHelper;
import com.weldavan.game.user.helper.NoticeHelper;
import com.weldavan.game.user.helper.PlayerHelper;
import com.weldavan.game.user.helper.PlayerMailHelper;
import com.weldavan.game.user.helper.RoadHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.service.GameCommService;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.remote.action.game.GameCommsAction;

import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class GameCommsActionImpl implements GameCommsAction {

	/**
	 * A single target who is not online is dropped silently: nothing is queued, and the void
	 * return gives the caller no sign of it.
	 */
	@Override
	public void sendMessage(int playerId, short commandId, byte[] body) {
		// -1 broadcasts to every online player
		if (playerId == -1) {
			for(IUser player : UserHelper.getDefault().getOnlines()) {
				// A new CommandMessage is built for each recipient from the same commandId and
				// body.
				CmdUtils.sendCMD(player, new CommandMessage(commandId, body));
			}
			
			// Returning here keeps -1 from also being looked up as an ordinary player id below.
			return;
		}
		
		IUser player = UserHelper.getDefault().getOnlineByPlayerId(playerId);
		if (player != null) {
			CmdUtils.sendCMD(player, new CommandMessage(commandId, body));
		}
	}

	/**
	 * Unlike sendMessage, -1 gets no broadcast handling here and is looked up like any other id.
	 * An offline player receives nothing.
	 */
	@Override
	public void sendErrorMessage(int playerId, short commandId, short errorCoder) {
		IUser player = UserHelper.getDefault().getOnlineByPlayerId(playerId);
		if (player != null) {
			CmdUtils.sendErrorMsg(player, commandId, errorCoder);
		}
	}

	@Override
	public void uploadServerIds() {
		GameServerManager.getDefault().uploadServerIds();
	}
	
	@Override
	public byte[] getPlayerInfoByCross(int playerId, byte type) {
		return PlayerHelper.getDefault().getPlayerInfoByArray(playerId, type);
	}

	@Override
	public byte[] getRoleInfoByCross(int playerId, long roleId) {
		return PlayerHelper.getDefault().getRoleInfoByArray(playerId, roleId);
	}

	@Override
	public void sendChatMsg(ChatCrossMessage msg) {
		ChatHelper.getDefault().sendCrossChatMsg(msg);
	}

	@Override
	public UserPojo getUserPojo(int playerId) {
		return PlayerHelper.getDefault().getUserPojo(playerId);
	}

	@Override
	public RolePojo getRolePojo(int playerId, long instanceId) {
		return PlayerHelper.getDefault().getRolePojo(playerId, instanceId);
	}

	/**
	 * DropUtil's short result is handed back to the cross server unchanged.
	 */
	@Override
	public short sendRewards(int playerId, String rewards, int operaType, byte noticeType) {
		return DropUtil.sendRewards(playerId, rewards, operaType, noticeType);
	}

	@Override
	public int getOpenDays() {
		return GameServerManager.getDefault().getOpenDays();
	}

	@Override
	public GuildPojo getGuildPojo(int guildId) {
		return GuildHelper.getDefault().getGuildPojo(guildId);
	}

	@Override
	public void sendMailRewards(short type, int playerId, int id, String attachment, Object... params) {
		PlayerMailHelper.getDefault().sendAttachMailByTemplate(type, playerId, id, attachment, params);
	}

	@Override
	public void clearChat(int playerId, String content) {
		ChatHelper.getDefault().clearCrossChat(playerId, content);
	}

	@Override
	public void triggerBroadcast(int type, int param, Object... params) {
		NoticeHelper.getDefault().triggerBroadcast(type, param, params);
	}

	@Override
	public void addBroadcast(int id, Object... params) {
		NoticeHelper.getDefault().addNoticeByParams(id, params);
	}

	/**
	 * Sends one template mail per listed player, with the same type, id, attachment and params
	 * each time. An empty list sends nothing. A null list, or a null element being unboxed, throws
	 * NullPointerException partway through, so earlier players keep their mail.
	 */
	@Override
	public void sendMailRewards(short type, List<Integer> list, int id, String attachment, Object... params) {
		for(int playerId : list) {
			PlayerMailHelper.getDefault().sendAttachMailByTemplate(type, playerId, id, attachment, params);
		}
	}

	/**
	 * Uses getUserByPlayerId rather than the online lookup used for messaging. An unknown player
	 * yields false instead of reaching RoadHelper.
	 */
	@Override
	public boolean isRoadOpenFormation(int playerId, int formationType) {
		IUser player = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (player == null) {
			return false;
		}
		
		return RoadHelper.getDefault().isOpenFormation(player, formationType);
	}

	@Override
	public int getPracticeType(int playerId) {
		IUser player = UserHelper.getDefault().getUserByPlayerId(playerId);
		// An unknown player reads as practice type 0, so callers cannot tell that case apart from
		// a real 0.
		return player == null ? 0 : player.getPracticeType();
	}

	@Override
	public int getTutengQuality(int guildId) {
		return GuildWishHelper.getDefault().getTutengQuality(guildId);
	}

	@Override
	public void sendRankMailByCommUser(byte mailType, int commRewardType, Map<Integer, Integer> rankMap) {
		PlayerMailHelper.getDefault().sendRankMailByCommUser(mailType, commRewardType, rankMap);
	}

	@Override
	public void sendRankMailByCommGuild(byte mailType, int commRewardType, Map<Integer, Integer> rankMap, Map<Integer, List<Integer>> attendMap) {
		PlayerMailHelper.getDefault().sendRankMailByCommGuild(mailType, commRewardType, rankMap, attendMap);
	}

	@Override
	public void trggerDesignation(int playerId, int type, int value1, int value2) {
		GameCommService.getDefault().trggerDesignation(playerId, type, value1, value2);
	}

	@Override
	public void trggerRanksDesignation(int type, Map<Integer, Integer> rankMap) {
		// A fixed 0 is passed as the service's first argument, ahead of type and rankMap.
		GameCommService.getDefault().trggerRanksDesignation(0, type, rankMap);
	}

	@Override
	public void delCrossChat(List<JSONObject> list) {
		ChatHelper.getDefault().delCrossChat(list);
		
	}

	@Override
	public Object[] getServerBattleVideo(int reportId) {
		return PlayerHelper.getDefault().getServerBattleVideo(reportId);
	}

	@Override
	public void delCrossTeamChat(List<JSONObject> list) {
		ChatHelper.getDefault().delCrossTeamChat(list);
		
	}

	@Override
	public void clearCrossTeamChat(int playerId, String content) {
		ChatHelper.getDefault().clearCrossTeamChat(playerId, content);
		
	}

	@Override
	public void sendTeamChatMsg(ChatCrossMessage msg) {
		ChatHelper.getDefault().sendCrossTeamChatMsg(msg);
		
	}

	@Override
	public Object[] getClientBattleVideo(int reportId) {
		return PlayerHelper.getDefault().getClientBattleVideo(reportId);
	}

	@Override
	public boolean isOpen(int playerId, int openId) {
		return PlayerFuncOpenUtil.isOpen(playerId, openId);
	}

	@Override
	public void sendMessage(int playerId, List<Integer> sids, short commandId, byte[] body) {
		// -1 broadcasts to online players, limited to the given servers when sids is set
		if (playerId == -1) {
			for(IUser player : UserHelper.getDefault().getOnlines()) {
				// A null sids applies no server filter, while an empty list matches no server and
				// sends nothing. For example, sids [3, 5] reaches only online players whose server
				// id is 3 or 5.
				if (sids == null || sids.contains(player.getServerId())) {
					CmdUtils.sendCMD(player, new CommandMessage(commandId, body));
				}
			}
			
			return;
		}
		
		// The single-player path ignores sids, so the message reaches that player whatever server
		// they belong to.
		IUser player = UserHelper.getDefault().getOnlineByPlayerId(playerId);
		if (player != null) {
			CmdUtils.sendCMD(player, new CommandMessage(commandId, body));
		}
	}
	
}
