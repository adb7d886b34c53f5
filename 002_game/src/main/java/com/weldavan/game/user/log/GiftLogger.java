/*
 * Logs time-limited gift activity in two forms. timeLimit appends the gift id, trigger type and
 * trigger id after generalBuffer's prefix and writes them as a comma-separated line to the
 * "time.limit" logger. triggerLimitGift and buyLimitGift build JSON events 5001 and 5002 of type
 * 5, send them through SDKLogManager and then record the event id with updateLastEventId. The JSON
 * methods return early when createCHJson yields null and print any Throwable instead of throwing
 * it.
 */
package com.weldavan.game.user.log;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.timelimit.LimitGiftConfig;
import com.weldavan.game.db.data.timelimit.LimitGiftShopConfig;
import com.weldavan.game.db.user.timelimit.PlayerTimeLimitGift;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.SDKLogManager;
import com.weldavan.util.StringUtil;
import com.weldavan.util.TimeUtil;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 礼包
 * 
 *
 */
public class GiftLogger extends BaseLogger {
	
	/**
	 * A named slf4j logger, so the logging configuration can route this output by the name
	 * "time.limit".
	 */
	private static Logger timeLimitLogger = LoggerFactory.getLogger("time.limit");
	
	/**
	 * 限时礼包日志
	 * 
	 * @param user
	 * @param giftId
	 * @param triggerType
	 * @param triggerId
	 */
	public static final void timeLimit(IUser user, int giftId, int triggerType, int triggerId) {
		StringBuilder buffer = generalBuffer(user);
		// The fields follow the prefix in this fixed order; for example, gift 7, trigger type 2
		// and trigger id 30 add ",7,2,30".
		buffer.append(",").append(giftId).append(",").append(triggerType).append(",").append(triggerId);
		
		timeLimitLogger.info(buffer.toString());
	}
	
	/**
	 * 触发限时礼包
	 * 
	 * @param user
	 * @param config
	 * @param shopConfig
	 * @param triggerType
	 */
	public static final void triggerLimitGift(IUser user, LimitGiftConfig config, LimitGiftShopConfig shopConfig, int triggerType) {
		try {
			JSONObject logJson = createCHJson(user);
			if (logJson == null) {
				return;
			}
			logJson.put("event_id", 5001);				// 事件id
			logJson.put("event_name", "limit_gift_push");	// 事件名字
			logJson.put("event_type_id", 5);
			logJson.put("event_type_name", "limit_gift");
			
			// The condition and gift type come from the gift config, the id, url-encoded name and
			// price fields come from the shop config, and the trigger type comes from the caller.
			JSONObject obj = new JSONObject();
			// 推送条件
			obj.put("limit_gift_condition", config.getKind());
			// 礼包类型
			obj.put("limit_gift_type", config.getType());
			// 礼包商品ID
			obj.put("limit_gift_id", shopConfig.getId());
			// 礼包商品名称
			obj.put("limit_gift_name", StringUtil.enUrlCode(shopConfig.getDes()));
			// 礼包价格类型
			obj.put("limit_gift_price_type", shopConfig.getPresentType());
			// 礼包价格
			obj.put("limit_gift_price", shopConfig.getPresentPrice());
			// 触发类型
			obj.put("limit_gift_trigger_type", triggerType);
			
			logJson.put("value", obj.toJSONString());
			
			SDKLogManager.getDefault().addCHLog(user, logJson);
			
			updateLastEventId(user, logJson.getIntValue("event_id"));
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 购买限时礼包
	 * 
	 * @param user
	 * @param shopConfig
	 * @param gift 已推送的礼包, 可为null
	 */
	public static final void buyLimitGift(IUser user, LimitGiftShopConfig shopConfig, PlayerTimeLimitGift gift) {
		try {
			JSONObject logJson = createCHJson(user);
			if (logJson == null) {
				return;
			}
			logJson.put("event_id", 5002);				// 事件id
			logJson.put("event_name", "limit_gift_buy");	// 事件名字
			logJson.put("event_type_id", 5);
			logJson.put("event_type_name", "limit_gift");
			
			// When gift is null, the push time falls back to the current time, the type to the
			// shop config's type and the trigger type to 1. Otherwise all three come from the
			// pushed gift record.
			JSONObject obj = new JSONObject();
			// 推送条件
			obj.put("limit_gift_condition", shopConfig.getKind());
			// 推送时间
			obj.put("limit_gift_pushtime", TimeUtil.formatYMDhms(gift == null ? new Date() : gift.getUpdateTime()));
			// 礼包类型
			obj.put("limit_gift_type", gift == null ? shopConfig.getType() : gift.getGiftType());
			// 礼包商品ID
			obj.put("limit_gift_id", shopConfig.getId());
			// 礼包商品名称
			obj.put("limit_gift_name", StringUtil.enUrlCode(shopConfig.getDes()));
			// 礼包价格类型
			obj.put("limit_gift_price_type", shopConfig.getPresentType());
			// 礼包价格
			obj.put("limit_gift_price", shopConfig.getPresentPrice());
			// 触发类型
			obj.put("limit_gift_trigger_type", gift == null ?  1 : gift.getTriggerType());
			// 充值类型
			if (gift == null) {
				// The recharge type key is added only for a purchase with no pushed gift, and it
				// is stored as the byte 1.
				obj.put("limit_gift_recharge_type", (byte)1);
			}
			
			logJson.put("value", obj.toJSONString());
			
			SDKLogManager.getDefault().addCHLog(user, logJson);
			
			updateLastEventId(user, logJson.getIntValue("event_id"));
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
