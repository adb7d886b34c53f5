/*
 * A custom wandering activity whose goods come from a JSON array in the json column; timing fields
 * come from CommActivity. init parses that array into WanderingItem objects, and updateItems
 * indexes them by id and sorts a list by sort value. Both copy methods copy the base fields and
 * the json, then run init again, so each copy gets its own parsed items.
 */
package com.weldavan.game.db.user.operatemission.wandering;

import com.alibaba.fastjson.JSON;
import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.WanderingItem;
import com.weldavan.game.user.activity.CommActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 奇珍异宝活动 自定义活动
 */
@DBTable(value = "t_u_wandering_artificial", mergeType = 2)
public class WanderingArtificial extends CommActivity<WanderingArtificial> {
	/** 数据 */
	@DBColumn(value="json")
	private String json;
	/**
	 * 道具 map
	 */
	private Map<Integer, WanderingItem> itemMap;
	/**
	 * 道具列表
	 */
	private List<WanderingItem> itemList;
	
	public String getJson() {
		return json;
	}
	public void setJson(String json) {
		this.json = json;
	}

	public Map<Integer, WanderingItem> getItemMap() {
		return itemMap;
	}

	public void setItemMap(Map<Integer, WanderingItem> itemMap) {
		this.itemMap = itemMap;
	}


	@Override
	public void init() {
		// The parsed list goes to updateItems, which treats null or empty as no items.
		List<WanderingItem> list = JSON.parseArray(json, WanderingItem.class);
		updateItems(list);
	}

	public void updateItems(List<WanderingItem> items) {
		// The new collections are built in locals and assigned at the end, so both fields are
		// replaced together.
		List<WanderingItem> itemList = new ArrayList<WanderingItem>();
		Map<Integer, WanderingItem> itemMap = new HashMap<Integer, WanderingItem>();
		if(items != null && !items.isEmpty()){
			for (WanderingItem item : items) {
				item.init();
				// With duplicate ids the later item replaces the earlier one in the map, but both
				// stay in the list.
				itemMap.put(item.getId(), item);
				itemList.add(item);
			}
			Collections.sort(itemList, new Comparator<WanderingItem>() {
				@Override
				public int compare(WanderingItem o1, WanderingItem o2) {
					// Ascending order, so an item with sort 3 comes before one with sort 5.
					return o1.getSort() - o2.getSort();
				}
			});
		}
		this.itemMap = itemMap;
		this.itemList = itemList;
	}
	
	public WanderingItem getItem(int itemId){
		// Returns null for an unknown id. init or updateItems must have run first, since itemMap
		// is not set until then.
		return itemMap.get(itemId);
	}
	@Override
	public WanderingArtificial copy() {
		WanderingArtificial data = new WanderingArtificial();
		// The json is parsed again rather than the items being shared, so changes to one copy's
		// items leave the other untouched.
		data.copyInit(this);
		data.setJson(json);
		data.init();
		
		return data;
	}
	
	public List<WanderingItem> getItemList() {
		return itemList;
	}
	
	@Override
	public void copy(WanderingArtificial data) {
		// Overwrites this object in place and rebuilds its items from the copied json.
		copyInit(data);
		this.json = data.getJson();
		init();
	}
}
