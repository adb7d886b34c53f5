/*
 * Handles admin create, edit and delete for drop activities (actType 7) kept in
 * DropActivityProvider. update parses infoList into DropDetail entries and validates their
 * rewards. It then, under the same per-id locking as the other timed actions, applies times,
 * items, update time and status, and inserts or updates the row. Finally it flushes
 * DropActivityDBQueue and tells online players through PlayerExchangeDropActivityHelper.
 */
package com.weldavan.game.user.activity.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.activity.drop.DropActivity;
import com.weldavan.game.db.user.activity.drop.DropActivityDBQueue;
import com.weldavan.game.db.user.activity.drop.DropActivityProvider;
import com.weldavan.game.db.user.activity.drop.DropDetail;
import com.weldavan.game.user.helper.PlayerExchangeDropActivityHelper;
import com.weldavan.net.declare.ActivityDeclare;
import com.weldavan.servlet.ServletResult;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.TimeUtil;

import java.util.Date;
import java.util.List;

@ActivityDeclare(actType = 7)
public class DropActivityAction extends CommActivityAction<DropActivity> {

	private DropActivityProvider provide = DropActivityProvider.getDefault();

	@Override
	public DropActivity newInstance() {
		return new DropActivity();
	}

	@Override
	public ServletResult update(DropActivity data, JSONObject jsonObject) {
		int id = data.getId();
		Date startTime = data.getBeginTime(null);
		Date endTime = data.getEndTime(null);
		String json = jsonObject.getString("infoList");
		// Only the infoList string is stored here, together with its parsed entries, not the whole
		// request.
		List<DropDetail> itemDetail = JSON.parseArray(json, DropDetail.class);
		if (!check(itemDetail)) {

			return new ServletResult((short) 1, "good error !");
		}

		DropActivity activityConfig = provide.get(id);
		// A new id is cached as the incoming object with id 0 under the provider class lock, so
		// concurrent first saves share one instance.
		if (activityConfig == null) {
			synchronized (DropActivityProvider.class) {
				activityConfig = provide.get(id);
				if (activityConfig == null) {
					activityConfig = data;
					activityConfig.setId(0);
					provide.put(id, activityConfig);
				}
			}
		}

		synchronized (activityConfig) {
			// Re-reading inside the lock and keeping the old id tells an insert (0) apart from an
			// update. A rejected time range drops a placeholder entry again.
			activityConfig = provide.get(id);
			final int tempId = activityConfig.getId();
			if (!provide.isLegalParam(id, startTime, endTime)) {
				if (activityConfig.getId() == 0) {
					provide.remove(id);
				}
				return new ServletResult((short) 1, "time error");

			}

			activityConfig.setId(id);
			activityConfig.setBeginTime(startTime);
			activityConfig.setEndTime(endTime);
			activityConfig.setAcItems(json, itemDetail);
			activityConfig.setUpdateTime(new Date());
			// Status follows the edited times. 0 or 2 move to 1 when the current time falls in the
			// window, and 1 moves back to 0 when the start is in the future.
			if (activityConfig.getStatus() == 0
					|| activityConfig.getStatus() == 2) {
				// 判断是否满足开启条件
				if (TimeUtil.between(new Date(), activityConfig.getBeginTime(null), activityConfig.getEndTime(null))) {
					activityConfig.setStatus(1);

					// 开放时通知玩家
					PlayerExchangeDropActivityHelper.getDefault().timeStartAction(activityConfig);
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

		// The database queue is flushed after the lock is released, and the player broadcast
		// follows.
		DropActivityDBQueue.getDefault().flush();

		// 通知在线玩家
		PlayerExchangeDropActivityHelper.getDefault().sendOnlineMsg();

		return new ServletResult((short) 0, "ok");

	}

	@Override
	public ServletResult remove(JSONObject json) {
		int id = json.getIntValue("id");
		// Players are notified only when the provider reports that something was deleted. The
		// response is "OK" either way.
		if (provide.deleteActivity(id)) {
			PlayerExchangeDropActivityHelper.getDefault().notifyDelete();
		}

		return new ServletResult((short) 0, "OK");
	}

	/**
	 * Rejects an empty list or any entry whose reward makes DataCheckUtil.checkResources return
	 * true.
	 */
	public boolean check(List<DropDetail> items) {
		if (items.isEmpty()) {
			return false;
		}
		for (DropDetail itemDetail : items) {
			if (DataCheckUtil.checkResources(itemDetail.getReward())) {
				return false;
			}
		}
		return true;
	}
}
