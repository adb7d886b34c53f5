/*
 * Admin handler for exchange activities (actType 6). A config holds an item list (infoList) and a
 * recovery list (infoList2), and both must pass validation before anything is cached. The update
 * then follows the shared pattern: a placeholder entry per id under the provider class lock, a
 * recheck of times inside the instance lock, field and status updates, then an insert or update
 * and a flush of ExchangeActivityDBQueue. Online players are told about the change through
 * PlayerExchangeActivityHelper.
 */
package com.weldavan.game.user.activity.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.activity.exchange.ExchangeActivity;
import com.weldavan.game.db.user.activity.exchange.ExchangeActivityDBQueue;
import com.weldavan.game.db.user.activity.exchange.ExchangeActivityProvider;
import com.weldavan.game.db.user.activity.exchange.ExchangeItemDetail;
import com.weldavan.game.db.user.activity.exchange.ExchangeRecoverDetail;
import com.weldavan.game.user.helper.PlayerExchangeActivityHelper;
import com.weldavan.net.declare.ActivityDeclare;
import com.weldavan.servlet.ServletResult;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.TimeUtil;

import java.util.Date;
import java.util.List;

@ActivityDeclare(actType = 6)
public class ExchangeActivityAction extends CommActivityAction<ExchangeActivity> {

	private ExchangeActivityProvider provide = ExchangeActivityProvider.getDefault();

	@Override
	public ExchangeActivity newInstance() {
		return new ExchangeActivity();
	}

	@Override
	public ServletResult update(ExchangeActivity data, JSONObject jsonObject) {
		// The full request text is kept and passed to setAcItems together with both parsed lists.
		String text = jsonObject.toJSONString();

		int id = data.getId();
		Date startTime = data.getBeginTime(null);
		Date endTime = data.getEndTime(null);
		String json = jsonObject.getString("infoList");
		String json2 = jsonObject.getString("infoList2");
		List<ExchangeItemDetail> itemDetail = JSON.parseArray(json, ExchangeItemDetail.class);
		if (!check(itemDetail)) {

			return new ServletResult((short) 1, "good error !");
		}
		// The recovery list is validated separately, and its failure gets its own message.
		List<ExchangeRecoverDetail> recoverDetail = JSON.parseArray(json2, ExchangeRecoverDetail.class);
		if (!checkRecover(recoverDetail)) {
			return new ServletResult((short) 1, "recover error !");
		}

		ExchangeActivity activityConfig = provide.get(id);
		if (activityConfig == null) {
			synchronized (ExchangeActivityProvider.class) {
				activityConfig = provide.get(id);
				if (activityConfig == null) {
					activityConfig = data;
					activityConfig.setId(0);
					provide.put(id, activityConfig);
				}
			}
		}

		// Locks the cached instance, then re-reads it from the provider. An id of 0 at this point
		// marks a placeholder that has not been inserted yet.
		synchronized (activityConfig) {
			activityConfig = provide.get(id);
			final int tempId = activityConfig.getId();
			// When the time range is rejected, a placeholder created by this call is removed,
			// while an already stored config is left untouched.
			if (!provide.isLegalParam(id, startTime, endTime)) {
				if (activityConfig.getId() == 0) {
					provide.remove(id);
				}
				return new ServletResult((short) 1, "time error");

			}

			activityConfig.setId(id);
			activityConfig.setBeginTime(startTime);
			activityConfig.setEndTime(endTime);
			activityConfig.setAcItems(text, itemDetail, recoverDetail);
			activityConfig.setUpdateTime(new Date());
			// Status 0 or 2 becomes 1 when the current time lies between the new begin and end,
			// which also fires the start notification. Status 1 reverts to 0 if the begin time
			// moved into the future.
			if (activityConfig.getStatus() == 0
					|| activityConfig.getStatus() == 2) {
				// 判断是否满足开启条件
				if (TimeUtil.between(new Date(), activityConfig.getBeginTime(null), activityConfig.getEndTime(null))) {
					activityConfig.setStatus(1);

					// 开放时通知玩家
					PlayerExchangeActivityHelper.getDefault().timeStartAction(activityConfig);
				}
			} else if (activityConfig.getStatus() == 1) {
				// 修改后开启时间 大于当前时间 改变数据库状态回到未开启
				if (activityConfig.getBeginTime(null).getTime() > System.currentTimeMillis()) {
					activityConfig.setStatus(0);
				}
			}
			if (tempId == 0) {
				provide.insertDB(activityConfig);
			} else {
				provide.updateDB(activityConfig);
			}
		}

		ExchangeActivityDBQueue.getDefault().flush();

		// 通知在线玩家
		PlayerExchangeActivityHelper.getDefault().sendOnlineMsg();

		return new ServletResult((short) 0, "ok");

	}

	@Override
	public ServletResult remove(JSONObject json) {
		int id = json.getIntValue("id");
		if (provide.deleteActivity(id)) {
			PlayerExchangeActivityHelper.getDefault().notifyDelete();
		}

		return new ServletResult((short) 0, "OK");
	}

	/**
	 * An empty list fails, and so does any entry whose resources make DataCheckUtil.checkResources
	 * return true.
	 */
	public boolean check(List<ExchangeItemDetail> items) {
		if (items.isEmpty()) {
			return false;
		}
		for (ExchangeItemDetail itemDetail : items) {
			if (DataCheckUtil.checkResources(itemDetail.getResources())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Each recovery entry must pass two checkResource calls, one for the given good and one for
	 * the recovery target, and must have a price above zero. For example, a price of 0 fails even
	 * when both resources pass. An empty list fails.
	 */
	public boolean checkRecover(List<ExchangeRecoverDetail> items) {
		if (items.isEmpty()) {
			return false;
		}
		for (ExchangeRecoverDetail itemDetail : items) {
			if (DataCheckUtil.checkResource(itemDetail.getType(), itemDetail.getGoodId())) {
				return false;
			}
			if (DataCheckUtil.checkResource(itemDetail.getRecoverType(), itemDetail.getRecoverId())) {
				return false;
			}
			if (itemDetail.getPrice() <= 0) {
				return false;
			}
		}
		return true;
	}
}
