/*
 * Serves KeyValue records by delegating reads and writes to the Spring-managed KeyValueCache
 * rather than holding them itself. A missing key therefore comes back as a new record with an
 * empty value.
 */
package com.weldavan.game.db.user.other;

import com.weldavan.game.db.manager.AbstractOtherProvider;
import com.weldavan.game.user.helper.PlayerCastorHelper;

public class KeyValueProvider extends AbstractOtherProvider<Integer, KeyValue> {
	private static final KeyValueProvider DEFAULT = new KeyValueProvider();
	
	public static KeyValueProvider getDefault(){
		return DEFAULT;
	}

	

	@Override
	public KeyValue get(Integer key) {
		
		return KeyValueCache.getDefault().findByKey(key);
	}

	@Override
	protected KeyValue create(Integer key) {
		return null;
	}

	/**
	 * DB中插入数据
	 * @param keyValue
	 */
	public void insertDB(KeyValue keyValue) {
		KeyValueCache.getDefault().insert(keyValue);
	}
	
	public void updateDB(KeyValue keyValue) {
		KeyValueCache.getDefault().update(keyValue);
	}
	
	/**
	 * Only calls resetHot(true) on PlayerCastorHelper; no key-value data is changed here.
	 */
	public void reset() {
		
		PlayerCastorHelper.getDefault().resetHot(true);
	}

}
