/*
 * Validates and stores a timed gift activity and keeps its running status in step with the clock.
 * update parses the infoList items, registers a placeholder in the provider under a lock if the id
 * is new, and then, locked on that instance, checks the time range, applies the fields and
 * recomputes the status. It then inserts or updates the database row, flushes the DB queue and
 * notifies online players. remove notifies players only when the provider reports that a delete
 * succeeded.
 */
package com.weldavan.game.user.activity.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.activity.qdtg.gift.QdtgGiftActivity;
import com.weldavan.game.db.user.activity.qdtg.gift.QdtgGiftActivityDBQueue;
import com.weldavan.game.db.user.activity.qdtg.gift.QdtgGiftActivityProvider;
import com.weldavan.game.db.user.activity.qdtg.gift.QdtgGiftItemDetail;
import com.weldavan.game.user.helper.PlayerQdtgGiftHelper;
import com.weldavan.net.declare.ActivityDeclare;
import com.weldavan.servlet.ServletResult;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.TimeUtil;

import java.util.Date;
import java.util.List;

@ActivityDeclare(actType = 36)
public class QdtgGiftActivityAction extends
		CommActivityAction<QdtgGiftActivity> {

	/**
	 * The provider is captured once when the action is constructed.
	 */
	private QdtgGiftActivityProvider provide ;
	
	public QdtgGiftActivityAction(){
		provide = QdtgGiftActivityProvider.getDefault();
	}
	
	@Override
	public QdtgGiftActivity newInstance() {
		
		return new QdtgGiftActivity();
	}

	@Override
	public ServletResult update(QdtgGiftActivity data, JSONObject jsonObject) {
		// The whole request JSON is kept as text and stored next to the parsed item list.
		String text = jsonObject.toJSONString();
		int id = data.getId();
		// The begin and end times come from data as passed in, not from jsonObject.
		Date startTime = data.getBeginTime(null);
		Date endTime = data.getEndTime(null);

		String json = jsonObject.getString("infoList");
		List<QdtgGiftItemDetail> itemDetail = JSON.parseArray(json,
				QdtgGiftItemDetail.class);
		if (!check(itemDetail)) {
			return new ServletResult((short) 1, "good error !");
		}

		// When the id is new, data is parked in the provider with id 0 as a marker for "not yet in
		// the database". The second lookup inside the class lock makes two simultaneous first
		// requests share one instance.
		QdtgGiftActivity activityConfig = provide.get(id);
		if (activityConfig == null) {
			synchronized (QdtgGiftActivityProvider.class) {
				activityConfig = provide.get(id);
				if (activityConfig == null) {
					activityConfig = data;
					activityConfig.setId(0);
					provide.put(id, activityConfig);
				}
			}
		}
		synchronized (activityConfig) {
			// The entry is re-read inside the lock, and its id decides below whether to insert (0)
			// or update.
			activityConfig = provide.get(id);
			// 需要插入
			int tempId = activityConfig.getId();

			// If the time range is rejected, a placeholder created by this call is removed so no
			// half-made entry stays behind. An activity that already existed is left as it was.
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
			activityConfig.setUpdateTime(new Date());

			// 未开启或已结束且处于活动时间内则开启; 已开启但开始时间未到则重置为未开启
			if (activityConfig.getStatus() == 0
					|| activityConfig.getStatus() == 2) {
				if (TimeUtil.between(new Date(),
						activityConfig.getBeginTime(null),
						activityConfig.getEndTime(null))) {
					activityConfig.setStatus(1);
					
					PlayerQdtgGiftHelper.getDefault().timeStartAction(activityConfig);
				}
			} else if (activityConfig.getStatus() == 1) {
				
				if (activityConfig.getBeginTime(null).getTime() > System
						.currentTimeMillis()) {
					// 开始时间被修改,还未到,重置状态
					activityConfig.setStatus(0);
				}
			}

			if (tempId == 0) {
				provide.insertDB(activityConfig);
			} else {
				provide.updateDB(activityConfig);
			}
		}
		// The queue is flushed and players are messaged after the instance lock is released.
		QdtgGiftActivityDBQueue.getDefault().flush();
		PlayerQdtgGiftHelper.getDefault().sendOnlineMsg();
		return new ServletResult((short) 0, "ok");
	}

	@Override
	public ServletResult remove(JSONObject json) {
		if(provide.deleteActivity(json.getIntValue("id"))){
			PlayerQdtgGiftHelper.getDefault().notifyDelete();
		}
		return new ServletResult((short) 0, "OK");
	}

	/**
	 * An empty list fails, and so does any item for which DataCheckUtil.checkResources returns
	 * true for its reward.
	 */
	public boolean check(List<QdtgGiftItemDetail> items){
		// items
		if (items.isEmpty()) {
			return false;
		}

		for (QdtgGiftItemDetail detail : items) {
			if (DataCheckUtil.checkResources(detail.getReward())) {
				return false;
			}
		}
		return true;
	}
	
	
}
