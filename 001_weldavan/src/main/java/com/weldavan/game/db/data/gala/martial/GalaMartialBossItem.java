package com.weldavan.game.db.data.gala.martial;

import com.weldavan.game.obj.annota.IItem;

/**
 * 武道BOSS条目
 * Only the boss id goes into the activity data; the rest is read from GalaMartialBossConfig.
 */
public class GalaMartialBossItem implements IItem {

	/** BOSS配置id */
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public void init() {
	}

}
