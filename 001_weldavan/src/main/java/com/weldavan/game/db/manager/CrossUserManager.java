/*
 * Singleton registry of AbstractCrossBaseProvider instances, keyed by simple class name. Providers
 * add themselves on construction, and the manager passes remote, reloadAll, reload and flushCache
 * on to each of them. Every provider is called in its own try, so one provider's exception is
 * printed and the rest still run.
 */
package com.weldavan.game.db.manager;

import com.weldavan.net.msg.SpringProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 角色数据管理
 *
 */
public class CrossUserManager {
	private static final CrossUserManager DEFAULT = new CrossUserManager();

	public static CrossUserManager getDefault() {
		return DEFAULT;
	}
	
	private Logger logger = LoggerFactory.getLogger(getClass());
	private Map<String, AbstractCrossBaseProvider<?, ?>> providerMap = new ConcurrentHashMap<String, AbstractCrossBaseProvider<?, ?>>();

	/**
	 * 添加角色数据管理类
	 * 
	 * @param baseProvider
	 */
	public void addProvider(IGameDataProvider baseProvider) {
		String name = baseProvider.getClass().getSimpleName();
		
		IGameDataProvider old = providerMap.get(name);
		if (old != null) {
			new Exception(new StringBuilder("has old provider : ").append(name)
					.append("-").append(old.getClass().getSimpleName())
					.toString());
		}
		// The cast requires every registered provider to be an AbstractCrossBaseProvider, and a
		// second class with the same simple name replaces the first.
		providerMap.put(name, (AbstractCrossBaseProvider<?, ?>)baseProvider);
		if (SpringProvider.getDefault().isRegistLog()) {
			logger.info("add {} to manager, size[ {} ]",  name, providerMap.size());
		}
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void remote(Object k) {
		for (AbstractCrossBaseProvider<?, ?> provider : providerMap.values()) {
			try {
				// Only AbstractCrossProvider has remove, so other providers are skipped.
				if (provider instanceof AbstractCrossProvider) {
					((AbstractCrossProvider)provider).remove(k);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 重载所有
	 */
	public void reloadAll() {
		for (AbstractCrossBaseProvider<?, ?> provider : providerMap.values()) {
			try {
				provider.reload();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 重载一个
	 */
	public void reload(String providerName) {
		for (AbstractCrossBaseProvider<?, ?> provider : providerMap.values()) {
			try {
				if (!provider.getClass().getSimpleName().equals(providerName)) {
					continue;
				}
				provider.reload();
			} catch (Throwable e) {
				e.printStackTrace();
				continue;
			}
			// The loop stops after the matching provider reloads; if its reload throws, the scan
			// goes on, but keys are unique simple names, so no second match exists.
			break;
		}
	}
	
	/**
	 * 清缓存
	 */
	public void flushCache() {
		// One timestamp is taken for the whole pass, so every flushCache call compares against the
		// same now.
		long now = System.currentTimeMillis();
		for (AbstractCrossBaseProvider<?, ?> provider : providerMap.values()) {
			try {
				provider.flushCache(now);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
