/*
 * Sends one JSON event, 13013 of type 13, for each consecutive-battle stage challenge through
 * SDKLogManager, then records its id with updateLastEventId. It returns early when createCHJson
 * yields null and prints any Throwable instead of throwing it.
 */
package com.weldavan.game.user.log;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.SDKLogManager;

/**
 * 连续作战
 * 
 *
 */
public class LianXuLogger extends BaseLogger {
	
	/**
	 * 连续战关卡挑战
	 * 
	 * @param user
	 * @param difficalty 难度
	 * @param id 作战id
	 * @param star 星级
	 * @param result 结果
	 */
	public static final void challenge(IUser user, int difficalty, int id, byte star, int result) {
		try {
			JSONObject logJson = createCHJson(user);
			if (logJson == null) {
				return;
			}
			logJson.put("event_id", 13013);				// 事件id
			logJson.put("event_name", "lianxu_stage");	// 事件名字
			logJson.put("event_type_id", 13);
			logJson.put("event_type_name", "play_related");
			
			JSONObject obj = new JSONObject();
			obj.put("lianxu_stage_difficult", difficalty);
			obj.put("lianxu_stage_id", id);
			// The byte star count is stored under "lianxu_stage_arg_nums", between the stage id
			// and the result.
			obj.put("lianxu_stage_arg_nums", star);
			obj.put("lianxu_stage_result", result);
			
			logJson.put("value", obj.toJSONString());
			
			SDKLogManager.getDefault().addCHLog(user, logJson);
			
			updateLastEventId(user, logJson.getIntValue("event_id"));
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
