/*
 * Writes mission events as comma-separated lines on two slf4j channels, "mission" and
 * "mission.active", and each line starts with the user prefix from generalBuffer. Mission
 * completions of type 5, practice-journal reward claims and target reward claims are also built as
 * JSON events in group 18 and handed to SDKLogManager, after which updateLastEventId records the
 * event id on the user. Each JSON path sits inside a catch of Throwable, so a failure there prints
 * a stack trace and does not reach the game code that called.
 */
package com.weldavan.game.user.log;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.SDKLogManager;
import com.weldavan.util.TimeUtil;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MissionLogger extends BaseLogger {

	private static Logger missionLogger = LoggerFactory.getLogger("mission");
	private static Logger missionActiveLogger = LoggerFactory.getLogger("mission.active");

	public static final void mission(IUser user, int missionId, short type, Resource[] resources, Date finishTime,
			Date receiveTime) {
		StringBuilder buffer = generalBuffer(user);
		// active stays 0 when resources is null or holds no entry of type 16 or 17; otherwise it
		// takes the number of the first such entry, e.g. entries of type 3 then type 16 with
		// number 40 give 40.
		int active  = 0;
		if(resources!=null){
			for(Resource resource:resources){
				if(resource.type==16||resource.type==17){
					active = resource.number;
					break;
				}
			}
		}
		buffer.append(",").append(missionId).append(",").append(type).append(",").append(active);
		missionLogger.info(buffer.toString());

		//主线任务给CH
		if (type == 5) {
			// Only type 5 reaches the JSON step, while the text line above has already been
			// written for every type.
			try {
				JSONObject logJson = createCHJson(user);
				if (logJson != null) {
					logJson.put("event_id", 18001);
					logJson.put("event_name", "main_mission_completed");
					logJson.put("event_type_id", 18);
					logJson.put("event_type_name", "mission_related");
					
					JSONObject obj = new JSONObject();
					obj.put("mission_type", type);
					obj.put("mission_id", missionId);
					obj.put("mission_time", TimeUtil.formatYMDhms(finishTime));
					obj.put("reward_collection", TimeUtil.formatYMDhms(receiveTime));
					
					// The payload object is stored as a JSON string under "value", not as a nested
					// object.
					logJson.put("value", obj.toJSONString());
					SDKLogManager.getDefault().addCHLog(user, logJson);
					updateLastEventId(user, logJson.getIntValue("event_id"));
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	public static final void active(IUser user, int activeId, int active) {
		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(activeId).append(",").append(active);
		missionActiveLogger.info(buffer.toString());
	}

	/**
	 * 领取见习任务奖励给CH
	 */
	public static final void receivePracticeJournalRewards(IUser user,int id) {
		try {
			JSONObject logJson = createCHJson(user);
			// When createCHJson yields null nothing is sent and the last event id on the user is
			// left as it was.
			if (logJson != null) {
				logJson.put("event_id", 18002);
				logJson.put("event_name", "practice_journal_missoion");
				logJson.put("event_type_id", 18);
				logJson.put("event_type_name", "mission_related");

				JSONObject obj = new JSONObject();
				obj.put("id", id);
				
				logJson.put("value", obj.toJSONString());
				SDKLogManager.getDefault().addCHLog(user, logJson);
				updateLastEventId(user, logJson.getIntValue("event_id"));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 领取目标奖励给CH
	 */
	public static final void receiveTargetRewards(IUser user,int id, int type) {
		try {
			JSONObject logJson = createCHJson(user);
			if (logJson != null) {
				logJson.put("event_id", 18003);
				logJson.put("event_name", "target_reward");
				logJson.put("event_type_id", 18);
				logJson.put("event_type_name", "mission_related");

				JSONObject obj = new JSONObject();
				obj.put("id", id);
				obj.put("type", type);
				
				logJson.put("value", obj.toJSONString());
				SDKLogManager.getDefault().addCHLog(user, logJson);
				updateLastEventId(user, logJson.getIntValue("event_id"));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
