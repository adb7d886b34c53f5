/*
 * Keeps the single ThemeRoleActivity provider, built on CommActivityProvider, which stores its
 * rows through ThemeRoleActivityDBQueue. findCur picks the current activity under the inherited
 * lock. For time types 0 and 1 it also queues the activity id for a cross-server broadcast, which
 * check later sends once the cross server is running. delete parks each removed activity in
 * downNotSettlement until deleteDownNotSettlement drops it, so it can still be looked up
 * afterwards.
 */
package com.weldavan.game.db.user.activity.themerole;

import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.server.GameServerManager;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.activity.CommActivityProvider;
import com.weldavan.game.user.helper.PlayerThemeRoleHelper;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ThemeRoleActivityProvider extends CommActivityProvider<ThemeRoleActivity> {

	private static final ThemeRoleActivityProvider DEFAULT = new ThemeRoleActivityProvider();

	public static ThemeRoleActivityProvider getDefault() {
		return DEFAULT;
	}

	private ThemeRoleActivityDBQueue dbQueue;
	/**
	 * Removed activities keyed by id; entries stay until deleteDownNotSettlement is called for
	 * that id.
	 */
	private Map<Integer, ThemeRoleActivity> downNotSettlement;
	/**
	 * Ids added by findCur and drained by check; being a set, an id chosen on several passes is
	 * queued only once.
	 */
	private Set<Integer> synCrossServerActivitySet;

	public ThemeRoleActivityProvider() {
		this.dbQueue = ThemeRoleActivityDBQueue.getDefault();
		this.downNotSettlement = new ConcurrentHashMap<Integer, ThemeRoleActivity>();

		this.synCrossServerActivitySet = Collections.synchronizedSet(new HashSet<Integer>());
	}

	public ThemeRoleActivity getDownNotSettlement(int activityId) {
		return downNotSettlement.get(activityId);
	}

	public void deleteDownNotSettlement(int activityId) {
		downNotSettlement.remove(activityId);
	}

	@Override
	public void delete(int id) {
		// Fetched before super.delete so the object can still be parked in downNotSettlement.
		ThemeRoleActivity activity = get(id);
		if (activity != null) {
			downNotSettlement.put(id, activity);
		}
		super.delete(id);
	}

	@Override
	protected void clearAndRewards(ThemeRoleActivity data) {
		PlayerThemeRoleProvider.getDefault().clearAndRewards(data);
		PlayerThemeRoleHelper.getDefault().settlement(data);
		PlayerThemeRoleHelper.getDefault().notifyActivityOff();
	}

	@Override
	protected void sendMsg(IUser user, ThemeRoleActivity data) {
		PlayerThemeRoleHelper.getDefault().sendMsg(user, data);
	}

	@Override
	protected void findCur() {
		// Unlocked fast path; the same test is repeated under the lock because conductList can
		// change between here and lock().
		if (conductList.isEmpty()) {
			if (curActivity != null) {
				curActivity = null;
			}
			return;
		}
		lock.lock();
		try {
			if (conductList.isEmpty()) {
				if (curActivity != null) {
					curActivity = null;
				}
				return;
			}
			// 找到当前正在开启的活动
			ThemeRoleActivity curData = null;
			Iterator<ThemeRoleActivity> it = conductList.iterator();
			while (it.hasNext()) {
				ThemeRoleActivity data = it.next();
				// 已过期的活动直接移除
				if (data.isTimeOut()) {
					it.remove();
					continue;
				}
				// 类型2的活动优先，其余取最早结束的
				if (data.getTimeType() == 2 || (curData == null || curData.getEndTime(null).getTime() > data.getEndTime(null).getTime())) {
					curData = data;
					if (data.getTimeType() == 2) {
						break;
					}
				}
			}
			this.curActivity = curData;

			// 这个地方需要做一个判断，活动类型0或者1，要向跨服同步，其它类型不需要做同步
			if (curActivity != null) {
				// 这个标记方便内存中直接判断
				curActivity.setNotStart(!curActivity.isStart(null));
				int timeType = curActivity.getTimeType();
				// Type 1 is queued only after the server's open time has passed, and type 0
				// always; other types are never synced.
				if (1 == timeType) {
					// 开服之后才同步
					Date date = ServerInfoManager.getDefault().getOpenTime();
					if (date != null && System.currentTimeMillis() > date.getTime()) {
						synCrossServerActivitySet.add(curActivity.getId());
					}
				} else if (0 == timeType) {
					synCrossServerActivitySet.add(curActivity.getId());
				}
			}
		} finally {
			lock.unlock();
		}
	}

	@Override
	public void check() {
		super.check();

		// While the cross server is down, ids stay queued for a later check.
		if (!synCrossServerActivitySet.isEmpty() && GameServerManager.isCrossRunning()) {
			Iterator<Integer> it = synCrossServerActivitySet.iterator();
			int id = 0;
			while (it.hasNext()) {
				id = it.next();

				ThemeRoleActivity activity = get(id);
				if (activity != null) {
					PlayerThemeRoleHelper.getDefault().activityBegin(activity);
				}

				// Each id is removed even when get returns null, so a vanished activity is not
				// retried.
				it.remove();
			}
		}
	}

	@Override
	protected List<ThemeRoleActivity> queryAll() {
		// Reads go straight to the DAO; inserts, updates and deletes go through the queue.
		return dbQueue.getDao().queryAll();
	}

	@Override
	public void insertDB(ThemeRoleActivity data) {
		dbQueue.insert(data);
	}

	@Override
	public void updateDB(ThemeRoleActivity data) {
		dbQueue.update(data);
	}

	@Override
	public void deleteDB(ThemeRoleActivity data) {
		dbQueue.delete(data);
	}
}
