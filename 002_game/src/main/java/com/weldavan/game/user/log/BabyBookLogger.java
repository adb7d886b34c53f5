/*
 * Sends a single CH-channel event (21010) for a task in this feature, with the task id, the id
 * before completion and the task's day in the value string. It follows the same sequence as the
 * other CH loggers: build the header, submit the record, then store the last event id. Any
 * Throwable is printed rather than thrown.
 */
package com.weldavan.game.user.log;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.SDKLogManager;

/**
 * 神兵残谱
 */
public class BabyBookLogger extends BaseLogger {

	// @param id 任务id
	// @param beforeId 完成前的id
	// @param day 任务对应天数
	public static final void received(IUser user, int id, int beforeId, int day) {
		try {
			JSONObject json = createCHJson(user);
			if (json == null) {
				return;
			}
			json.put("event_id", 21010);
			json.put("event_name", "god_baby_book_task");
			json.put("event_type_id", 21);
			json.put("event_type_name", "activity_related");
			JSONObject value = new JSONObject();
			value.put("id", id);
			value.put("before_id", beforeId);
			value.put("day", day);
			json.put("value", value.toJSONString());
			SDKLogManager.getDefault().addCHLog(user, json);
			updateLastEventId(user, json.getIntValue("event_id"));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
