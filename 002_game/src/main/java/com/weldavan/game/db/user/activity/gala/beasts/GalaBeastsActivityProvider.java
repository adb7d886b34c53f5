/*
 * Connects beasts invasion activity records to their write queue and to the player helper.
 * Inserts, updates, deletes and the full load go through the singleton queue and its DAO, and
 * player messages go out through PlayerGalaBeastsHelper. When an activity ends, the rank and
 * damage rewards are handed to the task queue as one task. createCfgData decides whether a type 31
 * time config can produce an activity at all.
 */
package com.weldavan.game.db.user.activity.gala.beasts;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.activity.ActivityTimeConfig;
import com.weldavan.game.db.data.gala.beasts.GalaBeastsConfigProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.activity.CommCfgActivityProvider;
import com.weldavan.game.user.helper.PlayerGalaBeastsHelper;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;

import java.util.List;

/**
 * Keeps the beasts invasion activity records, created from activity config type 31.
 */
public class GalaBeastsActivityProvider extends CommCfgActivityProvider<GalaBeastsActivity> {

	private final static GalaBeastsActivityProvider DEFAULT = new GalaBeastsActivityProvider();

	public static GalaBeastsActivityProvider getDefault() {
		return DEFAULT;
	}

	/**
	 * A shared singleton that carries every write this provider makes.
	 */
	private GalaBeastsActivityDBQueue dbQueue = GalaBeastsActivityDBQueue.getDefault();

	@Override
	public void insertDB(GalaBeastsActivity data) {
		dbQueue.insert(data);
	}

	@Override
	public void updateDB(GalaBeastsActivity data) {
		dbQueue.update(data);
	}

	@Override
	public void deleteDB(GalaBeastsActivity data) {
		dbQueue.delete(data);
	}

	@Override
	protected List<GalaBeastsActivity> queryAll() {
		return dbQueue.getDao().queryAll();
	}

	@Override
	protected void sendMsg(IUser user, GalaBeastsActivity data) {
		PlayerGalaBeastsHelper.getDefault().sendMsg(user, data);
	}

	/**
	 * The rank mails and the unclaimed damage rewards are sent later on the task queue.
	 */
	@Override
	protected void clearAndRewards(GalaBeastsActivity data) {
		logger.info("beasts rewards : {}", data.getId());
		// Both sends run inside one task in this order, so the rank rewards go out before the
		// unclaimed damage rewards.
		TaskMsgProvider.getDefault().addTaskMsg(new TaskMsg(new Runnable() {
			@Override
			public void run() {
				PlayerGalaBeastsHelper.getDefault().sendRankRewards();
				PlayerGalaBeastsHelper.getDefault().sendSimpleRewards();
			}
		}));
	}

	@Override
	public int getActCfgType() {
		// The activity config type this provider answers for. The martial boss provider uses 30.
		return 31;
	}

	@Override
	protected GalaBeastsActivity newInstance() {
		return new GalaBeastsActivity();
	}

	/**
	 * Without a first beast in the design data no activity is made.
	 */
	@Override
	protected JSONObject createCfgData(ActivityTimeConfig config) {
		if (GalaBeastsConfigProvider.getDefault().getInitConfig() == null) {
			return null;
		}
		// The object is empty because GalaBeastsActivity parses nothing from its data, so only the
		// presence of a first beast matters.
		return new JSONObject();
	}
}
