/*
 * Holds a board-game activity's config, which initByDataJsons builds from the JSON data into
 * lookup structures: stages searched by round range, events by id, events grouped into pools by
 * type, tips, and a goods pool. Every field starts empty, so the getters work before the first
 * init. The new structures are built in locals and assigned only at the end.
 */
package com.weldavan.game.db.user.activity.gala;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.db.DBTable;
import com.weldavan.game.db.data.gala.monopoly.GalaMonopolyEventItem;
import com.weldavan.game.db.data.gala.monopoly.GalaMonopolyEventPool;
import com.weldavan.game.db.data.gala.monopoly.GalaMonopolyGoodsPool;
import com.weldavan.game.db.data.gala.monopoly.GalaMonopolyItem;
import com.weldavan.game.db.data.gala.monopoly.GalaMonopolyShopGoodsItem;
import com.weldavan.game.db.data.gala.monopoly.GalaMonopolyTipsItem;
import com.weldavan.game.user.activity.CommCfgActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 舞会大富翁活动: datas holds "stageItems", "eventItems", "tipItems" and "shopGoodsItems".
 */
@DBTable(value = "t_u_gala_monopoly_activity", mergeType = 2)
public class GalaMonopolyActivity extends CommCfgActivity<GalaMonopolyActivity> {

	/** 关卡 */
	private List<GalaMonopolyItem> stageItems = Collections.emptyList();
	/** 事件, key 事件id */
	private Map<Integer, GalaMonopolyEventItem> eventMap = Collections.emptyMap();
	/** 事件池, key 事件类型 */
	private Map<Byte, GalaMonopolyEventPool> poolMap = Collections.emptyMap();
	/** 事件提示 */
	private List<GalaMonopolyTipsItem> tipItems = Collections.emptyList();
	/** 商品池 */
	private GalaMonopolyGoodsPool goodsPool = new GalaMonopolyGoodsPool();

	/** 关卡, whose round range [beginNum, endNum] holds the stage */
	public GalaMonopolyItem getItemByStage(int stage) {
		// Scans in list order. With overlapping ranges the first listed wins, and a stage outside
		// every range gives null. For example, with items [1,5] and [6,10], stage 6 returns the
		// second item.
		for (GalaMonopolyItem item : stageItems) {
			if (item.getBeginNum() <= stage && stage <= item.getEndNum()) {
				return item;
			}
		}
		return null;
	}

	public GalaMonopolyEventItem getEvent(int id) {
		return eventMap.get(id);
	}

	public GalaMonopolyEventPool getPool(byte type) {
		// Null when no event of that type was configured.
		return poolMap.get(type);
	}

	public List<GalaMonopolyTipsItem> getTipItems() {
		return tipItems;
	}

	public GalaMonopolyGoodsPool getGoodsPool() {
		return goodsPool;
	}

	@Override
	protected void initByDataJsons(JSONObject jsons) {
		List<GalaMonopolyItem> stageItems = toList(jsons, "stageItems", GalaMonopolyItem.class);
		List<GalaMonopolyEventItem> eventItems = toList(jsons, "eventItems", GalaMonopolyEventItem.class);
		List<GalaMonopolyTipsItem> tipItems = toList(jsons, "tipItems", GalaMonopolyTipsItem.class);
		List<GalaMonopolyShopGoodsItem> goodsItems = toList(jsons, "shopGoodsItems", GalaMonopolyShopGoodsItem.class);

		Map<Integer, GalaMonopolyEventItem> eventMap = new HashMap<>();
		Map<Byte, GalaMonopolyEventPool> poolMap = new HashMap<>();
		for (GalaMonopolyEventItem item : eventItems) {
			// A duplicate event id replaces the earlier one in eventMap, but both stay in their
			// type's pool.
			eventMap.put(item.getId(), item);
			// The key must be a Byte so that getPool's byte lookup finds it.
			GalaMonopolyEventPool pool = poolMap.get((byte) item.getType());
			if (pool == null) {
				pool = new GalaMonopolyEventPool();
				poolMap.put((byte) item.getType(), pool);
			}
			pool.add(item);
		}
		GalaMonopolyGoodsPool goodsPool = new GalaMonopolyGoodsPool();
		for (GalaMonopolyShopGoodsItem item : goodsItems) {
			goodsPool.add(item);
		}

		// Nothing is assigned until every list has parsed, so an exception above leaves the
		// previous config in place.
		this.stageItems = stageItems;
		this.eventMap = eventMap;
		this.poolMap = poolMap;
		this.tipItems = tipItems;
		this.goodsPool = goodsPool;
	}

	private <T extends com.weldavan.game.obj.annota.IItem> List<T> toList(JSONObject jsons, String key, Class<T> clazz) {
		JSONArray array = jsons.getJSONArray(key);
		// A missing key gives an immutable empty list. initItems still runs on it.
		List<T> items = array == null ? Collections.<T>emptyList() : array.toJavaList(clazz);
		initItems(items);
		return items;
	}

	@Override
	protected GalaMonopolyActivity newInstance() {
		return new GalaMonopolyActivity();
	}
}
