/*
 * Connects martial boss activity records to their singleton write queue. Player views are sent
 * through PlayerGalaMartialBossHelper. When an activity ends, its player data is cleared through
 * PlayerGalaMartialBossProvider. createCfgData turns the boss chain in the design data into the
 * items array that GalaMartialBossActivity reads back under the same key.
 */
package com.weldavan.game.db.user.activity.gala.martial;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.activity.ActivityTimeConfig;
import com.weldavan.game.db.data.gala.martial.GalaMartialBossConfig;
import com.weldavan.game.db.data.gala.martial.GalaMartialBossConfigProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.activity.CommCfgActivityProvider;
import com.weldavan.game.user.helper.PlayerGalaMartialBossHelper;

import java.util.List;

/**
 * Keeps the martial boss activity records, created from activity config type 30.
 */
public class GalaMartialBossActivityProvider extends CommCfgActivityProvider<GalaMartialBossActivity> {

	private final static GalaMartialBossActivityProvider DEFAULT = new GalaMartialBossActivityProvider();

	public static GalaMartialBossActivityProvider getDefault() {
		return DEFAULT;
	}

	private GalaMartialBossActivityDBQueue dbQueue = GalaMartialBossActivityDBQueue.getDefault();

	@Override
	public void insertDB(GalaMartialBossActivity data) {
		dbQueue.insert(data);
	}

	@Override
	public void updateDB(GalaMartialBossActivity data) {
		dbQueue.update(data);
	}

	@Override
	public void deleteDB(GalaMartialBossActivity data) {
		dbQueue.delete(data);
	}

	@Override
	protected List<GalaMartialBossActivity> queryAll() {
		return dbQueue.getDao().queryAll();
	}

	@Override
	protected void sendMsg(IUser user, GalaMartialBossActivity data) {
		PlayerGalaMartialBossHelper.getDefault().sendMsg(user, data);
	}

	@Override
	protected void clearAndRewards(GalaMartialBossActivity data) {
		// Player data is cleared directly here, not on the task queue as in the beasts provider.
		PlayerGalaMartialBossProvider.getDefault().clear(data);
	}

	@Override
	public int getActCfgType() {
		// The activity config type this provider answers for. The beasts provider uses 31.
		return 30;
	}

	@Override
	protected GalaMartialBossActivity newInstance() {
		return new GalaMartialBossActivity();
	}

	/**
	 * The bosses in turn order: the first boss of the design data, then each one's next. None
	 * gives no activity.
	 */
	@Override
	protected JSONObject createCfgData(ActivityTimeConfig config) {
		GalaMartialBossConfigProvider provider = GalaMartialBossConfigProvider.getDefault();
		JSONArray array = new JSONArray();
		// The count bound stops a chain that loops back on itself.
		for (GalaMartialBossConfig item = provider.getInitConfig(); item != null
				&& array.size() < provider.size(); item = item.getNextConfig()) {
			// A chain shorter than size ends on a null next. For a looping chain A, B, A with size
			// 2, A and B are added, and the loop stops at two items before A repeats.
			array.add(item.toItem());
		}
		// Only empty when getInitConfig is null or size is zero.
		if (array.isEmpty()) {
			return null;
		}
		JSONObject json = new JSONObject();
		// The key must be "items", the one initByDataJsons in GalaMartialBossActivity reads.
		json.put("items", array);
		return json;
	}
}
