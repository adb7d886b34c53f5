/*
 * Handles gift type 6 week and month gift items, some free and some paid. buyGift checks the item,
 * the VIP condition for free type 5 items, the player's record for the item's type and the
 * purchase count. Free items (recharge id 0) are granted at once and their state is updated. Paid
 * items go to RechargeHelper, and their rewards arrive later through complete.
 */
package com.weldavan.game.user.recharge;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.data.recharge.RechargeConfigProvider;
import com.weldavan.game.db.data.temp.WeekMonthGiftActItem;
import com.weldavan.game.db.user.operatemission.week.PlayerWeekMonthGift;
import com.weldavan.game.db.user.operatemission.week.PlayerWeekMonthGiftProvider;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerWeekMonthGiftHelper;
import com.weldavan.game.user.helper.RechargeHelper;
import com.weldavan.game.user.set.PlayerWeekMonthGiftSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.net.declare.GiftDeclare;

import java.util.List;

/**
 * 周月礼包购买
 */
@GiftDeclare(giftType = 6)
public class WeekMonthGiftAction extends RechargeGiftAction {

    @Override
    public short buyGift(IUser user, int priceType, int id, int couponId) {
        WeekMonthGiftActItem item = PlayerWeekMonthGiftHelper.getDefault().getItem(id);
        if (item == null) return 3;
        // Only free type 5 items check VIP, and they need an exact match. With condition 3, VIP 4
        // returns 1 just as VIP 2 does.
        if (item.getType() == 5 &&  item.getRechargeId() == 0 && (user.getVipLevel() != item.getCondition())) return 1;
        PlayerWeekMonthGiftSet playerWeekMonthGiftSet = PlayerWeekMonthGiftProvider.getDefault().get(user.getId());
        PlayerWeekMonthGift playerWeekMonthGift = playerWeekMonthGiftSet.get(item.getType());
        if (playerWeekMonthGift == null) return 3;
        //判断次数是否达到
        Byte num = playerWeekMonthGift.getNumMap().get(item.getId());
        if (num != null && num >= item.getPayNum()) return 14377;
        //如果可购买次数为0, 不能购买
        if (item.getPayNum() == 0) return 14377;

        if (item.getRechargeId() == 0){//无充值配置, 直接给资源
            // Resources are given before the state is recorded, so a failure code from updateState
            // still leaves the items granted.
            DropUtil.give(user, item.getResource(), getOperaType(), (byte) 1);
            return PlayerWeekMonthGiftHelper.getDefault().updateState(user, id, item);
        }else {
            return RechargeHelper.getDefault().requestPay(user, priceType, item.getRechargeId(), getGiftType(), id, couponId);
        }
    }

    @Override
    public void complete(IUser user, RechargeOrder order, List<DropItem> rewards, JSONObject chLog) {
        PlayerWeekMonthGiftHelper.getDefault().rechargeFinish(user, order, rewards, chLog);
    }

    @Override
    public int getOperaType() {
        return 14377;
    }

    @Override
    public RechargeConfig getRechargeConfig(int id) {
        WeekMonthGiftActItem item = PlayerWeekMonthGiftHelper.getDefault().getItem(id);
        if (item != null) {
            RechargeConfig config = RechargeConfigProvider.getDefault().get(item.getRechargeId());
            return config;
        }
        return null;
    }

}
