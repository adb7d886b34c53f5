/*
 * Activity record for gala consume rebates: initByDataJsons turns the stored JSON into the tier
 * list, and getMinSycee reports the consume of the smallest tier.
 */
package com.weldavan.game.db.user.activity.gala;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.db.DBTable;
import com.weldavan.game.db.data.gala.GalaConsumeRebateItem;
import com.weldavan.game.user.activity.CommCfgActivity;

import java.util.Collections;
import java.util.List;

/**
 * 聚合庆典消费返利活动: datas holds the entries under "rebates".
 */
@DBTable(value = "t_u_gala_consume_rebate_activity", mergeType = 2)
public class GalaConsumeRebateActivity extends CommCfgActivity<GalaConsumeRebateActivity> {

	/** 条目 */
	private List<GalaConsumeRebateItem> items = Collections.emptyList();

	public List<GalaConsumeRebateItem> getItems() {
		return items;
	}

	/** 最低返利档位的消费 */
	public int getMinSycee() {
		// 0 marks that no tier has been seen yet, and it is also the result for an empty list;
		// tiers of 300, 100 and 200 give 100.
		int min = 0;
		for (GalaConsumeRebateItem item : items) {
			if (min == 0 || item.getSycee() < min) {
				min = item.getSycee();
			}
		}
		return min;
	}

	@Override
	protected void initByDataJsons(JSONObject jsons) {
		JSONArray array = jsons.getJSONArray("rebates");
		// A missing key yields an empty list, and the field is replaced only after initItems has
		// run on the new list.
		List<GalaConsumeRebateItem> items = array == null ? Collections.<GalaConsumeRebateItem>emptyList() : array.toJavaList(GalaConsumeRebateItem.class);
		initItems(items);
		this.items = items;
	}

	@Override
	protected GalaConsumeRebateActivity newInstance() {
		return new GalaConsumeRebateActivity();
	}
}
