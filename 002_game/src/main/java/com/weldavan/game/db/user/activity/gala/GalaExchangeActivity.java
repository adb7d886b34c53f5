/*
 * Activity record for gala exchanges: initByDataJsons turns the stored JSON into the exchange
 * entries, and getItem looks one up by id.
 */
package com.weldavan.game.db.user.activity.gala;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.db.DBTable;
import com.weldavan.game.db.data.gala.GalaExchangeItem;
import com.weldavan.game.user.activity.CommCfgActivity;

import java.util.Collections;
import java.util.List;

/**
 * 聚合庆典兑换活动: datas holds the entries under "exchanges".
 */
@DBTable(value = "t_u_gala_exchange_activity", mergeType = 2)
public class GalaExchangeActivity extends CommCfgActivity<GalaExchangeActivity> {

	/** 条目 */
	private List<GalaExchangeItem> items = Collections.emptyList();

	public List<GalaExchangeItem> getItems() {
		return items;
	}

	/** 条目, 按id */
	public GalaExchangeItem getItem(int id) {
		// Linear scan; the first entry with the id wins, and null means no entry matches.
		for (GalaExchangeItem item : items) {
			if (item.getId() == id) {
				return item;
			}
		}
		return null;
	}

	@Override
	protected void initByDataJsons(JSONObject jsons) {
		JSONArray array = jsons.getJSONArray("exchanges");
		// A missing key yields an empty list, and the field is replaced only after initItems has
		// run on the new list.
		List<GalaExchangeItem> items = array == null ? Collections.<GalaExchangeItem>emptyList() : array.toJavaList(GalaExchangeItem.class);
		initItems(items);
		this.items = items;
	}

	@Override
	protected GalaExchangeActivity newInstance() {
		return new GalaExchangeActivity();
	}
}
