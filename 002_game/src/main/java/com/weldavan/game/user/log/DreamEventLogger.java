/*
 * Sends CH-channel event 21027 when this feature's rewards are granted. Its value holds the event
 * id and a list of the granted resources. Like the other CH loggers, it stores the last event id
 * after submitting and prints any Throwable.
 */
package com.weldavan.game.user.log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.SDKLogManager;

/**
 * 迷踪梦域
 */
public class DreamEventLogger extends BaseLogger {

	public static final void rewards(IUser user, int id, Resource[] resources) {
		try {
			JSONObject json = createCHJson(user);
			if (json == null) {
				return;
			}
			json.put("event_id", 21027);
			json.put("event_name", "littlegame_dream");
			json.put("event_type_id", 21);
			json.put("event_type_name", "activity_related");
			// value
			JSONObject value = new JSONObject();
			value.put("id", id);
			// 获得列表
			JSONArray items = new JSONArray();
			// A null resources array throws here, and the catch prints it, so no record is sent.
			for (Resource res : resources) {
				JSONObject item = new JSONObject();
				item.put("type", res.type);
				item.put("id", res.id);
				// Item keys here are type/id/num, not the item_type/item_id/item_nums used in
				// ActivityLogger.
				item.put("num", res.number);
				items.add(item);
			}
			// The array is put in directly rather than as a string, so item_list is nested inside
			// the value string instead of being encoded twice.
			value.put("item_list", items);
			json.put("value", value.toJSONString());
			SDKLogManager.getDefault().addCHLog(user, json);
			updateLastEventId(user, json.getIntValue("event_id"));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
