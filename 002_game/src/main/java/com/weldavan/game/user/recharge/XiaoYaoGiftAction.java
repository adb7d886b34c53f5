/*
 * Handles gift type 7 by checking the config by id and the player's time-limited gift record, then
 * requesting payment for the config's recharge id. PlayerXiaoYaoGiftHelper completes paid orders.
 * getRechargeConfig uses the same config lookup to reach the recharge config.
 */
package com.weldavan.game.user.recharge;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.gift.XiaoYaoGiftConfig;
import com.weldavan.game.db.data.gift.XiaoYaoGiftConfigProvider;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.data.recharge.RechargeConfigProvider;
import com.weldavan.game.db.user.gift.PlayerXiaoYaoGift;
import com.weldavan.game.db.user.gift.PlayerXiaoYaoGiftProvider;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerXiaoYaoGiftHelper;
import com.weldavan.game.user.helper.RechargeHelper;
import com.weldavan.net.declare.GiftDeclare;

import java.util.List;

/**
 * 逍遥礼包
 */
@GiftDeclare(giftType = 7)
public class XiaoYaoGiftAction extends RechargeGiftAction {

    @Override
    public short buyGift(IUser user, int priceType, int id, int couponId) {
        XiaoYaoGiftConfig fconfig = XiaoYaoGiftConfigProvider.getDefault().get(id);
        // An unknown id returns 3 before the player record is read.
        if(fconfig == null) return 3;
        PlayerXiaoYaoGift playerXiaoYaoGift = PlayerXiaoYaoGiftProvider.getDefault().get(user.getId());
        // State 2 or an end time at or before now rejects the purchase with 14384. An end time
        // equal to the current millisecond already counts as ended.
        if(playerXiaoYaoGift.getState() == 2 || playerXiaoYaoGift.getEndTime().getTime() <= System.currentTimeMillis()){
            return 14384;
        }
        // The id is passed through as the gift id so that the completed order can be matched back
        // to this config.
        return RechargeHelper.getDefault().requestPay(user, priceType, fconfig.getRechargeId(), getGiftType(), id, couponId);
    }

    @Override
    public void complete(IUser user, RechargeOrder order, List<DropItem> rewards, JSONObject chLog) {
        PlayerXiaoYaoGiftHelper.getDefault().rechargeFinish(user, order, rewards, chLog);
    }

    @Override
    public int getOperaType() {
        return 14385;
    }

    @Override
    public RechargeConfig getRechargeConfig(int id) {
        XiaoYaoGiftConfig fconfig = XiaoYaoGiftConfigProvider.getDefault().get(id);
        if(fconfig != null){
            // Returns null for an unknown id, otherwise whatever the recharge provider holds for
            // that recharge id.
            return RechargeConfigProvider.getDefault().get(fconfig.getRechargeId());
        }
        return null;
    }
}
