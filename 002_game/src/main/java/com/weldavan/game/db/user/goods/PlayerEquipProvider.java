/*
 * Loads and persists a player's equipment state, held in PlayerEquipSet, from two tables: equip
 * rows through PlayerEquipDBQueue and equipped-goods rows through PlayerEquipGoodsDBQueue. create
 * reads both lists by player id. newInstance starts from two empty lists and does no database
 * read. The write methods stamp timestamps where needed and then pass the row to the matching
 * queue.
 */
package com.weldavan.game.db.user.goods;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerEquipSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerEquipProvider extends AbstractUserProvider<Integer, PlayerEquipSet> {
	
	private static final PlayerEquipProvider DEFAULT = new PlayerEquipProvider();
	
	public static PlayerEquipProvider getDefault() {
		return DEFAULT;
	}
	
	private PlayerEquipDBQueue dbQueue = PlayerEquipDBQueue.getDefault();
	
	private PlayerEquipGoodsDBQueue goodsDBQueue = PlayerEquipGoodsDBQueue.getDefault();

	@Override
	protected PlayerEquipSet create(Integer playerId) {
		List<PlayerEquip> list = dbQueue.getDao().queryListByKeys(playerId);
		List<PlayerEquipGoods> goodsList = goodsDBQueue.getDao().queryListByKeys(playerId);
		return new PlayerEquipSet(list, goodsList);
	}

	@Override
	protected PlayerEquipSet newInstance(Integer playerId) {
		return new PlayerEquipSet(new ArrayList<PlayerEquip>(), new ArrayList<PlayerEquipGoods>());
	}
	
	public void insertDB(PlayerEquip playerEquip) {
		// The creation Date is reused for updateTime, so a new row starts with both stamps equal.
		playerEquip.setCreateTime(new Date());
		playerEquip.setUpdateTime(playerEquip.getCreateTime());
		dbQueue.insert(playerEquip);
	}
	
	public void updateDB(PlayerEquip playerEquip) {
		// Only updateTime is refreshed; createTime keeps the value set at insert.
		playerEquip.setUpdateTime(new Date());
		dbQueue.update(playerEquip);
	}
	
	public void deleteDB(PlayerEquip playerEquip) {
		dbQueue.delete(playerEquip);
	}
	
	public void insertDBByGoods(PlayerEquipGoods playerEquipGoods) {
		playerEquipGoods.setCreateTime(new Date());
		playerEquipGoods.setUpdateTime(playerEquipGoods.getCreateTime());
		goodsDBQueue.insert(playerEquipGoods);
	}
	
	public void updateDBByGoods(PlayerEquipGoods playerEquipGoods) {
		playerEquipGoods.setUpdateTime(new Date());
		goodsDBQueue.update(playerEquipGoods);
	}
	
	/**
	 * Deletes pass the row unchanged; the goods DAO matches it by instance id and player id.
	 */
	public void deleteDBByGoods(PlayerEquipGoods playerEquipGoods) {
		goodsDBQueue.delete(playerEquipGoods);
	}

}
