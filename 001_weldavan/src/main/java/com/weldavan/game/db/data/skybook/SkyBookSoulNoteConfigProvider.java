/*
 * Keeps soul-note slot configs in a map keyed by pos. load gets every row through the DAO's shared
 * instance and calls init on each so its attribute array is parsed. It builds a fresh map and only
 * assigns it to dataMap once it is filled. getOpenPosNum and checkData both read that map.
 */
package com.weldavan.game.db.data.skybook;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkyBookSoulNoteConfigProvider extends AbstractDataProvider<Byte, SkyBookSoulNoteConfig> {

	private static final SkyBookSoulNoteConfigProvider DEFAULT = new SkyBookSoulNoteConfigProvider();

	/**
	 * @return default
	 */
	public static SkyBookSoulNoteConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Byte, SkyBookSoulNoteConfig> dataMap = new HashMap<Byte, SkyBookSoulNoteConfig>(0);
		
		SkyBookSoulNoteConfigDaoImpl dao = SkyBookSoulNoteConfigDaoImpl.getDefault();
		List<SkyBookSoulNoteConfig> list = dao.queryAll();
		if (list != null && !list.isEmpty()) {
			for (SkyBookSoulNoteConfig config : list) {
				config.init();
				// Rows that share a pos overwrite each other, so the one queryAll returns last
				// stays in the map.
				dataMap.put(config.getPos(), config);
			}
		}
		this.dataMap = dataMap;
	}
	
	/**
	 * 获取开放位置的数量
	 * @param advance 天书阶级
	 * @return
	 */
	public int getOpenPosNum(byte advance) {
		int count = 0;
		for (SkyBookSoulNoteConfig config : dataMap.values()) {
			// Counts the slots whose unlock rank is at or below advance. For example, unlock
			// values 1, 3 and 5 with advance 3 give a count of 2.
			if (config.getUnlock() <= advance)
				count++;
		}
		return count;
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (SkyBookSoulNoteConfig config : this.dataMap.values()) {
			// check returns null for a row with no problem. The method returns null if the buffer
			// is never created.
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
