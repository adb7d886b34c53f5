/*
 * Runs gala mission activities through the common config-activity provider. Record writes go
 * through the DB queue, loading reads all rows from its DAO, player messages go to the mission
 * helper, and the end step calls the player-side clear. createCfgData builds the record's JSON
 * from config rows.
 */
package com.weldavan.game.db.user.activity.gala;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.activity.ActivityTimeConfig;
import com.weldavan.game.db.data.gala.GalaMissionConfig;
import com.weldavan.game.db.data.gala.GalaMissionConfigProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.activity.CommCfgActivityProvider;
import com.weldavan.game.user.helper.PlayerGalaMissionHelper;

import java.util.List;

/**
 * Keeps the gala 任务 activity records and builds their config JSON for activity config type 28.
 */
public class GalaMissionActivityProvider extends CommCfgActivityProvider<GalaMissionActivity> {

	private final static GalaMissionActivityProvider DEFAULT = new GalaMissionActivityProvider();

	public static GalaMissionActivityProvider getDefault() {
		return DEFAULT;
	}

	/**
	 * Every insert, update and delete below goes through this queue.
	 */
	private GalaMissionActivityDBQueue dbQueue = GalaMissionActivityDBQueue.getDefault();

	@Override
	public void insertDB(GalaMissionActivity data) {
		dbQueue.insert(data);
	}

	@Override
	public void updateDB(GalaMissionActivity data) {
		dbQueue.update(data);
	}

	@Override
	public void deleteDB(GalaMissionActivity data) {
		dbQueue.delete(data);
	}

	@Override
	protected List<GalaMissionActivity> queryAll() {
		// Reads through the queue's DAO directly.
		return dbQueue.getDao().queryAll();
	}

	@Override
	protected void sendMsg(IUser user, GalaMissionActivity data) {
		PlayerGalaMissionHelper.getDefault().sendMsg(user, data);
	}

	@Override
	protected void clearAndRewards(GalaMissionActivity data) {
		// Mission progress is dropped.
		PlayerGalaMissionProvider.getDefault().clear(data);
	}

	@Override
	public int getActCfgType() {
		// The config type served here; the other gala providers use 25 to 27 and 29.
		return 28;
	}

	@Override
	protected GalaMissionActivity newInstance() {
		return new GalaMissionActivity();
	}

	/**
	 * The entries are the config rows of this activity config (act_id = its id); none gives no
	 * activity.
	 */
	@Override
	protected JSONObject createCfgData(ActivityTimeConfig config) {
		List<GalaMissionConfig> configs = GalaMissionConfigProvider.getDefault().getConfigs(config.getId());
		if (configs == null || configs.isEmpty()) {
			return null;
		}
		JSONArray array = new JSONArray();
		for (GalaMissionConfig item : configs) {
			// One entry per config row via toItem, in getConfigs order.
			array.add(item.toItem());
		}
		JSONObject json = new JSONObject();
		// Must match the key that GalaMissionActivity.initByDataJsons reads, or the loaded record
		// has no missions.
		json.put("missions", array);
		return json;
	}
}
