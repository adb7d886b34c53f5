/*
 * Handles the server side of player payments. requestPay checks the recharge and price configs,
 * creates an order through RechargeProvider, and then does one of three things: spends a coupon,
 * sends the client a bill number, or completes the order at once for development or whitelisted
 * clients. complete is the shared settlement path. It closes the order, builds rewards for base
 * packs or hands off to a gift action, updates PlayerInfo and PlayerRecharge totals, logs, gives
 * the items and fires the recharge-driven activity helpers. Other methods push recharge, daily,
 * web and rebate state to the client and toggle the unlimited-recharge value stored under
 * KeyValueCache key 2.
 */
package com.weldavan.game.user.helper;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.data.recharge.RechargeConfigProvider;
import com.weldavan.game.db.data.recharge.RechargePriceConfig;
import com.weldavan.game.db.data.recharge.RechargePriceConfigProvider;
import com.weldavan.game.db.data.recharge.RechargeWebConfig;
import com.weldavan.game.db.data.recharge.RechargeWebConfigProvider;
import com.weldavan.game.db.data.recharge.RechargeWebTimeConfig;
import com.weldavan.game.db.data.recharge.RechargeWebTimeConfigProvider;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.PlayerInfoProvider;
import com.weldavan.game.db.user.PlayerRecharge;
import com.weldavan.game.db.user.PlayerRechargeProvider;
import com.weldavan.game.db.user.other.KeyValue;
import com.weldavan.game.db.user.other.KeyValueCache;
import com.weldavan.game.db.user.recharge.RechargeFinish;
import com.weldavan.game.db.user.recharge.RechargeFinishDBQueue;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.db.user.recharge.RechargeProvider;
import com.weldavan.game.db.user.record.PlayerKeyValue;
import com.weldavan.game.db.user.record.PlayerKeyValueProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.ChatConstants;
import com.weldavan.game.obj.keyvalue.ValueIntListItem;
import com.weldavan.game.obj.other.ChatMessage;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CRechargeMsg;
import com.weldavan.game.server.RechargeManager;
import com.weldavan.game.server.ServerInfo;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.ClientInfo;
import com.weldavan.game.user.log.RechargeLogger;
import com.weldavan.game.user.recharge.RechargeGiftAction;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 充值逻辑处理
 */
public class RechargeHelper {

	/**
	 * static instance
	 */
	private static final RechargeHelper DEFAULT = new RechargeHelper();

	/**
	 * @return the default
	 */
	public static RechargeHelper getDefault() {
		// Single shared instance. Every field below is resolved from other singletons when DEFAULT
		// is built, so those getDefault() calls run when this class first loads.
		return DEFAULT;
	}

	/** Logger */
	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Creates orders (order) and finish records (finish) for requestPay, manual and complete.
	 */
	private RechargeProvider rechargeProvider = RechargeProvider.getDefault();

	/**
	 * Looks up a RechargeGiftAction by gift type byte. It is used for gift checks, other pays,
	 * completion, rebate lookup and rebate claims.
	 */
	private RechargeManager rechargeManager = RechargeManager.getDefault();

	private UserHelper userHelper = UserHelper.getDefault();

	private PlayerContractHelper playerContractHelper = PlayerContractHelper.getDefault();

	/**
	 * Key 101 holds the list of base recharge ids the player has bought at least once; key 201
	 * holds the VIP gift list sent to the client.
	 */
	private PlayerKeyValueProvider playerKeyValueProvider = PlayerKeyValueProvider.getDefault();

	/** 充值配置 */
	private RechargeConfigProvider rechargeConfigProvider = RechargeConfigProvider.getDefault();

	/** 取得充值记录数据提供类 */
	private PlayerRechargeProvider playerRechargeProvider = PlayerRechargeProvider.getDefault();

