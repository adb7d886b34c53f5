/*
 * Holds one player's hang-up state for one type, stored in t_u_player_hang_up under the player and
 * type pair; inside a player's set the type alone is the key. Two text columns have parsed
 * companions: data holds comma-separated climb rewards for type 2, and drops holds the drop item
 * list. init builds the parsed forms after a load, and setClimbRewards and setDropList rewrite the
 * columns. Edits made to the returned lists in place are not saved until the setter is called
 * again.
 */
package com.weldavan.game.db.user.battle;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@DBTable(value = "t_u_player_hang_up")
public class PlayerHangUp implements ISetItem<Byte> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "type", isKey = true)
	private byte type;

	@DBColumn(value = "data")
	private String data;

	@DBColumn(value = "drops")
	private String drops;

	@DBColumn(value = "drop_num")
	private int dropNum;

	@DBColumn(value = "stage_id")
	private int stageId;

	@DBColumn(value = "begin_time")
	private Date beginTime;

	@DBColumn(value = "update_time")
	private Date updateTime;

	/**
	 * Parsed form of data; init fills it only for type 2, and setClimbRewards sets it for any
	 * type.
	 */
	private Object datas;
	private List<DropItem> dropList;

	/**
	 * 玩家ID
	 */
	public int getPlayerId() {
		return this.playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	/**
	 * 类型
	 */
	public byte getType() {
		return this.type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	/**
	 * 数据
	 */
	public String getData() {
		return this.data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * 挂机获得
	 */
	public String getDrops() {
		return this.drops;
	}

	public void setDrops(String drops) {
		this.drops = drops;
	}

	/**
	 * 次数
	 */
	public int getDropNum() {
		return this.dropNum;
	}

	public void setDropNum(int dropNum) {
		this.dropNum = dropNum;
	}

	/**
	 * 挂机关卡ID
	 */
	public int getStageId() {
		return this.stageId;
	}

	public void setStageId(int stageId) {
		this.stageId = stageId;
	}

	/**
	 * 开始时间
	 */
	public Date getBeginTime() {
		return this.beginTime;
	}

	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	/**
	 * 更新时间
	 */
	public Date getUpdateTime() {
		return this.updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * When nothing was parsed, returns a new empty list kept in datas; data is not updated until
	 * setClimbRewards is called.
	 */
	public List<Integer> getClimbRewards() {
		if (datas == null) {
			datas = new ArrayList<Integer>();
		}
		return (List<Integer>) datas;
	}

	public void setClimbRewards(List<Integer> list) {
		data = StringUtil.formatList(list, ",");
		datas = list;
	}

	/**
	 * Null when drops was null or empty at init and no list has been set since.
	 */
	public List<DropItem> getDropList() {
		return dropList;
	}

	public void setDropList(List<DropItem> dropList) {
		drops = ItemUtil.formatItems(dropList);
		this.dropList = dropList;
	}

	/**
	 * For any type other than 2, data is left unparsed, so getClimbRewards returns an empty list.
	 */
	public void init() {
		// 类型2的data为爬塔奖励列表
		if (data != null && data.length() > 0 && type == 2) {
			datas = StringUtil.parseListByInt(data, "\\,");
		}
		if (drops != null && drops.length() > 0) {
			dropList = ItemUtil.parseItems(drops);
		}
	}

	public Byte getKey() {
		return type;
	}
}
