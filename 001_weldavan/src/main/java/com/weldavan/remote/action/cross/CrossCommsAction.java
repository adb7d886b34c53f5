package com.weldavan.remote.action.cross;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.obj.other.ChatCrossMessage;
import com.weldavan.remote.MainCMD;
import com.weldavan.remote.SubCMD;

import java.util.List;

/**
 * Main command 1 covers messaging, server groups, heartbeat, chat, broadcasts and data
 * maintenance. Most void calls set async = true. getServerBattleVideo and getClientBattleVideo
 * also set it, although they return Object[]. The other calls that return values leave async
 * unset, as do heartbeat, clearAllCrossData and earlyTermination. timeOutTime is 5 for player and
 * role info, 10 for heartbeat, 30 for flush, reload and clearing all cross data, and 60000 for
 * earlyTermination. sendMessage and sendErrorMessage are each overloaded: numbers 1 and 2 take a
 * playerId, while 3 and 4 address a whole server. triggerBroadcast and addBroadcast take varargs
 * packs, so any number of values, including none, may follow broadcastId.
 */
@MainCMD(1)
public interface CrossCommsAction {

	/**
	 * 单个玩家发送消息
	 * 
	 * @param serverId
	 * @param playerId
	 * @param msgType
	 * @param data
	 */
	@SubCMD(value = 1, async = true)
	public void sendMessage(int serverId, int playerId, short msgType, byte[] data);

	/**
	 * 发送错误码
	 * 
	 * @param serverId
	 * @param playerId
	 * @param msgType
	 * @param error
	 */
	@SubCMD(value = 2, async = true)
	public void sendErrorMessage(int serverId, int playerId, short msgType, short error);
	
	/**
	 * 向一个伺服器发送数据
	 * 
	 * @param serverId
	 * @param msgType
	 * @param data
	 */
	@SubCMD(value = 3, async = true)
	public void sendMessage(int serverId, short msgType, byte[] data);

	/**
	 * 发送错误码
	 * 
	 * @param serverId
	 * @param msgType
	 * @param error
	 */
	@SubCMD(value = 4, async = true)
	public void sendErrorMessage(int serverId,short msgType, short error);
	
	/**
	 * 获得伺服器组
	 * 
	 * @param serverId
	 * @param groupId
	 * @return
	 */
	@SubCMD(value = 5)
	public int getCrossServerGroup(int serverId, int groupId);

	/**
	 * 加入服务器组
	 * 
	 * @param groupId
	 * @param serverIds
	 */
	@SubCMD(value = 6, async = true)
	public void addServerIds(int groupId, List<Integer> serverIds);
	
	/**
	 * 发送心跳包
	 * 
	 * @param serverId
	 */
	@SubCMD(value = 7, timeOutTime = 10)
	public void heartbeat(int serverId);
	/**
	 * 获得伺服器玩家信息
	 * 
	 * @param serverId
	 * @param type
	 * @param groupId
	 */
	@SubCMD(value = 8, timeOutTime = 5)
	public byte[] getPlayerInfo(int serverId, byte type, int groupId);
	
	/**
	 * 获得角色信息
	 * 
	 * @param serverId
	 * @param roleid
	 * @return
	 */
	@SubCMD(value = 9, timeOutTime = 5)
	public byte[] getRoleInfo(int serverId, long roleid);
	
	/**
	 * 处理聊天消息
	 * 
	 * @param message
	 */
	@SubCMD(value = 10, async = true)
	public void sendChatMsg(ChatCrossMessage message);
	
	/**
	 * 强制保存服务器上的数据
	 */
	@SubCMD(value = 11, timeOutTime = 30)
	public String flushSaveData();
	
	/**
	 * 重新加载服务器上的数据
	 */
	@SubCMD(value = 12, timeOutTime = 30)
	public String reloadData();
	
	/**
	 * 发送过期聊天数据
	 * 
	 * @param serverId
	 * @param groupId
	 * @param chats
	 */
	@SubCMD(value = 13, async = true)
	public void clearChat(int serverId, int groupId, String chats);
	
	/**
	 * 发送广播
	 * 
	 * @param serverId
	 * @param groupId
	 * @param broadcastType
	 * @param broadcastId
	 * @param packs
	 */
	@SubCMD(value = 14, async = true)
	public void triggerBroadcast(int serverId, int groupId, int broadcastType, int broadcastId, Object... packs);
	
	/**
	 * 增加广播
	 * 
	 * @param serverId
	 * @param groupId
	 * @param broadcastId
	 * @param packs
	 */
	@SubCMD(value = 15, async = true)
	public void addBroadcast(int serverId, int groupId, int broadcastId, Object... packs);
	
	/**
	 * 删除跨服聊天数据
	 * 
	 * @param serverId
	 * @param dels
	 */
	@SubCMD(value = 16, async = true)
	public void delCrossChat(int serverId, List<JSONObject> dels);
	
	/**
	 * 清除所有跨服数据
	 */
	@SubCMD(value = 17, timeOutTime = 30)
	public void clearAllCrossData(int serverId);
	
	/**
	 * 获取服务器端录像
	 * 
	 * @param playerId
	 * @param videoId
	 * @return
	 */
	@SubCMD(value = 18, async = true)
	public Object[] getServerBattleVideo(int playerId, int videoId);
	
	/**
	 * 上传服务器信息
	 * @param serverId
	 * @param time
	 * @param data
	 */
	@SubCMD(value = 19, async = true)
	public void uploadServerInfo(int serverId, long time, String data);

	/**
	 * 清除组队聊天数据
	 * 
	 * @param serverId
	 * @param teamId
	 * @param chats
	 */
	@SubCMD(value = 20, async = true)
	public void clearTeamChat(int serverId, int teamId, String chats);

	/**
	 * 删除跨服组队聊天数据
	 * 
	 * @param serverId
	 * @param dels
	 */
	@SubCMD(value = 21, async = true)
	public void delCrossTeamChat(int serverId, List<JSONObject> dels);
	
	/**
	 * 处理组队聊天消息
	 * 
	 * @param message
	 */
	@SubCMD(value = 22, async = true)
	public void sendTeamChatMsg(ChatCrossMessage message);
	
	/**
	 * 获得组队客户端录像
	 * 
	 * @param playerId
	 * @param videoId
	 * @return
	 */
	@SubCMD(value = 23, async = true)
	public Object[] getClientBattleVideo(int playerId, int videoId);
	
	
	/**
	 * 提前终止功能
	 * @param type
	 * @param serverId
	 */
	@SubCMD(value = 24, timeOutTime = 60000)
	public void earlyTermination(int type, int serverId);
	
}
