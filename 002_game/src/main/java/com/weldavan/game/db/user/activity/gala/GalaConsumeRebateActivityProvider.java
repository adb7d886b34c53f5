/*
 * Runs gala consume-rebate activities through the common config-activity provider. Record writes
 * go through the DB queue, loading reads all rows from its DAO, and player messages and
 * end-of-activity rebates go to the player-side helper and provider. createCfgData builds the
 * record's JSON from config rows, under the key that the activity class reads back.
 */
package com.weldavan.game.db.user.activity.gala;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.activity.ActivityTimeConfig;
import com.weldavan.game.db.data.gala.GalaConsumeRebateConfig;
import com.weldavan.game.db.data.gala.GalaConsumeRebateConfigProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.activity.CommCfgActivityProvider;
import com.weldavan.game.user.helper.PlayerGalaConsumeRebateHelper;

import java.util.List;

/**
 * Keeps the gala 消费返利 activity records and builds their config JSON for activity config type 29.
 */
public class GalaConsumeRebateActivityProvider extends CommCfgActivityProvider<GalaConsumeRebateActivity> {

	private final static GalaConsumeRebateActivityProvider DEFAULT = new GalaConsumeRebateActivityProvider();

	public static GalaConsumeRebateActivityProvider getDefault() {
		return DEFAULT;
	}

	/**
	 * Every insert, update and delete below goes through this queue rather than straight to the
	 * DAO.
	 */
	private GalaConsumeRebateActivityDBQueue dbQueue = GalaConsumeRebateActivityDBQueue.getDefault();

	@Override
	public void insertDB(GalaConsumeRebateActivity data) {
		dbQueue.insert(data);
	}

	@Override
	public void updateDB(GalaConsumeRebateActivity data) {
		dbQueue.update(data);
	}

	@Override
	public void deleteDB(GalaConsumeRebateActivity data) {
		dbQueue.delete(data);
	}

	@Override
	protected List<GalaConsumeRebateActivity> queryAll() {
		// Reads through the queue's DAO, not through the queue.
		return dbQueue.getDao().queryAll();
	}

	@Override
	protected void sendMsg(IUser user, GalaConsumeRebateActivity data) {
		PlayerGalaConsumeRebateHelper.getDefault().sendMsg(user, data);
	}

	@Override
	protected void clearAndRewards(GalaConsumeRebateActivity data) {
		// Rebates are mailed to the players whose consume reaches a tier.
		PlayerGalaConsumeRebateProvider.getDefault().clearAndRewards(data);
	}

	@Override
	public int getActCfgType() {
		// The config type served here; the other gala providers use 25 to 28.
		return 29;
	}

	@Override
	protected GalaConsumeRebateActivity newInstance() {
		return new GalaConsumeRebateActivity();
	}

	/**
	 * The entries are the config rows of this activity config (act_id = its id); none gives no
	 * activity.
	 */
	@Override
	protected JSONObject createCfgData(ActivityTimeConfig config) {
		List<GalaConsumeRebateConfig> configs = GalaConsumeRebateConfigProvider.getDefault().getConfigs(config.getId());
		if (configs == null || configs.isEmpty()) {
			return null;
		}
		JSONArray array = new JSONArray();
		for (GalaConsumeRebateConfig item : configs) {
			// One entry per config row via toItem, in the order getConfigs returns them.
			array.add(item.toItem());
		}
		JSONObject json = new JSONObject();
		// Must match the key that GalaConsumeRebateActivity.initByDataJsons reads, or the loaded
		// record would have no tiers.
		json.put("rebates", array);
		return json;
	}
}
