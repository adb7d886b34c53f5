/*
 * Starts purchases of gift type 11 items, which belong to one role's quality mission, and passes
 * paid orders to the mission helper to complete. buyGift looks up the item by id, the player's
 * mission for the item's role, and any new artificial mission entry for that role. It answers with
 * a numeric code when a check fails, and only then asks RechargeHelper to request payment.
 * getRechargeConfig maps the same item id to its recharge config.
 */
package com.weldavan.game.user.recharge;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.data.recharge.RechargeConfigProvider;
import com.weldavan.game.db.user.operatemission.upquality.PlayerUpQualityMission;
import com.weldavan.game.db.user.operatemission.upquality.PlayerUpQualityMissionProvider;
import com.weldavan.game.db.user.operatemission.upquality.UpQualityArtificial;
import com.weldavan.game.db.user.operatemission.upquality.UpQualityArtificialProvider;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.other.UpQualityItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerUpQualityMissionHelper;
import com.weldavan.game.user.helper.RechargeHelper;
import com.weldavan.game.user.set.PlayerUpQualityMissionSet;
import com.weldavan.net.declare.GiftDeclare;

import java.util.List;
import java.util.Map;

/**
 * 品阶修行购买
 */
@GiftDeclare(giftType = 11)
public class UpQualityMissionAction extends RechargeGiftAction {

    @Override
    public short buyGift(IUser user, int priceType, int id, int couponId) {
        UpQualityItem item = PlayerUpQualityMissionHelper.getDefault().getItem(id);
        // Code 3 covers an unknown id and an item with no resources, so the client cannot tell
        // these two cases apart.
        if (item == null || item.getResources() == null) return 3;
        PlayerUpQualityMissionSet set = PlayerUpQualityMissionProvider.getDefault().get(user.getId());
        PlayerUpQualityMission mission = set.get(item.getRoleId());
        if (mission == null) return 3;
        Map<Integer, UpQualityArtificial> newMission = UpQualityArtificialProvider.getDefault().getNewMissions();
        UpQualityArtificial art = newMission.get(item.getRoleId());
        // A role with no new artificial entry skips the end-time check. When an entry exists, a
        // time strictly before now blocks the purchase.
        if (art != null && art.getEndTime(user).getTime() < System.currentTimeMillis()) {
            return 14443;
        }
        //判断品阶是否达到
        if (mission.getQuality() < item.getQuality()) {
            return 14441;
        }
        //判断次数是否达到
        Integer num = mission.getBuyMap().get(id);
        if (num != null && num >= item.getPayNum()) {
            return 14442;
        }
        return RechargeHelper.getDefault().requestPay(user, priceType, item.getRechargeId(), getGiftType(), id, couponId);
    }

    @Override
    public void complete(IUser user, RechargeOrder order, List<DropItem> rewards, JSONObject chLog) {
        PlayerUpQualityMissionHelper.getDefault().rechargeFinish(user, order, rewards, chLog);
    }

    @Override
    public int getOperaType() {
        return 14441;
    }

    @Override
    public RechargeConfig getRechargeConfig(int id) {
        UpQualityItem item = PlayerUpQualityMissionHelper.getDefault().getItem(id);
        // An unknown item id returns null before the recharge provider is consulted.
        if (item != null) {
            RechargeConfig config = RechargeConfigProvider.getDefault().get(item.getRechargeId());
            return config;
        }
        return null;
    }

}
