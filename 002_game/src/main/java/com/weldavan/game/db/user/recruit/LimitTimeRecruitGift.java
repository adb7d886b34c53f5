/*
 * Keeps a player's free limited-time recruit gift record, storing the gift items as JSON array
 * text and holding a map of the parsed items keyed by id. init parses the text with fastjson,
 * calls init on each item and fills the map, so it must run before getItem or getItemMap is used.
 * Both copy methods end by calling it.
 */
package com.weldavan.game.db.user.recruit;

import com.alibaba.fastjson.JSON;
import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.user.activity.CommActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 限时抽奖免费礼包
 */
@DBTable(value = "t_u_limit_time_recruit_gift", mergeType = 2)
public class LimitTimeRecruitGift extends CommActivity<LimitTimeRecruitGift> {

	/** 角色ID */
	@DBColumn(value = "role_id")
	private int roleId;

	/** 礼包信息 */
	@DBColumn(value = "gifts")
	private String gifts;

	/** 创建时间 */
	@DBColumn(value = "create_time")
	private Date createTime;

	/**
	 * Rebuilt by each init call, and empty when gifts is null or empty.
	 */
	private Map<Integer, LimitTimeRecruitGiftItem> itemMap;

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public String getGifts() {
		return gifts;
	}

	public void setGifts(String gifts) {
		this.gifts = gifts;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Map<Integer, LimitTimeRecruitGiftItem> getItemMap() {
		return itemMap;
	}

	public LimitTimeRecruitGiftItem getItem(int id) {
		// Returns null when no item has this id.
		return this.itemMap.get(id);
	}

	@Override
	public void init() {
		this.itemMap = new HashMap<>();
		if (gifts == null || gifts.length() <= 0) {
			return;
		}
		List<LimitTimeRecruitGiftItem> items = JSON.parseArray(gifts, LimitTimeRecruitGiftItem.class);
		for (LimitTimeRecruitGiftItem item : items) {
			item.init();
			// Items that share an id overwrite one another, so the last one in the JSON array
			// stays.
			this.itemMap.put(item.getId(), item);
		}

	}

	@Override
	public LimitTimeRecruitGift copy() {
		LimitTimeRecruitGift data = new LimitTimeRecruitGift();
		data.copyInit(this);
		data.setRoleId(this.roleId);
		data.setGifts(this.gifts);
		data.setCreateTime(this.createTime);
		data.init();
		return data;
	}

	@Override
	public void copy(LimitTimeRecruitGift data) {
		this.copyInit(data);
		this.roleId = data.getRoleId();
		this.gifts = data.getGifts();
		this.init();
	}

}
