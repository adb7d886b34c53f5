/*
 * Forwards log events reported by the client. The event id, name and type are copied from the
 * request, and each key/value info pair is copied into the value object. Unlike the server-side
 * loggers, the record goes through SDKLogManager.execLog with the "client.upload.log" logger
 * instead of addCHLog. The last event id is still updated, so client events also chain into
 * front_event_id.
 */
package com.weldavan.game.user.log;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SUserMsg;
import com.weldavan.game.user.SDKLogManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 前端上报的日志
 */
public class ClientLogger extends BaseLogger { 

	private static Logger uploadLogger = LoggerFactory.getLogger("client.upload.log");

	/** 消息日志上报
	 * @param user
	 * @param request C2SUserMsg.LogReportRequest 的前端上报请求。不为空
	 */
	public final static void addCHLog(IUser user, C2SUserMsg.LogReportRequest request) {
		try {
			JSONObject json = createCHJson(user);
			if (json == null) {
				return;
			}
			json.put("event_id", request.getEventId());
			json.put("event_name", request.getEventName());
			json.put("event_type_id", request.getEventTypeId());
			json.put("event_type_name", request.getEventTypeName());
			JSONObject value = new JSONObject();
			// With no infos, value is "{}". Because JSONObject.put replaces existing entries, a
			// key that appears twice keeps the value it was given last.
			if (request.getInfosCount() > 0) {
				for (C2SUserMsg.LogParamInfo info : request.getInfosList()) {
					value.put(info.getKey(), info.getValue());
				}
			}
			json.put("value", value.toJSONString());
			// The record is written through uploadLogger, which keeps client-reported events in a
			// different logger from those submitted with addCHLog.
			SDKLogManager.getDefault().execLog(user, json, uploadLogger);
			updateLastEventId(user, json.getIntValue("event_id"));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
