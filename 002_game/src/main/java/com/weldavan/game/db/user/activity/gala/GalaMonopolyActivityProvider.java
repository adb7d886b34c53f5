/*
 * Supplies the hooks CommCfgActivityProvider calls for GalaMonopolyActivity records. Storage calls
 * go straight to the shared GalaMonopolyActivityDBQueue. Sending data to a player goes to
 * PlayerGalaMonopolyHelper, and end-of-activity cleanup goes to PlayerGalaMonopolyProvider.
 * createCfgData gathers four config tables into one JSON object and yields null when any one of
 * them has nothing loaded.
 */
package com.weldavan.game.db.user.activity.gala;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.activity.ActivityTimeConfig;
import com.weldavan.game.db.data.gala.monopoly.GalaMonopolyConfig;
import com.weldavan.game.db.data.gala.monopoly.GalaMonopolyConfigProvider;
import com.weldavan.game.db.data.gala.monopoly.GalaMonopolyEventConfig;
import com.weldavan.game.db.data.gala.monopoly.GalaMonopolyEventConfigProvider;
import com.weldavan.game.db.data.gala.monopoly.GalaMonopolyShopGoodsConfig;
import com.weldavan.game.db.data.gala.monopoly.GalaMonopolyShopGoodsConfigProvider;
import com.weldavan.game.db.data.gala.monopoly.GalaMonopolyTipsConfig;
import com.weldavan.game.db.data.gala.monopoly.GalaMonopolyTipsConfigProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.activity.CommCfgActivityProvider;
import com.weldavan.game.user.helper.PlayerGalaMonopolyHelper;

import java.util.Collection;
import java.util.List;

public class GalaMonopolyActivityProvider extends CommCfgActivityProvider<GalaMonopolyActivity> {

	/** 默认实例 */
	private final static GalaMonopolyActivityProvider DEFAULT = new GalaMonopolyActivityProvider();

	/**
	 * 获取GalaMonopolyActivityProvider默认实例
	 * 
	 * @return 默认实例
	 */
	public static GalaMonopolyActivityProvider getDefault() {
		return DEFAULT;
	}

	/**
	 * Shared queue singleton that every write below goes through. Unlike the per-player providers
	 * in this package, none of these writes stamps an update time first.
	 */
	private GalaMonopolyActivityDBQueue dbQueue = GalaMonopolyActivityDBQueue.getDefault();

	@Override
	public void insertDB(GalaMonopolyActivity data) {
		dbQueue.insert(data);
	}

	@Override
	public void updateDB(GalaMonopolyActivity data) {
		dbQueue.update(data);
	}

	@Override
	public void deleteDB(GalaMonopolyActivity data) {
		dbQueue.delete(data);
	}

	@Override
	protected List<GalaMonopolyActivity> queryAll() {
		// Reads all stored activity rows through the queue's DAO rather than through the queue
		// itself.
		return dbQueue.getDao().queryAll();
	}

	@Override
	protected void sendMsg(IUser user, GalaMonopolyActivity data) {
		PlayerGalaMonopolyHelper.getDefault().sendMsg(user, data);
	}

	@Override
	protected void clearAndRewards(GalaMonopolyActivity data) {
		// Cleanup and any rewards for the whole activity are handed to the per-player monopoly
		// provider.
		PlayerGalaMonopolyProvider.getDefault().clearAndRewards(data);
	}

	@Override
	public int getActCfgType() {
		return 22;
	}

	@Override
	protected GalaMonopolyActivity newInstance() {
		return new GalaMonopolyActivity();
	}

	@Override
	protected JSONObject createCfgData(ActivityTimeConfig config) {
		// All four providers are singletons read on each call, so the result reflects whatever
		// config is loaded at that moment.
		GalaMonopolyConfigProvider galaMonopolyConfigProvider = GalaMonopolyConfigProvider.getDefault();
		GalaMonopolyEventConfigProvider galaMonopolyEventConfigProvider = GalaMonopolyEventConfigProvider.getDefault();
		GalaMonopolyTipsConfigProvider galaMonopolyTipsConfigProvider = GalaMonopolyTipsConfigProvider.getDefault();
		GalaMonopolyShopGoodsConfigProvider galaMonopolyShopGoodsConfigProvider = GalaMonopolyShopGoodsConfigProvider
				.getDefault();

		// Each collection is checked in turn, and the first null or empty one ends the build with
		// null, so a partial object is never returned. For example, stages and events loaded but
		// no tips gives null even when shop goods exist.
		Collection<GalaMonopolyConfig> configs = galaMonopolyConfigProvider.values();

		if (configs == null || configs.isEmpty()) {
			return null;
		}

		Collection<GalaMonopolyEventConfig> eventConfigs = galaMonopolyEventConfigProvider.values();
		if (eventConfigs == null || eventConfigs.isEmpty()) {
			return null;
		}

		Collection<GalaMonopolyTipsConfig> tipConfigs = galaMonopolyTipsConfigProvider.values();
		if (tipConfigs == null || tipConfigs.isEmpty()) {
			return null;
		}

		Collection<GalaMonopolyShopGoodsConfig> shopGoodsConfigs = galaMonopolyShopGoodsConfigProvider.values();
		if (shopGoodsConfigs == null || shopGoodsConfigs.isEmpty()) {
			return null;
		}

		// Each section becomes its own JSONArray of toItem() results under a fixed key. The array
		// variable is replaced after each put so the next loop does not append into a section
		// already stored.
		JSONObject json = new JSONObject();

		JSONArray array = new JSONArray();

		// 关卡
		for (GalaMonopolyConfig item : configs) {
			array.add(item.toItem());
		}

		json.put("stageItems", array);
		array = new JSONArray();

		// 事件配置信息
		for (GalaMonopolyEventConfig item : eventConfigs) {
			array.add(item.toItem());
		}

		json.put("eventItems", array);
		array = new JSONArray();

		// Tip信息
		for (GalaMonopolyTipsConfig item : tipConfigs) {
			array.add(item.toItem());
		}

		json.put("tipItems", array);
		array = new JSONArray();

		// 商店商品
		for (GalaMonopolyShopGoodsConfig item : shopGoodsConfigs) {
			array.add(item.toItem());
		}

		json.put("shopGoodsItems", array);

		return json;
	}
}
