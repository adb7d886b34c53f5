/*
 * Runs gala login activities through the common config-activity provider. Record writes go through
 * the DB queue, loading reads all rows from its DAO, player messages go to the login helper, and
 * the end step calls the player-side clear. createCfgData builds the record's JSON from config
 * rows.
 */
package com.weldavan.game.db.user.activity.gala;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.activity.ActivityTimeConfig;
import com.weldavan.game.db.data.gala.GalaLoginConfig;
import com.weldavan.game.db.data.gala.GalaLoginConfigProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.activity.CommCfgActivityProvider;
import com.weldavan.game.user.helper.PlayerGalaLoginHelper;

import java.util.List;

/**
 * Keeps the gala 登录 activity records and builds their config JSON for activity config type 25.
 */
public class GalaLoginActivityProvider extends CommCfgActivityProvider<GalaLoginActivity> {

	private final static GalaLoginActivityProvider DEFAULT = new GalaLoginActivityProvider();

	public static GalaLoginActivityProvider getDefault() {
		return DEFAULT;
	}

	/**
	 * Every insert, update and delete below goes through this queue.
	 */
	private GalaLoginActivityDBQueue dbQueue = GalaLoginActivityDBQueue.getDefault();

	@Override
	public void insertDB(GalaLoginActivity data) {
		dbQueue.insert(data);
	}

	@Override
	public void updateDB(GalaLoginActivity data) {
		dbQueue.update(data);
	}

	@Override
	public void deleteDB(GalaLoginActivity data) {
		dbQueue.delete(data);
	}

	@Override
	protected List<GalaLoginActivity> queryAll() {
		// Reads through the queue's DAO directly.
		return dbQueue.getDao().queryAll();
	}

	@Override
	protected void sendMsg(IUser user, GalaLoginActivity data) {
		// Unlike the other gala providers, this helper call takes a third argument, passed here as
		// false.
		PlayerGalaLoginHelper.getDefault().sendMsg(user, data, false);
	}

	@Override
	protected void clearAndRewards(GalaLoginActivity data) {
		// Login records are dropped.
		PlayerGalaLoginProvider.getDefault().clear(data);
	}

	@Override
	public int getActCfgType() {
		// The config type served here; the other gala providers use 26 to 29.
		return 25;
	}

	@Override
	protected GalaLoginActivity newInstance() {
		return new GalaLoginActivity();
	}

	/**
	 * The entries are the config rows of this activity config (act_id = its id); none gives no
	 * activity.
	 */
	@Override
	protected JSONObject createCfgData(ActivityTimeConfig config) {
		List<GalaLoginConfig> configs = GalaLoginConfigProvider.getDefault().getConfigs(config.getId());
		if (configs == null || configs.isEmpty()) {
			return null;
		}
		JSONArray array = new JSONArray();
		for (GalaLoginConfig item : configs) {
			// One entry per config row via toItem, in getConfigs order.
			array.add(item.toItem());
		}
		JSONObject json = new JSONObject();
		// Must match the key that GalaLoginActivity.initByDataJsons reads, or the loaded record
		// has no entries.
		json.put("logins", array);
		return json;
	}
}
