/*
 * Loads dream events and indexes them twice: by id in dataMap, and in eventMap by event type and
 * then stage. Each slot in eventMap holds a DreamEventPool that gathers the events sharing both
 * keys. load() builds both maps locally and assigns them together at the end; getPool and
 * checkData read them afterwards.
 */
package com.weldavan.game.db.data.dream;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.game.obj.pool.DreamEventPool;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
public class DreamEventConfigProvider extends AbstractDataProvider<Integer, DreamEventConfig> {

	private final static DreamEventConfigProvider DEFAULT = new DreamEventConfigProvider();
	
	/**
	 * Null until load() runs, so getPool must not be called before then.
	 */
	private Map<Byte, Map<Byte, DreamEventPool>> eventMap;
	
	public static DreamEventConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Integer, DreamEventConfig> dataMap = new HashMap<>(0);
		Map<Byte, Map<Byte, DreamEventPool>> eventMap = new HashMap<>();
		
		List<DreamEventConfig> list = DreamEventConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (DreamEventConfig data : list) {
				data.init();
				dataMap.put(data.getId(), data);
				
				// Inner maps and pools are created the first time a type or stage is seen. Only
				// combinations present in the table get an entry.
				Map<Byte, DreamEventPool> poolMap = eventMap.get(data.getEventType());
				if (null == poolMap) {
					poolMap = new HashMap<>();
					eventMap.put(data.getEventType(), poolMap);
				}
				
				DreamEventPool pool = poolMap.get(data.getState());
				if (null == pool) {
					pool = new DreamEventPool();
					poolMap.put(data.getState(), pool);
				}
				pool.add(data);
			}
		}
		
		this.dataMap = dataMap;
		this.eventMap = eventMap;
	}
	
	/**
	 * Returns null when the type, or the stage within that type, has no rows.
	 */
	public DreamEventPool getPool(byte eventType, byte stage) {
		Map<Byte, DreamEventPool> map = eventMap.get(eventType);
		if (null == map) {
			return null;
		}
		
		return map.get(stage);
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (DreamEventConfig data : dataMap.values()) {
			// Each row's check() message is joined into one buffer. With no rows the buffer stays
			// null and the result is null.
			buffer = DataCheckUtil.appendrn(buffer, data.check());
		}

		return buffer == null ? null : buffer.toString();
	}

}
