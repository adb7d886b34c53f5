/*
 * Sells the activity's limited gift packs and tracks how often each was bought. buyGift grants
 * free packs, takes in-game resources for priced ones or hands real-money packs to
 * RechargeHelper.requestPay, after which complete records the purchase and adds the rewards to the
 * caller's list. Purchase counts and times sit in the activity's special-detail records:
 * dailyReset removes them by limit type and mijiReset removes all of them. After any change the
 * activity is saved with updateDB and the full pack list is pushed under command 18693.
 */
package com.weldavan.game.user.helper;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.huigui.HuiGuiSpecialGiftConfig;
import com.weldavan.game.db.data.huigui.HuiGuiSpecialGiftConfigProvider;
import com.weldavan.game.db.user.huigui.PlayerHGActivity;
import com.weldavan.game.db.user.huigui.PlayerHGActivityProvider;
import com.weldavan.game.db.user.huigui.recharge.PlayerHGSpecialDetail;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CHuiGuiActivityMsg;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.TimeUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PlayerHuiGuiSpecialGiftHelper {
	/**
	 * The only instance this class creates; getDefault hands it out.
	 */
	private static final PlayerHuiGuiSpecialGiftHelper DEFAULT = new PlayerHuiGuiSpecialGiftHelper();

	public static PlayerHuiGuiSpecialGiftHelper getDefault() {
		return DEFAULT;
	}
	
	private HuiGuiSpecialGiftConfigProvider hGSpecialGiftCfgProvider = HuiGuiSpecialGiftConfigProvider.getDefault();
	
	/**
	 * 初始化
	 */
	public void touchInit(IUser user, PlayerHGActivity activity) {
		
	}
	
	/**
	 * 所有特惠礼包数据
	 * @param activity
	 * @return
	 */
    public S2CHuiGuiActivityMsg.HuiGuiSpecialGiftMsg buildMsg(PlayerHGActivity activity) {
    	S2CHuiGuiActivityMsg.HuiGuiSpecialGiftMsg.Builder allMsg = S2CHuiGuiActivityMsg.HuiGuiSpecialGiftMsg.newBuilder();
    	// One entry for each configured pack, bought or not.
    	for(HuiGuiSpecialGiftConfig detail : hGSpecialGiftCfgProvider.values()) {
    		allMsg.addItemInfos(toBuilderItem(activity, detail));
    	}
        return allMsg.build();
    }
	
    /**
     * 返回一条数据
     * @param playerActivity
     * @param detail
     * @return
     */
    public S2CHuiGuiActivityMsg.HuiGuiSpecialItem.Builder toBuilderItem(PlayerHGActivity playerActivity, HuiGuiSpecialGiftConfig detail) {
    	S2CHuiGuiActivityMsg.HuiGuiSpecialItem.Builder itemMsg = S2CHuiGuiActivityMsg.HuiGuiSpecialItem.newBuilder();
    	int detailId = detail.getId();
		itemMsg.setId(detailId);
		PlayerHGSpecialDetail drawDetail = playerActivity.getDrawSpecialDetail(detailId);
		// With no record the pack was never bought or has been reset, so it shows 0.
		itemMsg.setBuyNum(drawDetail != null ? drawDetail.getCount() : 0);
		return itemMsg;
    }
	
	/**
	 * 每日重置	
	 * @param activity
	 * @param user
	 */
	public void dailyReset(PlayerHGActivity activity, IUser user, long now) {
		PlayerHGSpecialDetail drawDetail = null;
		boolean isUpdata = false;
		for(HuiGuiSpecialGiftConfig detail : hGSpecialGiftCfgProvider.values()) {
			if(detail.getLimitType() == 1) {
				drawDetail = activity.getDrawSpecialDetail(detail.getId());
				if(drawDetail != null) {
					
					// buyTime is stored in seconds; the long cast comes before multiplying by
					// 1000, so the product does not overflow int.
					if(TimeUtil.betweenDay4Clock(new Date(now), new Date((long)drawDetail.getBuyTime() * 1000)) > 0) {
						isUpdata = true;
						activity.deleteDrawSpecialDetail(detail.getId());
					}
				}
			}else if(detail.getLimitType() == 2) {
				drawDetail = activity.getDrawSpecialDetail(detail.getId());
				if(drawDetail != null) {
					if(TimeUtil.betweenDay4Clock(new Date(now), new Date((long)drawDetail.getBuyTime() * 1000)) > 0
						&& !TimeUtil.isSameWeek(now, (long)drawDetail.getBuyTime() * 1000)) {
						isUpdata = true;
						activity.deleteDrawSpecialDetail(detail.getId());
					}
				}
			}
		}
		
		if(isUpdata) {
			PlayerHGActivityProvider.getDefault().updateDB(activity);
			CmdUtils.sendCMD(user, new CommandMessage(18693, buildMsg(activity).toByteArray()));
		}
	}
	
	/**
	 * 购买特惠礼包
	 * @param user
	 * @param priceType
	 * @param id
	 * @param couponId
	 * @return
	 */
	public short buyGift(IUser user, int priceType, int id, int couponId, int source) {
		PlayerHGActivity palyerAct = PlayerHuiGuiHelper.getDefault().getHGActivity(user);
		if(palyerAct == null) {
			return 37;
		}
		
		HuiGuiSpecialGiftConfig detail = hGSpecialGiftCfgProvider.get(id);
		if(detail == null) {
			return 37;
		}
		
		PlayerHGSpecialDetail drawInfo = palyerAct.getDrawSpecialDetail(id);
		// Example: limitNum 2 and count 2 is rejected. The count falls only when dailyReset or
		// mijiReset removes the record.
		if(drawInfo != null && drawInfo.getCount() >= detail.getLimitNum()) {
			return 10243;
		}
		
		boolean flag = false;
		if(detail.getPayType() == 0) {
			// A payType 0 pack with a nonzero rechargeId leaves flag false and goes to requestPay.
			if(detail.getRechargeId() == 0) {
				flag = true;
			}
		}else if(detail.getPayType() == 1) {
			// checkLost runs first, so nothing is deducted if the player can't pay.
			short code = DropUtil.checkLost(user, (byte)detail.getResType(), detail.getResId(), detail.getPrice());
			if(code != 0) {
				return code;
			}
			DropUtil.lost(user, (byte)detail.getResType(), detail.getResId(), detail.getPrice(), getOperaType());
			flag = true;
		}else {
			return 37;
		}
		
		if(flag) {
			DropUtil.give(user, detail.getReward(), getOperaType(), (byte) 1);
			if(drawInfo == null) {
				drawInfo = new PlayerHGSpecialDetail();
				drawInfo.setId(id);
				palyerAct.addDrawSpecialDetail(drawInfo);
			}
			drawInfo.setCount(drawInfo.getCount() + 1);
			// The time is saved as whole seconds cast to int, the unit dailyReset multiplies back
			// to milliseconds.
			drawInfo.setBuyTime((int) (new Date().getTime() / 1000));
			PlayerHGActivityProvider.getDefault().updateDB(palyerAct);
			CmdUtils.sendCMD(user, new CommandMessage(18693, buildMsg(palyerAct).toByteArray()));
			return 0;
		}else {
			// The count is not changed here; complete adds to it.
			return RechargeHelper.getDefault().requestPay(user, priceType, detail.getRechargeId(), source, id, couponId);
		}
	}
	
	
	/**
	 * 购买成功支付成功回调
	 *
	 * @param user       用户基本数据
	 * @param order       支付请求数据
	 * @param rewards    发放的物品列表
	 */
	public void complete(IUser user, RechargeOrder order, List<DropItem> rewards, JSONObject chLog) {
		PlayerHGActivity palyerAct = PlayerHuiGuiHelper.getDefault().getHGActivity(user);
		if(palyerAct == null) {
			return;
		}
		
		HuiGuiSpecialGiftConfig detail = hGSpecialGiftCfgProvider.get(order.getOtherId());
		if(detail == null) {
			return;
		}
		
		//增加物品
		rewards.addAll(ItemUtil.toItems(detail.getReward()));
		
		PlayerHGSpecialDetail drawInfo = palyerAct.getDrawSpecialDetail(detail.getId());
		if(drawInfo == null) {
			drawInfo = new PlayerHGSpecialDetail();
			drawInfo.setId(detail.getId());
			palyerAct.addDrawSpecialDetail(drawInfo);
		}
		drawInfo.setCount(drawInfo.getCount() + 1);
		drawInfo.setBuyTime((int) (new Date().getTime() / 1000));
		PlayerHGActivityProvider.getDefault().updateDB(palyerAct);
		CmdUtils.sendCMD(user, new CommandMessage(18693, buildMsg(palyerAct).toByteArray()));
	}
	
	/**
	 * 资源流向日志的操作类型
	 * @return
	 */
	public int getOperaType() {
		// The same operation type is used for both the resource deduction and the reward grant in
		// buyGift.
		return 18691;
	}
    
    /**
     * 秘籍重置
     * @param user
     */
    public void mijiReset(IUser user) {
    	PlayerHGActivity activity = PlayerHuiGuiHelper.getDefault().getHGActivity(user);
    	if(null == activity) {
    		return;
    	}
    	
    	HashMap<Integer, PlayerHGSpecialDetail> drawInfoList = activity.getDrawSpecialDetailMap();
    	// Clearing the map sets every pack's bought count to 0 in the next message.
    	drawInfoList.clear();
    	PlayerHGActivityProvider.getDefault().updateDB(activity);
    	CmdUtils.sendCMD(user, new CommandMessage(18693, buildMsg(activity).toByteArray()));
    }
    
}
