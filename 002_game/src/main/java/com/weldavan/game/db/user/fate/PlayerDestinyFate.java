/*
 * Holds one row of t_u_player_destiny_fate, keyed by player and destiny instance. The activated
 * talent IDs are stored as a single comma-joined string in activateId and held in memory as
 * activateIdList. After a row is loaded, init parses the string into the list. addActivateId and
 * removeActivateId then change the list and rebuild the string through StringUtil.formatList, so
 * the column value follows the list.
 */
package com.weldavan.game.db.user.fate;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 玩家命格激活ID
 *
 */
@DBTable("t_u_player_destiny_fate")
public class PlayerDestinyFate implements ISetItem<Long> {

	private static final long serialVersionUID = 1L;
	/**
	 * 玩家ID key
	 */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/**
	 * 命格实例ID key
	 */
	@DBColumn(value = "instance_id", isKey = true)
	private long instanceId;
	/**
	 * 激活的天赋ID集合
	 */
	@DBColumn(value = "activate_id")
	private String activateId;
	
	/**
	 * Not mapped to a column. Editing the list returned by getActivateIdList leaves activateId
	 * unchanged until the next add or remove rebuilds it.
	 */
	private List<Integer> activateIdList;
	
	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public String getActivateId() {
		return activateId;
	}

	public void setActivateId(String activateId) {
		this.activateId = activateId;
	}

	public long getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(long instanceId) {
		this.instanceId = instanceId;
	}

	public List<Integer> getActivateIdList() {
		if (activateIdList == null) {
			activateIdList = new ArrayList<Integer>();
		}
		return activateIdList;
	}

	public void setActivateIdList(List<Integer> activateIdList) {
		this.activateIdList = activateIdList;
	}
	
	/**
	 * Duplicates are kept: adding 4 to [4, 9] gives [4, 9, 4].
	 */
	public void addActivateId(int actId) {
		if (activateIdList == null) {
			activateIdList = new ArrayList<Integer>();
		}
		activateIdList.add(actId);
		this.activateId = StringUtil.formatList(activateIdList, ",");;
	}
	
	/**
	 * Removes every matching entry, so taking 4 from [4, 9, 4] leaves [9]; the string is rebuilt
	 * even when nothing matched.
	 */
	public void removeActivateId(int actId) {
		if (activateIdList != null) {
			Iterator<Integer> iterator = activateIdList.iterator();
			while (iterator.hasNext()) {
				if (iterator.next() == actId) {
					iterator.remove();
				}
			}
		}
		this.activateId = StringUtil.formatList(activateIdList, ",");;
	}
	
    

	/**
	 * Items are keyed by instance ID rather than player ID, because one player owns several rows.
	 */
	@Override
	public Long getKey() {
		return instanceId;
	}

	/**
	 * 初始化，将字符串类型的数据转为高效的数据 
	 */
	public void init(){
		activateIdList = StringUtil.parseListByInt(activateId, "\\,");
	}
}
