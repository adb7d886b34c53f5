/*
 * Holds one row of t_s_gala_beasts plus derived state. init splits best_ids on underscores into
 * bestIdList. GalaBeastsConfigProvider.load later links each config to the one named by before_id
 * and back, forming a chain that getBeforeConfig and getNextConfig walk. hasBest checks a list of
 * ids against bestIdList.
 */
package com.weldavan.game.db.data.gala.beasts;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.StringUtil;

import java.util.List;

@DBTable("t_s_gala_beasts")
public class GalaBeastsConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;

	@DBColumn("before_id")
	private int beforeId;

	@DBColumn("drop_id")
	private int dropId;

	@DBColumn("best_ids")
	private String bestIds;

	@DBColumn("hurt")
	private long hurt;

	/**
	 * These links are not columns; they stay null when before_id is 0 or names no loaded row.
	 */
	private GalaBeastsConfig beforeConfig;
	private GalaBeastsConfig nextConfig;
	private List<Integer> bestIdList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBeforeId() {
		return beforeId;
	}

	public void setBeforeId(int beforeId) {
		this.beforeId = beforeId;
	}

	public int getDropId() {
		return dropId;
	}

	public void setDropId(int dropId) {
		this.dropId = dropId;
	}

	public String getBestIds() {
		return bestIds;
	}

	public void setBestIds(String bestIds) {
		this.bestIds = bestIds;
	}

	public long getHurt() {
		return hurt;
	}

	public void setHurt(long hurt) {
		this.hurt = hurt;
	}

	@Override
	public void init() {
		this.bestIdList = StringUtil.parseListByInt(bestIds, "\\_");
	}

	@Override
	public String check() {
		return null;
	}

	public GalaBeastsConfig getBeforeConfig() {
		return beforeConfig;
	}

	public void setBeforeConfig(GalaBeastsConfig beforeConfig) {
		this.beforeConfig = beforeConfig;
	}

	public GalaBeastsConfig getNextConfig() {
		return nextConfig;
	}

	public void setNextConfig(GalaBeastsConfig nextConfig) {
		this.nextConfig = nextConfig;
	}

	/**
	 * 判断是否包含最佳ID
	 * 
	 * @param ids
	 * @return
	 */
	public boolean hasBest(List<Integer> ids) {
		// bestIdList is set only by init, so init must run before hasBest is called. Example: if
		// init parsed "3_8" into [3, 8], then ids [5, 8] return true on reaching 8.
		if (ids == null || ids.isEmpty() || bestIdList.isEmpty()) {
			return false;
		}
		for (int id : ids) {
			if (bestIdList.contains(id)) {
				return true;
			}
		}
		return false;
	}
}
