/*
 * Answers cross-server style queries for this single game server by handing each call to a local
 * helper singleton. Player queries look the user up through UserHelper and return 0 or false when
 * no user is found. Rank mail and rank designations stop early on empty maps. Server-list queries
 * come from the local ServerInfoManager configuration: the merged server ids if any are
 * configured, otherwise only this server's own id.
 */
package com.weldavan.game.user.service;

import com.weldavan.game.db.user.guild.GuildProvider;
import com.weldavan.game.obj.user.IGuildBase;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.obj.user.IUserBase;
import com.weldavan.game.server.ServerConfigure;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.service.CommService;
import com.weldavan.game.user.helper.GuildHelper;
import com.weldavan.game.user.helper.GuildWishHelper;
import com.weldavan.game.user.helper.NoticeHelper;
import com.weldavan.game.user.helper.PlayerDesignationHelper;
import com.weldavan.game.user.helper.PlayerMailHelper;
import com.weldavan.game.user.helper.RoadHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 类描述：CommService 的本服实现
 */
public class GameCommService extends CommService {
	
	/**
	 * Created once when the class loads; getDefault returns this same instance on every call.
	 */
	private static final GameCommService DEFAULT = new GameCommService();

	/**
	 * 取得默认实现类
	 */
	public static GameCommService getDefault() {
		return DEFAULT;
	}

	/**
	 * 取得玩家当前关卡ID
	 */
	public int getStageId(int playerId) {
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		// A player id that UserHelper cannot resolve gives stage 0 instead of throwing.
		return user == null ? 0 : user.getStageId();
	}

	/**
	 * 取得公会等级
	 */
	public int getGuildLevel(int playerId) {
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		// The cast narrows whatever numeric type getGuildLevel returns to int; an unknown player
		// gives level 0.
		return user == null ? 0 : (int) user.getGuildLevel();
	}

	/**
	 * 对应阵法是否已激活
	 */
	public boolean isRoadOpenFormation(int playerId, int formationType) {
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		// RoadHelper is only asked with a non-null user; an unknown player counts as formation not
		// open.
		return user == null ? false : RoadHelper.getDefault().isOpenFormation(user, formationType);
	}

	/**
	 * 取得玩家当前境界
	 */
	public int getPracticeType(int playerId) {
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		return user == null ? 0 : user.getPracticeType();
	}

	/**
	 * 取得当前炼制品质
	 */
	public int getTutengQuality(int guildId) {
		return GuildWishHelper.getDefault().getTutengQuality(guildId);
	}

	/**
	 * 取得一个玩家
	 */
	public IUserBase getUser(int playerId) {
		return UserHelper.getDefault().getUserByPlayerId(playerId);
	}

	/**
	 * 根据公会id获取公会
	 */
	public IGuildBase getGuild(int guildId) {
		// GuildProvider.get returns a wider type, so the cast is needed; a stored object that is
		// not an IGuildBase would throw ClassCastException here.
		return (IGuildBase) GuildProvider.getDefault().get(guildId);
	}

	/**
	 * 根据玩家id获取该玩家的公会
	 */
	public IGuildBase getGuildByPlayerId(int playerId) {
		return GuildHelper.getDefault().getGuildByPlayerId(playerId);
	}

	/**
	 * 给指定个人区服排名发邮件
	 */
	public void sendUserRankMail(byte mailType, int commRewardType, Map<Integer, Integer> rankMap) {
		// rankMap must be non-null, since isEmpty is called on it directly; an empty map sends no
		// mail at all.
		if (rankMap.isEmpty()) {
			return;
		}
		PlayerMailHelper.getDefault().sendRankMailByCommUser(mailType, commRewardType, rankMap);
	}

	/**
	 * 给指定公会区服排名发邮件
	 */
	public void sendGuildRankMail(byte mailType, int commRewardType, Map<Integer, Integer> rankMap, Map<Integer, List<Integer>> attendMap) {
		// Only rankMap is checked; attendMap is passed to the mail helper as given.
		if (rankMap.isEmpty()) {
			return;
		}
		PlayerMailHelper.getDefault().sendRankMailByCommGuild(mailType, commRewardType, rankMap, attendMap);
	}

	/**
	 * 取得服务器名称
	 */
	@Override
	public String getServerName(int serverId) {
		return ServerInfoManager.getDefault().getPlayerServerName(serverId);
	}

	/**
	 * 触发公共跑马灯
	 */
	public void triggerBroadcast(int groupType, int groupId, int type, int param, Object... params) {
		NoticeHelper.getDefault().triggerBroadcast(type, param, params);
	}

	/**
	 * 添加公共跑马灯
	 */
	public void addBroadcast(int groupType, int groupId, int id, Object... params) {
		NoticeHelper.getDefault().addNoticeByParams(id, params);
	}

	/**
	 * 取得玩家所在服务器id
	 */
	public int getServerIdByUser(int playerId) {
		return 0;
	}

	/**
	 * 取得公会所在服务器id
	 */
	public int getServerIdByGuild(int guildId) {
		return 0;
	}

	/**
	 * 取得玩法组ID
	 */
	public int getGroupId(int groupType, int serverId) {
		return 0;
	}

	/**
	 * 触发称号信息
	 */
	public void trggerDesignation(int playerId, int type, int value1, int value2) {
		PlayerDesignationHelper.getDefault().trggerDesignation(playerId, type, value1, value2);
		
	}
	
	/**
	 * 触发称号信息
	 */
	public void trggerRanksDesignation(int serverId, int type, Map<Integer, Integer> rankMap) {
		if (null == rankMap || rankMap.isEmpty()) {
			return;
		}
		
		// Each entry is treated as player id to rank: the rank goes in as value1 and value2 is
		// fixed at 0, so {1001=3} becomes trggerDesignation(1001, type, 3, 0).
		for (Map.Entry<Integer, Integer> entry : rankMap.entrySet()) {
			PlayerDesignationHelper.getDefault().trggerDesignation(entry.getKey(), type, entry.getValue(), 0);
		}
	}
	
	/**
	 * 玩家是否开启对应功能id
	 */
	public boolean isOpen(int playerId, int openId) {
		return PlayerFuncOpenUtil.isOpen(playerId, openId);
	}

	/**
	 * 取得合服后的服务器id
	 */
	public int getTargetServerId(int serverId) {
		return ServerInfoManager.getDefault().getServerId();
	}

	/**
	 * 取得对应跨服玩法下的所有合服组
	 */
	public List<Integer> getServerIdsByPlayWay(int groupType, int groupId, boolean target) {
		ServerConfigure configure = ServerInfoManager.getDefault().getServerConfigure();
		// The merge list is used only when it is non-null and non-empty; copying it into a new
		// ArrayList lets callers change the result without touching the configuration.
		if (configure != null && configure.getMergeServerIds() != null && configure.getMergeServerIds().size() > 0) {
			return new ArrayList<>(configure.getMergeServerIds());
		}
		// Without merge ids the result is a one-element list holding this server's own id.
		List<Integer> list = new ArrayList<>(); 
		list.add(ServerInfoManager.getDefault().getServerId());
		return list;
	}
}
