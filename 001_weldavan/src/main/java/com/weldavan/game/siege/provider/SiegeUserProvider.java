package com.weldavan.game.siege.provider;

import com.weldavan.game.siege.SiegeManager;
import com.weldavan.game.siege.info.SiegeUser;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 军团攻坚战 : 玩家信息
 */
public abstract class SiegeUserProvider<T extends SiegeUser> {

	/** 战利品邮件类型 */
	private static final short REWARD_MAIL_TYPE = 15;
	/** 战利品邮件模板 */
	private static final int REWARD_MAIL_ID = 1601;

	/** 玩家信息 */
	protected Map<Integer, T> dataMap = new ConcurrentHashMap<>();

	/**
	 * Each loaded user is initialised (its rewards parsed) before it is put into dataMap.
	 */
	public void init() {
		for (T data : loadAll()) {
			data.init();
			dataMap.put(data.getPlayerId(), data);
		}
	}

	/**
	 * The cached user, else the stored row, else a new one. create may return null (no guild), and
	 * then nothing is cached.
	 */
	public T get(int playerId) {
		T data = dataMap.get(playerId);
		if (data != null) {
			return data;
		}
		synchronized (dataMap) {
			data = dataMap.get(playerId);
			if (data != null) {
				return data;
			}
			data = load(playerId);
			if (data == null) {
				data = create(playerId);
			}
			if (data != null) {
				data.init();
				dataMap.put(playerId, data);
			}
			return data;
		}
	}

	public boolean contains(int playerId) {
		return dataMap.containsKey(playerId);
	}

	/**
	 * Removes the user from the cache only; the caller deletes the row.
	 */
	public T remove(int playerId) {
		return dataMap.remove(playerId);
	}

	public Collection<T> values() {
		return dataMap.values();
	}

	/**
	 * 军团在分组内的玩家
	 */
	public List<T> getAll(int groupId, int guildId) {
		List<T> list = new ArrayList<>();
		for (T data : dataMap.values()) {
			if (data.getGroupId() == groupId && data.getGuildId() == guildId) {
				list.add(data);
			}
		}
		return list;
	}

	/**
	 * Mails every user of the group the battlefield spoils not yet collected, and empties them.
	 */
	public void sendMailRewards(int groupId) {
		for (T data : dataMap.values()) {
			if (data.getGroupId() != groupId || data.getRewardList() == null || data.getRewardList().isEmpty()) {
				continue;
			}
			String attachment = ItemUtil.formatItems(data.getRewardList());
			data.setRewardList(new ArrayList<>());
			updateDB(data);
			SiegeManager.service.sendMailRewards(REWARD_MAIL_TYPE, data.getPlayerId(), REWARD_MAIL_ID, attachment);
		}
	}

	/**
	 * Clears the stored rows of the group first, then drops its users from the cache.
	 */
	public void reset(int groupId) {
		resetDB(groupId);
		synchronized (dataMap) {
			for (T data : new ArrayList<>(dataMap.values())) {
				if (data.getGroupId() == groupId) {
					dataMap.remove(data.getPlayerId());
				}
			}
		}
	}

	/*************************************************************************/
	protected abstract List<T> loadAll();

	public abstract T load(int playerId);

	public abstract T create(int playerId);

	protected abstract void resetDB(int groupId);

	public abstract void insertDB(T data);

	public abstract void updateDB(T data);

	public abstract void deleteDB(T data);

}
