/*
 * Handles gift type 12 by passing both purchase checks and order completion to
 * PlayerWanderingMissionHelper, along with its own gift type so the payment request is tagged
 * correctly. getRechargeConfig resolves an item id through WanderingArtificialProvider to the
 * item's recharge id and then to its recharge config.
 */
package com.weldavan.game.user.recharge;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.data.recharge.RechargeConfigProvider;
import com.weldavan.game.db.user.operatemission.wandering.WanderingArtificialProvider;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.other.WanderingItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerWanderingMissionHelper;
import com.weldavan.net.declare.GiftDeclare;

import java.util.List;

@GiftDeclare(giftType = 12)
public class WanderingMissionAction extends RechargeGiftAction {

    @Override
    public short buyGift(IUser user, int priceType, int id, int couponId) {
        // The helper returns the result code as is, and this class adds no checks of its own.
        return PlayerWanderingMissionHelper.getDefault().buyGift(user, priceType, getGiftType(), id, couponId);
    }

    @Override
    public void complete(IUser user, RechargeOrder order, List<DropItem> rewards, JSONObject chLog) {
        PlayerWanderingMissionHelper.getDefault().rechargeFinish(user, order, rewards, chLog);
    }

    @Override
    public int getOperaType() {
        return 14457;
    }

    @Override
    public RechargeConfig getRechargeConfig(int id) {
        WanderingItem item = WanderingArtificialProvider.getDefault().getItem(id);
        // An unknown item yields null instead of a config lookup.
        if (item != null) {
            RechargeConfig config = RechargeConfigProvider.getDefault().get(item.getRechargeId());
            return config;
        }
        return null;
    }
}
