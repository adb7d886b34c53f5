/*
 * Sends a guild relic battle-report event in group 32 to SDKLogManager as JSON and writes no text
 * line. The city's type, quality and level come from GuildRelicCityConfigProvider. The event is
 * dropped when createCHJson yields null or when no config exists for cityId.
 */
package com.weldavan.game.user.log;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.relic.GuildRelicCityConfig;
import com.weldavan.game.db.data.relic.GuildRelicCityConfigProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.SDKLogManager;

/**
 * 遗迹相关日志
 * <br>
 */
public class RelicLogger extends BaseLogger {
	
	/**
	 * 增加战报日志
	 * @param user
	 * @param guildId
	 * @param cityId
	 * @param season
	 */
	public static final void addReportLog(IUser user, int guildId, int cityId, int season) {
		try {
			JSONObject logJson = createCHJson(user);
			if(logJson==null){
				return;
			}
			
			// Any exception here, including one from the provider lookup, is caught below and
			// printed.
			GuildRelicCityConfig config = GuildRelicCityConfigProvider.getDefault().get(cityId);
			if(config != null){
				logJson.put("event_id", 32001);
				logJson.put("event_name", 32001);
				logJson.put("event_type_id", 32);
				logJson.put("event_type_name", "guild_relic_system");
				
				JSONObject obj = new JSONObject();
				obj.put("guild_id", guildId);
				obj.put("type", config.getType());
				obj.put("quality", config.getQuality());
				obj.put("level", config.getLevel());
				obj.put("season", season);
				
				logJson.put("value", obj.toJSONString());
				SDKLogManager.getDefault().addCHLog(user, logJson);
				updateLastEventId(user, logJson.getIntValue("event_id"));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	 }
}
