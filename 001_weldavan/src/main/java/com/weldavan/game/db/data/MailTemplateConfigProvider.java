/*
 * Keeps every mail template config in one shared provider, keyed by id. load queries all rows
 * through MailTemplateConfigDaoImpl, initializes each and replaces the inherited dataMap in one
 * assignment. checkData joins each template's check result through DataCheckUtil.appendrn and
 * returns null when no buffer is ever produced.
 */
package com.weldavan.game.db.data;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MailTemplateConfigProvider extends AbstractDataProvider<Integer, MailTemplateConfig> {

	private static final MailTemplateConfigProvider DEFAULT = new MailTemplateConfigProvider();

	public static MailTemplateConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		// Filled locally and swapped in at the end; a null or empty query leaves an empty map, and
		// a repeated id keeps the last row.
		Map<Integer, MailTemplateConfig> dataMap = new HashMap<>();

		List<MailTemplateConfig> list = MailTemplateConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (MailTemplateConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
			}
		}

		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (MailTemplateConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}

		return buffer == null ? null : buffer.toString();
	}
}
