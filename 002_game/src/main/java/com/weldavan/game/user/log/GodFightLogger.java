/*
 * Writes god-fight records. participate, match and war append their fields after generalBuffer's
 * prefix as comma-separated lines on three separate named loggers. sendRankRewards sends JSON
 * event 13012 through SDKLogManager, with the ranking grouped into a stage. Only war and
 * sendRankRewards catch exceptions; participate and match let them propagate to the caller.
 */
package com.weldavan.game.user.log;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.SDKLogManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GodFightLogger extends BaseLogger {
	
	private static Logger godfightLogger = LoggerFactory.getLogger("godfight");
	
	private static Logger godfightMatchLogger = LoggerFactory.getLogger("godfight.match");
	
	private static Logger godfightWarLogger = LoggerFactory.getLogger("godfight.war");
	
	/**
	 * 参与战神殿
	 * 
	 * @param user
	 */
	public static final void participate(IUser user) {
		StringBuilder buffer = generalBuffer(user);
		
		godfightLogger.info(buffer.toString());
	}
	
	/**
	 * 对战
	 * 
	 * @param user
	 * @param type
	 * @param power 我自己的战力
	 * @param defId 对手id
	 * @param defType 对手类型
	 * @param defPower 对手战力
	 * @param result 结果
	 * @param rank 排名
	 */
	public static final void match(IUser user, int type, long power, int defId, int defType, long defPower, int result, int rank) {
		StringBuilder buffer = generalBuffer(user);
		// The order is type, own power, opponent id, opponent type, opponent power, result, rank.
		// Anything that splits this line on commas depends on that order.
		buffer.append(",").append(type).append(",").append(power).append(",").append(defId).append(",")
			.append(defType).append(",").append(defPower).append(",").append(result).append(",").append(rank);
		
		godfightMatchLogger.info(buffer.toString());
	}
	
	/**
	 * 对战
	 * 
	 * @param user
	 * @param power 我自己的战力
	 * @param defId 对手id
	 * @param defPower 对手战力
	 * @param result 结果
	 * @param round 轮次
	 */
	public static final void war(IUser user, long power, int defId, long defPower, int result, int round) {
		try {
			StringBuilder buffer = generalBuffer(user);
			// Same layout as match but without the type fields, with round replacing rank.
			buffer.append(",").append(power).append(",").append(defId).append(",")
				.append(defPower).append(",").append(result).append(",").append(round);
			
			godfightWarLogger.info(buffer.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 发放排名奖励
	 * 
	 * @param user
	 * @param ranking
	 */
	public static final void sendRankRewards(IUser user, int ranking) {
		try {
			JSONObject logJson = createCHJson(user);
			if (logJson == null) {
				return;
			}
			logJson.put("event_id", 13012);				// 事件id
			logJson.put("event_name", "godfight_challenge_finsh");// 事件名字
			logJson.put("event_type_id", 13);
			logJson.put("event_type_name", "play_related");
			
			JSONObject obj = new JSONObject();
			// 按排名归入所在阶段, 未进入前64名记为100
			int stage = 100;
			// Rankings outside 1 to 64, including 0 and negative values, keep stage 100.
			if (ranking > 0 && ranking <= 64) {
				// The checks run from the highest band down, and each rank maps to the upper bound
				// of its band: 33–64 gives 64, 9–32 gives 32, 5–8 gives 8, 3–4 gives 4, and 1–2
				// gives 2. For example, rank 5 fails >32 and >8, passes >4, and gets 8.
				if (ranking > 32) {
					stage = 64;
				} else if (ranking > 8) {
					stage = 32;
				} else if (ranking > 4) {
					stage = 8;
				} else if (ranking > 2) {
					stage = 4;
				} else {
					stage = 2;
				}
			}
			// The grouped stage, not the raw ranking, is what gets stored under "ranking".
			obj.put("ranking", stage);
			
			logJson.put("value", obj.toJSONString());
			
			SDKLogManager.getDefault().addCHLog(user, logJson);
			
			updateLastEventId(user, logJson.getIntValue("event_id"));
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
