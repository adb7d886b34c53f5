/*
 * Holds the configurations of activity type 22. update requires four non-empty item strings in the
 * first infoList entry, stores that entry's JSON as the activity data, and adds or merges the
 * record through GalaMonopolyActivityProvider. remove deletes by id, and getAllByJsonStr returns
 * all stored records with id, formatted begin and end times, and data.
 */
package com.weldavan.game.user.activity.action;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.activity.gala.GalaMonopolyActivity;
import com.weldavan.game.db.user.activity.gala.GalaMonopolyActivityProvider;
import com.weldavan.net.declare.ActivityDeclare;
import com.weldavan.servlet.ServletResult;
import com.weldavan.util.TimeUtil;

import java.util.Date;

/**
 * 春节大富翁活动
 * 
 *
 */
@ActivityDeclare(actType = 22)
public class GalaMonopolyAction extends CommActivityAction<GalaMonopolyActivity> {
	
	@Override
	public GalaMonopolyActivity newInstance() {
		return new GalaMonopolyActivity();
	}

	@Override
	public ServletResult update(GalaMonopolyActivity data, JSONObject actJson) {
		JSONArray infoArray = actJson.getJSONArray("infoList");
		// Only the first infoList element is considered. An empty array returns code 1.
		if (infoArray.isEmpty()) {
			return new ServletResult((short) 1, "infoList is empty!");
		}
		JSONObject json = infoArray.getJSONObject(0);
		// The keys are checked in the order stageItems, eventItems, tipItems, shopGoodsItems, and
		// the first missing or empty one decides the error. For example, an entry lacking both
		// tipItems and shopGoodsItems fails with the tipItems message.
		String items = json.getString("stageItems");
		if (items == null || items.length() == 0) {
			return new ServletResult((short) 1, "items is empty!");
		}
		items = json.getString("eventItems");
		if (items == null || items.length() == 0) {
			return new ServletResult((short) 1, "eventItems is empty!");
		}
		items = json.getString("tipItems");
		if (items == null || items.length() == 0) {
			return new ServletResult((short) 1, "tipItems is empty!");
		}
		items = json.getString("shopGoodsItems");
		if (items == null || items.length() == 0) {
			return new ServletResult((short) 1, "shopGoodsItems is empty!");
		}
		
		// All keys of the entry are kept in the data text, and init runs after it is set.
		data.setDatas(json.toString());
		data.init();
		// The lookup by id chooses between adding with a fresh creation time and copying into the
		// existing stored object.
		GalaMonopolyActivity oldData = GalaMonopolyActivityProvider.getDefault().get(data.getId());
		if (oldData == null) {
			data.setCreateTime(new Date());
			GalaMonopolyActivityProvider.getDefault().add(data);
		}else {
			oldData.copy(data);
			GalaMonopolyActivityProvider.getDefault().update(oldData);
		}
		return new ServletResult((short) 0, "ok");
	}

	@Override
	public ServletResult remove(JSONObject json) {
		// getIntValue turns a missing id into 0, and ok is returned either way.
		GalaMonopolyActivityProvider.getDefault().delete(json.getIntValue("id"));
		return new ServletResult((short) 0, "ok");
	}

	@Override
	protected String getAllByJsonStr() {
		JSONArray array = new JSONArray();
		for (GalaMonopolyActivity data : GalaMonopolyActivityProvider.getDefault().values()) {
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
