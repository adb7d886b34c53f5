/*
 * Loads all destiny-grid suit rows through the DAO, initialises each one, and indexes them two
 * ways. The inherited dataMap is keyed by row id, and suitMap is keyed by suit id, then quality,
 * then piece count. getConfig walks the three-level index, and checkData gathers each row's check
 * message. load must run before getConfig, since suitMap is only assigned there.
 */
package com.weldavan.game.db.data.destiny.grid;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 机兵命盘套装配置表
 */
public class DestinyGridSuitConfigProvider extends AbstractDataProvider<Integer, DestinyGridSuitConfig> {
	
	private static final DestinyGridSuitConfigProvider DEFAULT = new DestinyGridSuitConfigProvider();
	
	public static DestinyGridSuitConfigProvider getDefault(){
		return DEFAULT;
	}

	/**
	 * 套装id(品质(个数(配置)))
	 */
	private Map<Integer, Map<Byte, Map<Integer, DestinyGridSuitConfig>>> suitMap;

	@Override
	public void load() {
		// Both indexes are built in locals and assigned at the end, so a reload swaps the
		// published maps in one step; a null or empty query result leaves both empty.
		Map<Integer, Map<Byte, Map<Integer, DestinyGridSuitConfig>>> _suitMap = new HashMap<Integer, Map<Byte, Map<Integer, DestinyGridSuitConfig>>>(0);
		
		Map<Integer, DestinyGridSuitConfig> _dataMap = new HashMap<Integer, DestinyGridSuitConfig>();
		List<DestinyGridSuitConfig> list = DestinyGridSuitConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			Map<Byte, Map<Integer, DestinyGridSuitConfig>> _ssMap;
			Map<Integer, DestinyGridSuitConfig> _nnMap;
			for (DestinyGridSuitConfig config : list) {
				// init must come before indexing and before checkData, because check reads the
				// arrays that init builds.
				config.init();
				_dataMap.put(config.getId(), config);
				_ssMap = _suitMap.get(config.getSuitId());
				if (_ssMap == null) {
					_ssMap = new HashMap<Byte, Map<Integer, DestinyGridSuitConfig>>();
					_suitMap.put(config.getSuitId(), _ssMap);
				}
				_nnMap = _ssMap.get(config.getQuality());
				if (_nnMap == null) {
					_nnMap = new HashMap<Integer, DestinyGridSuitConfig>();
					_ssMap.put(config.getQuality(), _nnMap);
				}
				// A later row with the same suit, quality and count replaces the earlier one, just
				// as a repeated id does in _dataMap.
				_nnMap.put(config.getNumber(), config);
			}
		}
		dataMap = _dataMap;
		suitMap = _suitMap;
	}
	
	/**
	 * The byte quality boxes to Byte, which matches the Byte keys stored in load. For example,
	 * suit 3, quality 2, number 4 returns the row filed under 3 → 2 → 4, or null if any level is
	 * absent.
	 */
	public DestinyGridSuitConfig getConfig(final int id, final byte quality, final int number ) {
		Map<Byte, Map<Integer, DestinyGridSuitConfig>> _ssMap = suitMap.get(id);
		if (_ssMap == null || _ssMap.isEmpty()) {
			return null;
		}
		Map<Integer, DestinyGridSuitConfig> _qqMap = _ssMap.get(quality);
		if (_qqMap == null || _qqMap.isEmpty()) {
			return null;
		}
		return _qqMap.get(number);
		
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (DestinyGridSuitConfig config : dataMap.values()) {
			// The result stays null only if appendrn never creates a buffer from the row messages.
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
