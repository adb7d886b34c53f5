/*
 * Runs one background thread named eh-db-cache that, every 60 seconds, calls timeOut with the
 * current time on each registered EhDBObjectCache. getDefault creates the singleton lazily, and
 * caches add themselves from their constructors.
 */
package com.weldavan.game.obj.locks;

import java.util.ArrayList;
import java.util.List;

/**
 * 对DB对象超时的管理，每60秒检查一次所有缓存
 * 
 */
public class EhDBObjectManager {
	/** 单例 */
	private static volatile EhDBObjectManager DEFAULT;

	private List<EhDBObjectCache<?, ?>> cacheList;

	public EhDBObjectManager() {
		this.cacheList = new ArrayList<EhDBObjectCache<?, ?>>();

		// 定时任务
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (true) {
					try {
						// An interrupt only cuts the current wait short; the loop still goes on to
						// sweep and never exits.
						Thread.sleep(60000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					try {
						if (cacheList.isEmpty()) {
							continue;
						}

						long now = System.currentTimeMillis();
						for (EhDBObjectCache<?, ?> cache : cacheList) {
							cache.timeOut(now);
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		}, "eh-db-cache").start();
	}

	public static EhDBObjectManager getDefault() {
		// Double-checked creation on the volatile field yields a single instance and so a single
		// sweep thread.
		if (DEFAULT == null) {
			synchronized (EhDBObjectManager.class) {
				if (DEFAULT == null) {
					DEFAULT = new EhDBObjectManager();
				}
			}
		}

		return DEFAULT;
	}

	/**
	 * 增加缓存对象
	 */
	public void addCache(EhDBObjectCache<?, ?> cache) {
		this.cacheList.add(cache);
	}

}