	/**
	 * Each check returns before any order exists, in this order: server switch 3, recharge config,
	 * price config for the priceType and rechargeId pair, anti-addiction limit, then the gift
	 * action check. Only after all of them pass is the order created and status 1 logged.
	 */
	public short requestPay(IUser user, int priceType, int rechargeId, int giftType, int giftId, int couponId) {
		// With switch 3 closed the call returns 3079 without reading any config.
		if (!ServerSwitchManager.getDefault().isOpen(3)) {
			return 3079;
		}

		RechargeConfig rechargeConfig = rechargeConfigProvider.get(rechargeId);
		if (rechargeConfig == null) {
			logger.error("not found recharge : {}, {}, {}, {}", user.getId(), giftType, giftId, rechargeId);
			return 3;
		}

		RechargePriceConfig pconfig = RechargePriceConfigProvider.getDefault().getRechargePriceConfig(priceType, rechargeId);
		if (pconfig == null) {
			logger.error("not found recharge priceType : {}, {}, {}, {}, {}", user.getId(), giftType, giftId, rechargeId, priceType);
			return 3;
		}
		
		// When the anti-addiction limit applies, the method returns 0 without creating an order or
		// sending a bill.
		if (PlayerHelper.getDefault().isAntiAddictionLimit(user, pconfig.getPrice())) {
			return 0;
		}

		// giftType 0 is a plain recharge pack. A positive type must have a registered action whose
		// checkGift returns 0, so a rejected gift never creates an order.
		if (giftType > 0) {
			RechargeGiftAction action = rechargeManager.getAction((byte) giftType);
			if (action == null) {
				return 3073;
			}

			short code = action.checkGift(user, giftId, rechargeId);
			if (code != 0) {
				return code;
			}
		}

		// Manual flag 0 marks a normal order; manual() passes 1. A null order ends the request
		// with 3073.
		RechargeOrder order = rechargeProvider.order(user, pconfig, rechargeConfig, (byte) 0, giftId, giftType);
		if (order == null) {
			return 3073;
		}
		
		// Status 1 is logged at request time; complete logs status 2 on success and 3 on failure.
		RechargeLogger.rechargeStatus(user, priceType, rechargeConfig.getId(), giftType, giftId, couponId, (byte) 1);

		logger.info("request recharge : {}, {}, {}, {}, {}, {}", user.getId(), order.getId(), rechargeId, priceType, giftId, giftType);

		// The coupon path settles the order on the server and returns before any bill number is
		// sent to the client.
		if (couponId > 0) {
			// 使用充值券
			GoodsConfig gconfig = GoodsConfigProvider.getDefault().get(couponId);
			// A valid coupon must be goods of type 3 and kind 7 with a positive usable value,
			// which is the recharge id it pays for.
			if (gconfig == null || gconfig.getType() != 3 || gconfig.getKind() != 7
					|| gconfig.getUsable() <= 0) {
				return 3084;
			}

			// A coupon for a different recharge id is accepted only if that id, under the same
			// priceType, has exactly the same price. Example: order id 106 at 600 with a coupon
			// usable for id 105 at 600 passes; at 1200 it returns 3083.
			if (gconfig.getUsable() != rechargeId) {
				// 同级充值券
				RechargePriceConfig oconfig = RechargePriceConfigProvider.getDefault().getRechargePriceConfig(priceType, gconfig.getUsable());
				if (oconfig == null || oconfig.getPrice() != pconfig.getPrice()) {
					return 3083;
				}
			}

			DropItem item = new DropItem((byte) 1, couponId, 1);
			// checkLost runs before lost so a player lacking the coupon gets 3084 and keeps
			// inventory unchanged.
			short code = DropUtil.checkLost(user, item);
			if (code != 0) {
				return 3084;
			}

			// 扣除充值券
			DropUtil.lost(user, item, 3076);
			// 手工充值券成功
			order.setManual((byte) 2);
			// The coupon id is stored on the order so complete's logs record it.
			order.setCouponId(couponId);
			// 充值完成处理
			complete(order, pconfig, rechargeConfig, true, 1);
			return 0;
		}

		// 返回价格ID
		S2CRechargeMsg.GetRechargeOtherResponse.Builder msg = S2CRechargeMsg.GetRechargeOtherResponse.newBuilder();
		// The bill number has the form orderId|serverId|playerId (see toBillNo), and the price is
		// sent as an int cast of the configured price.
		msg.setId(pconfig.getId()) // 包ID
				.setBillNo(toBillNo(order.getId(), user)) // 订单序列号
				.setPrice((int) pconfig.getPrice()) // 支付价格
				.setGoodName(rechargeConfig.getTitle()).setType(giftType);
		// Command 3073 goes out before the shortcut completions below, so the client receives the
		// bill even when this server then settles the order itself.
		CmdUtils.sendCMD(user, new CommandMessage(3073, msg.build().toByteArray()));

		// Any Throwable from this block is discarded, and the method still returns 0.
		try {
			// 特权用户直接计算
			ClientInfo clientInfo = (ClientInfo) user.getClientInfo();
			if (clientInfo != null) {
				boolean devel = clientInfo.isDevel();
				boolean manual = false;
				// A development client with switch 16 open, or any client while unlimited recharge
				// is on (switch 9 plus key 2 equal to 1), is settled immediately with manual flag
				// 1.
				if ((devel && ServerSwitchManager.getDefault().isOpen(16)) || this.isInlimitedRecharge()) {
					// 测试渠道，服务器开启测试开关
					// 强制内部测试直接充值
					// 手工测试充值完成
					order.setManual((byte) 1);
					// 充值完成处理
					complete(order, pconfig, rechargeConfig, true, 1);
					manual = true;
				} else if (clientInfo.isRechargeWhite()) {
					// 充值白名单
					boolean end = true;
					// In the whitelist branch, end means the whitelist flag is cleared afterwards,
					// and error means error 3080 is sent.
					boolean error = true;
					int errorValue = 0;
					// With switch 14 closed, or with a null reply, end and error both stay true:
					// the whitelist is dropped and 3080 is sent.
					if (ServerSwitchManager.getDefault().isOpen(14)) {
						int[] vals = ServerInfoManager.getDefault().whiteRecharge(user.getServerId(), user.getUserId(), user.getChannel(), user.getPlatform(),
								(int) pconfig.getPrice());
						if (vals != null) {
							// vals[0] == 0 settles the order. Otherwise vals[1] / 100 is shown in
							// chat and decides whether the whitelist stays. Example: 850 gives 8,
							// so the whitelist is kept and the chat message is sent. 450 gives 4,
							// so it is cleared. 50 gives 0, so it is cleared with no chat.
							if (vals[0] == 0) {
								// 请求成功
								// 成功充值
								// 手工白名单充值完成
								order.setManual((byte) 1);
								// 充值完成处理
								complete(order, pconfig, rechargeConfig, true, 1);
								end = false;
								error = false;
							} else if (vals[1] > 0) {
								// 可能错误 有剩余额度
								// 设置提示
								errorValue = vals[1] / 100;
								end = errorValue < 6;
							}
						}
					}

					if (end) {
						// 不可充值，清除充值白名单
						clientInfo.setRechargeWhite(false);
					}
					if (errorValue > 0) {
						// 发送剩余额度聊天信息
						ChatHelper.getDefault().sendMsg(user, new ChatMessage(ChatConstants.CHAT_WORLD, user.getId(), 0, "剩余额度：" + errorValue, 0));
						devel = false;
					}

					// 通知客户端开关变化
					if (end || errorValue > 0) {
						ServerSwitchManager.getDefault().sendServerSwitchMsg(user, 9, false, null, null);
					}

					if (error) {
						CmdUtils.sendErrorMsg(user, (short) 0, (short) 3080);
					}
					// manual is set whether or not the whitelist charge succeeded, so removeTime
					// below runs in both cases.
					manual = true;
				}else if (devel) {
					// A development client with switch 16 closed that is neither whitelisted nor
					// in unlimited mode only gets error 3080; the order is not settled here.
					CmdUtils.sendErrorMsg(user, (short) 0, (short) 3080);
				}

				// The gift's time record is removed only on the in-method settlement branches,
				// never on the plain client-payment path.
				if (manual && giftType > 0) {
					// 成功购买并移除记录充值礼包
					RechargeGiftAction action = rechargeManager.getAction((byte) giftType);
					if (action != null) {
						action.removeTime(user);
					}
				}
			}
		} catch (Throwable e) {
		}

		return 0;
	}

