package com.weldavan.util;

import java.util.ArrayList;
import java.util.List;

import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;

import com.weldavan.net.netty.context.SpringContextLoader;

import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;

/**
 * 缓存工具: 取 Spring 中的缓存服务, 按缓存名操作 Spring CacheManager 中的 Ehcache 缓存
 */
public class EhCacheUtil {

	/**
	 * 取 Spring bean(缓存服务的 bean 名即其缓存名)
	 */
	public static Object getBean(String beanName) {
		return SpringContextLoader.getContext().getBean(beanName);
	}

	/**
	 * 移除并返回缓存值, 不存在时返回 null
	 */
	@SuppressWarnings("unchecked")
	public static <T> T remove(String cacheName, Object key) {
		Cache cache = getCache(cacheName);
		Cache.ValueWrapper value = cache.get(key);
		cache.evict(key);
		return value == null ? null : (T) value.get();
	}

	/**
	 * 清空缓存
	 */
	public static void clear(String cacheName) {
		getCache(cacheName).clear();
	}

	/**
	 * 缓存中是否有该键
	 */
	public static boolean isExist(String cacheName, Object key) {
		return getCache(cacheName).get(key) != null;
	}

	/**
	 * 缓存中的全部值
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> getAllObject(String cacheName) {
		Ehcache cache = (Ehcache) getCache(cacheName).getNativeCache();
		List<T> list = new ArrayList<T>();
		for (Object key : cache.getKeys()) {
			Element element = cache.get(key);
			if (element != null) {
				list.add((T) element.getObjectValue());
			}
		}
		return list;
	}

	private static Cache getCache(String cacheName) {
		Cache cache = SpringContextLoader.getContext().getBean(CacheManager.class).getCache(cacheName);
		if (cache == null) {
			throw new IllegalArgumentException("no cache : " + cacheName);
		}
		return cache;
	}
}
