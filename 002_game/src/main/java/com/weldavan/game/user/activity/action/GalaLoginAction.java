/*
 * Stores and lists the configurations of activity type 25. update requires a logins value in the
 * first infoList entry, writes that entry's JSON into the activity data, and adds a new record or
 * merges into the stored one via GalaLoginActivityProvider. remove deletes by id, and
 * getAllByJsonStr exports all records.
 */
package com.weldavan.game.user.activity.action;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.activity.gala.GalaLoginActivity;
import com.weldavan.game.db.user.activity.gala.GalaLoginActivityProvider;
import com.weldavan.net.declare.ActivityDeclare;
import com.weldavan.servlet.ServletResult;
import com.weldavan.util.TimeUtil;

import java.util.Date;

/**
 * 春节登录活动
 * 
 *
 */
@ActivityDeclare(actType = 25)
public class GalaLoginAction extends CommActivityAction<GalaLoginActivity> {
	
	@Override
	public GalaLoginActivity newInstance() {
		return new GalaLoginActivity();
	}

	@Override
	public ServletResult update(GalaLoginActivity data, JSONObject actJson) {
		JSONArray infoArray = actJson.getJSONArray("infoList");
		// Entries after the first are ignored. An empty list returns code 1 and stores nothing.
		if (infoArray.isEmpty()) {
			return new ServletResult((short) 1, "infoList is empty!");
		}
		JSONObject json = infoArray.getJSONObject(0);
		String items = json.getString("logins");
		// logins is only checked for presence and length here, not parsed.
		if (items == null || items.length() == 0) {
			return new ServletResult((short) 1, "logins is empty!");
		}
		
		data.setDatas(json.toString());
		// init is called after setDatas so it works on the text just stored.
		data.init();
		GalaLoginActivity oldData = GalaLoginActivityProvider.getDefault().get(data.getId());
		// Creation time is set only when the id is new. Otherwise the stored instance is updated
		// in place through copy.
		if (oldData == null) {
			data.setCreateTime(new Date());
			GalaLoginActivityProvider.getDefault().add(data);
		}else {
			oldData.copy(data);
			GalaLoginActivityProvider.getDefault().update(oldData);
		}
		return new ServletResult((short) 0, "ok");
	}

	@Override
	public ServletResult remove(JSONObject json) {
		// A missing id reads as 0 through getIntValue, and the reply is ok whatever the delete
		// did.
		GalaLoginActivityProvider.getDefault().delete(json.getIntValue("id"));
		return new ServletResult((short) 0, "ok");
	}

	@Override
	protected String getAllByJsonStr() {
		JSONArray array = new JSONArray();
		for (GalaLoginActivity data : GalaLoginActivityProvider.getDefault().values()) {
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