	/**
	 * 构建订单信息（返回前端）
	 * 
	 * @param id
	 * @param user
	 * @return
	 */
	private String toBillNo(String id, IUser user) {
		// Uses the running server's id when ServerInfo is available, otherwise the user's server
		// id. Example: order "abc", server 12, player 3456 gives "abc|12|3456".
		ServerInfo serverInfo = ServerInfoManager.getDefault().getServerInfo();
		StringBuilder buffer = new StringBuilder();
		buffer.append(id);
		buffer.append("|");
		buffer.append(serverInfo == null ? user.getServerId() : serverInfo.getServerId());
		buffer.append("|");
		buffer.append(user.getId());
		return buffer.toString();
	}

	/**
	 * 通过分包充值其他物品
	 * 
	 * @param user
	 * @param priceType
	 * @param giftType
	 * @param giftId
	 * @param couponId
	 * @return
	 */
	public short requestOtherPay(IUser user, int priceType, int giftType, int giftId, int couponId) {
		// Only switch 3 is checked here. Everything else, including coupon use and order creation,
		// is left to the gift action's buyGift, and an unknown type returns -127.
		if (!ServerSwitchManager.getDefault().isOpen(3)) {
			return 3079;
		}

		RechargeGiftAction action = rechargeManager.getAction((byte) giftType);
		if (action == null) {
			return -127;
		}

		return action.buyGift(user, priceType, giftId, couponId);
	}

