/*
 * Holds one spirit record per player and type, stored in t_u_player_spirit under the key pair
 * player_id and type. Three columns are strings that encode lists: goods_total, spirit_coin and
 * spell_id. Each has a parsed List kept alongside it that is not a column. The List-taking setters
 * write the string and the list together. The plain String setters used by the row mapper set only
 * the string, so init() must run after loading to rebuild the three lists.
 */
package com.weldavan.game.db.user.spirit;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.game.obj.other.SpiritCoins;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.List;

@DBTable("t_u_player_spirit")
public class PlayerSpirit implements ISetItem<Integer> {
	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "type", isKey = true)
	private int type;
	
	@DBColumn("level_id")
	private int levelId;
	
	@DBColumn("goods_total")
	private String goodsTotal;
	
	@DBColumn("update_time")
	private Date updateTime;
	
	@DBColumn("spirit_coin")
	private String spiritCoin;
	
	@DBColumn("spell_id")
	private String spellId;
		
	/**
	 * Parsed form of spiritCoin; rebuilt by init() or setSpiritCoin(List).
	 */
	private List<SpiritCoins> spiritCoins;
	
	private List<DropItem> items;
	
	/**
	 * Parsed form of spellId with no setter of its own; it changes only through setSpellId(List)
	 * or init().
	 */
	private List<Integer> spellIds;
		
	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}
	
	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getLevelId() {
		return levelId;
	}

	public void setLevelId(int levelId) {
		this.levelId = levelId;
	}

	public String getGoodsTotal() {
		return goodsTotal;
	}

	public void setGoodsTotal(String goodsTotal) {
		this.goodsTotal = goodsTotal;
	}

	public List<DropItem> getItems() {
		return items;
	}

	public void setItems(List<DropItem> items) {
		this.items = items;
	}
	
	/**
	 * Keeps goodsTotal and items in step; setItems alone changes only the list, while the string
	 * is what gets saved.
	 */
	public void setGoodsTotal(List<DropItem> items) {
		this.goodsTotal = ItemUtil.formatItems(items);
		this.items = items;
	}

	public String getSpiritCoin() {
		return spiritCoin;
	}

	public void setSpiritCoin(String spiritCoin) {
		this.spiritCoin = spiritCoin;
	}

	public List<SpiritCoins> getSpiritCoins() {
		return spiritCoins;
	}

	public void setSpiritCoins(List<SpiritCoins> spiritCoins) {
		this.spiritCoins = spiritCoins;
	}

	public List<Integer> getSpellIds() {
		return spellIds;
	}

	public String getSpellId() {
		return spellId;
	}

	public void setSpellId(String spellId) {
		this.spellId = spellId;
	}

	/**
	 * Serialises with | between entries and _ within an entry, the same separators init() parses
	 * back.
	 */
	public void setSpiritCoin(List<SpiritCoins> spiritGoods) {
		this.spiritCoin = SpiritCoins.formatSpiritGoods(spiritGoods, "|", "_");
		this.spiritCoins = spiritGoods;
	}
	
	/**
	 * Stores the ids comma-separated, the form init() reads back.
	 */
	public void setSpellId(List<Integer> spellIds) {
		this.spellId = StringUtil.formatList(spellIds, ",");
		this.spellIds = spellIds;
	}

	/**
	 * Rebuilds all three lists from their strings; the parse side passes the escaped regex forms
	 * "\\|", "\\_" and "\\," of the plain separators the setters format with.
	 */
	public void init() {
		this.items = ItemUtil.parseItems(goodsTotal);
		this.spiritCoins = SpiritCoins.parseSpiritGoods(spiritCoin, "\\|", "\\_");
		this.spellIds = StringUtil.parseListByInt(spellId, "\\,");
	}

	/**
	 * The key is the type only, so within one player's set each type can appear once.
	 */
	@Override
	public Integer getKey() {
		return type;
	}

}
