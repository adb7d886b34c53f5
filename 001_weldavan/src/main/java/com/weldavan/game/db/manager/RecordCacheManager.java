/*
 * Registry of record-cache providers keyed by simple class name. clearOutTime sweeps each provider
 * against one shared timestamp so that expired entries can be dropped, and a failure in one
 * provider is logged without stopping the others.
 */
package com.weldavan.game.db.manager;

import com.weldavan.net.msg.SpringProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecordCacheManager {

    private static Logger logger = LoggerFactory.getLogger(RecordCacheManager.class);

    private static RecordCacheManager DEFAULT = new RecordCacheManager();

    // 提供者缓存
    private Map<String, AbstractRecordCacheProvider<?, ?>> providerMap = new ConcurrentHashMap<>();

    public static RecordCacheManager getDefault() {
        return DEFAULT;
    }

    /**
     * 添加缓存提供者
     * 
     * @param baseProvider
     */
    public void addProvider(AbstractRecordCacheProvider<?, ?> baseProvider) {
        String name = baseProvider.getClass().getSimpleName();
        // A provider with the same simple name silently replaces the earlier one.
        providerMap.put(name, baseProvider);

        if (SpringProvider.getDefault().isRegistLog()) {
            logger.info("add {} to manager, size[ {} ]", name, providerMap.size());
        }
    }

    /**
     * 清除过期的数据缓存
     */
    public void clearOutTime() {
        // Taken once, so every provider measures expiry from the same moment.
        long now = System.currentTimeMillis();
        // 执行清除
        for (AbstractRecordCacheProvider<?, ?> provider : providerMap.values()) {
            try {
                // A failure is logged and the sweep continues with the next provider.
                provider.clearOutTime(now);
            } catch (Exception e) {
                logger.error("reset exception : ", e);
            }
        }
    }
}
