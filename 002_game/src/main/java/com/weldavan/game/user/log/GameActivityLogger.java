/*
 * Records activity reward claims as JSON events. Each method builds a base object for the user
 * with createCHJson and stamps an event id, a name and an event type (21 for activities, 20 for
 * purchase rebates). It packs the details into a nested object that is serialized to text under
 * "value", and hands the result to SDKLogManager's default instance through addCHLog. It then
 * passes the same event id to updateLastEventId. When createCHJson yields null the method returns
 * before anything is sent or recorded, and any Throwable is only printed, so a logging failure
 * never reaches the game code that called it.
 */
package com.weldavan.game.user.log;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.grow.GrowFundConfig;
import com.weldavan.game.db.data.stage.StageDataConfigProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.SDKLogManager;
import com.weldavan.util.TimeUtil;

import java.util.Date;

/**
 * 活动系统
 *
 */
public class GameActivityLogger extends BaseLogger {
	
	/**
	 * 领取七天奖励
	 * 
	 * @param user
	 * @param id 奖励id
	 * @param finishTime 达成时间
	 * @param receiveTime 领取时间
	 */
	public static final void receiveSevenDay(IUser user, int id, Date finishTime, Date receiveTime) {
		try {
			JSONObject logJson = createCHJson(user);
			if (logJson == null) {
				return;
			}
			logJson.put("event_id", 21001);			// 事件id
			logJson.put("event_name", "7day_sign");	// 事件名字
			logJson.put("event_type_id", 21);
			logJson.put("event_type_name", "activity_related");
			
			JSONObject obj = new JSONObject();
			obj.put("7day_sign_gear_id", id);
			// Both dates pass through TimeUtil.formatYMDhms, so the detail carries formatted text
			// rather than raw Date values.
			obj.put("7day_sign_finish_time", TimeUtil.formatYMDhms(finishTime));
			obj.put("7day_sign_receive_time", TimeUtil.formatYMDhms(receiveTime));
			// "value" holds the detail object as JSON text rather than as a nested object, so the
			// event keeps a single flat string field for it.
			logJson.put("value", obj.toJSONString());
			
			SDKLogManager.getDefault().addCHLog(user, logJson);
			
			// The id is read back from logJson instead of being repeated, so the id sent and the
			// id recorded stay the same. Because this runs after addCHLog, a throw there leaves
			// the last event id unchanged.
			updateLastEventId(user, logJson.getIntValue("event_id"));
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 领取每日累积在线奖励
	 * 
	 * @param user
	 * @param rewardId 奖励id
	 */
	public static final void receiveDailyOnline(IUser user, int rewardId) {
		try {
			JSONObject logJson = createCHJson(user);
			if (logJson == null) {
				return;
			}
			logJson.put("event_id", 21002);			// 事件id
			logJson.put("event_name", "day_online");	// 事件名字
			logJson.put("event_type_id", 21);
			logJson.put("event_type_name", "activity_related");
			
			JSONObject obj = new JSONObject();
			obj.put("rewards_id", rewardId);
			logJson.put("value", obj.toJSONString());
			
			SDKLogManager.getDefault().addCHLog(user, logJson);
			
			updateLastEventId(user, logJson.getIntValue("event_id"));
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 领取通行证奖励
	 * 
	 * @param user
	 * @param pay
	 * @param type
	 * @param score
	 * @param receiveScore
	 */
	public static final void receiveGatePass(IUser user, boolean pay, int type, int score,
			int receiveScore) {
		try {
			JSONObject logJson = createCHJson(user);
			if (logJson == null) {
				return;
			}
			logJson.put("event_id", 20001);			// 事件id
			logJson.put("event_name", "gate_pass_get");	// 事件名字
			logJson.put("event_type_id", 20);
			logJson.put("event_type_name", "direct_purchase_rebate");
			
			JSONObject obj = new JSONObject();
			obj.put("gate_pass_type", type);
			// The boolean pay is stored as 1 for true and 0 for false.
			obj.put("gate_pas_free", pay ? 1 : 0);
			obj.put("gate_pass_level", score);
			obj.put("gate_pass_get", receiveScore);
			logJson.put("value", obj.toJSONString());
			
			SDKLogManager.getDefault().addCHLog(user, logJson);
			
			updateLastEventId(user, logJson.getIntValue("event_id"));
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 成长基金领取记录
	 * 
	 * @param user
	 * @param config 基金配置
	 */
	public static final void receiveGrowFund(IUser user, GrowFundConfig config) {
		try {
			JSONObject logJson = createCHJson(user);
			if (logJson == null) {
				return;
			}
			// Config types 1 and 3 both log event 20002. The level and claimed fields are the map
			// ids that StageDataConfigProvider resolves from the user's current stage and from the
			// fund's stage.
			if (config.getType() == 1 || config.getType() == 3) {
				logJson.put("event_id", 20002);			// 事件id
				logJson.put("event_name", "grow_fund");
				logJson.put("event_type_id", 20);
				logJson.put("event_type_name", "direct_purchase_rebate");
				
				JSONObject obj = new JSONObject();
				obj.put("grow_fund_id", config.getId());
				obj.put("grow_fund_level", StageDataConfigProvider.getDefault().getMapidByStageId(user.getStageId()));
				obj.put("grow_fund_get", StageDataConfigProvider.getDefault().getMapidByStageId(config.getStageId()));
				logJson.put("value", obj.toJSONString());
				
			} else if (config.getType() == 2) {
				logJson.put("event_id", 20003);			// 事件id
				logJson.put("event_name", "hero_growpay");
				logJson.put("event_type_id", 20);
				logJson.put("event_type_name", "direct_purchase_rebate");
				
				JSONObject obj = new JSONObject();
				obj.put("grow_fund_id", config.getId());
				obj.put("hero_growpay_level", user.getLevel());
				obj.put("hero_growpay_get", config.getStageId());
				logJson.put("value", obj.toJSONString());
			} else {
				// Any other config type returns here, so neither addCHLog nor updateLastEventId
				// runs for it.
				return;
			}
			
			SDKLogManager.getDefault().addCHLog(user, logJson);
			
			updateLastEventId(user, logJson.getIntValue("event_id"));
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