	/**
	 * 充值完成
	 *
	 * @param order
	 * @param pconfig
	 * @return
	 */
	public short complete(RechargeOrder order, RechargePriceConfig pconfig, RechargeConfig rechargeConfig, boolean success, int rabate) {
		// Delegates with delivery status 1.
		return complete(order, pconfig, rechargeConfig, success, rabate, (byte) 1);
	}

	/**
	 * 充值完成
	 *
	 * @param order
	 * @param pconfig
	 * @return
	 */
	public short complete(RechargeOrder order, RechargePriceConfig pconfig, RechargeConfig rechargeConfig, boolean success, int rabate, byte deliveryStatus) {
		// The order's player must be resolvable (else 271) and the finish record must exist (else
		// 101). The finish is recorded before success is checked, so a failed payment is closed
		// too, logged as status 3 and returned as 106.
		IUser user = userHelper.getUserByPlayerId(order.getPlayerId());
		if (user == null) {
			logger.error("not found player : {}", order);
			return 271;
		}

		// 获取订单信息
		RechargeFinish finish = rechargeProvider.finish(order, success, deliveryStatus);
		if (finish == null) {
			logger.error("not found order : {}", order);
			return 101;
		}

		if (!success) {//支付失败
			RechargeLogger.rechargeStatus(user, pconfig.getType(), rechargeConfig.getId(), order.getType(), order.getOtherId(), order.getCouponId(),
					(byte) 3);
			return 106;
		}

		// 获取充值档次
		PlayerKeyValue playerKeyValue = this.playerKeyValueProvider.getPlayerKeyValue(user.getId(), 101);
		// This list is changed in place, saved when a new id is added, and later sent to the
		// client by sendRechargeInfo.
		ValueIntListItem item = (ValueIntListItem) playerKeyValue.getItem();
		List<Integer> rechargeIds = item.getList();

		// 获取玩家信息
		PlayerInfo playerInfo = (PlayerInfo) user.getPlayerInfo();
		// first is read before setFirstRechargeTime below, so it reflects the state before this
		// order.
		boolean first = playerInfo.getFirstRechargeTime() == null;
		int oldSycee = playerInfo.getSycee();

		// 折扣倍数
		int sycee = rechargeConfig.getSycee();
		int extraSycee = rechargeConfig.getExtraSycee();
		int multiple = 0;
		int operaType = 3073;

		// 获取支付档次的钻石
		List<DropItem> rewards = new ArrayList<>();

		// 第一次充值
		order.setFirst(first);
		// 记录oldVip
		byte vipLevel = user.getVipLevel();

		JSONObject chLog = RechargeLogger.createCHLogBaseJsonObj();

		// For a base pack, the first purchase of an id pays multiple × sycee as extra, and repeats
		// pay the configured extraSycee. Example: sycee 60, multiple 2 gives 60 + 120 and sends
		// multiple 2 to the client. A repeat with extraSycee 6 gives 60 + 6 and multiple 0.
		if (order.getType() == 0) {
			// 包充值
			// 是否第一次购买该档位
			if (!rechargeIds.contains(rechargeConfig.getId())) {
				// 还没有购买该档位
				rechargeIds.add(rechargeConfig.getId());
				this.playerKeyValueProvider.updateDB(playerKeyValue);
				// 折扣倍数
				multiple = rechargeConfig.getMultiple();
				extraSycee = multiple * rechargeConfig.getSycee();
			} else {
				extraSycee = rechargeConfig.getExtraSycee();
			}

			// rechargeSycee grows by the base sycee only; the extra amount is not counted.
			playerInfo.setRechargeSycee(playerInfo.getRechargeSycee() + rechargeConfig.getSycee());

			rewards.add(new DropItem(rechargeConfig.getSyceeType(), 0, sycee));
			if (extraSycee > 0) {
				rewards.add(new DropItem(rechargeConfig.getExtraSyceeType(), 0, extraSycee));
			}
		} else {
			// 其他充值
			if (rechargeManager != null) {
				// The gift action fills rewards and chLog and supplies the operation type. A
				// finish with delivery status 2 goes to coupon compensation, and on both its
				// outcomes (0 after status 3 is saved, or 109) the method returns before totals,
				// logs, rewards and triggers. With no action, only an error is logged and
				// settlement continues.
				RechargeGiftAction action = rechargeManager.getAction((byte) order.getType());
				if (action != null) {
					action.complete(user, order, rewards, chLog);

					operaType = action.getOperaType();

					if (finish.getDeliveryStatus() == 2) {// 操作失败
						// 补偿同等价位的充值券
						if (this.changeCoupon(user, pconfig)) {
							// 补偿并发货成功
							// 更改状态
							finish.setDeliveryStatus((byte) 3);
							// 更改库表状态
							RechargeFinishDBQueue.getDefault().update(finish);// 更新
							// 发送补偿信息
							CmdUtils.sendErrorMsg(user, (short) 0, (short) 3085);
							return 0;
						}

						return 109;
					}
				} else {
					logger.error("not found gift action : {}, {}, {}, {}", user.getId(), order.getShopId(), order.getType(), order.getOtherId());
				}
			}
		}

		// VIP experience is added as drop type 10 for every order kind and is given in the same
		// DropUtil.give call as the other rewards.
		if (rechargeConfig.getVipExp() > 0) {
			// 计算vip经验
			rewards.add(new DropItem((byte) 10, 0, rechargeConfig.getVipExp()));
		}

		// 累计人民币
		playerInfo.setRechargeRMB(playerInfo.getRechargeRMB() + pconfig.getPrice());

		// rechargeNum is incremented before logging, so a player's first settled order logs count
		// 1.
		playerInfo.setRechargeNum(playerInfo.getRechargeNum() + 1);
		// 最后一次充值时间
		playerInfo.setRechargeTime(new Date());
		if (first) {
			// 第一次充值时间
			playerInfo.setFirstRechargeTime(new Date());
		}

		// 更新玩家信息
		PlayerInfoProvider.getDefault().updateDB(playerInfo);

		// Both logs are written before DropUtil.give runs, so the current sycee passed to the
		// recharge log is read before this order's rewards are given.
		RechargeLogger.rechargeCHLog(user, order, (int) pconfig.getPrice(), chLog);
		// 记录充值日志
		RechargeLogger.recharge(user, pconfig, rechargeConfig, order, playerInfo.getRechargeNum(), oldSycee, playerInfo.getSycee(), order.getCouponId());
		RechargeLogger.rechargeStatus(user, pconfig.getType(), rechargeConfig.getId(), order.getType(), order.getOtherId(), order.getCouponId(),
				(byte) 2);
		// 道具发放
		if (!rewards.isEmpty()) {
			// operaType is 3073 for base packs, or the gift action's own type.
			DropUtil.give(user, rewards, operaType, (byte) 1); 
		}
		// 更新每日充值记录
		this.saveRechargeInfo(user, pconfig, rechargeConfig, order.getOtherId() == 0);
		// 累计充值：防沉迷模式处理
		PlayerHelper.getDefault().addAntiAddictionRecharge(user, pconfig.getPrice());
		// vipLevel was captured before the rewards, so RechargeInfo is pushed here only when this
		// order left the VIP level unchanged.
		if (vipLevel == user.getVipLevel()) {
			// VIP没有变化
			// 发送给用户充值信息
			this.sendRechargeInfo(user, playerInfo, rechargeIds);
		}
		// 发送充值完成信息
		this.noticeRechargeComplete(user, rechargeConfig.getId(), first, multiple);

		// 触发首充
		PlayerFirstRechargeHelper.getDefault().triggerFirstRecharge(user, false);

		// 更新周/月基金
		PlayerWeekMonthGiftHelper.getDefault().sendGiftMsg(user);

		// 加签约值
		playerContractHelper.add(user, pconfig.getPrice());

		// 充值增加累计充值档次
		PlayerRechargeTotalHelper.getDefault().recharge(user, pconfig.getRechargeId());

		PlayerHelper.getDefault().sendloginCHAuth(user);

		// 触发宝箱充值金额兑换
		PlayerBoxActivityHepler.getDefault().trigger(user, 1131, 1, (int) pconfig.getPrice(), 0);

		// 回归活动增加充值
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 3401, 1, (int) pconfig.getPrice());

