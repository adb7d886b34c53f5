/*
 * Logs guild activity. Wishes, gifts, fairy-land runs and fairy-land gifts are written as
 * comma-separated lines after generalBuffer's prefix on four named loggers. Creating, joining and
 * leaving a guild are JSON events 28001 to 28003 of type 28, sent through SDKLogManager and then
 * recorded with updateLastEventId. The text methods do not catch exceptions. The JSON methods
 * return early when createCHJson yields null and print any Throwable.
 */
package com.weldavan.game.user.log;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.SDKLogManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 军团
 * 
 *
 */
public class GuildLogger extends BaseLogger {
	
	private static Logger guildWishLogger = LoggerFactory.getLogger("guild.wish");
	
	private static Logger guildGiveLogger = LoggerFactory.getLogger("guild.give");
	
	private static Logger guildFairyLandLogger = LoggerFactory.getLogger("guild.fairyland");
	
	private static Logger guildFairyLandGiveLogger = LoggerFactory.getLogger("guild.fairyland.give");
	
	/**
	 * 玩家许愿
	 * 
	 * @param user
	 * @param guildId 军团id
	 * @param kind 愿望类型
	 * @param type 许愿类型
	 * @param quality 愿望品质
	 * @param tuTengQuality 图腾品质
	 */
	public static final void guildWish(IUser user, int guildId, int kind, int type, int quality, int tuTengQuality) {
		StringBuilder buffer = generalBuffer(user);
		// The order is guild id, wish kind, wish type, wish quality, totem quality.
		buffer.append(",").append(guildId).append(",").append(kind).append(",").append(type).append(",")
			.append(quality).append(",").append(tuTengQuality);
		
		guildWishLogger.info(buffer.toString());
	}
	
	/**
	 * 玩家赠送
	 * 
	 * @param user
	 * @param guildId 军团id
	 * @param targetId 接收者id
	 * @param roleId 角色id
	 * @param type 赠送类型
	 */
	public static final void guildGive(IUser user, int guildId, int targetId, int roleId, int type) {
		StringBuilder buffer = generalBuffer(user);
		// The order is guild id, target id, role id, type; for example, guild 5, target 88, role
		// 12 and type 1 add ",5,88,12,1".
		buffer.append(",").append(guildId).append(",").append(targetId).append(",").append(roleId)
			.append(",").append(type);
		
		guildGiveLogger.info(buffer.toString());
	}
	
	/**
	 * Appends the guild id, difficulty, result, death count, penetration and id, in that order, to
	 * the "guild.fairyland" logger.
	 */
	public static final void guildFairyLand(IUser user, int guildId, int difficult, int result, int dieCount, int penetrate, int id) {
		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(guildId).append(",").append(difficult).append(",").append(result)
			.append(",").append(dieCount).append(",").append(penetrate).append(",").append(id);
		
		guildFairyLandLogger.info(buffer.toString());
	}
	
	/**
	 * 仙源赠送
	 * 
	 * @param user
	 * @param guildId
	 * @param targetId
	 * @param number
	 */
	public static final void guildFairyLandGive(IUser user, int guildId, int targetId, int number) {
		StringBuilder buffer = generalBuffer(user);
		// The order is guild id, receiver id, amount.
		buffer.append(",").append(guildId).append(",").append(targetId).append(",").append(number);
		
		guildFairyLandGiveLogger.info(buffer.toString());
	}
	
	
	/**
	 * 创建军团
	 * 
	 * @param user
	 * @param guildId
	 */
	public static final void create(IUser user, int guildId) {
		try {
			JSONObject logJson = createCHJson(user);
			if (logJson == null) {
				return;
			}
			logJson.put("event_id", 28001);				// 事件id
			logJson.put("event_name", "create_guild");	// 事件名字
			logJson.put("event_type_id", 28);
			logJson.put("event_type_name", "guild_system");
			
			JSONObject obj = new JSONObject();
			obj.put("guild_id", guildId);
			
			logJson.put("value", obj.toJSONString());
			
			SDKLogManager.getDefault().addCHLog(user, logJson);
			
			updateLastEventId(user, logJson.getIntValue("event_id"));
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 加入军团
	 * 
	 * @param user
	 * @param guildId
	 * @param guildLevel
	 */
	public static final void join(IUser user, int guildId, short guildLevel) {
		try {
			JSONObject logJson = createCHJson(user);
			if (logJson == null) {
				return;
			}
			logJson.put("event_id", 28002);			// 事件id
			logJson.put("event_name", "join_guild");// 事件名字
			logJson.put("event_type_id", 28);
			logJson.put("event_type_name", "guild_system");
			
			JSONObject obj = new JSONObject();
			obj.put("guild_id", guildId);
			// The short guild level is stored as given, next to the guild id.
			obj.put("guild_level", guildLevel);
			
			logJson.put("value", obj.toJSONString());
			
			SDKLogManager.getDefault().addCHLog(user, logJson);
			
			updateLastEventId(user, logJson.getIntValue("event_id"));
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 退出军团
	 * 
	 * @param user
	 * @param guildId
	 * @param guildLevel
	 * @param leave 是否主动退出
	 */
	public static final void leave(IUser user, int guildId, short guildLevel, boolean leave) {
		try {
			JSONObject logJson = createCHJson(user);
			if (logJson == null) {
				return;
			}
			logJson.put("event_id", 28003);			// 事件id
			logJson.put("event_name", "leave_guild");// 事件名字
			logJson.put("event_type_id", 28);
			logJson.put("event_type_name", "guild_system");
			
			JSONObject obj = new JSONObject();
			obj.put("guild_id", guildId);
			obj.put("guild_level", guildLevel);
			// The leave flag is stored as 1 when the player left on their own and 0 otherwise.
			obj.put("initiative_leave", leave ? 1 : 0);
			
			logJson.put("value", obj.toJSONString());
			
			SDKLogManager.getDefault().addCHLog(user, logJson);
			
			updateLastEventId(user, logJson.getIntValue("event_id"));
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Gives names to the wish-type values 1, 2 and 3.
	 */
	public interface GuildWishType {
		int TYPE_1 = 1;
		int TYPE_2 = 2;
		int TYPE_3 = 3;
	}
}
