/*
 * Keeps each player's gala login record cached per player ID. It loads the record through
 * PlayerGalaLoginDBQueue's DAO, or inserts a new one, and saves changes with a fresh update time.
 * Its daily reset touches no rows; it queues a task that resends the current activity's login
 * message to every online user. clear queues a task that empties the cache and deletes one
 * activity's rows after flushing pending writes.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerGalaLoginHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 玩家每日登录活动
 * 
 */
public class PlayerGalaLoginProvider extends AbstractUserProvider<Integer, PlayerGalaLogin> {

	private static final PlayerGalaLoginProvider DEFAULT = new PlayerGalaLoginProvider();

	public static PlayerGalaLoginProvider getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(getClass());

	private PlayerGalaLoginDBQueue dbQueue = PlayerGalaLoginDBQueue.getDefault();

	public void init() {
	}

	/**
	 * 根据玩家ID加载玩家的活动信息
	 * 
	 * @param playerId
	 * @return
	 */
	@Override
	protected PlayerGalaLogin create(Integer playerId) {
		// A loaded row needs init to parse receiveDays into the list; a missing row is created and
		// inserted immediately.
		PlayerGalaLogin entity = dbQueue.getDao().queryByKey(playerId);
		if (entity == null) {
			entity = newInstance(playerId);
		} else {
			entity.init();
		}
		return entity;
	}

	@Override
	protected PlayerGalaLogin newInstance(Integer playerId) {
		PlayerGalaLogin entity = new PlayerGalaLogin();
		entity.setPlayerId(playerId);
		entity.init();
		insertDB(entity);
		return entity;
	}

	/**
	 * 添加【玩家活动信息】信息到数据库
	 * 
	 * @param data
	 */
	public void insertDB(PlayerGalaLogin data) {
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}

	/**
	 * 更新【玩家活动信息】信息到数据库
	 * 
	 * @param data
	 */
	public void updateDB(PlayerGalaLogin data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	/**
	 * 删除【玩家活动信息】信息到数据库
	 * 
	 * @param data
	 */
	public void deleteDB(PlayerGalaLogin data) {
		dbQueue.delete(data);
	}

	/**
	 * 每日重置
	 */
	public void resetDB() {
		final GalaLoginActivity data = GalaLoginActivityProvider.getDefault().getCurActivity();
		// With no current activity, nothing is queued.
		if (data != null) {
			TaskMsg msg = new TaskMsg(new Runnable() {
				@Override
				public void run() {
					List<IUser> onlines = UserHelper.getDefault().getOnlines();
					if (!onlines.isEmpty()) {
						for (IUser user : onlines) {
							// The activity captured when the task was scheduled is used, even if
							// the current activity changes before the task runs.
							PlayerGalaLoginHelper.getDefault().sendMsg(user, data, true);
						}
					}
				}
			});

			TaskMsgProvider.getDefault().addTaskMsg(msg);
		}
	}

	public void clear(GalaLoginActivity data) {
		logger.info("clear login : {}", data.getId());

		TaskMsg msg = new TaskMsg(new Runnable() {
			@Override
			public void run() {
				try {
					logger.info("run login clear {}", data.getId());
					// The cache clear, flush and delete all happen under one hold of the inherited
					// lock.
					lock.lock();
					try {
						dataMap.clear();

						// Pending queued writes are flushed before the delete so they cannot
						// insert or update rows afterwards.
						dbQueue.flush();
						dbQueue.getDao().clear(data.getId());
					} finally {
						lock.unlock();
					}
				} catch (Throwable e) {
					logger.error("{}, {}", data.getId(), e);
				}
			}
		});
		TaskMsgProvider.getDefault().addTaskMsg(msg);
	}
}