		// 触发充值物品兑换
		PlayerFirstActivityHelper.getDefault().trigger(user, 1131, 1, (int) pconfig.getPrice(), 0);

		// This trigger receives the config's VIP experience, while the neighbouring triggers
		// receive the price.
		PlayerFirstActivityHelper.getDefault().triggerBingMission(user, 104, rechargeConfig.getVipExp());

		PlayerThemeRoleHelper.getDefault().trigger(user, 3310, (int) pconfig.getPrice(), 0, 0);
		// 触发任务
		PlayerGalaMissionHelper.getDefault().trigger(user, 503, 1, 0);
		// 每日签到充值
		PlayerDailySignHelper.getDefault().recharge(user);
		// 圣女祈祷
		PlayerPrayHelper.getDefault().rechargeAction(user);

		// 不在线或登录中，发送充值邮件
		if (!user.isOnline() || user.isLogging()) {
			// The price is divided by 100 here regardless of price type, unlike changePrice.
			// Example: 600 gives 6 in mail template 3302.
			int price = (int) pconfig.getPrice() / 100;
			PlayerMailHelper.getDefault().sendTextMailByTemplate((short) 39, user.getId(), 3302,
					new Object[] { price });
		}

		return 0;
	}

	/**
	 * 手工充值处理
	 * 
	 * @param user
	 * @param pconfig
	 * @param rechargeConfig
	 * @param type
	 * @param otherId
	 */
	public void manual(IUser user, RechargePriceConfig pconfig, RechargeConfig rechargeConfig, int type, int otherId) {
		// Creates an order with manual flag 1 and settles it at once with rabate 0, without any
		// switch or gift checks.
		RechargeOrder order = rechargeProvider.order(user, pconfig, rechargeConfig, (byte) 1, otherId, type);
		// 充值完成处理
		complete(order, pconfig, rechargeConfig, true, 0);
	}

	/**
	 * 充值完成
	 * 
	 * @param user
	 * @param id
	 * @param first
	 * @param multiple
	 */
	private void noticeRechargeComplete(IUser user, int id, boolean first, int multiple) {
		// multiple is non-zero only on the first purchase of a base-pack id.
		S2CRechargeMsg.RechargeComplete.Builder builder = S2CRechargeMsg.RechargeComplete.newBuilder();
		builder.setId(id);
		builder.setIsFirstPay(first);
		builder.setMultiple(multiple);
		CmdUtils.sendCMD(user, new CommandMessage(3074, builder.build().toByteArray()));
	}

	/**
	 * 发送充值信息
	 * 
	 * @param user
	 * @param playerInfo
	 */
	private void sendRechargeInfo(IUser user, PlayerInfo playerInfo, List<Integer> rechargeIds) {
		// Sends command 3075 with total RMB (cast to int), VIP level and experience, the bought
		// base ids and the key-201 VIP gift list.
		S2CRechargeMsg.RechargeInfo.Builder rechargeInfo = S2CRechargeMsg.RechargeInfo.newBuilder();
		rechargeInfo.setTotalRecharge((int) playerInfo.getRechargeRMB());
		rechargeInfo.setVipLevel(playerInfo.getVipLevel());
		rechargeInfo.addAllRechargeIds(rechargeIds);
		rechargeInfo.setVipExp(playerInfo.getVipExp());

		// 取得VIP礼包标志
		PlayerKeyValue playerKeyValue = this.playerKeyValueProvider.getPlayerKeyValue(user.getId(), 201);
		ValueIntListItem item = (ValueIntListItem) playerKeyValue.getItem();
		rechargeInfo.addAllReceiveVipGifts(item.getList());

		// 发送消息
		CmdUtils.sendCMD(user, new CommandMessage(3075, rechargeInfo.build().toByteArray()));
	}

	/**
	 * 取得充值信息
	 * 
	 * @param user
	 */
	public void getRechargeInfo(IUser user) {
		// Sends the same message complete sends, using the stored key-101 list.
		PlayerKeyValue playerKeyValue = this.playerKeyValueProvider.getPlayerKeyValue(user.getId(), 101);
		ValueIntListItem item = (ValueIntListItem) playerKeyValue.getItem();

		// 取得玩家信息
		PlayerInfo playerInfo = (PlayerInfo) user.getPlayerInfo();

		// 发送充值信息
		this.sendRechargeInfo(user, playerInfo, item.getList());
	}

	/**
	 * 保存玩家充值金额
	 * 
	 * @param user
	 * @param pconfig
	 */
	public void saveRechargeInfo(IUser user, RechargePriceConfig pconfig, RechargeConfig rconfig, boolean sycee) {
		// sycee is true when the order's otherId is 0. Only then are the base sycee totals raised;
		// price and count totals rise on every call. The record is saved, and then the daily
		// message is sent.
		PlayerRecharge data = this.playerRechargeProvider.get(user.getId());
		Date now = new Date();
		if (data.getFirstTime() == null) {
			data.setFirstTime(now);
		}

		if (sycee) {
			// 总计钻石
			data.setTotalSycee(data.getTotalSycee() + rconfig.getSycee());
			// 当前钻石
			data.setTodaySycee(data.getTodaySycee() + rconfig.getSycee());
		}

		// 总计金额
		data.setTotalPrice(data.getTotalPrice() + pconfig.getPrice());
		// 当前金额
		data.setTodayPrice(data.getTodayPrice() + pconfig.getPrice());

		// 总计次数
		data.setTotalNum(data.getTotalNum() + 1);
		// 当前次数
		data.setTodayNum(data.getTodayNum() + 1);

		// 本次充值ID
		data.setLastPriceId(pconfig.getId());
		data.setLastTime(now);
		this.playerRechargeProvider.updateDB(data);

		this.sendDailyRechargeMsg(user, data);
	}

	/**
	 * 每日充值信息
	 * 
	 * @param user
	 * @param playerRecharge
	 */
	public void sendDailyRechargeMsg(IUser user, PlayerRecharge playerRecharge) {
		// Sends only today's count, price (cast to int) and sycee as command 3084.
		S2CRechargeMsg.DailyRechargeMsg.Builder builder = S2CRechargeMsg.DailyRechargeMsg.newBuilder();
		builder.setTodayNum(playerRecharge.getTodayNum());
		builder.setTodayPrice((int) playerRecharge.getTodayPrice());
		builder.setTodaySycee(playerRecharge.getTodaySycee());

		CmdUtils.sendCMD(user, (short) 3084, builder.build().toByteArray());
	}

	/**
	 * 是否无限制充值
	 * 
	 * @return
	 */
	public boolean isInlimitedRecharge() {
		// 开关开启且记录值为1
		if (ServerSwitchManager.getDefault().isOpen(9)) {
			// Unlimited mode needs switch 9 open and a non-empty key-2 value that parses as the
			// byte 1.
			KeyValue keyValue = KeyValueCache.getDefault().findByKey(2);
			if (keyValue.getValue().length() > 0) {
				if (Byte.valueOf(keyValue.getValue()) == 1) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 无限制充值
	 * 
	 * @param type
	 */
	public void unlimitedRecharge(byte type) {
		// Stores type as text under key 2; isInlimitedRecharge treats only 1 as on. The switch
		// state is re-sent to every online user only while switch 9 is open.
		KeyValue keyValue = KeyValueCache.getDefault().findByKey(2);
		keyValue.setValue(String.valueOf(type));
		// 更新数据库
		KeyValueCache.getDefault().update(keyValue);

		// 是否开开关
		if (ServerSwitchManager.getDefault().isOpen(9)) {
			List<IUser> onlines = userHelper.getOnlines();
			if (!onlines.isEmpty()) {
				for (IUser user : onlines) {
					ServerSwitchManager.getDefault().sendAllServerSwitch(user);
				}
			}
		}
	}

	/**
	 * 登录
	 * 
	 * @param user
	 */
	public void login(IUser user) {
		// Sends daily totals, then web recharge offers, then the rebate state.
		PlayerRecharge playerRecharge = this.playerRechargeProvider.get(user.getId());
		this.sendDailyRechargeMsg(user, playerRecharge);

		// 发送web充值信息
		sendWebRechargeMsg(user);
		// 退款缓存
		getRebateMsg(user);
	}

	private void getRebateMsg(IUser user) {
		// 退款开关
		if (ServerSwitchManager.getDefault().isOpen(2501)) {
			if (user.getRechargeRebate() != null) {
				this.sendRebateMsg(user);
			} else {
				TaskMsg msg = new TaskMsg(new Runnable() {
					public void run() {
						user.setRechargeRebate(rechargeManager.getRebate(user));

						if (user.getRechargeRebate().length() > 0) {
							sendRebateMsg(user);
						}
					}
				});
				TaskMsgProvider.getDefault().addTaskMsg(msg);
			}
		}
	}

	private void sendRebateMsg(IUser user) {
		// Expects the form rewards#recharge, e.g. "R#600" sends rewards "R" and recharge 600. With
		// fewer than two parts, nothing is sent.
		String[] strs = user.getRechargeRebate().split("\\#");
		if (strs.length < 2) {
			return;
		}

		S2CRechargeMsg.GetRechargeRebateResponse.Builder builder = S2CRechargeMsg.GetRechargeRebateResponse.newBuilder();
		builder.setRewards(strs[0]);
		builder.setRecharge(Integer.valueOf(strs[1]));
		CmdUtils.sendCMD(user, (short) 3082, builder.build().toByteArray());
	}

	/**
	 * 领取退款
	 * 
	 * @param user
	 * @return
	 */
	public short receiveRebate(IUser user) {
		// 退款开关
		if (!ServerSwitchManager.getDefault().isOpen(2501)) {
			return 10;
		}

		// The cached rebate must split into at least two parts, or the call returns 22 before
		// contacting the manager.
		String[] strs = user.getRechargeRebate().split("\\#");
		if (strs.length < 2) {
			return 22;
		}

		short code = rechargeManager.receiveRebate(user);
		if (code != 0) {
			// Codes 3081 and 3082 clear the cached rebate and send an empty 3083 response; any
			// other error keeps the cache so the claim can be retried.
			if (code == 3081 || code == 3082) {
				// 返回错误，清除记录
				user.setRechargeRebate("");
				S2CRechargeMsg.ReceiveRechargeRebateResponse.Builder builder = S2CRechargeMsg.ReceiveRechargeRebateResponse.newBuilder();
				CmdUtils.sendCMD(user, (short) 3083, builder.build().toByteArray());
			}
			return code;
		}

		// On success, the reward string is parsed and given with operation 3075, then the cache is
		// cleared so the same rebate cannot be claimed twice.
		Resource[] resources = ItemUtil.parseResources(strs[0]);
		DropUtil.give(user, resources, 3075, (byte) 1);
		user.setRechargeRebate("");

		S2CRechargeMsg.ReceiveRechargeRebateResponse.Builder builder = S2CRechargeMsg.ReceiveRechargeRebateResponse.newBuilder();
		CmdUtils.sendCMD(user, (short) 3083, builder.build().toByteArray());

		return 0;
	}

	/**
	 * 发送web充值信息
	 * 
	 * @param user
	 */
	public void sendWebRechargeMsg(IUser user) {
		// Needs per-platform switch 32, an unexpired time config for the platform, and at least
		// one web config; otherwise nothing is sent.
		if (!ServerSwitchManager.getDefault().isOpen(user.getPlatform(), 32)) {
			return;
		}

		RechargeWebTimeConfig tconfig = RechargeWebTimeConfigProvider.getDefault().get(user.getPlatform());
		if (tconfig == null || tconfig.isEnd()) {
			return;
		}

		List<RechargeWebConfig> configs = RechargeWebConfigProvider.getDefault().getConfigs(tconfig.getPlatform());
		if (configs == null || configs.isEmpty()) {
			return;
		}

		S2CRechargeMsg.WebRechargeMsg.Builder builder = S2CRechargeMsg.WebRechargeMsg.newBuilder();
		builder.setBeginTime(tconfig.getBeginTime().getTime());
		builder.setEndTime(tconfig.getEndTime().getTime());
		builder.setWechatUrl(tconfig.getWechatUrl());
		
		// One WebRechargeInfo is added per config, in the order the provider returns them.
		for (RechargeWebConfig config : configs) {
			S2CRechargeMsg.WebRechargeInfo.Builder bl = S2CRechargeMsg.WebRechargeInfo.newBuilder();
			// 包ID
			bl.setId(config.getId());
			// 充值类型
			bl.setType(config.getType());
			// 原价
			bl.setCostPrice(config.getCostPrice());
			// 售价
			bl.setFinalPrice(config.getFinalPrice());
			// 折扣
			bl.setDiscount(config.getDiscount());
			// 名称
			bl.setName(config.getName());
			// 物品ID
			bl.setItemId(config.getItemId());
			builder.addInfos(bl);
		}

		
		CmdUtils.sendCMD(user, (short) 3085, builder.build().toByteArray());
	}

	/**
	 * 转换充值券，同等价位的
	 * 
	 * @param user
	 * @return
	 */
	public boolean changeCoupon(IUser user, RechargePriceConfig pconfig) {
		// Picks the first coupon, in getCouponList order, whose usable recharge id has the same
		// price under the order's price type. It then mails that single coupon with the current
		// time and display price, and returns false when none matches.
		DropItem item = null;
		List<GoodsConfig> configs = GoodsConfigProvider.getDefault().getCouponList();
		for (GoodsConfig config : configs) {
			// 获取充值券
			RechargePriceConfig oconfig = RechargePriceConfigProvider.getDefault().getRechargePriceConfig(pconfig.getType(), config.getUsable());
			if (oconfig != null && oconfig.getPrice() == pconfig.getPrice()) {
				// 获取充值券
				item = new DropItem((byte) 1, config.getId(), 1);
				break;
			}
		}

		if (item == null) {
			return false;
		}

		String items = ItemUtil.formatItem(item);
		String time = TimeUtil.formatYMDhms(new Date());
		int price = changePrice(pconfig);
		PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 39, user.getId(), 3304, items,
				new Object[] { time, price });

		return true;
	}

	/**
	 * 价格显示区分
	 * 
	 * @param pconfig
	 * @return
	 */
	public int changePrice(RechargePriceConfig pconfig) {
		// Price types 3 and 4 are returned as stored; other types are divided by 100 and
		// truncated. Example: 650 gives 6.
		if (pconfig.getType() == 3 || pconfig.getType() == 4) {
			return (int) pconfig.getPrice();
		}

		return (int) (pconfig.getPrice() / 100d);
	}

}
