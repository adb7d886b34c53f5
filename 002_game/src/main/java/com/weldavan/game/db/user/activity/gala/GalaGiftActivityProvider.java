/*
 * Runs gala gift activities through the common config-activity provider. Record writes go through
 * the DB queue, loading reads all rows from its DAO, player messages go to the gift helper, and
 * the end step calls the player-side clear. createCfgData builds the record's JSON from config
 * rows.
 */
package com.weldavan.game.db.user.activity.gala;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.activity.ActivityTimeConfig;
import com.weldavan.game.db.data.gala.GalaGiftConfig;
import com.weldavan.game.db.data.gala.GalaGiftConfigProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.activity.CommCfgActivityProvider;
import com.weldavan.game.user.helper.PlayerGalaGiftHelper;

import java.util.List;

/**
 * Keeps the gala 礼包 activity records and builds their config JSON for activity config type 26.
 */
public class GalaGiftActivityProvider extends CommCfgActivityProvider<GalaGiftActivity> {

	private final static GalaGiftActivityProvider DEFAULT = new GalaGiftActivityProvider();

	public static GalaGiftActivityProvider getDefault() {
		return DEFAULT;
	}

	/**
	 * Every insert, update and delete below goes through this queue.
	 */
	private GalaGiftActivityDBQueue dbQueue = GalaGiftActivityDBQueue.getDefault();

	@Override
	public void insertDB(GalaGiftActivity data) {
		dbQueue.insert(data);
	}

	@Override
	public void updateDB(GalaGiftActivity data) {
		dbQueue.update(data);
	}

	@Override
	public void deleteDB(GalaGiftActivity data) {
		dbQueue.delete(data);
	}

	@Override
	protected List<GalaGiftActivity> queryAll() {
		// Reads through the queue's DAO directly.
		return dbQueue.getDao().queryAll();
	}

	@Override
	protected void sendMsg(IUser user, GalaGiftActivity data) {
		PlayerGalaGiftHelper.getDefault().sendMsg(user, data);
	}

	@Override
	protected void clearAndRewards(GalaGiftActivity data) {
		// Purchase records are dropped.
		PlayerGalaGiftProvider.getDefault().clear(data);
	}

	@Override
	public int getActCfgType() {
		// The config type served here; the other gala providers use 25 and 27 to 29.
		return 26;
	}

	@Override
	protected GalaGiftActivity newInstance() {
		return new GalaGiftActivity();
	}

	/**
	 * The entries are the config rows of this activity config (act_id = its id); none gives no
	 * activity.
	 */
	@Override
	protected JSONObject createCfgData(ActivityTimeConfig config) {
		List<GalaGiftConfig> configs = GalaGiftConfigProvider.getDefault().getConfigs(config.getId());
		if (configs == null || configs.isEmpty()) {
			return null;
		}
		JSONArray array = new JSONArray();
		for (GalaGiftConfig item : configs) {
			// One entry per config row via toItem, in getConfigs order.
			array.add(item.toItem());
		}
		JSONObject json = new JSONObject();
		// Must match the key that GalaGiftActivity.initByDataJsons reads, or the loaded record has
		// no gifts.
		json.put("gifts", array);
		return json;
	}
}
