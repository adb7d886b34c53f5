/*
 * Holds a player's row for one type, with a period, a value, an open time and an actives text
 * column. init() parses actives into activeMap, and getActives() formats activeMap back with "|"
 * and "_" separators. As a result, the text written out always reflects the map, not the raw field
 * set by setActives(). getKey() returns the player id.
 */
package com.weldavan.game.db.user.gatepass;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@DBTable("t_u_player_gate_pass")
public class PlayerGatePass implements ISetItem<Integer> {
	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "type", isKey = true)
	private int type;

	@DBColumn("preiod")
	private int preiod;

	@DBColumn("actives")
	private String actives;

	@DBColumn("value")
	private int value;

	@DBColumn("open_time")
	private Date openTime;

	// 以下非数据库存储字段
	private Map<Integer, Integer> activeMap = new HashMap<>();

	public int getPlayerId() {
		return playerId;
	}

	public int getValue() {
		return value;
	}

	public Date getOpenTime() {
		return openTime;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	/**
	 * Built from activeMap, not from the actives field, so calling setActives() alone does not
	 * change what this returns.
	 */
	public String getActives() {
		return StringUtil.formatMap(activeMap, "|", "_");
	}

	public Map<Integer, Integer> getActiveMap() {
		return activeMap;
	}

	public void setActives(String actives) {
		this.actives = actives;
	}

	public void setActiveMap(Map<Integer, Integer> activeMap) {
		this.activeMap = activeMap;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void setOpenTime(Date openTime) {
		this.openTime = openTime;
	}

	public int getType() {
		return type;
	}

	public int getPreiod() {
		return preiod;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setPreiod(int preiod) {
		this.preiod = preiod;
	}

	/**
	 * Adds each missing kind with value 0 and leaves existing values unchanged; kinds not in the
	 * set are kept.
	 */
	public void calActiveMap(Set<Integer> set) {
		for (int kind : set) {
			if (!activeMap.containsKey(kind)) {
				activeMap.put(kind, 0);
			}
		}
	}

	/**
	 * Sets every value to 0 but keeps all keys; replacing values of existing keys does not disturb
	 * the key iteration.
	 */
	public void resetActive() {
		for (int kind : activeMap.keySet()) {
			activeMap.put(kind, 0);
		}
	}

	@Override
	public Integer getKey() {
		return playerId;
	}

	/**
	 * Replaces activeMap with the parsed actives text; it must run after loading, because the row
	 * mapper sets only the raw text.
	 */
	public void init() {
		activeMap = StringUtil.parseMapByInt(actives, "\\|", "\\_");
	}

}
