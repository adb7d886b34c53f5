/*
 * Saves and removes activity type 8 configurations. update parses infoList into GiftItemDetail
 * objects and validates them, then finds or installs the provider entry for the id. Under that
 * entry's lock it checks the time range, applies times, items and update time, adjusts status
 * against the current time, and inserts or updates the database row. It then flushes
 * GiftActivityDBQueue and messages online players. remove deletes by id and notifies players when
 * the provider reports a deletion.
 */
package com.weldavan.game.user.activity.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.activity.exchange.ExchangeActivityProvider;
import com.weldavan.game.db.user.activity.gift.GiftActivity;
import com.weldavan.game.db.user.activity.gift.GiftActivityDBQueue;
import com.weldavan.game.db.user.activity.gift.GiftActivityProvider;
import com.weldavan.game.db.user.activity.gift.GiftItemDetail;
import com.weldavan.game.user.helper.PlayerGiftActivityHelper;
import com.weldavan.net.declare.ActivityDeclare;
import com.weldavan.servlet.ServletResult;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.TimeUtil;

import java.util.Date;
import java.util.List;

@ActivityDeclare(actType = 8)
public class GiftActivityAction extends CommActivityAction<GiftActivity> {
	/**
	 * The provider singleton is captured once in this field; update and remove both go through it.
	 */
	private GiftActivityProvider provide = GiftActivityProvider.getDefault();

	@Override
	public GiftActivity newInstance() {
		return new GiftActivity();
	}

	@Override
	public ServletResult update(GiftActivity data, JSONObject jsonObject) {
		// The full request text is kept so it can be stored together with the parsed items via
		// setAcItems.
		String text = jsonObject.toJSONString();
		int id = data.getId();
		Date startTime = data.getBeginTime(null);
		Date endTime = data.getEndTime(null);
		
		String json = jsonObject.getString("infoList");
		List<GiftItemDetail> itemDetail = JSON.parseArray(json, GiftItemDetail.class);
		
		// Validation runs before the provider is touched, so a rejected list leaves no placeholder
		// behind.
		if (!check(itemDetail))
			return new ServletResult((short) 1, "good error !");
		
		GiftActivity activityConfig = provide.get(id);

		// The second get inside the lock stops two concurrent first saves for one id from both
		// installing data. The placeholder's id is set to 0 to mark it as not yet in the database.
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

		synchronized (activityConfig) {
			activityConfig = provide.get(id);
			// tempId is read before setId(id), so 0 here means the record still needs an insert
			// rather than an update.
			int tempId = activityConfig.getId();
			if (!provide.isLegalParam(id, startTime, endTime)) {
				// On a time error a fresh placeholder is removed so nothing remains. An existing
				// record is untouched because no setter has run yet.
				if (activityConfig.getId() == 0) {
					provide.remove(id);
				}
				return new ServletResult((short) 1, "time error");
			}
			activityConfig.setId(id);
			activityConfig.setBeginTime(startTime);
			activityConfig.setEndTime(endTime);
			activityConfig.setAcItems(text,itemDetail);
			activityConfig.setUpdateTime(new Date());

			// Status 0 or 2 becomes 1, with timeStartAction called, when now lies between begin
			// and end. Status 1 returns to 0 if begin was moved into the future. For example,
			// status 2 with begin an hour ago and end tomorrow becomes 1.
			if (activityConfig.getStatus() == 0 ||
					activityConfig.getStatus() == 2) {
				if (TimeUtil.between(new Date(), activityConfig.getBeginTime(null), activityConfig.getEndTime(null))) {
					activityConfig.setStatus(1);
					PlayerGiftActivityHelper.getDefault().timeStartAction(activityConfig);
				}
			} else if (activityConfig.getStatus() == 1) {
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
		// Flushing the queue and calling sendOnlineMsg happen after the lock is released.
		GiftActivityDBQueue.getDefault().flush();
		PlayerGiftActivityHelper.getDefault().sendOnlineMsg();
		return new ServletResult((short) 0, "ok");
	}

	@Override
	public ServletResult remove(JSONObject json) {
		int id = json.getIntValue("id");
		// notifyDelete runs only when deleteActivity returns true. The reply is OK either way.
		if (provide.deleteActivity(id)) {
			//清理在线玩家数据
			PlayerGiftActivityHelper.getDefault().notifyDelete();
		}
		return new ServletResult((short) 0, "OK");
	}
	
	public boolean check(List<GiftItemDetail> items) {
		if(items.isEmpty())
		    return false;
		for (GiftItemDetail item : items) {
			// The list is refused when it is empty or when checkResources returns true for any
			// reward. The loop stops at the first such item.
			if (DataCheckUtil.checkResources(item.getReward()))
				return false;
		}
		return true;
	}
}
