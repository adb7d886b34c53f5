/*
 * Holds one advert row of t_s_advert_center and, through FuncPojo, the open conditions parsed from
 * its conditions column. init hands the raw conditions string to initFuncs, so any FuncPojo state
 * built from it exists only once init has run after setConditions.
 */
package com.weldavan.game.db.data.activity;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.obj.func.FuncPojo;

/**
 * 广告中心配置
 * Open conditions are parsed by FuncPojo, so isOpen(IUser) follows the function-open rules.
 */
@DBTable("t_s_advert_center")
public class AdvertCenterConfig extends FuncPojo implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn(value = "name", isDes = true)
	private String name;
	/**
	 * Raw condition text; it has no getter, and within this class only init reads it.
	 */
	@DBColumn("conditions")
	private String conditions;
	@DBColumn("image")
	private String image;
	@DBColumn("on_show")
	private byte onShow;
	@DBColumn("sort")
	private int sort;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setConditions(String conditions) {
		this.conditions = conditions;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public byte getOnShow() {
		return onShow;
	}

	public void setOnShow(byte onShow) {
		this.onShow = onShow;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	@Override
	public void init() {
		// If init runs before setConditions, initFuncs gets the null default.
		initFuncs(conditions);
	}

	@Override
	public String check() {
		return null;
	}

}
