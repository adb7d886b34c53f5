/*
 * Caches HuiGuiSXGLProgressCofig rows by id after running init on each one. It builds a fresh map
 * and replaces the old one only after the whole query result has been processed.
 */
package com.weldavan.game.db.data.huigui;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 回归活动—生肖工坊进度
 * 
 */
public class HuiGuiSXGLProgressCofigProvider extends
		AbstractDataProvider<Integer, HuiGuiSXGLProgressCofig> {
	private static final HuiGuiSXGLProgressCofigProvider DEFAULT = new HuiGuiSXGLProgressCofigProvider();

	public static HuiGuiSXGLProgressCofigProvider getDefault() {
		return DEFAULT;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#load()
	 */
	@Override
	public void load() {
		Map<Integer, HuiGuiSXGLProgressCofig> dataMap = new HashMap<Integer, HuiGuiSXGLProgressCofig>();

		List<HuiGuiSXGLProgressCofig> list = HuiGuiSXGLProgressCofigDaoImpl.getDefault().queryAll();

		if (list != null && !list.isEmpty()) {
			for (HuiGuiSXGLProgressCofig config : list) {
				config.init();

				// When rows share an id, only the last one returned is kept.
				dataMap.put(config.getId(), config);
			}
		}

		this.dataMap = dataMap;
	}

	/* (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#checkData()
	 */
	@Override
	public String checkData() {
		// Reports nothing, so this provider never calls any row's own check.
		return null;
	}

}
