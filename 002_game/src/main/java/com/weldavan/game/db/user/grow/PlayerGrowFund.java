package com.weldavan.game.db.user.grow;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 *  成长基金
 */
@DBTable(value = "t_u_player_grow_fund")
public class PlayerGrowFund implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	/**
	 * Player id and type together identify the row in the table.
	 */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	
	@DBColumn(value = "type", isKey = true)
	private int type;
	
	/** 是否激活 */
	@DBColumn(value = "active")
	private boolean active;
	
	/** 选中的基金 */
	@DBColumn(value = "grow_funds")
	private String growFunds;
	
	@DBColumn(value = "select_ids")
	private String selectIds;
	
	/** 选中的基金 */
	private Set<Integer> growFundSet = new HashSet<Integer>();
	
	private Map<Integer, Integer> selectMap = new HashMap<Integer, Integer>();
	
	/**
	 * @return the playerId
	 */
	public int getPlayerId() {
		return playerId;
	}

	/**
	 * @return the active
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * @param playerId the playerId to set
	 */
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	/**
	 * @param active the active to set
	 */
	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * @return the growFunds
	 */
	public String getGrowFunds() {
		// This is built from growFundSet, not the growFunds field, so changes made to the set are
		// what gets saved.
		return StringUtil.formatSet(growFundSet, ",");
	}
	
	/**
	 * @return the growFundSet
	 */
	public Set<Integer> getGrowFundSet() {
		return growFundSet;
	}

	/**
	 * @param growFunds the growFunds to set
	 */
	public void setGrowFunds(String growFunds) {
		this.growFunds = growFunds;
	}

	/**
	 * @param growFundSet the growFundSet to set
	 */
	public void setGrowFundSet(Set<Integer> growFundSet) {
		this.growFundSet = growFundSet;
	}
	
	public String getSelectIds() {
		// Entries are joined by "|", and each key and value is split by "_". init parses this same
		// format.
		return StringUtil.formatMap(selectMap, "|", "_");
	}

	public Map<Integer, Integer> getSelectMap() {
		return selectMap;
	}
	
	public void setSelectIds(String selectIds) {
		this.selectIds = selectIds;
	}

	public void setSelectMap(Map<Integer, Integer> selectMap) {
		this.selectMap = selectMap;
	}
	

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}
	
	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}



	/**
	 * Until this runs, the set and map stay empty, and saving would write them out empty.
	 */
	public void init() {
		// The delimiters are regexes, hence the escapes. They match the "," and "|"/"_" the
		// getters write.
		growFundSet = StringUtil.parseSetByInt(growFunds, "\\,");
		selectMap = StringUtil.parseMapByInt(selectIds, "\\|", "\\_");
	}
	
	@Override
	public Integer getKey() {
		// The key is type only, so a player's set holds at most one entry per type.
		return type;
	}

}
