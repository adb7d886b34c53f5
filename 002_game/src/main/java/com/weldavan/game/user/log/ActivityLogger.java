/*
 * Builds JSON event records for activity features and hands them to SDKLogManager.addCHLog. Each
 * method first asks BaseLogger.createCHJson for the shared header and returns without logging when
 * it gets null, which happens for users outside the CH channel. It then fills in the event id,
 * name and type, and serializes a nested "value" object to a string. After submitting, it calls
 * updateLastEventId so that the next record's front_event_id points back to this event. Any
 * Throwable is caught and printed, so a logging failure never reaches the game code that called
 * it.
 */
package com.weldavan.game.user.log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.activity.themerole.ThemeRoleMission;
import com.weldavan.game.db.user.activity.tianji.TianJiItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.SDKLogManager;

import java.util.List;

/**
 * 活动日志
 */
public class ActivityLogger extends BaseLogger {

	/**
	 * 主角成长心得完成任务
	 * 
	 * @param user 玩家
	 * @param missionConf 主角成长任务
	 */
	public static final void themeRoleMission(IUser user, ThemeRoleMission missionConf) {
		try {
			JSONObject json = createCHJson(user);
			if (json == null) {
				return;
			}
			json.put("event_id", 21020);
			json.put("event_name", "theme_mission");
			json.put("event_type_id", 21);
			json.put("event_type_name", "activity_related");
			JSONObject value = new JSONObject();
			value.put("id", missionConf.getNum());
			value.put("type", missionConf.getTag());
			// 该类型任务额外记录天数
			if (3301 == missionConf.getType()) {
				value.put("day", missionConf.getProgress());
			}
			JSONArray arr = new JSONArray();
			// A null resource list still produces "get_lists", as the empty array "[]", instead of
			// leaving the key out.
			if (missionConf.getResources() != null) {
				for (Resource res : missionConf.getResources()) {
					JSONObject obj = new JSONObject();
					obj.put("item_type", res.type);
					obj.put("item_id", res.id);
					obj.put("item_nums", res.number);
					arr.add(obj);
				}
			}
			// The item array is stored as a JSON string inside value, and value itself becomes a
			// string, so get_lists is encoded twice in the final record.
			value.put("get_lists", arr.toJSONString());
			json.put("value", value.toJSONString());
			SDKLogManager.getDefault().addCHLog(user, json);
			// The id is read back from the record rather than repeated as a literal, so changing
			// the event_id put above also changes what is stored as the last event.
			updateLastEventId(user, json.getIntValue("event_id"));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	// 天机设阁推演
	// @param num 抽取类型
	// @param useNum 使用数量
	// @param score 获得点数
	// @param items 获得道具列表
	public static final void tianjiDeduce(IUser user, int num, int useNum, int score, List<TianJiItem> items) {
		try {
			JSONObject json = createCHJson(user);
			if (json == null) {
				return;
			}
			json.put("event_id", 21003);
			json.put("event_name", "tianjiroulette_draw");
			json.put("event_type_id", 21);
			json.put("event_type_name", "activity_related");
			JSONObject value = new JSONObject();
			value.put("extraction_type", num);
			value.put("cost_item_nums", useNum);
			value.put("point_exchange_nums", score);
			JSONArray arr = new JSONArray();
			// A null items list throws inside the try, and the catch only prints it, so neither
			// the record nor the last event id is written.
			for (TianJiItem item : items) {
				Resource res = item.getResource();
				JSONObject obj = new JSONObject();
				obj.put("item_type", res.type);
				obj.put("item_id", res.id);
				obj.put("item_nums", res.number);
				obj.put("item_grade", item.getGear());
				arr.add(obj);
			}
			value.put("get_lists", arr.toJSONString());
			json.put("value", value.toJSONString());
			SDKLogManager.getDefault().addCHLog(user, json);
			updateLastEventId(user, json.getIntValue("event_id"));
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	// 天机设阁点数兑换
	// @param last 兑换前点数
	// @param curr 兑换后点数
	// @param score 消耗点数
	// @param items 兑换道具列表
	public static final void tianjiExchange(IUser user, int last, int curr, int score, Resource[] items) {
		try {
			JSONObject json = createCHJson(user);
			if (json == null) {
				return;
			}
			json.put("event_id", 21004);
			json.put("event_name", "tianjiroulette_point_exchange");
			json.put("event_type_id", 21);
			json.put("event_type_name", "activity_related");
			JSONObject value = new JSONObject();
			value.put("point_exchange_before", last);
			value.put("point_exchange_after", curr);
			value.put("cost_point_exchange", score);
			JSONArray arr = new JSONArray();
			// The same applies to a null items array: nothing is sent and the last event id stays
			// unchanged.
			for (Resource res : items) {
				JSONObject obj = new JSONObject();
				obj.put("item_type", res.type);
				obj.put("item_id", res.id);
				obj.put("item_nums", res.number);
				arr.add(obj);
			}
			// Exchange records use the key "exchange_list", while draw records use "get_lists".
			value.put("exchange_list", arr.toJSONString());
			json.put("value", value.toJSONString());
			SDKLogManager.getDefault().addCHLog(user, json);
			updateLastEventId(user, json.getIntValue("event_id"));
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

}
