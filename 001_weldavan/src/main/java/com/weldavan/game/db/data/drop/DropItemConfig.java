/*
 * One row of t_s_drop_item. init parses its drops string into RateItem entries and sums their
 * rates into maxRate. random then runs num rounds and merges each hit into the caller's list
 * through ItemUtil.merge. In type 1, every entry rolls on its own; in type 2, each round walks the
 * weights to pick a single entry.
 */
package com.weldavan.game.db.data.drop;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.RateItem;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.RandomUtil;

import java.util.List;

@DBTable("t_s_drop_item")
public class DropItemConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;

	@DBColumn("type")
	private byte type;

	@DBColumn("drops")
	private String drops;

	/**
	 * The sum of entry rates, used as the bound of the weighted draw in type 2.
	 */
	private int maxRate;
	private List<RateItem> dropList;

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

	public String getDrops() {
		return drops;
	}

	public void setDrops(String drops) {
		this.drops = drops;
	}

	@Override
	public void init() {
		dropList = RateItem.parseItems(drops);
		maxRate = 0;
		for (RateItem data : dropList) {
			maxRate += data.getRate();
		}
	}

	@Override
	public String check() {
		return null;
	}

	public List<RateItem> getDropList() {
		return dropList;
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
		// dropList is set only by init, so init must run before this is called.
		return dropList.isEmpty();
	}

	/**
	 * 随机掉落
	 * 
	 * @param items
	 * @param num
	 * @return
	 */
	public boolean random(List<DropItem> items, int num) {
		// Nothing rolls for an empty list, a zero total rate or a count of zero or less. A type
		// other than 1 or 2 loops without adding anything and returns false.
		if (maxRate <= 0 || this.isEmpty() || num <= 0) {
			return false;
		}
		boolean drop = false;
		for (int i = 0; i < num; i++) {
			if (type == 1) {
				// 多物品掉落
				for (RateItem data : dropList) {
					// Entries with rate 0 or number 0 are skipped. With num 3, an entry of rate
					// 5000 gets three separate rolls, and each hit is merged into items.
					if (data.getRate() > 0 && data.getNumber() > 0
							&& RandomUtil.random(10000) < data.getRate()) {
						ItemUtil.merge(items, data.toDropItem());
						drop = true;
					}
				}

			} else if (type == 2) {
				// one entry picked by weight
				int rate = RandomUtil.random(maxRate);
				for (RateItem data : dropList) {
					// With rates 60 and 40 and a draw of 70, the first entry is passed with 10
					// left over. Since 10 is below 40, the second entry is chosen.
					if (rate >= data.getRate()) {
						rate -= data.getRate();
						continue;
					}
					// A chosen entry with number 0 uses up the round without adding anything.
					if (data.getNumber() > 0) {
						ItemUtil.merge(items, data.toDropItem());
						drop = true;
					}
					break;
				}
			}
		}
		return drop;
	}

}
