/*
 * Activity record for gala logins: initByDataJsons turns the stored JSON into login entries;
 * unlike its sibling gala records, it has no lookup by id.
 */
package com.weldavan.game.db.user.activity.gala;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.db.DBTable;
import com.weldavan.game.db.data.gala.GalaLoginItem;
import com.weldavan.game.user.activity.CommCfgActivity;

import java.util.Collections;
import java.util.List;

/**
 * 聚合庆典登录活动: datas holds the entries under "logins".
 */
@DBTable(value = "t_u_gala_login_activity", mergeType = 2)
public class GalaLoginActivity extends CommCfgActivity<GalaLoginActivity> {

	/** 条目 */
	private List<GalaLoginItem> items = Collections.emptyList();

	public List<GalaLoginItem> getItems() {
		return items;
	}

	@Override
	protected void initByDataJsons(JSONObject jsons) {
		JSONArray array = jsons.getJSONArray("logins");
		// A missing key yields an empty list, and the field is replaced only after initItems has
		// run on the new list.
		List<GalaLoginItem> items = array == null ? Collections.<GalaLoginItem>emptyList() : array.toJavaList(GalaLoginItem.class);
		initItems(items);
		this.items = items;
	}

	@Override
	protected GalaLoginActivity newInstance() {
		return new GalaLoginActivity();
	}
}
