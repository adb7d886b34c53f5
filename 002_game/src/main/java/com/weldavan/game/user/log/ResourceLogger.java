/*
 * Logs each gain or spend of a resource as a text line on "res.resource.change". For resource type
 * 28 only, it also sends a diamond gain or diamond consume JSON event in group 10 to
 * SDKLogManager, with the before and after amounts.
 */
package com.weldavan.game.user.log;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.SDKLogManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 资源操作日志 */
public class ResourceLogger extends BaseLogger {
	private static Logger resourceLogger = LoggerFactory.getLogger("res.resource.change");
	/**
	 * 记录获得或者消耗资源
	 * @param user
	 * @param type 资源
	 * @param change 变化值，消耗是负数，获得是正数
	 * @param value 结果
	 * @param operaType 操作类型  {@link ResourceOperaTypeConstant}
	 */
	public static final void change(IUser user,byte type,int change,long value,int operaType) {
		// The before amount is worked back from the result, e.g. a value of 150 after a change of
		// -50 gives oldNum 200.
		long oldNum = value - change;
		
		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(type).append(",").append(change).append(",").append(value) .append(",").append(operaType);
		resourceLogger.info(buffer.toString());
		//给CH
		try {
			JSONObject logJson = createCHJson(user);
			// The text line above is written for every type; the JSON event needs both type 28 and
			// a non-null base object.
			if(logJson!=null && type == 28){
				//钻石变化
				JSONObject obj = new JSONObject();
				// A change of exactly 0 takes the consume branch, and diamond_consume_amount keeps
				// the negative sign of change.
				if(change > 0 ){
					logJson.put("event_id", 10001);
					logJson.put("event_name", "diamond_get");
					logJson.put("event_type_id", 10);
					logJson.put("event_type_name", "diamond_related");
					
					obj.put("diamond_get_amount", change);
				}else{
					logJson.put("event_id", 10002);
					logJson.put("event_name", "diamond_consume");
					logJson.put("event_type_id", 10);
					logJson.put("event_type_name", "diamond_related");
					
					obj.put("diamond_consume_amount", change);
				}
				obj.put("diamond_before", oldNum);
				obj.put("diamond_after", value);
				obj.put("change_reason", operaType);
				
				logJson.put("value", obj.toJSONString());
				SDKLogManager.getDefault().addCHLog(user, logJson);
				updateLastEventId(user, logJson.getIntValue("event_id"));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
