/*
 * Loads the t_s_xiaoyao_gift rows into a map keyed by id, parsing each row's rewards on the way;
 * checkData joins the rows' check messages.
 */
package com.weldavan.game.db.data.gift;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 逍遥谷礼包配置表
 * 
 */
public class XiaoYaoGiftConfigProvider extends AbstractDataProvider<Integer, XiaoYaoGiftConfig> {
	private static final XiaoYaoGiftConfigProvider DEFAULT = new XiaoYaoGiftConfigProvider();

	public static XiaoYaoGiftConfigProvider getDefault() {
		return DEFAULT;
	}

	/**
	 * 加载数据
	 */
	@Override
	public void load() {
		Map<Integer, XiaoYaoGiftConfig> dataMap = new HashMap<Integer, XiaoYaoGiftConfig>();
		List<XiaoYaoGiftConfig> list = XiaoYaoGiftConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (XiaoYaoGiftConfig config : list) {
				// The rewards are parsed before the row is stored so that check sees the resource
				// array. When an id repeats, the map keeps the last row read.
				config.init();
				dataMap.put(config.getId(), config);
			}
		}
		this.dataMap = dataMap;
	}

	

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (XiaoYaoGiftConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		// The result is null only if the buffer is still null after every row has been passed to
		// appendrn.
		return buffer == null ? null : buffer.toString();
	}

	
}
