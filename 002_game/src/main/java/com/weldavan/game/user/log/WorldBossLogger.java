/*
 * Logs one world boss challenge in up to three steps: a comma-separated text line, a world_boss
 * JSON event, and a world_boss_grade JSON event when the grade rises. Each step has its own try
 * block, so a failure in one still lets the later ones run. The JSON events go through
 * createCHJson, SDKLogManager.addCHLog and updateLastEventId.
 */
package com.weldavan.game.user.log;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.SDKLogManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorldBossLogger extends BaseLogger {
	private static Logger worldBossLogger = LoggerFactory.getLogger("world.boss.challenge");

	/**
	 * 世界BOSS挑战
	 * 
	 * @param user
	 * @param hurt
	 *            本次伤害
	 * @param maxHurt
	 *            最大伤害
	 * @param rank
	 *            排名
	 * @param grade
	 *            本次排行奖励
	 * @param season
	 *            奖励排行的赛季
	 * @param newRecord
	 *            是否创造新记录
	 * @param params
	 */
	public static final void challenge(IUser user, long hurt, long maxHurt, int rank, int grade, int season, boolean newRecord, Object[] params) {
		try {
			StringBuilder buffer = generalBuffer(user);
			// newRecord is written as 1 or 0 rather than true or false.
			buffer.append(",").append(hurt).append(",").append(maxHurt).append(",").append(rank).append(",").append(grade).append(",").append(season).append(",").append((newRecord ? 1 : 0));
			worldBossLogger.info(buffer.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			JSONObject logJson = createCHJson(user);
			// A null from createCHJson skips this event and its updateLastEventId call.
			if (logJson != null) {
				logJson.put("event_id", 33001);
				logJson.put("event_name", "world_boss");
				logJson.put("event_type_id", 33);
				logJson.put("event_type_name", "world_boss_system");

				JSONObject obj = new JSONObject();
				obj.put("guild_id", user.getGuildId());
				// params[2], when present, is logged as the boss id, otherwise 0; a params array
				// with fewer than three entries is still accepted.
				if (params != null && params.length > 2) {
					obj.put("boos_id", params[2]);
				} else {
					obj.put("boos_id", 0);
				}
				obj.put("week", season);
				obj.put("grade", grade);
				logJson.put("value", obj.toJSONString());

				SDKLogManager.getDefault().addCHLog(user, logJson);
				updateLastEventId(user, logJson.getIntValue("event_id"));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		try {
			if (params != null && params.length > 3) {
				// params[3] is read as the previous grade and parsed from its string form; a
				// non-numeric value throws and is caught below, so only the grade event is lost.
				// Example: oldGrade 2 with grade 3 emits event 33002, while grade 3 against
				// oldGrade 3 emits nothing.
				int oldGrade = Integer.valueOf(params[3].toString());
				if (grade > oldGrade) {
					JSONObject logJson = createCHJson(user);
					if (logJson != null) {
						logJson.put("event_id", 33002);
						logJson.put("event_name", "world_boss_grade");
						logJson.put("event_type_id", 33);
						logJson.put("event_type_name", "world_boss_system");

						JSONObject obj = new JSONObject();
						obj.put("guild_id", user.getGuildId());
						obj.put("week", season);
						obj.put("grade_before", oldGrade);
						obj.put("grade_after", grade);
						logJson.put("value", obj.toJSONString());

						SDKLogManager.getDefault().addCHLog(user, logJson);
						updateLastEventId(user, logJson.getIntValue("event_id"));
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
