/*
 * Holds one player's PlayerWineBattleRole entries and the matching PlayerWineBattle shop record,
 * and hands out new role ids from a counter seeded with the largest loaded id.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.db.user.activity.winebattle.PlayerWineBattle;
import com.weldavan.game.db.user.activity.winebattle.PlayerWineBattleRole;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 玩家十连抽  set
 */
public class PlayerWineBattleSet {
	//十连抽英雄列表
	private List<PlayerWineBattleRole> wineList = new ArrayList<>();
	//商店信息
	private PlayerWineBattle shopInfo;
	/**
	 * Set only by the list constructor or resetId, so getId on an instance made with the
	 * no-argument constructor needs resetId first.
	 */
	private AtomicLong atomic;
	public PlayerWineBattleSet() {
		
	}
	
	/**
	 * Calls init on each role and seeds the counter. For example, ids 3, 7 and 5 seed 7, so the
	 * next getId returns 8; an empty list seeds 0.
	 */
	public PlayerWineBattleSet(List<PlayerWineBattleRole> wineList, PlayerWineBattle shopInfo) {
		this.wineList = wineList;
		this.shopInfo = shopInfo;
		long id = 0L;
		for (PlayerWineBattleRole role : wineList) {
			role.init();
			if(id < role.getId()) {
				id = role.getId();
			}
		}
		atomic = new AtomicLong(id);
	}
	
	public List<PlayerWineBattleRole> getWineList(){
		return wineList;
	}
	
	public PlayerWineBattle getShopInfo() {
		return shopInfo;
	}

	public long getId() {
		return atomic.incrementAndGet();
	}
	
	/**
	 * The next getId returns 1, whatever ids the roles in wineList already carry.
	 */
	public void resetId() {
		 atomic = new AtomicLong(0);
	}
	
	/**
	 * Linear scan returning the first role whose id matches, or null.
	 */
	public PlayerWineBattleRole getRole(long instanceId) {
		for (PlayerWineBattleRole role : wineList) {
			if (role.getId()==instanceId) {
				return role;
			}
		}
		return null;
	}

}
