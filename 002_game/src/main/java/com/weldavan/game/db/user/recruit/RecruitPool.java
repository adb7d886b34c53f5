/*
 * Holds one recruit pool row: a pool type key and a JSON item list, plus weights and client rate
 * messages derived from that list. init must run after the items string is set, because random and
 * getRateMsgs read only the derived fields. random draws one item by weight, can exclude items
 * that reached a per-player limit or high-quality roles, and records the pick in the limit
 * tracker.
 */
package com.weldavan.game.db.user.recruit;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;
import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.keyvalue.ValueRecruitPoolItem;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.game.obj.other.RecruitPoolItem;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 招募池
 * 
 */
@DBTable(value = "t_c_recruit_pool", mergeType = 2)
public class RecruitPool implements ISetItem<Integer> {
	
	private static final long serialVersionUID = 1L;
	
	@DBColumn(value = "pool_type", isKey = true)
	private int poolType;

	/**
	 * JSON array of RecruitPoolItem entries; only init parses it.
	 */
	@DBColumn("items")
	private String items;
	
	@DBColumn("create_time")
	private Date createTime;
	
	@DBColumn("update_time")
	private Date updateTime;
	
	/**
	 * Sum of the rates of entries with positive rate and number. It is derived by init and kept
	 * out of JSON output, and zero means random returns null.
	 */
	@JSONField(serialize = false)
	private int total;
	@JSONField(serialize = false)
	private List<RecruitPoolItem> itemList;
	@JSONField(serialize = false)
	private List<S2CGeneralMsg.ItemRate> rateMsgs;
	
	/**
	 * @return the poolType
	 */
	public int getPoolType() {
		return poolType;
	}

	/**
	 * @param poolType the poolType to set
	 */
	public void setPoolType(int poolType) {
		this.poolType = poolType;
	}

	/**
	 * @return the items
	 */
	public String getItems() {
		return items;
	}

	/**
	 * @param items the items to set
	 */
	public void setItems(String items) {
		this.items = items;
	}

	/**
	 * @return the total
	 */
	public int getTotal() {
		return total;
	}

	/**
	 * @param total the total to set
	 */
	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * @return the itemList
	 */
	public List<RecruitPoolItem> getItemList() {
		return itemList;
	}

	/**
	 * @param itemList the itemList to set
	 */
	public void setItemList(List<RecruitPoolItem> itemList) {
		this.itemList = itemList;
	}

	/**
	 * @return the createTime
	 */
	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * @return the updateTime
	 */
	public Date getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param updateTime the updateTime to set
	 */
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public Integer getKey() {
		return this.poolType;
	}
	
	/**
	 * 解析奖池物品, 计算总权重与概率(万分比)
	 */
	public void init() {
		int total = 0;
		List<S2CGeneralMsg.ItemRate> rateList = new ArrayList<S2CGeneralMsg.ItemRate>();
		List<RecruitPoolItem> itemList = new ArrayList<RecruitPoolItem>();
		// Entries with a non-positive rate or number are dropped from both derived lists, so the
		// item list and the rate messages keep the same order. A null or empty parse leaves total
		// at zero and both lists empty.
		List<RecruitPoolItem> list = JSONArray.parseArray(this.items, RecruitPoolItem.class);
		if (list != null && !list.isEmpty()) {
			for (RecruitPoolItem item : list) {
				if (item.getRate() > 0 && item.getNumber() > 0) {
					total += item.getRate();
					itemList.add(item);
				}
			}
			if (total > 0) {
				double rate = 0;
				double totalRate = total;
				for (RecruitPoolItem item : list) {
					if (item.getRate() > 0 && item.getNumber() > 0) {
						S2CGeneralMsg.ItemRate.Builder builder = S2CGeneralMsg.ItemRate.newBuilder();
						builder.setType(item.getType());
						builder.setId(item.getId());
						// Rates are ten-thousandths of the total: rates 3 and 4 give 3/7*10000 =
						// 4285 and 5714 after truncation. Any share at or below 1, such as 0.5, is
						// raised to 1.
						rate = item.getRate() / totalRate * 10000.0d;
						builder.setRate(rate <= 1 ? 1 : (int) rate);;
						builder.setNumber(item.getNumber());
						rateList.add(builder.build());
					}
				}
			}
		}
		this.total = total;
		this.itemList = itemList;
		this.rateMsgs = rateList;
	}

	/**
	 * 随机
	 * @param canPurple
	 * @param limitItem
	 * @return
	 */
	public DropItem random(boolean canPurple, ValueRecruitPoolItem limitItem) {
		if (this.total > 0) {
			int rate = this.total;
			// Works on a copy so exclusions never change the pool. rate starts at the full total
			// and loses each excluded item's weight, so the draw spans only the items that remain.
			List<RecruitPoolItem> items = new ArrayList<RecruitPoolItem>(this.itemList);
			if (limitItem != null && !limitItem.isEmpty()) {
				// For each tracked key with a positive count, the first limited item with that key
				// is dropped once its limit is reached; for example, limit 2 is dropped at count
				// 2.
				for (Map.Entry<String, Integer> entry : limitItem.getMap().entrySet()) {
					if (entry.getValue().intValue() <= 0) {
						continue;
					}
					
					for (RecruitPoolItem item : items) {
						if (item.getLimitNum() > 0 && item.getKey().equals(entry.getKey())) {
							if (item.getLimitNum() <= entry.getValue().intValue()) {
								items.remove(item);
								rate -= item.getRate();
								break;
							}
						}
					}
				}
			}
			
			if (!canPurple) {
				Iterator<RecruitPoolItem> it = items.iterator();
				RecruitPoolItem item;
				RoleConfig config;
				while (it.hasNext()) {
					item = it.next();
					// 类型2为武将, 品质4及以上移除
					if (item.getType() == 2) {
						// A role with no config stays in the pool.
						config = RoleConfigProvider.getDefault().get(item.getId());
						if (config != null && config.getQuality() >= 4) {
							it.remove();
							rate -= item.getRate();
						}
					}
				}
			}

			if (rate > 0 && !items.isEmpty()) {
				// The draw is walked down the remaining items, subtracting each weight until the
				// value falls below one. Example: with rates 3, 5, 2 and a draw of 6, the first
				// item is skipped (6 ≥ 3, leaving 3) and the second is picked (3 < 5). The pick is
				// counted in the limit tracker before it is returned.
				rate = RandomUtil.random(rate);
				for (RecruitPoolItem item : items) {
					if (rate < item.getRate()) {
						if (limitItem != null) {
							limitItem.addLimitNum(item);
						}
						return new DropItem(item.getType(), item.getId(), item.getNumber());
					}
					rate -= item.getRate();
				}
			}
			
		}
		// Null when the pool has no weight, everything was excluded, or the walk ends without a
		// pick.
		return null;
	}

	/**
	 * @return the rateMsgs
	 */
	public List<S2CGeneralMsg.ItemRate> getRateMsgs() {
		return rateMsgs;
	}
	
}
