/*
 * Caches players by player id, loading one player from the DAO in create, and adds lookups by
 * account and server and by nickname. Name checks try a short list of names already found taken,
 * then the database, then the names of cached players. The name list and the default-player id set
 * each lock on themselves, while dataMap is scanned under the base lock. isIgnore depends on init
 * having filled the id set.
 */
package com.weldavan.game.db.user;

import com.weldavan.game.db.manager.AbstractUserProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 玩家提供者
 * 
 */
@SuppressWarnings("static-access")
public class PlayerProvider extends AbstractUserProvider<Integer, Player> {

	private static PlayerProvider DEFAULT = new PlayerProvider();

	public static PlayerProvider getDefault() {
		return DEFAULT;
	}

	private PlayerDBQueue dbQueue = PlayerDBQueue.getDefault();

	private List<String> renames = new ArrayList<>();
	private Set<Integer> defPidSet = new HashSet<>();

	public void init() {
		Set<Integer> defPidSet = new HashSet<>();
		// Players stored with account id 0 count as default players; the set is built locally and
		// then swapped in whole.
		List<Player> infos = dbQueue.getDao().quaryByAccountId(0);
		if (!infos.isEmpty()) {
			for (Player info : infos) {
				defPidSet.add(info.getPlayerId());
			}
		}
		this.defPidSet = defPidSet;
	}

	@Override
	protected Player create(Integer playerId) {
		Player player = dbQueue.getDao().queryByKey(playerId);
		return player;
	}

	@Override
	protected Player newInstance(Integer k) {
		return null;
	}

	public Player getPlayerByAccountId(int accountId, int serverId) {
		// This first scan takes no lock and serves players already cached; the second scan under
		// the lock catches a player another thread stored between the two, so that player is not
		// loaded again.
		for (Player info : dataMap.values()) {
			if (info.getAccountId() == accountId && info.getServerId() == serverId && info.getUnsubscribe() == 0) {
				return info;
			}
		}
		Player loaded = null;
		lock.lock();
		try {
			for (Player info : dataMap.values()) {
				if (info.getAccountId() == accountId && info.getServerId() == serverId && info.getUnsubscribe() == 0) {
					return info;
				}
			}
			loaded = dbQueue.getDao().quaryByAccountIdServerId(accountId, serverId);
			if (loaded == null) {
				return null;
			}
			dataMap.put(loaded.getPlayerId(), loaded);
			return loaded;
		} finally {
			lock.unlock();
		}

	}

	public void insertDB(Player player) {
		dbQueue.insert(player);
	}

	public void updateDB(Player player) {
		dbQueue.update(player);
	}

	public void deleteDB(Player player) {
		dbQueue.delete(player);
	}

	/**
	 * 是否有此用户昵称
	 */
	public boolean hasName(String name) {
		if (renames.contains(name)) {
			return true;
		}
		synchronized (renames) {
			if (renames.contains(name)) {
				return true;
			}
			if (dbQueue.getDao().hasName(name)) {
				// The list is capped: once it holds 11 names, adding a twelfth drops the oldest
				// first, so it never grows past 11.
				if (renames.size() > 10) {
					renames.remove(0);
				}
				renames.add(name);
				return true;
			}
		}
		
		// A name not in the database may still belong to a cached player, so the cached names are
		// checked last.
		return checkCacheName(name);
	}

	public void clearCacheName(String oldName) {
		if(renames.contains(oldName)) {
			synchronized(renames) {
				if (renames.contains(oldName)) {
					renames.remove(oldName);
				}
			}
		}
	}
	
	private boolean checkCacheName(String name) {
		lock.lock();
		try {
			for (Player info : dataMap.values()) {
				if (info.getName().equals(name)) {
					return true;
				}
			}
			return false;
		} finally {
			lock.unlock();
		}
	}

	public boolean isIgnore(int pid) {
		if (defPidSet.isEmpty() == false) {
			if (defPidSet.contains(pid)) {
				return true;
			}
		}
		return false;
	}

	public void addDefPid(int pid) {
		synchronized (defPidSet) {
			defPidSet.add(pid);
		}
	}
}
