/*
 * Runs gala exchange activities through the common config-activity provider. Record writes go
 * through the DB queue, loading reads all rows from its DAO, player messages go to the exchange
 * helper, and the end step calls the player-side clear. createCfgData builds the record's JSON
 * from config rows.
 */
package com.weldavan.game.db.user.activity.gala;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.activity.ActivityTimeConfig;
import com.weldavan.game.db.data.gala.GalaExchangeConfig;
import com.weldavan.game.db.data.gala.GalaExchangeConfigProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.activity.CommCfgActivityProvider;
import com.weldavan.game.user.helper.PlayerGalaExchangeHelper;

import java.util.List;

/**
 * Keeps the gala 兑换 activity records and builds their config JSON for activity config type 27.
 */
public class GalaExchangeActivityProvider extends CommCfgActivityProvider<GalaExchangeActivity> {

	private final static GalaExchangeActivityProvider DEFAULT = new GalaExchangeActivityProvider();

	public static GalaExchangeActivityProvider getDefault() {
		return DEFAULT;
	}

	/**
	 * Every insert, update and delete below goes through this queue.
	 */
	private GalaExchangeActivityDBQueue dbQueue = GalaExchangeActivityDBQueue.getDefault();

	@Override
	public void insertDB(GalaExchangeActivity data) {
		dbQueue.insert(data);
	}

	@Override
	public void updateDB(GalaExchangeActivity data) {
		dbQueue.update(data);
	}

	@Override
	public void deleteDB(GalaExchangeActivity data) {
		dbQueue.delete(data);
	}

	@Override
	protected List<GalaExchangeActivity> queryAll() {
		// Reads through the queue's DAO directly.
		return dbQueue.getDao().queryAll();
	}

	@Override
	protected void sendMsg(IUser user, GalaExchangeActivity data) {
		PlayerGalaExchangeHelper.getDefault().sendMsg(user, data);
	}

	@Override
	protected void clearAndRewards(GalaExchangeActivity data) {
		// Exchange counts are dropped.
		PlayerGalaExchangeProvider.getDefault().clear(data);
	}

	@Override
	public int getActCfgType() {
		// The config type served here; the other gala providers use 25, 26, 28 and 29.
		return 27;
	}

	@Override
	protected GalaExchangeActivity newInstance() {
		return new GalaExchangeActivity();
	}

	/**
	 * The entries are the config rows of this activity config (act_id = its id); none gives no
	 * activity.
	 */
	@Override
	protected JSONObject createCfgData(ActivityTimeConfig config) {
		List<GalaExchangeConfig> configs = GalaExchangeConfigProvider.getDefault().getConfigs(config.getId());
		if (configs == null || configs.isEmpty()) {
			return null;
		}
		JSONArray array = new JSONArray();
		for (GalaExchangeConfig item : configs) {
			// One entry per config row via toItem, in getConfigs order.
			array.add(item.toItem());
		}
		JSONObject json = new JSONObject();
		// Must match the key that GalaExchangeActivity.initByDataJsons reads, or the loaded record
		// has no entries.
		json.put("exchanges", array);
		return json;
	}
}
