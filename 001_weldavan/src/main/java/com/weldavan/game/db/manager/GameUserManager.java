/*
 * Keeps two registries of providers keyed by simple class name: one for per-player data and one
 * for server-wide caches. Lifecycle calls fan out to every per-player provider: removing a key,
 * the before and after reset passes, the database reset, the login reset and the new-player init.
 * resetOther fans out the same way to every server-wide provider. Each call to a provider is
 * wrapped, so one failure does not stop the rest. clearProvider instead targets a single provider
 * by class. Map iteration order is undefined, so no provider can count on running before another.
 */
package com.weldavan.game.db.manager;

import com.weldavan.game.obj.user.IUser;
import com.weldavan.net.msg.SpringProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GameUserManager {

    private static Logger logger = LoggerFactory.getLogger(GameUserManager.class);

    /**
     * Created eagerly, so getDefault always returns this one shared registry.
     */
    private static GameUserManager DEFAULT = new GameUserManager();

    // 用户数据
    private Map<String, AbstractUserProvider<?, ?>> providerMap = new ConcurrentHashMap<>();

    // 其他缓存
    private Map<String, AbstractOtherProvider<?, ?>> otherMap = new ConcurrentHashMap<>();

    public static GameUserManager getDefault() {
        return DEFAULT;
    }

    @SuppressWarnings("rawtypes")
    public void addProvider(IGameDataProvider baseProvider) {
        // Providers are keyed by simple class name, so a later provider with the same simple name
        // takes the earlier one's slot. A provider that is neither a user nor an other provider is
        // stored nowhere, but the sizes are still logged.
        String name = baseProvider.getClass().getSimpleName();
        if (baseProvider instanceof AbstractUserProvider) {
            IGameDataProvider old = providerMap.get(name);
            if (old != null) {
                new Exception("has old provider : " + name + "-" + old.getClass().getSimpleName());
            }
            providerMap.put(name, (AbstractUserProvider) baseProvider);
        } else if (baseProvider instanceof AbstractOtherProvider) {
            IGameDataProvider old = otherMap.get(name);
            if (old != null) {
                new Exception("has old provider : " + name + "-" + old.getClass().getSimpleName());
            }
            otherMap.put(name, (AbstractOtherProvider) baseProvider);
        }

        if (SpringProvider.getDefault().isRegistLog()) {
            logger.info("add {} to manager, size[ {}, {}]", name, providerMap.size(), otherMap.size());
        }
    }

    public void remote(Object k) {
        for (AbstractUserProvider provider : providerMap.values()) {
            try {
                // Gives k to each per-player provider's remove. A failure goes to standard error
                // rather than the logger, and the loop goes on to the next provider.
                provider.remove(k);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 重置前处理 */
    public void resetUserBefore() {
        long now = System.currentTimeMillis();
        for (AbstractUserProvider provider : providerMap.values()) {
            try {
                // A provider that throws an Exception is logged and skipped, so the others still
                // run their reset.
                provider.resetBefore();
            } catch (Exception e) {
                logger.error("reset exception : ", e);
            }
        }
        logger.info("reset all user before time : [{}]", (System.currentTimeMillis() - now));
    }

    /** 重置后处理 */
    public void resetAfter() {
        long now = System.currentTimeMillis();
        for (AbstractUserProvider provider : providerMap.values()) {
            try {
                // Uses the same per-provider isolation as resetUserBefore, and the call order
                // across providers follows the map rather than registration.
                provider.resetAfter();
            } catch (Exception e) {
                logger.error("reset exception : ", e);
            }
        }
        logger.info("reset all user after time : [{}]", (System.currentTimeMillis() - now));
    }

    /** 重置数据库中的数据 */
    public void resetUserDB() {
        long time = System.currentTimeMillis();
        for (AbstractUserProvider provider : providerMap.values()) {
            try {
                // A failure in one provider's database reset is logged and does not stop the
                // others.
                provider.resetDB();
            } catch (Exception e) {
                logger.error("reset exception", e);
            }
        }
        logger.info("reset all user db time : [{}]", System.currentTimeMillis() - time);
    }

    /**
     * 重置简单数据，会在玩家上线时调用
     * 
     * @param user
     * @param auto
     *            true自动上线触发，false手动上线触发，第一次登陆等
     */
    public void resetUserSimple(IUser user, boolean auto) {
        long time = System.currentTimeMillis();
        for (AbstractUserProvider provider : providerMap.values()) {
            try {
                provider.reset(user, auto);
            } catch (Exception e) {
                logger.error("reset exception : ", e);
            }
        }
        time = System.currentTimeMillis() - time;
        // Only slow runs are logged: for example, a 12 ms reset logs the player id, the time and
        // the auto flag, while an 8 ms reset logs nothing.
        if (time > 10) {
            logger.info("reset data : pid[{}], time[{}], {}", user.getId(), time, auto);
        }
    }

    /** 重置全服数据 */
    public void resetOther() {
        long time = System.currentTimeMillis();
        for (AbstractOtherProvider<?, ?> provider : otherMap.values()) {
            try {
                provider.reset();
            } catch (Throwable e) {
                logger.error("reset exception", e);
            }
        }
        time = System.currentTimeMillis() - time;
        logger.info("reset all user db time : [{}]", time);
    }

    public void registInit(int playerId) {
        long time = System.currentTimeMillis();
        for (AbstractUserProvider provider : providerMap.values()) {
            try {
                provider.registInit(playerId);
            } catch (Throwable e) {
                logger.error("regist exception", e);
            }
        }
        time = System.currentTimeMillis() - time;
        // The log threshold here is 50 ms, compared with 10 ms for resetUserSimple.
        if (time > 50) {
            logger.info("regist user init time : [{}, {}]", playerId, time);
        }
    }

    public void clearProvider(Class<?> baseProviderClass, boolean init) {
        String name = baseProviderClass.getSimpleName();
        logger.error("clear provider : {}, {}", name, init);

        // The per-player map is checked first, so if both maps hold the same simple name, only the
        // per-player provider is cleared.
        AbstractUserProvider userProvider = providerMap.get(name);
        if (userProvider != null) {
            userProvider.clearData(init);
            return;
        }

        AbstractOtherProvider otherProvider = otherMap.get(name);
        if (otherProvider != null) {
            otherProvider.clearData(init);
        } else {
            logger.error("not found other provider : {}, {}", name, init);
        }
    }
}
