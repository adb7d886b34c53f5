/*
 * Activity record for gala missions: initByDataJsons turns the stored JSON into mission entries,
 * and getItem finds one by id.
 */
package com.weldavan.game.db.user.activity.gala;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.db.DBTable;
import com.weldavan.game.db.data.gala.GalaMissionItem;
import com.weldavan.game.user.activity.CommCfgActivity;

import java.util.Collections;
import java.util.List;

/**
 * 聚合庆典任务活动: datas holds the entries under "missions".
 */
@DBTable(value = "t_u_gala_mission_activity", mergeType = 2)
public class GalaMissionActivity extends CommCfgActivity<GalaMissionActivity> {

	/** 条目 */
	private List<GalaMissionItem> items = Collections.emptyList();

	public List<GalaMissionItem> getItems() {
		return items;
	}

	/** 条目, 按id */
	public GalaMissionItem getItem(int id) {
		// Linear scan; the first entry with the id wins, and null comes back when none matches.
		for (GalaMissionItem item : items) {
			if (item.getId() == id) {
				return item;
			}
		}
		return null;
	}

	@Override
	protected void initByDataJsons(JSONObject jsons) {
		JSONArray array = jsons.getJSONArray("missions");
		// A missing key yields an empty list, and the field is replaced only after initItems has
		// run on the new list.
		List<GalaMissionItem> items = array == null ? Collections.<GalaMissionItem>emptyList() : array.toJavaList(GalaMissionItem.class);
		initItems(items);
		this.items = items;
	}

	@Override
	protected GalaMissionActivity newInstance() {
		return new GalaMissionActivity();
	}
}
