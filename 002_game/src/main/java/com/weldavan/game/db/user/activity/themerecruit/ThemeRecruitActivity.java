/*
 * Describes a theme recruit activity: the featured role and a json gifts string, parsed into gifts
 * by id for lookup. init rebuilds the parsed map. copy fills a new object from another and then
 * calls init, so the copy holds its own map rather than the source's.
 */
package com.weldavan.game.db.user.activity.themerecruit;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.user.activity.CommActivity;
import com.weldavan.util.ItemUtil;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 主题限时招募: the featured role and its gifts (a json array).
 */
@DBTable(value = "t_u_theme_recruit_activity", mergeType = 2)
public class ThemeRecruitActivity extends CommActivity<ThemeRecruitActivity> {

	/** 主题武将 */
	@DBColumn("role_id")
	private int roleId;
	/** 礼包配置 */
	@DBColumn("gifts")
	private String gifts;
	/** 创建时间 */
	@DBColumn("create_time")
	private Date createTime;

	/** 礼包, key 礼包id, in the order of the json */
	private Map<Integer, ThemeRecruitGift> itemMap = Collections.emptyMap();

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

	public Map<Integer, ThemeRecruitGift> getItemMap() {
		return itemMap;
	}

	public ThemeRecruitGift getItem(int id) {
		return itemMap.get(id);
	}

	@Override
	public void init() {
		// The new map is filled completely and only then assigned, so readers of itemMap never see
		// a half-built one. Null or blank gifts give an empty map.
		Map<Integer, ThemeRecruitGift> itemMap = new LinkedHashMap<>();
		if (gifts != null && !gifts.trim().isEmpty()) {
			for (ThemeRecruitGift item : ItemUtil.parseByJsonToItem(gifts, ThemeRecruitGift.class)) {
				// A repeated gift id keeps its first position in the order but takes the later
				// entry's values.
				itemMap.put(item.getId(), item);
			}
		}
		this.itemMap = itemMap;
	}

	@Override
	public ThemeRecruitActivity copy() {
		ThemeRecruitActivity data = new ThemeRecruitActivity();
		data.copy(this);
		return data;
	}

	@Override
	public void copy(ThemeRecruitActivity data) {
		copyInit(data);
		this.roleId = data.getRoleId();
		this.gifts = data.getGifts();
		this.createTime = data.getCreateTime();
		init();
	}
}
