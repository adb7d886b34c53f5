/*
 * Base class for each recharge gift type; a subclass names its type with the GiftDeclare
 * annotation and supplies purchase, completion, operation type and recharge config lookup. It also
 * keeps a per-user lock lasting three seconds, held in a map owned by each action instance.
 */
package com.weldavan.game.user.recharge;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.net.declare.GiftDeclare;

import java.util.List;
import java.util.Map;

import org.jboss.netty.util.internal.ConcurrentHashMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RechargeGiftAction {

	/**
	 * Created with the runtime subclass, so log lines name the concrete action.
	 */
	private Logger logger = LoggerFactory.getLogger(getClass());

	//不需要充值的领取之间限制
	private Map<Integer, Long> timeMap = new ConcurrentHashMap<Integer, Long>();

	/**
	 * 判断锁是否有效
	 */
	public short isBusy(IUser user) {
		// Returns 36 while the stored expiry is still in the future; otherwise it sets a new
		// expiry 3000 ms ahead and returns 0, so a second call within three seconds is refused.
		Long time = timeMap.get(user.getId());
		if (time != null && time > System.currentTimeMillis()) {
			return 36;
		}

		timeMap.put(user.getId(), System.currentTimeMillis() + 3000l);

		return 0;
	}

	/**
	 * 购买前校验，给某些礼包预留
	 */
	public short checkGift(IUser user, int giftId, int rechargeId) {
		// The default check only applies the busy lock and ignores the gift and recharge ids.
		return isBusy(user);
	}

	public abstract short buyGift(IUser user, int priceType, int giftId, int couponId);

	public abstract void complete(IUser user, RechargeOrder order, List<DropItem> rewards, JSONObject chLog);

	public byte getGiftType() {
		// The type comes from the subclass's GiftDeclare; without one it logs an error and returns
		// 0.
		GiftDeclare declare = this.getClass().getAnnotation(GiftDeclare.class);
		if (declare == null) {
			logger.error("not found gift annotation : {}", this.getClass().getSimpleName());
			return 0;
		}
		return declare.giftType();
	}

	public abstract int getOperaType();

	public abstract RechargeConfig getRechargeConfig(int id);

	/**
	 * 移除时间
	 */
	public void removeTime(IUser user) {
		// Clears the lock so the next isBusy for this user succeeds at once.
		timeMap.remove(user.getId());
	}

}
