/*
 * Shared by the mission and gift servlets. getMessage turns a result code into the text sent with
 * it. setTime reads a mission's begin and end from request JSON, either as absolute dates or as
 * day offsets from the server's open time.
 */
package com.weldavan.game.servlet.mission;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.server.ServerInfo;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.util.ResetTimeUtil;

import java.util.Date;

public class MissionMessage {
	
	/**
	 * Codes 0 and -1 to -5 have fixed texts. Any other code, such as -127 from a caught exception,
	 * yields "error code -127".
	 */
	public static String getMessage(int rs){
		
		String msg;
		switch(rs){
		
		case 0:
			msg = "success";
			break;
		case -5:
			msg = "存在重复活动时间重叠";
			break;
		case -4:
			msg = "道具错误";
			break;
		case -3:
			msg = "类型错误";
			break;
		case -2:
			msg = "id错误";
			break;
		case -1:
			msg = "时间错误";
			break;
		default : 
			msg = "error code " + rs;
		
		}
		
		return msg;
	}

	/**
	 * Returns {begin, end} as Dates. It returns null for a timeType other than 0 or 1, a missing
	 * date, an end already past, or an end before begin; an equal begin and end pass.
	 */
	public static Object[] setTime(JSONObject jsonObj){
		Date begin = null;
		Date end = null;
		
		byte timeType = jsonObj.getByte("timeType");
		if(timeType == 0){
			begin = jsonObj.getDate("beginTime");
			end = jsonObj.getDate("endTime");
		
		}else if(timeType == 1){
			ServerInfo serverInfo = ServerInfoManager.getDefault().getServerInfo();
			int beginDay = jsonObj.getIntValue("startDay");
			int endDay = jsonObj.getIntValue("endDay");
			// A startDay of 1 or lower maps to offset 0, and startDay 3 to offset 2, while endDay
			// is passed unchanged, so startDay 3 with endDay 3 passes offsets 2 and 3.
			begin = ResetTimeUtil.getNextTimeByDay(serverInfo.getOpenTime(),beginDay <= 1 ? 0 : beginDay-1);
			end = ResetTimeUtil.getNextTimeByDay(serverInfo.getOpenTime(), endDay);
			
		} else {
			return null;
		}
		
		if (begin == null || end == null) {
			return null;
		}

		/** 结束时间已过或早于开始时间，错误 */
		if (end.getTime() <= System.currentTimeMillis() || end.getTime() < begin.getTime()) {
			return null;
		}
		
		Object[] objs = new Object[2];
		objs[0] = begin;
		objs[1] = end;
		
		return objs;
	}
}
