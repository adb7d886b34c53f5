/*
 * Loads every NPC row into an id map after calling init on each one. checkData walks that map and
 * joins the per-row error messages. load must run before either is used.
 */
package com.weldavan.game.db.data.xuanyuan;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XuanYuanNpcConfigProvider extends AbstractDataProvider<Integer, XuanYuanNpcConfig> {

	private static final XuanYuanNpcConfigProvider DEFAULT = new XuanYuanNpcConfigProvider();
	
	public static XuanYuanNpcConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Integer, XuanYuanNpcConfig> dataMap = new HashMap<Integer, XuanYuanNpcConfig>();
		List<XuanYuanNpcConfig> list = XuanYuanNpcConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (XuanYuanNpcConfig config : list) {
				// Called before the row is stored, so every config in dataMap has its rewards and
				// buffs already parsed.
				config.init();
				dataMap.put(config.getId(), config);
			}
		}
		// The new map replaces the old one only once it holds every row.
		this.dataMap = dataMap;
	}
	
	
	/**
	 * 检测数据配置合法性
	 * 
	 * @return 数据不合法时返回错误数据的提示
	 */
	public String checkData() {
		StringBuffer buffer = null;
		for (XuanYuanNpcConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		
		return buffer == null ? null : buffer.toString();
	}
	
}
