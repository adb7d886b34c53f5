/*
 * Registry of gameplay providers keyed by simple class name. It can reload all of them or one by
 * name, and it flushes their caches against one shared timestamp. It also holds a CommService that
 * is set and read from outside. In each loop, a provider that throws has its stack trace printed
 * and the loop moves on.
 */
package com.weldavan.game.db.manager;

import com.weldavan.game.service.CommService;
import com.weldavan.net.msg.SpringProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 玩法管理器
 */
public class PlayWayManager {

    private static final PlayWayManager DEFAULT = new PlayWayManager();

    public static PlayWayManager getDefault() {
        return DEFAULT;
    }

    /**
     * The logger is per instance and built from getClass, so it carries this class's name.
     */
    private Logger logger = LoggerFactory.getLogger(getClass());

    /** 通用 service */
    private CommService commService;

    // 提供者缓存
    private Map<String, AbstractPlayWayProvider<?>> providerMap = new ConcurrentHashMap<>();

    /**
     * 添加玩法提供者的缓存
     * 
     * @param baseProvider
     */
    public void addProvider(IPlayWayProvider baseProvider) {
        // The parameter type is the interface, but the cast below needs an AbstractPlayWayProvider
        // subclass; any other implementation fails with ClassCastException and is not stored.
        String name = baseProvider.getClass().getSimpleName();

        // 避免重复添加
        IPlayWayProvider old = providerMap.get(name);
        if (old != null) {
            new Exception("has old provider : " + name + "-" + old.getClass().getSimpleName());
        }
        // 添加该提供者
        providerMap.put(name, (AbstractPlayWayProvider<?>) baseProvider);

        // 判断是否要打印
        if (SpringProvider.getDefault().isRegistLog()) {
            logger.info("add {} to manager, size[ {} ]", name, providerMap.size());
        }
    }

    /**
     * 全部重新加载
     */
    public void reloadAll() {
        // A reload failure in one provider does not stop the remaining providers from reloading.
        for (AbstractPlayWayProvider<?> provider : providerMap.values()) {
            try {
                provider.reload();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 重新加载指定的类
     * 
     * @param providerName
     */
    public void reload(String providerName) {
        for (AbstractPlayWayProvider<?> provider : providerMap.values()) {
            try {
                // 类名一致
                if (provider.getClass().getSimpleName().equals(providerName)) {
                    // 重新加载后结束
                    provider.reload();
                    break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void flushCache() {
        // One timestamp is taken before the loop, so every provider judges its cache against the
        // same instant.
        long now = System.currentTimeMillis();

        for (AbstractPlayWayProvider<?> provider : providerMap.values()) {
            try {
                provider.flushCache(now);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public CommService getCommService() {
        // Returns null until setCommService has been called, since nothing in this class assigns
        // it.
        return commService;
    }

    public void setCommService(CommService commService) {
        this.commService = commService;
    }

}
