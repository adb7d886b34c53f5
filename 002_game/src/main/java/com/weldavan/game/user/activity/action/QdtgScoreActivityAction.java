/*
 * Validates and stores a timed score activity and keeps its running status in step with the clock.
 * update parses infoList into score details, registers a placeholder in the provider under a class
 * lock when the id is new, and then, locked on that instance, checks the time range, applies the
 * fields and recomputes the status. It then inserts or updates the database row, flushes the DB
 * queue and messages online players. remove deletes by id without notifying anyone, and
 * getAllByJsonStr lists each activity with its items map.
 */
package com.weldavan.game.user.activity.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.activity.qdtg.score.QdtgScoreActivity;
import com.weldavan.game.db.user.activity.qdtg.score.QdtgScoreActivityDBQueue;
import com.weldavan.game.db.user.activity.qdtg.score.QdtgScoreActivityProvider;
import com.weldavan.game.db.user.activity.qdtg.score.QdtgScoreDetail;
import com.weldavan.game.user.helper.PlayerQdtgScoreHelper;
import com.weldavan.net.declare.ActivityDeclare;
import com.weldavan.servlet.ServletResult;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.TimeUtil;

import java.util.Date;
import java.util.List;

@ActivityDeclare(actType = 35)
public class QdtgScoreActivityAction extends
		CommActivityAction<QdtgScoreActivity> {

	private QdtgScoreActivityProvider provide;

	public QdtgScoreActivityAction() {
		provide = QdtgScoreActivityProvider.getDefault();
	}

	@Override
	public QdtgScoreActivity newInstance() {
		return new QdtgScoreActivity();
	}

	@Override
	public ServletResult update(QdtgScoreActivity data, JSONObject actJson) {

		// id and the begin and end times are read from data, not from actJson; the full actJson
		// text is stored with the parsed details.
		int id = data.getId();
		Date startTime = data.getBeginTime(null);
		Date endTime = data.getEndTime(null);
		String text = actJson.toJSONString();

		String json = actJson.getString("infoList");
		List<QdtgScoreDetail> itemDetail = JSON.parseArray(json, QdtgScoreDetail.class);
		if (!check(itemDetail)) {
			return new ServletResult((short) 1, "good error !");
		}

		// A new id gets data stored under it with id 0, marking a row that has not been inserted
		// yet. The re-check inside the class lock keeps two concurrent first requests from storing
		// two instances.
		QdtgScoreActivity activityConfig = provide.get(id);
		if (activityConfig == null) {
			synchronized (QdtgScoreActivityProvider.class) {
				activityConfig = provide.get(id);
				if (activityConfig == null) {
					activityConfig = data;
					activityConfig.setId(0);
					provide.put(id, activityConfig);
				}
			}
		}
		synchronized (activityConfig) {
			// The entry is re-read under the instance lock, and tempId records whether it still
			// carries the 0 marker.
			activityConfig = provide.get(id);
			// 需要插入
			int tempId = activityConfig.getId();

			// A rejected time range removes only a placeholder made for this request; existing
			// activities stay as they were.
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
			if (activityConfig.getStatus() == 0 || activityConfig.getStatus() == 2) {
				// Example: status 2 with the current time inside the new range moves to 1 and
				// starts the activity for players. Status 1 with a begin time set in the future
				// returns to 0.
				if (TimeUtil.between(new Date(), activityConfig.getBeginTime(null), activityConfig.getEndTime(null))) {
					activityConfig.setStatus(1);
					
					PlayerQdtgScoreHelper.getDefault().timeStartAction(activityConfig);
				}
			} else if (activityConfig.getStatus() == 1) {
				if (activityConfig.getBeginTime(null).getTime() > System.currentTimeMillis()) {
					// 开始时间被修改,还未到,重置状态
					activityConfig.setStatus(0);
				}
			}

			// A placeholder (tempId 0) is inserted, and an activity that was already stored is
			// updated.
			if (tempId == 0) {
				provide.insertDB(activityConfig);
			} else {
				provide.updateDB(activityConfig);
			}
		}
		// The flush and the player message run after the instance lock is released.
		QdtgScoreActivityDBQueue.getDefault().flush();
		PlayerQdtgScoreHelper.getDefault().sendOnlineMsg();
		return new ServletResult((short) 0, "ok");
	}

	@Override
	public ServletResult remove(JSONObject json) {
		// The result of deleteActivity is ignored, so "ok" is returned either way.
		QdtgScoreActivityProvider.getDefault().deleteActivity(json.getIntValue("id"));
		return new ServletResult((short) 0, "ok");
	}

	@Override
	protected String getAllByJsonStr() {
		JSONArray array = new JSONArray();
		for (QdtgScoreActivity data : QdtgScoreActivityProvider.getDefault().values()) {
			JSONObject json = new JSONObject();
			json.put("id", data.getId());
			json.put("beginTime", TimeUtil.formatYMDhms(data.getBeginTime()));
			json.put("endTime", TimeUtil.formatYMDhms(data.getEndTime()));
			json.put("items", data.getItemsMap());
			array.add(json);
		}
		return array.toJSONString();
	}

	/**
	 * Unlike a gift list, an empty list passes here; a detail fails when
	 * DataCheckUtil.checkResources returns true for its resources.
	 */
	public boolean check(List<QdtgScoreDetail> items) {
		for (QdtgScoreDetail detail : items) {
			if (DataCheckUtil.checkResources(detail.getResources())) {
				return false;
			}
		}

		return true;
	}

}
