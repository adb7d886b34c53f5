package com.weldavan.game.db.user.activity.pray;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.user.activity.CommActivity;
import com.weldavan.util.ItemUtil;

import java.util.Date;
import java.util.List;

/**
 * 祈福活动: a day's recharge of at least recharge gives one pray, each pray draws one of the items
 * not drawn yet.
 */
@DBTable(value = "t_u_pray_activity", mergeType = 2)
public class PrayActivity extends CommActivity<PrayActivity> {

	/** 每日充值要求 */
	@DBColumn("recharge")
	private int recharge;
	/** 奖励配置 json */
	@DBColumn("items")
	private String items;
	/** 创建时间 */
	@DBColumn("create_time")
	private Date createTime;

	/** 奖励 */
	private PrayRewardItem[] rewardItems;

	public int getRecharge() {
		return recharge;
	}

	public void setRecharge(int recharge) {
		this.recharge = recharge;
	}

	public String getItems() {
		return items;
	}

	public void setItems(String items) {
		this.items = items;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public PrayRewardItem[] getRewardItems() {
		return rewardItems;
	}

	/**
	 * Blank items give no reward items (null).
	 */
	@Override
	public void init() {
		if (items == null || items.trim().isEmpty()) {
			rewardItems = null;
			return;
		}
		List<PrayRewardItem> list = ItemUtil.parseByJsonToItem(items, PrayRewardItem.class);
		rewardItems = list.toArray(new PrayRewardItem[list.size()]);
	}

	@Override
	public PrayActivity copy() {
		PrayActivity data = new PrayActivity();
		data.copy(this);
		return data;
	}

	@Override
	public void copy(PrayActivity data) {
		copyInit(data);
		this.recharge = data.getRecharge();
		this.items = data.getItems();
		this.createTime = data.getCreateTime();
		init();
	}
}
