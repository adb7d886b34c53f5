/*
 * Saves, deletes and lists gala exchange activities (actType 27) through
 * GalaExchangeActivityProvider. update requires a non-empty exchanges string in the first infoList
 * element. It stores that whole element as the datas text, runs init(), then adds a new record or
 * copies onto the existing one. getAllByJsonStr returns id, times and datas for every record.
 */
package com.weldavan.game.user.activity.action;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.activity.gala.GalaExchangeActivity;
import com.weldavan.game.db.user.activity.gala.GalaExchangeActivityProvider;
import com.weldavan.net.declare.ActivityDeclare;
import com.weldavan.servlet.ServletResult;
import com.weldavan.util.TimeUtil;

import java.util.Date;

@ActivityDeclare(actType = 27)
public class GalaExchangeAction extends CommActivityAction<GalaExchangeActivity> {

	@Override
	public GalaExchangeActivity newInstance() {
		return new GalaExchangeActivity();
	}

	@Override
	public ServletResult update(GalaExchangeActivity data, JSONObject actJson) {
		JSONArray infoArray = actJson.getJSONArray("infoList");
		if (infoArray.isEmpty()) {
			return new ServletResult((short) 1, "infoList is empty!");
		}
		JSONObject json = infoArray.getJSONObject(0);
		String items = json.getString("exchanges");
		if (items == null || items.length() == 0) {
			return new ServletResult((short) 1, "exchanges is empty!");
		}
		// The complete first element, not just exchanges, is stored as datas. init() runs before
		// the lookup so the merged or added object carries its parsed state.
		data.setDatas(json.toString());
		data.init();

		// Upsert by id: a new record is stamped with a creation time and added, and an existing
		// one receives the new values through copy and is updated in place.
		GalaExchangeActivity oldData = GalaExchangeActivityProvider.getDefault().get(data.getId());
		if (oldData == null) {
			data.setCreateTime(new Date());
			GalaExchangeActivityProvider.getDefault().add(data);
		} else {
			oldData.copy(data);
			GalaExchangeActivityProvider.getDefault().update(oldData);
		}

		return new ServletResult((short) 0, "ok");
	}

	@Override
	public ServletResult remove(JSONObject json) {
		int id = json.getIntValue("id");

		GalaExchangeActivityProvider.getDefault().delete(id);

		return new ServletResult((short) 0, "ok");
	}

	@Override
	protected String getAllByJsonStr() {
		JSONArray array = new JSONArray();
		for (GalaExchangeActivity data : GalaExchangeActivityProvider.getDefault().values()) {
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
