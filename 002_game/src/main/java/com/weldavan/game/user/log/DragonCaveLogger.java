package com.weldavan.game.user.log;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.SDKLogManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 洞府
 */
public class DragonCaveLogger extends BaseLogger {

	private static Logger dragonCaveLogger = LoggerFactory.getLogger("dragon.cave");// 洞府挑战
	private static Logger dragonCaveMissionLogger = LoggerFactory.getLogger("dragon.cave.mission");// 洞府任务完成
	private static Logger dragonCaveAchiLogger = LoggerFactory.getLogger("dragon.cave.achi");// 洞府成就完成

	/**挑战
	 * @param user
	 * @param teamId
	 * @param result
	 * @param chapter
	 * @param type
	 * @param power
	 */
	public final static void challenge(IUser user, long teamId, int result, int chapter, int type, long power) {
		// Line layout is the six common fields, then teamId, result, chapter, type and power.
		StringBuilder cb = generalBuffer(user);
		cb.append(",").append(teamId).append(",").append(result).append(",").append(chapter).append(",")
				.append(type).append(",").append(power);
		dragonCaveLogger.info(cb.toString());
	}

	/**任务
	 * @param user
	 * @param id
	 */
	public final static void mission(IUser user, int id) {
		StringBuilder cb = generalBuffer(user);
		cb.append(",").append(id);
		dragonCaveMissionLogger.info(cb.toString());
	}

	/**
	 * 洞府成就
	 * @param user
	 * @param id
	 */
	public final static void achievement(IUser user, int id) {
		StringBuilder cb = generalBuffer(user);
		cb.append(",").append(id);
		dragonCaveAchiLogger.info(cb.toString());
	}

	/**完成挑战
	 * @param user
	 * @param chapter 章节ID
	 * @param teamNum 玩家卡牌数量
	 * @param robotNum 机器人卡牌数量
	 * @param cardListOne cardListOne 玩家格式阵容卡牌id
	 * @param cardListTwo cardListTwo 对方格式阵容卡牌id
	 * @param robattleResult 结果，胜利=true，失败=false
	 */
	public static final void challengeFinish(IUser user, int chapter, int teamNum, int robotNum, String cardListOne, String cardListTwo, boolean robattleResult) {
		// Failures are printed and swallowed. Users outside the CH channel are skipped when
		// createCHJson returns null.
		try {
			JSONObject json = createCHJson(user);
			if (json == null) {
				return;
			}
			// This event belongs to type 13 play_related, unlike the activity loggers, which use
			// type 21.
			json.put("event_id", 13004);
			json.put("event_name", "dragoncave_finsh");
			json.put("event_type_id", 13);
			json.put("event_type_name", "play_related");
			JSONObject value = new JSONObject();
			value.put("dragoncave_chapter", chapter);
			value.put("dragoncave_number", teamNum);
			value.put("dragoncave_robot_nums", robotNum);
			// Card lists are passed through as preformatted strings.
			value.put("card_list_one", cardListOne);
			value.put("card_list_two", cardListTwo);
			// The result is stored as a JSON boolean true/false, not as 1/0 like the text logs.
			value.put("dragoncave_rbattle_result", robattleResult);
			json.put("value", value.toJSONString());
			SDKLogManager.getDefault().addCHLog(user, json);
			updateLastEventId(user, json.getIntValue("event_id"));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
