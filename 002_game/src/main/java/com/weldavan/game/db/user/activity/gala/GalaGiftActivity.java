/*
 * Activity record for gala gifts: initByDataJsons turns the stored JSON into gift entries, and
 * getItem finds one by id.
 */
package com.weldavan.game.db.user.activity.gala;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.db.DBTable;
import com.weldavan.game.db.data.gala.GalaGiftItem;
import com.weldavan.game.user.activity.CommCfgActivity;

import java.util.Collections;
import java.util.List;

/**
 * 聚合庆典礼包活动: datas holds the entries under "gifts".
 */
@DBTable(value = "t_u_gala_gift_activity", mergeType = 2)
public class GalaGiftActivity extends CommCfgActivity<GalaGiftActivity> {

	/** 条目 */
	private List<GalaGiftItem> items = Collections.emptyList();

	public List<GalaGiftItem> getItems() {
		return items;
	}

	/** 条目, 按id */
	public GalaGiftItem getItem(int id) {
		// Linear scan; the first entry with the id wins, and null comes back when none matches.
		for (GalaGiftItem item : items) {
			if (item.getId() == id) {
				return item;
			}
		}
		return null;
	}

	@Override
	protected void initByDataJsons(JSONObject jsons) {
		JSONArray array = jsons.getJSONArray("gifts");
		// A missing key yields an empty list, and the field is replaced only after initItems has
		// run on the new list.
		List<GalaGiftItem> items = array == null ? Collections.<GalaGiftItem>emptyList() : array.toJavaList(GalaGiftItem.class);
		initItems(items);
		this.items = items;
	}

	@Override
	protected GalaGiftActivity newInstance() {
		return new GalaGiftActivity();
	}
}
