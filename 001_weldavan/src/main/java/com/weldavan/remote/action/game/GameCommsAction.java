package com.weldavan.remote.action.game;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.obj.other.ChatCrossMessage;
import com.weldavan.game.obj.other.GuildPojo;
import com.weldavan.game.obj.other.RolePojo;
import com.weldavan.game.obj.other.UserPojo;
import com.weldavan.remote.MainCMD;
import com.weldavan.remote.SubCMD;

import java.util.List;
import java.util.Map;

/**
 * Main command 1: common calls into a game server, covering messages, chat, mail rewards,
 * broadcasts, designations and user, role and guild lookups. Sub-commands 1 and 31 share the name
 * sendMessage, and 12 and 16 share sendMailRewards. Each overload carries its own sub-command
 * number, so each keeps its own number. Sub-command 31 differs from 1 only in taking roleIds and
 * in argument order, with msgId after roleIds. Most sub-commands are async = true; 25, 29 and 30
 * are async and also declare a result. The varargs on 12, 14, 15 and 16 are untyped, so their
 * count and order are agreed only between caller and handler.
 */
@MainCMD(1)
public interface GameCommsAction {
	
	/**
	 * 向指定服务器发送指定信息
	 * 
	 * @param serverId
	 * @param msgId
	 * @param data
	 */
	@SubCMD(value = 1, async = true)
	public void sendMessage(int serverId, short msgId, byte[] data);

	/**
	 * 向指定服务器发送指定消息错误
	 * 
	 * @param serverId
	 * @param msgId
	 * @param error
	 */
	@SubCMD(value = 2, async = true)
	public void sendErrorMessage(int serverId, short msgId, short error);
	
	
	/**
	 * 上报数据
	 */
	@SubCMD(value = 3, async = true)
	public void uploadServerIds();
	
	
	/**
	 * 跨服玩家信息
	 * 
	 * @param serverId
	 * @param type
	 * @return
	 */
	@SubCMD(value = 4, timeOutTime = 5)
	public byte[] getPlayerInfoByCross(int serverId, byte type);
	
	/**
	 * 跨服玩家信息
	 * 
	 * @param serverId
	 * @param roleId
	 * @return
	 */
	@SubCMD(value = 5, timeOutTime = 5)
	public byte[] getRoleInfoByCross(int serverId, long roleId);

	/**
	 * 聊天信息
	 * @param message
	 */
	@SubCMD(value = 6, async = true)
	public void sendChatMsg(ChatCrossMessage message);
	
	/**
	 * 获取用户信息
	 * @param userId
	 * @return userpojo
	 */
	@SubCMD(7)
	public UserPojo getUserPojo(int userId);
	
	/**
	 * 获取角色信息
	 * @param serverId
	 * @param roleId
	 * @return roleNpc
	 */
	@SubCMD(8)
	public RolePojo getRolePojo(int serverId, long roleId);

	/**
	 * 发奖励
	 * @param serverId
	 * @param channel
	 * @param roleId
	 * @param type
	 * @return short
	 */
	@SubCMD(9)
	public short sendRewards(int serverId, String channel, int roleId, byte type);

	/**
	 * 开服天数
	 * @return 
	 */
	@SubCMD(10)
	public int getOpenDays();

	/**
	 * 获取公会信息
	 * @param lastGuildId
	 * @return GuildItemNpc
	 */
	@SubCMD(11)
	public GuildPojo getGuildPojo(int lastGuildId);

	/**
	 * 发送邮件奖励
	 * @param mailId
	 * @param serverId
	 * @param roleId
	 * @param json
	 * @param args
	 */
	@SubCMD(12)
	public void sendMailRewards(short mailId, int serverId, int roleId, String json, Object... args);
	
	/**
	 * 清除聊天
	 * 
	 * @param channel
	 */
	@SubCMD(value = 13, async = true)
	public void clearChat(int roleId, String channel);

	/**
	 * 触发跑马灯
	 * 
	 * @param serverId
	 * @param broadcastId
	 * @param params
	 */
	@SubCMD(value = 14, async = true)
	public void triggerBroadcast(int serverId, int broadcastId, Object... params);

