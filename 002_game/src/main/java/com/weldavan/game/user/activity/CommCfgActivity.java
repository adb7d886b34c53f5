/*
 * Activity record built from a time configuration. It stores the configuration id, the type, the
 * time fields and a JSON string that init parses through the subclass hook. copy builds a new
 * instance from this object's fields and re-parses its JSON. isChange compares the stored fields
 * with an ActivityTimeConfig so a provider can decide whether to reapply it.
 */
package com.weldavan.game.user.activity;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.db.DBColumn;
import com.weldavan.game.db.data.activity.ActivityTimeConfig;
import com.weldavan.game.obj.annota.IItem;
import com.weldavan.util.TimeUtil;

import java.util.Date;
import java.util.List;

/**
 * 通用活动配置
 */
public abstract class CommCfgActivity<T> extends CommActivity<T> {
	/** 配置id */
	@DBColumn(value = "cfg_id")
	protected int cfgId;
	/** 活动类型 */
	@DBColumn(value = "ptype")
	protected int ptype;
	/** 数据json */
	@DBColumn(value="datas")
	protected String datas;
	/** 创建时间 */
	@DBColumn(value="create_time")
	protected Date createTime;
	
	public int getCfgId() {
		return cfgId;
	}
	public void setCfgId(int cfgId) {
		this.cfgId = cfgId;
	}
	public int getPtype() {
		return ptype;
	}
	public void setPtype(int ptype) {
		this.ptype = ptype;
	}
	public String getDatas() {
		return datas;
	}
	public void setDatas(String datas) {
		this.datas = datas;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	@Override
	public void init() {
		// datas is trimmed and stored back. A null or blank string skips parsing, so
		// initByDataJsons only ever sees parsed JSON.
		if(datas != null && (datas = datas.trim()).length() > 0) {
			initByDataJsons(JSONObject.parseObject(datas));
		}
	}
	/** 通过json初始化 */
	protected abstract void initByDataJsons(JSONObject jsons);
	
	protected abstract CommCfgActivity<T> newInstance();
	
	@Override
	public T copy() {
		// The copy gets the base fields through copyInit plus datas and createTime, then init
		// rebuilds its parsed state from the JSON.
		CommCfgActivity<T> data = newInstance();
		data.copyInit(this);
		data.setDatas(datas);
		data.setCreateTime(createTime);
		data.init();
		
		return (T) data;
	}
	
	@Override
	public void copy(T data) {
		// Data that is not a CommCfgActivity is ignored silently.
		if(data instanceof CommCfgActivity) {
			@SuppressWarnings("unchecked")
			CommCfgActivity<T> adata = (CommCfgActivity<T>) data;
			copyInit(adata);
			this.datas = adata.getDatas();
			this.createTime = adata.getCreateTime();
			// 初始化
			init();
		}
	}
	
	/**
	 * 设置
	 * @param config
	 */
	public void initCfg(ActivityTimeConfig config) {
		this.cfgId = config.getId();
		this.ptype = config.getPtype();
		this.timeType = config.getTimeType();
		this.beginTime = config.getBeginDate();
		this.endTime = config.getEndDate();
		this.beginDay = config.getBeginDay();
		this.endDay = config.getEndDay();
	}
	
	/**
	 * 通过配置是否变化
	 * @param config
	 * @return
	 */
	public boolean isChange(ActivityTimeConfig config) {
		// Begin and end dates are compared with TimeUtil.isSameDate, while every other field must
		// match exactly.
		if(	this.cfgId != config.getId()
			|| this.ptype != config.getPtype()
			|| this.timeType != config.getTimeType()
			|| this.beginDay != config.getBeginDay()
			|| this.endDay != config.getEndDay() 
			|| !TimeUtil.isSameDate(this.beginTime, config.getBeginDate())
			|| !TimeUtil.isSameDate(this.endTime, config.getEndDate())) {
			return true;
		}
		
		return false;
	}
	/** 初始化item */
	public void initItem(IItem item) {
		if(item != null) {
			item.init();
		}
	}

	
	/** 初始化所有item */
	public void initItems(List<? extends IItem> items) {
		// A null or empty list is a no-op. Otherwise init runs on every item, with no null check
		// on the items.
		if(items == null || items.isEmpty()) {
			return ;
		}
		
		for(IItem item : items) {
			item.init();
		}
	}
}
