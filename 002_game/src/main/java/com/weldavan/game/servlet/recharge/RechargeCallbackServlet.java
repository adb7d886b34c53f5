/*
 * Handles recharge HTTP callbacks and admin recharge requests, and writes a JSON body with errno
 * and errmsg in every handler's finally block, so a response goes out even after an early return
 * or an exception. The payment callbacks first check that the caller's IP equals the address
 * configured in RechargeManager. They then lock on an object taken from objectCache for the order
 * number and check the order against the finished records and the recharge and price configs
 * before handing completion to RechargeHelper or granting items directly. objectCache is the only
 * state shared between handlers, and each locked section removes its key afterwards. The web
 * callback mails items by template, and the white-list endpoint updates an online player's client
 * flag and resends the server switches.
 */
package com.weldavan.game.servlet.recharge;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.data.recharge.RechargeConfigProvider;
import com.weldavan.game.db.data.recharge.RechargePriceConfig;
import com.weldavan.game.db.data.recharge.RechargePriceConfigProvider;
import com.weldavan.game.db.user.recharge.PlayerRechargeNoticeProvider;
import com.weldavan.game.db.user.recharge.RechargeFinish;
import com.weldavan.game.db.user.recharge.RechargeFinishDaoImpl;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.db.user.recharge.RechargeProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.locks.ObjectCache;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.server.RechargeManager;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.ClientInfo;
import com.weldavan.game.user.helper.PlayerMailHelper;
import com.weldavan.game.user.helper.RechargeHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.log.RechargeLogger;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.net.util.IPUtil;
import com.weldavan.servlet.AbstractHandler;
import com.weldavan.util.TimeUtil;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class RechargeCallbackServlet extends AbstractHandler {
	/***帮助类*/
	private RechargeHelper rechargeHelper = RechargeHelper.getDefault();
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	private RechargeProvider rechargeProvider = RechargeProvider.getDefault();
	private RechargeFinishDaoImpl rechargeFinishDaoImpl = RechargeFinishDaoImpl.getDefault();

	
	/**
	 * Supplies one monitor object per order number so that two callbacks for the same order run
	 * their check-then-complete steps one after the other; each handler removes the key in a
	 * finally block.
	 */
	private ObjectCache<String> objectCache = new ObjectCache<>();
	
	@RequestMapping(value = "recharge/callback.do", method = RequestMethod.POST)
	public void rechargeCallback(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Stays -127 if the IP check returns early or an exception is thrown before a branch sets
		// a code, so the reply then reads "error code -127".
		int statusCode = -127;
		String text = null;
		try {
			// 1.获取请求内容
			text = readStr(request);

			JSONObject jsonObject = JSON.parseObject(text);

			// Missing keys give null from getString and 0 from getIntValue and getByteValue, so a
			// body without payAmt is compared as price 0.
			String orderId = jsonObject.getString("id");//支付单号
			int serverId = jsonObject.getIntValue("serverId");
			String userId = jsonObject.getString("userId");
			String orderNO = jsonObject.getString("orderNO");//充值单号
			int payAmt = jsonObject.getIntValue("payAmt");
			byte status = jsonObject.getByteValue("status");

			String ip = IPUtil.getIpAddr(request);
			// The early return still runs the outer finally, so even a rejected caller receives a
			// JSON reply.
			if (ip == null || !ip.equals(RechargeManager.getDefault().getIp())) {
				logger.error("recharege illegal!{},{},{},{},{}", ip, orderNO, serverId, userId);
				return;
			}

			// Only status 1 counts as paid; any other value still reaches complete, with success
			// set to false.
			boolean success = (status == 1);//交易是否成功
			
			int rabate = 0; //回扣比例,为整数

			Object obj = objectCache.get(orderId);
			// The lock is keyed on the payment id "id", which is also the key used to look up the
			// order, not on "orderNO".
			synchronized (obj) {// 充值逻辑按订单加锁
				try {
					// 2.获取订单
					RechargeOrder order = rechargeProvider.getByOrderNumber(orderId);
					logger.info("{}, {}", text, order);
					// An order that is not pending may already be done: a finished record gives
					// 3080, and no record at all gives 3074.
					if (order == null) {
						//已完成查看是否成功，如果成功则返回成功
						RechargeFinish finishData = rechargeFinishDaoImpl.queryByOrderId(orderId);
						if(finishData != null){
							logger.error("recharge is finish : {}",orderId);
							statusCode = 3080;
						}else{
							// 订单不存在：返回订单号不存在
							logger.error("recharge orderNo is not found : {}",orderId);
							statusCode = 3074;
						}
					}else{
						RechargeConfig rechargeConfig = RechargeConfigProvider.getDefault().get(order.getShopId());
						if (rechargeConfig == null) {
							logger.error("not found recharge config : {}",order.getShopId());
							statusCode = 105;
						} else {
							RechargePriceConfig pconfig = RechargePriceConfigProvider.getDefault()
									.get(order.getPriceId());
							// The amount sent back must equal the configured price for the order's
							// priceId; for example, a price of 600 with payAmt 599 gives 107 and
							// nothing is completed.
							if (pconfig == null || payAmt != pconfig.getPrice()) {// 下单的价格和回调传过来的价格不一致
								logger.error("wrong recharge order : {},{}",text,order);
								statusCode = 107;
							} else {
								// RechargeHelper returns the status code, and the caller sends it
								// back unchanged.
								statusCode = rechargeHelper.complete(order, pconfig, rechargeConfig, success, rabate);
							}
						}
					}
				} finally {
					// Removing the key in finally frees the cache entry even when completion
					// throws.
					objectCache.remove(orderId);
				}
			}
		} catch (Throwable e) {
			// Throwable is caught so that the finally block can always build the reply; the raw
			// body is logged for tracing.
			logger.error("{}", text, e);
		} finally {
			// 3.响应数据
			String msg = getMessage(statusCode);
			JSONObject json = new JSONObject();
			json.put("errno", statusCode);
			json.put("errmsg", msg);
			sendToClient(response, json.toJSONString());
		}
	}
	
	/**
	 * Only the listed codes have fixed texts; others such as 107, 110, 3074 or 3080 come back as
	 * "error code N".
	 */
	private String getMessage(int statusCode) {
		switch (statusCode) {
		case 0:
			return "success";
		case 101:
			return "not found";
		case 102:
			return "function closed";
		case 103:
			return "exist";
		case 104:
			return "already finish";
		case 105:
			return "configure not found";
		case 106:
			return "unknow";
		case 108:
			return "not found player";
		default:
			return "error code " + statusCode;
		}
	}

	@RequestMapping(value = "recharge/manual.do", method = RequestMethod.POST)
	public void manual(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short statusCode = -127;
		try {
			// 1.获取请求内容
			String text = readStr(request);
			logger.info("manual : {}", text);
			JSONObject jsonObject = JSON.parseObject(text);
			int roleId = jsonObject.getIntValue("roleId");//玩家Id
			int rechargeId = jsonObject.getIntValue("rechargeId");//充值或者月卡、礼包Id
			int number = jsonObject.getIntValue("number");//个数
			byte type = jsonObject.getByteValue("type");
			int priceType = jsonObject.getIntValue("priceType");//财宝价格类型

			// A priceType of zero or less is refused with 107 before any player lookup.
			if (priceType > 0) {
				IUser user = UserHelper.getDefault().getUserByPlayerId(roleId);
				if (user != null) {
					// Unlike the payment callback, the config is found by type and rechargeId, not
					// through a stored order.
					RechargeConfig rechargeConfig = RechargeManager.getDefault().getRechargeConfig(type, rechargeId);

					if (rechargeConfig == null) {
						statusCode = 105;
						logger.info("rechargeId :{},type :{},otherId :{}", rechargeId, type);
					} else {
						RechargePriceConfig pconfig = RechargePriceConfigProvider.getDefault()
								.getRechargePriceConfig(priceType, rechargeConfig.getId());
						if (pconfig == null) {
							statusCode = 101;
						} else {
							// Grants repeat number times, so number 3 means three manual calls;
							// with 0 or a negative number the loop is skipped and the reply is
							// still 0.
							for (int i = 0; i < number; i++) {
								rechargeHelper.manual(user, pconfig, rechargeConfig, type, rechargeId);
							}
							statusCode = 0;
						}
					}
				} else {
					statusCode = 108;
				}
			} else {
				statusCode = 107;
			}
		}finally {
			sendToClient(response, createJsonMsg(statusCode, getMessage(statusCode)));
		}
	}

	@RequestMapping(value = "recharge/notice_recharge_white.do", method = RequestMethod.GET)
	public void noticeRechargeWhite(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short statusCode = -127;
		try {
			int playerId = getIntParam(request, "playerId");
			boolean rechargeWhite = getByteParam(request, "rechargeWhite") > 0;
			logger.info("notice recharge white : {}, {}", playerId, rechargeWhite);

			// Only players who are online and have client info can be updated; offline players get
			// 108.
			IUser user = UserHelper.getDefault().getOnlineByPlayerId(playerId);
			if(user != null && user.getClientInfo() != null) {
				((ClientInfo)user.getClientInfo()).setRechargeWhite(rechargeWhite);
				// 发送系统开关开放接口
				ServerSwitchManager.getDefault().sendAllServerSwitch(user);
				statusCode = 0;
			} else {
				statusCode = 108;
			}
		}finally {
			sendToClient(response, createJsonMsg(statusCode, getMessage(statusCode)));
		}
	}

	@RequestMapping(value = "recharge/callback_web.do", method = RequestMethod.POST)
	public void rechargeCallbackWeb(HttpServletRequest request, HttpServletResponse response) throws IOException {
		int statusCode = -127;
		// When msg stays null, errmsg is "success" whatever statusCode holds, including -127.
		String msg = null;
		String text = null;
		try {
			// 1.获取请求内容
			text = readStr(request);

			logger.info("web recharge : {}", text);

			String ip = IPUtil.getIpAddr(request);
			if (ip == null || !ip.equals(RechargeManager.getDefault().getIp())) {
				logger.error("recharege illegal!{},{}", ip, text);
				return;
			}

			JSONObject jsonObject = JSON.parseObject(text);

			int playerId = jsonObject.getIntValue("playerId");
			IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
			// Code 271 is returned with its own message text instead of going through getMessage.
			if(user == null) {
				statusCode = 271;
				msg = "not found user : " + playerId;
			} else {
				String orderId = jsonObject.getString("orderId");
				String orderno = jsonObject.getString("orderno");
				int orderAmt = jsonObject.getIntValue("orderAmt");
				int payAmt = jsonObject.getIntValue("payAmt");
				long  payTime = jsonObject.getLongValue("payTime");
				String time = "";
				try{
					// payTime is read as epoch milliseconds; if formatting throws, the mail gets
					// an empty time.
					time = TimeUtil.formatYMDhms(new Date(payTime));
				}catch (Throwable e){
					time = "";
				}
				// The items string goes to the mail template as it is, so the rewards arrive as a
				// mail attachment, not as a direct grant.
				String items = jsonObject.getString("items");
				//获取道具
				PlayerMailHelper.getDefault().sendAttachMailByTemplate((short)39, playerId, 3303,
						items,new Object[]{time,orderAmt} );
				// The status is set before the log call; if logging throws, the catch leaves the
				// reply at 0.
				statusCode = 0;
				RechargeLogger.rechargeWebCHLog(user,orderId,orderno,orderAmt,payAmt,payTime,items);
			}
		} catch (Throwable e) {
			logger.error("{}", text, e);
		} finally {
			// 3.响应数据
			JSONObject json = new JSONObject();
			json.put("errno", statusCode);
			json.put("errmsg", msg == null ? "success" : msg);
			sendToClient(response, json.toJSONString());
		}
	}

	@RequestMapping(value = "recharge/callback_web_vn.do", method = RequestMethod.POST)
	public void rechargeCallbackWebVN(HttpServletRequest request, HttpServletResponse response) throws IOException {
		int statusCode = -127;
		String msg = null;
		String text = null;
		try {
			// 1.获取请求内容
			text = readStr(request);

			logger.info("vn web recharge : {}", text);

			String ip = IPUtil.getIpAddr(request);
			if (ip == null || !ip.equals(RechargeManager.getDefault().getIp())) {
				logger.error("recharege illegal!{},{}", ip, text);
				return;
			}

			JSONObject jsonObject = JSON.parseObject(text);

			int playerId = jsonObject.getIntValue("playerId");
			IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
			if(user == null) {
				statusCode = 271;
				msg = "not found user : " + playerId;
			} else {
				// payAmt is read as text and parsed by Integer.valueOf, so a non-numeric value
				// throws, is caught below, and leaves -127.
				String payAmt = jsonObject.getString("payAmt");
				String productId = jsonObject.getString("productId");
				// 构建订单
				RechargePriceConfig pconfig = RechargePriceConfigProvider.getDefault()
						.getByProduct(productId);
				// The product id selects the price config, and the amount must match its price,
				// otherwise 107.
				if (pconfig == null || Integer.valueOf(payAmt) != pconfig.getPrice()) {// 下单的价格和回调传过来的价格不一致
					logger.error("wrong recharge order : {}, {}",productId,pconfig == null? -1.0 : pconfig.getPrice());
					statusCode = 107;
				} else {
					RechargeConfig rechargeConfig = RechargeConfigProvider.getDefault().get(pconfig.getRechargeId());
					if (rechargeConfig == null) {
						logger.error("not found recharge config : {}",pconfig.getRechargeId());
						statusCode = 105;
					} else {
						String orderno = jsonObject.getString("orderno");
						// This handler locks on "orderno", which is also the key it uses to look
						// up finished and pending orders.
						Object obj = objectCache.get(orderno);
						synchronized (obj) {// 充值逻辑按订单加锁
						try {
						// The finished check comes first, so a repeated callback for a completed
						// orderno returns 3080 without granting again.
						RechargeFinish finishData = RechargeProvider.getDefault().getFinish(orderno);

						if (finishData != null) {
							logger.error("recharge is finish : {}",orderno);
							statusCode = 3080;
						} else {
							RechargeOrder order = rechargeProvider.getByOrderNumber(orderno);
							if(order == null) {
								// With no pending order, one is created here from the player and
								// configs, so the later finish and notice steps always have an
								// order.
								order = rechargeProvider.order(user, orderno, pconfig, rechargeConfig, (byte)0, 0, 0);
							}
							// Configs whose type is not 1 are settled by giving a coupon goods
							// instead of calling the helper's completion.
							if (rechargeConfig.getType() != 1) {
								//找到所对应的礼包
								DropItem item = null;
								List<GoodsConfig> configs = GoodsConfigProvider.getDefault().getCouponList();
								// The first coupon whose usable id maps, under the same price
								// type, to a price equal to the paid price wins; for example, paid
								// 30 with a coupon priced 30 gives one of that goods.
								for(GoodsConfig config: configs) {
									RechargePriceConfig oconfig = RechargePriceConfigProvider.getDefault()
											.getRechargePriceConfig(pconfig.getType(), config.getUsable());
									if(oconfig != null && oconfig.getPrice() == pconfig.getPrice()) {
										item = new DropItem((byte)1, config.getId(), 1);
									}
									if(item != null) {
										break;
									}
								}
								// No matching coupon gives 110, and the order is left unfinished.
								if(item == null) {
									statusCode = 110;
								} else {
									//添加到完成数据和针对保存
									RechargeFinish finish = rechargeProvider.finish(order, true, (byte)4);
									if(finish == null) {
										logger.error("not found order : {}",order);
										statusCode = 101;
									} else {
										statusCode = 0;
										DropUtil.give(user, item, 3073, (byte)3);
									}
								}
							} else {
								// Type 1 configs are completed by the helper with success true,
								// rebate 0 and source 4.
								statusCode = rechargeHelper.complete(order, pconfig, rechargeConfig, true, 0,(byte)4);
							}

							// A notice record is only added when the grant succeeded, using the
							// configured price as an int.
							if (statusCode == 0) {
								PlayerRechargeNoticeProvider.getDefault().add(user, order.getId(), (int) pconfig.getPrice());
							}
						}
						} finally {
							// The key is removed whichever branch ran, including when the grant
							// throws.
							objectCache.remove(orderno);
						}
						}
					}
				}
			}
		} catch (Throwable e) {
			logger.error("{}", text, e);
		} finally {
			// 3.响应数据
			JSONObject json = new JSONObject();
			json.put("errno", statusCode);
			json.put("errmsg", msg == null ? "success" : msg);
			sendToClient(response, json.toJSONString());
		}
	}
}
