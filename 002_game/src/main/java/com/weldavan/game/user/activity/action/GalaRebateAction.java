/*
 * Configures activity type 29, backed by GalaConsumeRebateActivityProvider. update validates that
 * the first infoList entry has a rebates value, stores the entry's JSON as the activity data, and
 * adds or merges the record. remove deletes by id, and getAllByJsonStr lists each stored record
 * with its id, formatted times and raw data.
 */
package com.weldavan.game.user.activity.action;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.activity.gala.GalaConsumeRebateActivity;
import com.weldavan.game.db.user.activity.gala.GalaConsumeRebateActivityProvider;
import com.weldavan.net.declare.ActivityDeclare;
import com.weldavan.servlet.ServletResult;
import com.weldavan.util.TimeUtil;

import java.util.Date;

/**
 * 春节消费返利活动活动
 * 
 *
 */
@ActivityDeclare(actType = 29)
public class GalaRebateAction extends CommActivityAction<GalaConsumeRebateActivity> {
	
	@Override
	public GalaConsumeRebateActivity newInstance() {
		return new GalaConsumeRebateActivity();
	}

	@Override
	public ServletResult update(GalaConsumeRebateActivity data, JSONObject actJson) {
		JSONArray infoArray = actJson.getJSONArray("infoList");
		// Later infoList entries are ignored. An empty array is rejected with code 1 and nothing
		// is saved.
		if (infoArray.isEmpty()) {
			return new ServletResult((short) 1, "infoList is empty!");
		}
		JSONObject json = infoArray.getJSONObject(0);
		String items = json.getString("rebates");
		// Both an absent and an empty rebates string fail here.
		if (items == null || items.length() == 0) {
			return new ServletResult((short) 1, "rebates is empty!");
		}
		
		// The complete entry is saved as the data text before init, so init works on the new
		// content.
		data.setDatas(json.toString());
		data.init();
		GalaConsumeRebateActivity oldData = GalaConsumeRebateActivityProvider.getDefault().get(data.getId());
		// A new id is added with the current time as creation time. An existing one keeps its
		// stored object and receives the new values through copy, then update.
		if (oldData == null) {
			data.setCreateTime(new Date());
			GalaConsumeRebateActivityProvider.getDefault().add(data);
		}else {
			oldData.copy(data);
			GalaConsumeRebateActivityProvider.getDefault().update(oldData);
		}
		return new ServletResult((short) 0, "ok");
	}

	@Override
	public ServletResult remove(JSONObject json) {
		// The id defaults to 0 when absent, and the reply does not reflect whether anything was
		// deleted.
		GalaConsumeRebateActivityProvider.getDefault().delete(json.getIntValue("id"));
		return new ServletResult((short) 0, "ok");
	}

	@Override
	protected String getAllByJsonStr() {
		JSONArray array = new JSONArray();
		for (GalaConsumeRebateActivity data : GalaConsumeRebateActivityProvider.getDefault().values()) {
			JSONObject json = new JSONObject();
			json.put("id", data.getId());
			json.put("beginTime", TimeUtil.formatYMDhms(data.getBeginTime()));
			json.put("endTime", TimeUtil.formatYMDhms(data.getEndTime()));
			json.put("datas", data.getDatas());
			array.add(json);
		}
		return array.toJSONString();
	}


}
