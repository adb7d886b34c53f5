/*
 * Logs payment events as comma-separated text on four channels (order creation, payment, status
 * and web payment) and sends payment events as JSON to SDKLogManager. Text lines start with the
 * user prefix from generalBuffer, and their columns are positional, so adding or reordering one
 * shifts every later column. For an in-game payment the caller builds a defaults object with
 * createCHLogBaseJsonObj, may fill activity or ext fields, and passes it to rechargeCHLog, which
 * fills the order fields and sends it. The web path writes its text line and its JSON event in one
 * call.
 */
package com.weldavan.game.user.log;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.data.recharge.RechargePriceConfig;
import com.weldavan.game.db.user.Player;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.SDKLogManager;
import com.weldavan.util.TimeUtil;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RechargeLogger extends BaseLogger {

	private static Logger rechargeLogger = LoggerFactory.getLogger("recharge.pay");
	private static Logger rechargeOrderLogger = LoggerFactory.getLogger("recharge.order");
	private static Logger rechargeStatusLogger = LoggerFactory.getLogger("recharge.status");
	private static Logger rechargeWebLogger = LoggerFactory.getLogger("recharge.web");
	/**
	 * 记录创建订单信息
	 * @param user
	 * @param pconfig
	 * @param config
	 * @param manual
	 * @param otherId
	 * @param type
	 */
	public static final void rechargeOrder(IUser user,RechargePriceConfig pconfig,RechargeConfig config,boolean manual,int otherId, int type) {
		StringBuilder buffer = generalBuffer(user);
		// Column order after the prefix is: recharge config id, price, config sycee, manual flag,
		// otherId, type, price config id.
		buffer.append(",").append(config.getId()).append(",").append(pconfig.getPrice()).append(",").append(config.getSycee()).append(",").append(manual) .append(",").append(otherId).append(",").append(type).append(",").append(pconfig.getId());
		rechargeOrderLogger.info(buffer.toString());
	}
	
	/**
	 * 记录充值信息
	 * @param user
	 * @param pconfig
	 * @param config
	 */
	public static final void recharge(IUser user,RechargePriceConfig pconfig,RechargeConfig config,RechargeOrder order, int rechargeNum, int oldSycee, int newSycee, int couponId) {
		String requestDate = TimeUtil.formatYMDhms(order.getDateTime());		
		StringBuilder buffer = generalBuffer(user);
		// The sycee column uses the order's own sycee when it is positive and the config's
		// otherwise, e.g. an order sycee of 0 with a config sycee of 60 logs 60. isFirst is
		// written as 1 or 0.
		buffer.append(",").append(config.getId()).append(",").append(pconfig.getPrice()).append(",").append(order.getSycee() <=0?config.getSycee():order.getSycee()).append(",")
		 .append(order.isFirst()?1:0).append(",").append(order.getManual()).append(",").append(requestDate).append(",")
		 .append(order.getSurplusPrice()).append(",").append(rechargeNum).append(",").append(oldSycee).append(",").append(newSycee)
		 .append(",").append(((Player) user.getPlayer()).getNum()).append(",").append(order.getOtherId())
		 .append(",").append(order.getType()).append(",").append(pconfig.getId()).append(",").append(couponId);
		rechargeLogger.info(buffer.toString());
	}
	
	/**
	 * 创建充值基础json对象
	 * @return
	 */
	public static JSONObject createCHLogBaseJsonObj(){
		// Each key that rechargeCHLog or the caller may set gets a zero or empty default here, so
		// keys the caller leaves alone still appear in the sent JSON.
		JSONObject chLog = new JSONObject();
		chLog.put("order_id", "");
		chLog.put("gift_type", 0);
		chLog.put("recharge_id", 0);
		chLog.put("gift_number", 0);
		chLog.put("currency_type", 0);
		chLog.put("price", 0);
		chLog.put("is_first", 0);
		chLog.put("activity_id", 0);
		chLog.put("activity_type", 0);
		chLog.put("ext_start_time", 0);
		chLog.put("ext_end_time", 0);
		chLog.put("ext_other", 0);
		return chLog;
	}
	
	/**
	 * 充值成功给CH
	 * @param user
	 * @param order
	 * @param price
	 * @param chLog
	 */
	public static final void rechargeCHLog(IUser user,RechargeOrder order,int price,JSONObject chLog) {
		try {
			JSONObject logJson = createCHJson(user);
			if(logJson!=null){
				logJson.put("event_id", 103000);
				logJson.put("event_name", "trade_recharge");
				logJson.put("event_type_id", 103);
				logJson.put("event_type_name", "trade");
				
				// These puts overwrite values in the caller's chLog, so the passed object is
				// changed in place, while the activity and ext keys keep whatever the caller set.
				chLog.put("order_id", order.getId());
				chLog.put("gift_type", order.getType());
				chLog.put("recharge_id", order.getPriceId());
				chLog.put("gift_number", order.getOtherId());
				chLog.put("currency_type", order.getManual());
				chLog.put("price", price);
				chLog.put("is_first", order.isFirst()?1:0);
				
				logJson.put("value", chLog.toJSONString());
				// Payment events go through addNewCHLog, while the mission, recruit and resource
				// events in this package use addCHLog.
				SDKLogManager.getDefault().addNewCHLog(user, logJson);
				updateLastEventId(user, logJson.getIntValue("event_id"));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 记录充值状态信息
	 * @param user
	 * @param rechargeId
	 * @param status
	 */
	public static final void rechargeStatus(IUser user, int priceType, int rechargeId, int giftType, int giftId, int couponId, byte status) {
		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(priceType).append(",").append(rechargeId).append(",").append(giftType).append(",").append(giftId).append(",").append(couponId).append(",").append(status);
		rechargeStatusLogger.info(buffer.toString());
	}
	
	/**
	 * 点券充值成功给CH
	 * @param user
	 * @param orderId
	 * @param orderno
	 * @param orderAmt
	 * @param payAmt
	 * @param payTime
	 * @param items
	 */
	public static final void rechargeWebCHLog(IUser user,String orderId,String orderno,int orderAmt,int payAmt,long payTime,String items) {
		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(orderId).append(",").append(orderno).append(",").append(orderAmt).append(",")
		 .append(payAmt).append(",").append(payTime) .append(",").append(items);
		// This line is written before the try block, so it is kept even when building or sending
		// the JSON event below fails.
		rechargeWebLogger.info(buffer.toString());
		try {
			JSONObject logJson = createCHJson(user);
			if(logJson!=null){
				logJson.put("event_id", 104000);
				logJson.put("event_name", "trade_recharge_web");
				logJson.put("event_type_id", 104);
				logJson.put("event_type_name", "trade_web");
				
				JSONObject chLog = new JSONObject();
				chLog.put("order_id", orderId);
				// gift_type is fixed at 127 for every web payment, and new Date(long) reads
				// payTime as epoch milliseconds.
				chLog.put("gift_type", (byte) 127);
				chLog.put("price", orderAmt);
				chLog.put("pay_amt", payAmt);
				chLog.put("order_no", orderno);
				chLog.put("ext_start_time", TimeUtil.formatYMDhms(new Date(payTime)));
				
				logJson.put("value", chLog.toJSONString());
				SDKLogManager.getDefault().addNewCHLog(user, logJson);
				updateLastEventId(user, logJson.getIntValue("event_id"));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	
}
