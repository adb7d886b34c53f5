package com.weldavan.game.db.user.activity.gala.martial;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.db.data.gala.martial.GalaMartialBossItem;
import com.weldavan.game.user.activity.CommCfgActivity;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 迷踪幻境: datas holds the bosses under "items" in the order they take turns; bossId is the
 * current one and resetTime when the next one comes.
 */
@DBTable(value = "t_u_gala_martial_boss_activity", mergeType = 2)
public class GalaMartialBossActivity extends CommCfgActivity<GalaMartialBossActivity> {

	/** 当前BOSS, 0 为第一个 */
	@DBColumn("boss_id")
	private int bossId;
	/** 下次切换BOSS时间 */
	@DBColumn("reset_time")
	private Date resetTime;

	/** BOSS */
	private List<GalaMartialBossItem> items = Collections.emptyList();

	public int getBossId() {
		return bossId;
	}

	public void setBossId(int bossId) {
		this.bossId = bossId;
	}

	public Date getResetTime() {
		return resetTime;
	}

	public void setResetTime(Date resetTime) {
		this.resetTime = resetTime;
	}

	/**
	 * The current boss; an unknown or unset bossId gives the first one, no bosses give null.
	 */
	public GalaMartialBossItem getItem() {
		for (GalaMartialBossItem item : items) {
			if (item.getId() == bossId) {
				return item;
			}
		}
		return items.isEmpty() ? null : items.get(0);
	}

	/**
	 * Moves to the boss after the current one. The last boss stays, and false is returned.
	 */
	public boolean changeNextBoss() {
		int index = items.indexOf(getItem());
		if (index < 0 || index + 1 >= items.size()) {
			return false;
		}
		bossId = items.get(index + 1).getId();
		return true;
	}

	@Override
	protected void initByDataJsons(JSONObject jsons) {
		JSONArray array = jsons.getJSONArray("items");
		List<GalaMartialBossItem> items = array == null ? Collections.<GalaMartialBossItem>emptyList()
				: array.toJavaList(GalaMartialBossItem.class);
		initItems(items);
		this.items = items;
	}

	@Override
	protected GalaMartialBossActivity newInstance() {
		return new GalaMartialBossActivity();
	}
}
