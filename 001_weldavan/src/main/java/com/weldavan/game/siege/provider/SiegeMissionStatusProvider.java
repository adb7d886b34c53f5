package com.weldavan.game.siege.provider;

import com.weldavan.game.siege.info.SiegeMissionStatus;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 军团攻坚战 : 待刷新的任务进度
 * Steps are stored as they happen and deleted once the game server has applied them.
 */
public abstract class SiegeMissionStatusProvider<T extends SiegeMissionStatus> {

	private final AtomicInteger atomic = new AtomicInteger();

	/**
	 * Seeds the id counter with the largest stored id, so new ids follow the stored rows.
	 */
	public void init() {
		int maxId = 0;
		for (T data : queryAll()) {
			if (data.getId() > maxId) {
				maxId = data.getId();
			}
		}
		atomic.set(maxId);
	}

	/**
	 * 新增任务进度, stored at once.
	 */
	public T create(int groupId, byte type, int targetId, int targetType, int param1, int param2) {
		T data = newInstance();
		data.setId(atomic.incrementAndGet());
		data.setGroupId(groupId);
		data.setType(type);
		data.setTargetId(targetId);
		data.setTargetType(targetType);
		data.setParam1(param1);
		data.setParam2(param2);
		insertDB(data);
		return data;
	}

	/*************************************************************************/
	protected abstract T newInstance();

	/**
	 * 所有未处理的任务进度
	 */
	public abstract List<T> queryAll();

	/**
	 * Deletes the stored steps of the group.
	 */
	public abstract void reset(int groupId);

	public abstract void insertDB(T data);

	public abstract void deleteDB(T data);

}