	/**
	 * 添加跑马等
	 * 
	 * @param serverId
	 * @param params
	 */
	@SubCMD(value = 15, async = true)
	public void addBroadcast(int serverId, Object... params);
	
	/**
	 * 群发邮件奖励
	 * 
	 * @param mailId
	 * @param roleIds
	 * @param serverId
	 * @param json
	 * @param args
	 */
	@SubCMD(value = 16, async = true)
	public void sendMailRewards(short mailId, List<Integer> roleIds, int serverId, String json, Object... args);

	/**
	 * 侠客阵型是否解锁
	 * @param lastGuildId
	 * @param id
	 * @return
	 */
	@SubCMD(17)
	public boolean isRoadOpenFormation(int lastGuildId, int id);

	/**
	 * 获取公会修炼类型
	 * @param lastGuildId
	 * @return
	 */
	@SubCMD(18)
	public int getPracticeType(int lastGuildId);

	/**
	 * Guild totem quality as an int, keyed by lastGuildId like sub-commands 11, 17 and 18.
	 * GameGuildAction.updateTutengQuality sends this value as level, and GameGuildAction.getJiShis
	 * takes it as tutengQuality.
	 */
	@SubCMD(19)
	public int getTutengQuality(int lastGuildId);

	/**
	 * 发送排行榜邮件通过个人
	 * @param rankMailId
	 * @param serverId
	 * @param ranks
	 */
	@SubCMD(value = 20, async = true)
	public void sendRankMailByCommUser(byte rankMailId, int serverId, Map<Integer, Integer> ranks);

	/**
	 * 发送排行榜邮件通过公会
	 * @param rankMailId
	 * @param serverId
	 * @param ranks
	 */
	@SubCMD(value = 21, async = true)
	public void sendRankMailByCommGuild(byte rankMailId, int serverId, Map<Integer, Integer> ranks, Map<Integer, List<Integer>> guildMembers);

	/**
	 * 触发称号
	 * @param serverId
	 * @param roleId
	 * @param designationId
	 * @param rank
	 */
	@SubCMD(value = 22, async = true)
	public void trggerDesignation(int serverId, int roleId, int designationId, int rank);

	/**
	 * 全排名称号
	 * @param serverId
	 * @param ranks
	 */
	@SubCMD(value = 23, async = true)
	public void trggerRanksDesignation(int serverId, Map<Integer, Integer> ranks);
	
	/**
	 * 清除跨服聊天
	 * 
	 * @param args
	 */
	@SubCMD(value = 24, async = true)
	public void delCrossChat(List<JSONObject> args);

	/**
	 * 获取Server战报
	 * 
	 * @param videoId
	 * @return
	 */
	@SubCMD(value = 25, async = true)
	public Object[] getServerBattleVideo(int videoId);

	/**
	 * 清除跨服聊天Data
	 *
	 * @param args
	 */
	@SubCMD(value = 26, async = true)
	public void delCrossTeamChat(List<JSONObject> args);

	/**
	 * 清除聊天
	 *
	 * @param channel
	 */
	@SubCMD(value = 27, async = true)
	public void clearCrossTeamChat(int teamId, String channel);

	/**
	 * 跨服聊天信息
	 * @param message
	 */
	@SubCMD(value = 28, async = true)
	public void sendTeamChatMsg(ChatCrossMessage message);
	
	/**
	 * 获取Game端战斗视频
	 * 
	 * @param videoId
	 * @return
	 */
	@SubCMD(value = 29, async = true)
	public Object[] getClientBattleVideo(int videoId);
	
	/**
	 * 是否开启
	 * @param serverId
	 * @param moduleId
	 * @return
	 */
	@SubCMD(value = 30, async = true)
	public boolean isOpen(int serverId, int moduleId);
	
	/**
	 * 发送消息（直接发送）
	 * 
	 * @param serverId
	 * @param data
	 * @param roleIds
	 * @param msgId
	 */
	@SubCMD(value = 31, async = true)
	public void sendMessage(int serverId, List<Integer> roleIds, short msgId, byte[] data);
}
