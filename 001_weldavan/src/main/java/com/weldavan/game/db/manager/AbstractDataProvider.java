/*
 * Base for config providers, which register with GameDataManager on construction; subclasses fill
 * their tables in load and report row problems in checkData.
 */
package com.weldavan.game.db.manager;

import com.weldavan.game.base.BaseMapProvider;

public abstract class AbstractDataProvider<K, V> extends BaseMapProvider<K, V> {
	public AbstractDataProvider() {
		GameDataManager.getDefault().addProvider(this);
	}
	
	/**
	 * 启动时加载
	 */
	public abstract void load();
	
	/**
	 * 检测数据
	 */
	public abstract String checkData();
 }
