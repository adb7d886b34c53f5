package com.weldavan.game.db.data.fund;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.other.RoleFundItem;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 角色基金配置
 * collects lists the slots as "param1_number" or "param1_param2_number", separated by "|".
 */
@DBTable("t_s_role_fund")
public class RoleFundConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("type")
	private byte type;
	@DBColumn("rewards")
	private String rewards;
	@DBColumn("collects")
	private String collects;
	/** rewards 解析后的奖励 */
	private Resource[] resources;
	/** collects 解析后的条件 */
	private List<RoleFundItem> items;
	/** 完成需要的总进度 */
	private int progress;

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

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public void setCollects(String collects) {
		this.collects = collects;
	}

	@Override
	public void init() {
		resources = ItemUtil.parseResources(rewards);
		List<RoleFundItem> items = new ArrayList<RoleFundItem>();
		int progress = 0;
		if (collects != null && collects.trim().length() > 0) {
			for (String str : collects.trim().split("\\|")) {
				String[] values = str.trim().split("\\_");
				RoleFundItem item = values.length >= 3
						? new RoleFundItem(Integer.valueOf(values[0]), Integer.valueOf(values[1]), Integer.valueOf(values[2]))
						: new RoleFundItem(Integer.valueOf(values[0]), 0, Integer.valueOf(values[1]));
				items.add(item);
				// The row is done when every slot is full, so the goal is the sum of the slot sizes.
				progress += item.getNumber();
			}
		}
		this.items = items;
		this.progress = progress;
	}

	@Override
	public String check() {
		return null;
	}

	public Resource[] getResources() {
		return resources;
	}

	public List<RoleFundItem> getItems() {
		return items;
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * A fresh progress array with one zero slot per condition.
	 */
	public int[] newProgressArray() {
		return new int[items.size()];
	}

}
