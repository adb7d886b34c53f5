/*
 * Sells privilege gifts, either through PlayerPrivilegeHelper.buyPrivilege for price type 28 or
 * through a real-money payment request, and hands completed orders to
 * PlayerPrivilegeHelper.privielegeRecharge. buyGift rejects unknown gifts, rejects type 3 gifts
 * while function 509 is closed, and rejects privileges the player already has in state 1.
 */
package com.weldavan.game.user.recharge;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.privilege.PrivilegeGiftConfig;
import com.weldavan.game.db.data.privilege.PrivilegeGiftConfigProvider;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.data.recharge.RechargeConfigProvider;
import com.weldavan.game.db.user.privilege.PlayerPrivilege;
import com.weldavan.game.db.user.privilege.PlayerPrivilegeProvider;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerPrivilegeHelper;
import com.weldavan.game.user.helper.RechargeHelper;
import com.weldavan.game.user.set.PlayerPrivilegeSet;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.net.declare.GiftDeclare;

import java.util.List;

@GiftDeclare(giftType = 3)
public class PrivilegeGiftAction extends RechargeGiftAction {

	@Override
	public short buyGift(IUser user, int priceType, int giftId, int couponId) {
		PrivilegeGiftConfig privilegeGiftConfig = PrivilegeGiftConfigProvider.getDefault().get(giftId);
		if (privilegeGiftConfig == null) {
			return 3;
		}
		if (privilegeGiftConfig.getType() == 3) {
			// This code treats a zero result from isOpen as open; any other value blocks the
			// purchase with 10.
			if (0 != PlayerFuncOpenUtil.isOpen(user, 509)) {
				return 10;
			}
		}
		PlayerPrivilegeSet playerPrivilegeSet = PlayerPrivilegeProvider.getDefault().get(user.getId());
		// The player's privilege is looked up by the gift config's type, so each privilege type
		// has one state no matter which gift id sells it.
		PlayerPrivilege playerPrivilege = playerPrivilegeSet.get(privilegeGiftConfig.getType());
		// 检查开启
		if (playerPrivilege.getState() == 1) {
			return 3073;
		}

		// 灵玉购买
		if (privilegeGiftConfig.getPriceType() == 28) {
			return PlayerPrivilegeHelper.getDefault().buyPrivilege(user, privilegeGiftConfig);
		}
		// 钱购买
		return RechargeHelper.getDefault().requestPay(user, priceType, privilegeGiftConfig.getRechargeId(),
				getGiftType(), giftId, couponId);

	}

	@Override
	public int getOperaType() {
		return 14361;
	}

	@Override
	public void complete(IUser user, RechargeOrder order, List<DropItem> rewards, JSONObject chLog) {
		PlayerPrivilegeHelper.getDefault().privielegeRecharge(user, order, rewards);
	}

	@Override
	public RechargeConfig getRechargeConfig(int id) {
		PrivilegeGiftConfig fconfig = PrivilegeGiftConfigProvider.getDefault().get(id);
		if (fconfig != null) {
			return RechargeConfigProvider.getDefault().get(fconfig.getRechargeId());
		}
		return null;
	}

}
