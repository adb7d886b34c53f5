/*
 * Keeps a player's recharge notices in a HashMap keyed by each notice's String id. The constructor
 * fills the map from the loaded list, and every method is a thin wrapper over that map. The class
 * takes no lock of its own.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.db.user.recharge.PlayerRechargeNotice;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 玩家充值提示信息
 */
public class PlayerRechargeNoticeSet {

	/** 数据 */
	protected Map<String, PlayerRechargeNotice> dataMap = new HashMap<String, PlayerRechargeNotice>();

	public PlayerRechargeNoticeSet(List<PlayerRechargeNotice> list) {
		// A null list throws NullPointerException here; notices that share an id overwrite each
		// other, so the last one in the list wins.
		for (PlayerRechargeNotice t : list) {
			put(t);
		}
	}

	/**
	 * @return 所有数据
	 */
	public Collection<PlayerRechargeNotice> values() {
		// This is the map's live view, so removing through it changes the set, and later puts show
		// up in it.
		return dataMap.values();
	}

	public Set<String> keys() {
		return dataMap.keySet();
	}

	/**
	 * @return
	 * @see java.util.Map#size()
	 */
	public int size() {
		return dataMap.size();
	}

	public PlayerRechargeNotice get(String key) {
		return dataMap.get(key);
	}

	public void put(PlayerRechargeNotice t) {
		// Replaces any notice already stored under the same id.
		dataMap.put(t.getId(), t);
	}

	public PlayerRechargeNotice remove(PlayerRechargeNotice t) {
		return this.dataMap.remove(t.getId());
	}

	public PlayerRechargeNotice remove(String key) {
		return this.dataMap.remove(key);
	}

	public boolean containsStringey(String key) {
		return this.dataMap.containsKey(key);
	}

	/**
	 * @return
	 * @see java.util.Map#isEmpty()
	 */
	public boolean isEmpty() {
		return dataMap.isEmpty();
	}

}
