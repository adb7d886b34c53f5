/*
 * Creates or edits a dream activity (actType 12) held in DreamActivityProvider, and persists it.
 * update validates the item rewards, then places or reuses the provider's cached instance under a
 * lock. It rechecks the time range, applies the new fields and adjusts the status from the current
 * time. After that it inserts or updates the row, flushes DreamActivityDBQueue and notifies online
 * players. remove deletes and notifies only if the provider reports a deletion.
 */
package com.weldavan.game.user.activity.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.activity.dream.DreamActivity;
import com.weldavan.game.db.user.activity.dream.DreamActivityDBQueue;
import com.weldavan.game.db.user.activity.dream.DreamActivityProvider;
import com.weldavan.game.db.user.activity.dream.DreamItemDetail;
import com.weldavan.game.user.helper.PlayerDreamEventHelper;
import com.weldavan.net.declare.ActivityDeclare;
import com.weldavan.servlet.ServletResult;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.TimeUtil;

import java.util.Date;
import java.util.List;

@ActivityDeclare(actType = 12)
public class DreamActivityAction extends CommActivityAction<DreamActivity> {

	private DreamActivityProvider provide = DreamActivityProvider.getDefault();

	@Override
	public DreamActivity newInstance() {
		return new DreamActivity();
	}

	@Override
	public ServletResult update(DreamActivity data, JSONObject jsonObject) {
		// The whole request JSON is kept as text and stored with the parsed items through
		// setAcItems. This differs from the drop action, which stores only infoList.
		String text = jsonObject.toJSONString();
		
		int id = data.getId();
		Date startTime = data.getBeginTime(null);
		Date endTime = data.getEndTime(null);
		String json = jsonObject.getString("infoList");
		int number = jsonObject.getIntValue("number");
		List<DreamItemDetail> itemDetail = JSON.parseArray(json, DreamItemDetail.class);
		if (!check(itemDetail)) {

			return new ServletResult((short) 1, "good error !");
		}
		// Double-checked insertion under the provider class lock makes sure one cached instance
		// exists per id. A brand-new entry is the incoming object with its id set to 0, and that 0
		// later means "not yet in the database".
		DreamActivity activityConfig = provide.get(id);
		if (activityConfig == null) {
			synchronized (DreamActivityProvider.class) {
				activityConfig = provide.get(id);
				if (activityConfig == null) {
					activityConfig = data;
					activityConfig.setId(0);
					provide.put(id, activityConfig);
				}
			}
		}

		synchronized (activityConfig) {
			// The entry is re-read inside the lock, and tempId records whether this is a first
			// insert (0) or an update.
			activityConfig = provide.get(id);
			final int tempId = activityConfig.getId();
			// When the time range fails and the entry was only a placeholder, it is removed, so a
			// rejected create leaves nothing cached. An existing entry stays unchanged.
			if (!provide.isLegalParam(id, startTime, endTime)) {
				if (activityConfig.getId() == 0) {
					provide.remove(id);
				}
				return new ServletResult((short) 1, "time error");

			}

			activityConfig.setId(id);
			activityConfig.setBeginTime(startTime);
			activityConfig.setEndTime(endTime);
			activityConfig.setAcItems(text, itemDetail);
			activityConfig.setNumber(number);
			
			// Example: a config in status 1 edited to start tomorrow drops back to 0. A status 0
			// or 2 config whose window now contains the current time becomes 1 and triggers the
			// start notification.
			if (activityConfig.getStatus() == 0
					|| activityConfig.getStatus() == 2) {
				// 判断是否满足开启条件
				if (TimeUtil.between(new Date(), activityConfig.getBeginTime(null), activityConfig.getEndTime(null))) {
					activityConfig.setStatus(1);

					//开放时通知玩家
					PlayerDreamEventHelper.getDefault().timeStartAction(activityConfig);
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

		// The queue is flushed outside the lock, after the insert or update has been queued.
		DreamActivityDBQueue.getDefault().flush();
		
		//通知在线玩家
		PlayerDreamEventHelper.getDefault().sendOnlineMsg();
		
		return new ServletResult((short) 0, "ok");

	}

	@Override
	public ServletResult remove(JSONObject json) {
		int id = json.getIntValue("id");
		if (provide.deleteActivity(id)) {
			PlayerDreamEventHelper.getDefault().notifyDelete();
		}

		return new ServletResult((short) 0, "OK");
	}

	/**
	 * An empty list, or any item for which DataCheckUtil.checkResources returns true, rejects the
	 * update.
	 */
	public boolean check(List<DreamItemDetail> items) {
		if (items.isEmpty()) {
			return false;
		}
		for (DreamItemDetail itemDetail : items) {
			if (DataCheckUtil.checkResources(itemDetail.getReward())) {
				return false;
			}
		}
		return true;
	}

}
