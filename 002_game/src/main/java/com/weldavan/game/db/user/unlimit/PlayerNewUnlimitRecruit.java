/*
 * Keeps one player's draw state, keyed by player id. Draw count, drop text and timestamps are
 * stored columns; the pity counters, cooldown, temporary pool and parsed drop list live only in
 * memory. addList appends a drop group, keeps at most 50 groups by dropping the oldest, and
 * rebuilds the stored text; init parses that text back into the list after loading. clear resets
 * only the in-memory counters, while reset also wipes the count, text and both lists.
 */
package com.weldavan.game.db.user.unlimit;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 抽卡数据
 *
 */
@DBTable("t_u_player_new_unlimit_recruit")
public class PlayerNewUnlimitRecruit implements ISetItem<Integer> {
	private static final long serialVersionUID = 1L;
	
	@DBColumn(value="player_id", isKey = true)
	private int playerId;
	
	/**
	 * 抽卡次数
	 */
	@DBColumn(value="number")
	private int number;
	
	/**
	 * 存储玩家掉落的物品记录，每组之间以&分隔
	 */
	
	@DBColumn(value="values")
	private String values;
	
	/**
	 * 更新时间
	 */
	@DBColumn(value="update_time")
	private Date updateTime;
	
	/**
	 * 创建时间
	 */
	@DBColumn(value="create_time")
	private Date createTime;
	/**
	 * 当前保底次数
	 */
	private int tenCount;
	/**
	 * 紫卡计数
	 */
	private int purpleNum;
	
	/**
	 * 蓝卡副将数
	 */
	private int simpleNum;

	/**
	 * 冷却时间
	 */
	private long cd;
	
	/**
	 * 紫将保底
	 */
	private int newPurpleNum2;
	
	
	/**
	 * 临时英雄池
	 */
	private List<DropItem> tempItems = new ArrayList<DropItem>();
	
	/**
	 * 掉落的物品列表
	 */
	private LinkedList<List<DropItem>> dropList = new LinkedList<List<DropItem>>();

	public int getPlayerId() {
		return playerId;
	}

	public int getTenCount() {
		return tenCount;
	}

	public int getPurpleNum() {
		return purpleNum;
	}

	public int getSimpleNum() {
		return simpleNum;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public void setTenCount(int tenCount) {
		this.tenCount = tenCount;
	}

	public void setPurpleNum(int purpleNum) {
		this.purpleNum = purpleNum;
	}

	public void setSimpleNum(int simpleNum) {
		this.simpleNum = simpleNum;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setValues(String values) {
		this.values = values;
	}

	public LinkedList<List<DropItem>> getDropList() {
		return dropList;
	}

	public void setDropList(LinkedList<List<DropItem>> dropList) {
		this.dropList = dropList;
	}

	public String getValues() {
		return values;
	}

	public List<DropItem> getTempItems() {
		return tempItems;
	}

	public void setTempItems(List<DropItem> tempItems) {
		this.tempItems = tempItems;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public long getCd() {
		return cd;
	}

	public void setCd(long cd) {
		this.cd = cd;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getNewPurpleNum2() {
		return newPurpleNum2;
	}

	public void setNewPurpleNum2(int newPurpleNum2) {
		this.newPurpleNum2 = newPurpleNum2;
	}
	

	public void addList(List<DropItem> item) {
		// The size is checked again inside the lock, so the removal decision uses the size seen
		// while holding it; at 50 groups the oldest is removed and the new one brings the count
		// back to 50.
		if(dropList.size() >= 50) {
			synchronized (dropList) {
				if(dropList.size() >= 50) {
					dropList.removeFirst();
				}
				dropList.add(item);
			}
		} else {
			synchronized (dropList) {
				dropList.add(item);
			}
		}
		
		// The whole text is rebuilt from every group on each call, joined by &, e.g. three groups
		// give three formatted parts separated by two & signs.
		StringBuffer buffer = new StringBuffer();
		for(List<DropItem> list : dropList) {
			if(buffer.length() > 0) {
				buffer.append("&");
			}
			buffer.append(ItemUtil.formatItems(list));
		}
		
		values = buffer.toString();
	}

	@Override
	public Integer getKey() {
		return playerId;
	}

	public void init() {
		// Null or empty text leaves the drop list as it is.
		if(values != null && values.length() > 0) {
			// Splitting on & reverses the format built in addList; each part becomes its own
			// LinkedList. Entries are appended, so the list is expected to start empty.
			String[] items = values.split("\\&");
			for(String str : items) {
				dropList.add(new LinkedList<DropItem>(ItemUtil.parseItems(str)));
			}
		}
	}

	/**
	 * Resets the pity counters and cooldown only; the draw count, stored text and drop history
	 * stay.
	 */
	public void clear() {
		tenCount = 0;
		purpleNum = 0;
		simpleNum = 0;
		cd = 0;
		newPurpleNum2 = 0;
	}

	public void reset() {
		// Beyond clear, this zeroes the draw count, nulls the stored text and empties both lists.
		clear();
		this.number = 0;
		this.values = null;
		dropList.clear();
		tempItems.clear();
	}
	
	
}
