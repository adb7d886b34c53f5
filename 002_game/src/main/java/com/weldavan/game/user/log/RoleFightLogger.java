/*
 * Sends two JSON events in group 21 to SDKLogManager: win reports the role and chapter under event
 * id 21024, and pass reports only the role under 21025. Neither writes a text line, and each
 * records its event id through updateLastEventId after sending. Failures are caught and printed.
 */
package com.weldavan.game.user.log;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.SDKLogManager;

/**
 * 小关卡战斗相关
 * <br>
 */
public class RoleFightLogger extends BaseLogger {

	/**
	 * 赢了
	 * @param user
	 * @param roleId
	 * @param chapter
	 */
	public static final void win(IUser user, int roleId, int chapter) {
		try {
			JSONObject logJson = createCHJson(user);
			if(logJson != null) {
				logJson.put("event_id", 21024);
				logJson.put("event_name", "role_fight_success");
				logJson.put("event_type_id", 21);
				logJson.put("event_type_name", "activity_related");
				
				JSONObject obj = new JSONObject();
				// The role id goes under the key "roid_id" in both events, so consumers must read
				// that exact key.
				obj.put("roid_id", roleId);
				obj.put("id", chapter);
				
				logJson.put("value", obj.toJSONString());
				SDKLogManager.getDefault().addCHLog(user, logJson);
				updateLastEventId(user, logJson.getIntValue("event_id"));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 领取奖励
	 * @param user
	 * @param roleId
	 */
	public static final void pass(IUser user, int roleId) {
		try {
			JSONObject logJson = createCHJson(user);
			if(logJson != null) {
				logJson.put("event_id", 21025);
				logJson.put("event_name", "role_fight_get");
				logJson.put("event_type_id", 21);
				logJson.put("event_type_name", "activity_related");
				
				JSONObject obj = new JSONObject();
				obj.put("roid_id", roleId);
				
				logJson.put("value", obj.toJSONString());
				SDKLogManager.getDefault().addCHLog(user, logJson);
				updateLastEventId(user, logJson.getIntValue("event_id"));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
