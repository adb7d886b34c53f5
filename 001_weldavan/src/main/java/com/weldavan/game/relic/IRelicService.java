package com.weldavan.game.relic;

import com.weldavan.game.db.data.relic.GuildRelicCityConfig;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.s2c.S2CGuildRelicMsg;
import com.weldavan.game.relic.info.RelicCity;
import com.weldavan.game.relic.info.RelicUserCity;
import com.weldavan.remote.battle.RemoteFightResult;
import com.weldavan.remote.battle.RemoteFightResults;

import java.util.List;

/**
 * 遗迹服务接口
 * 
 * 
 */
public interface IRelicService {

	/**
	 * 根据serverId获取服务器分组ID
	 * 
	 * @param serverId
	 * @return
	 */
	int getGroupId(int serverId);

	/**
	 * 获取服务器名
	 * 
	 * @param serverId
	 * @return
	 */
	String getServerName(int serverId);

	/**
	 * 构建基础信息
	 * 
	 * @param city
	 * @param userCity
	 * @return
	 */
	S2CGuildRelicMsg.GuildRelicBaseInfo buildBaseInfoMsg(RelicCity city, RelicUserCity userCity);

	/**
	 * 构建遗迹之战 显示信息Response
	 * 
	 * @param city
	 * @param playerId
	 * @param userCity
	 * @return
	 */
	S2CGuildRelicMsg.GetGuildRelicSimpleResponse buildGetSimpleMsg(RelicCity city, int playerId, RelicUserCity userCity);

	/**
	 * 构建遗迹之战 NPC信息Response
	 * 
	 * @param city
	 * @param beginPos
	 * @param battleCount
	 * @return
	 */
	S2CGuildRelicMsg.GetGuildRelicNpcResponse buildGetNpcMsg(RelicCity city, int beginPos, short battleCount);

	/**
	 * 构建遗迹之战 状态变更信息
	 * 
	 * @param city
	 * @param userCity
	 * @return
	 */
	S2CGuildRelicMsg.NoticeGuildRelicChangeMsg buildRelicChangeMsg(RelicCity city, RelicUserCity userCity);

	/**
	 * 构建遗迹之战NPC状态变更信息
	 * 
	 * @param city
	 * @return
	 */
	S2CGuildRelicMsg.NoticeGuildRelicNpcChangeMsg buildNpcChangeMsg(RelicCity city);

	/**
	 * 发送分组消息
	 * 
	 * @param groupId
	 * @param msgId
	 * @param body
	 */
	void sendGroupMsg(int groupId, short msgId, byte[] body);

	/**
	 * 发送消息
	 * 
	 * @param playerId
	 * @param msgId
	 * @param body
	 */
	void sendMsg(int playerId, short msgId, byte[] body);

	/**
	 * 遗迹NPC战斗,正式数据
	 * 
	 * @param city
	 * @param cityConfig
	 * @param playerId
	 * @param guildId
	 * @param battleCount
	 * @param initId
	 * @return
	 */
	RemoteFightResult fight(RelicCity city, GuildRelicCityConfig cityConfig, int playerId, int guildId, byte battleCount, int initId);

	/**
	 * 遗迹玩家战斗,正式数据
	 * 
	 * @param city
	 * @param cityConfig
	 * @param playerId
	 * @param battleList
	 * @param userBattleCount
	 * @param guildId
	 * @param guildCount
	 * @return
	 */
	RemoteFightResults fight(RelicCity city, GuildRelicCityConfig cityConfig, int playerId, List<Integer> battleList,
			byte userBattleCount, int guildId, int guildCount);

	/**
	 * 检查遗迹城市是否开启
	 * 
	 * @param groupId
	 * @param cityId
	 * @return
	 */
	boolean checkOpen(int groupId, int cityId);

	/**
	 * 发送邮件
	 * 
	 * @param playerId
	 * @param mailId
	 * @param key
	 * @param items
	 */
	void sendMail(int playerId, int mailId, int key, List<DropItem> items);

	/**
	 * 发放奖励
	 * 
	 * @param playerId
	 * @param items
	 * @param type
	 * @param key
	 */
	void sendRewards(int playerId, List<DropItem> items, int type, byte key);

	/**
	 * 触发事件
	 * 
	 * @param groupId
	 * @param cityId
	 * @param type
	 * @param playerId
	 * @param guildId
	 */
	void triggerEvent(int groupId, int cityId, byte type, int playerId, int guildId);

	/**
	 * 添加城市事件战报
	 * 
	 * @param playerId
	 * @param targetPlayerId
	 * @param type
	 * @param value
	 */
	void addReportLog(int playerId, int targetPlayerId, int type, int value);
}
