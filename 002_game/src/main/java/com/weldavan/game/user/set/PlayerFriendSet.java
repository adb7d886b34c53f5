/*
 * Keeps a player's friends keyed by integer together with a separately stored giveOnlineTime, and
 * can list every friend's id.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.friend.PlayerFriend;

import java.util.ArrayList;
import java.util.List;

/**
 * 玩家, 好友容器
 */
public class PlayerFriendSet extends AbstractSet<Integer, PlayerFriend> {

	/** serialVersionUID*/
	private static final long serialVersionUID = 1L;

	/** 最后赠送在线时的时间*/
	private long giveOnlineTime;
	
	public PlayerFriendSet(List<PlayerFriend> list) {
		super(list);
	}

	public long getGiveOnlineTime() {
		return giveOnlineTime;
	}

	public void setGiveOnlineTime(long giveOnlineTime) {
		this.giveOnlineTime = giveOnlineTime;
	}
	
	public List<Integer> getFriendIds() {
		// Builds a new list with one friendId per stored friend, in the order values() yields
		// them; an empty set gives an empty list.
		List<Integer> list = new ArrayList<Integer>();
		for(PlayerFriend friend : this.values()) {
			list.add(friend.getFriendId());
		}
		return list;
	}

}
