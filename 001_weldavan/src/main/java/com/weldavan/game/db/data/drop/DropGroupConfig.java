/*
 * One row of t_s_drop_group: a type byte and an items string. init parses the string into
 * RateGroup entries and sums their rates into maxRate. DropGroupConfigProvider reads type, the
 * entry list and maxRate to decide what drops.
 */
package com.weldavan.game.db.data.drop;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.RateGroup;

import java.util.List;

@DBTable("t_s_drop_group")
public class DropGroupConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;

	@DBColumn("type")
	private byte type;

	@DBColumn("items")
	private String items;

	/**
	 * The sum of all entry rates. It is 0 when items parse to no entries, and the provider then
	 * skips the group.
	 */
	private int maxRate;
	private List<RateGroup> itemList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public String getItems() {
		return items;
	}

	public void setItems(String items) {
		this.items = items;
	}

	@Override
	public void init() {
		itemList = RateGroup.parseGroups(items);
		maxRate = 0;
		for (RateGroup data : itemList) {
			maxRate += data.getRate();
		}
	}

	@Override
	public String check() {
		return null;
	}

	public List<RateGroup> getItemList() {
		return itemList;
	}

	public int getMaxRate() {
		return maxRate;
	}

	public void setMaxRate(int maxRate) {
		this.maxRate = maxRate;
	}

	/**
	 * 判断是否空数据
	 * 
	 * @return
	 */
	public boolean isEmpty() {
		// init must run first, because itemList is unset until then.
		return itemList.isEmpty();
	}

}
