/*
 * Spring-managed cache of PlayerRoleBase entries keyed by instance id. Reads fall through to
 * PlayerRoleBaseDaoImpl on a miss, while insert and update only put the given object into the
 * cache and remove only evicts it; none of them writes to the database. The annotations act only
 * when methods are called on the Spring bean, which getDefault fetches by cache name.
 */
package com.weldavan.game.db.user.role;

import com.weldavan.game.db.cache.IPlayerRoleBaseCache;
import com.weldavan.util.EhCacheUtil;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.CachePut;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class PlayerRoleBaseCache implements IPlayerRoleBaseCache {

    private static final String CACHE_NAME = "playerRoleBaseCache";

    private static IPlayerRoleBaseCache DEFAULT;

    /**
     * Looks the bean up once, with a second null check inside the lock so concurrent first callers
     * fetch it only once.
     */
    public static IPlayerRoleBaseCache getDefault() {
        if (DEFAULT != null) {
            return DEFAULT;
        }
        synchronized ("cacheManager") {
            if (DEFAULT != null) {
                return DEFAULT;
            }
            DEFAULT = (IPlayerRoleBaseCache) EhCacheUtil.getBean(CACHE_NAME);
        }
        return DEFAULT;
    }

    private PlayerRoleBaseDaoImpl daoImpl = PlayerRoleBaseDaoImpl.getDefault();

    /**
     * 根据传入数据，新增到缓存
     */
    @Override
    @CachePut(value = CACHE_NAME, key = "#value.getInstanceId()")
    public PlayerRoleBase insert(PlayerRoleBase value) {
        // The body does nothing; @CachePut stores this return value under value.getInstanceId().
        return value;
    }

    /**
     * 根据传入数据。新增或更新到缓存
     */
    @Override
    @CachePut(value = CACHE_NAME, key = "#value.getInstanceId()")
    public PlayerRoleBase update(PlayerRoleBase value) {
        return value;
    }

    /**
     * 仅根据key查找
     */
    @Override
    @Cacheable(value = CACHE_NAME, key = "#key")
    public PlayerRoleBase findByKey(Long key) {
        // Runs only on a cache miss; the row it loads is then cached under key.
        return daoImpl.queryByKey(key);
    }

    /**
     * 仅根据key, 从缓存中删除，，<b>不删除DB</b>
     */
    @Override
    @CacheEvict(value = CACHE_NAME, key = "#key")
    public PlayerRoleBase remove(Long key) {
        // Removes the entry directly and returns the prior value; @CacheEvict then evicts the same
        // key again after the method returns.
        return (PlayerRoleBase) EhCacheUtil.remove(CACHE_NAME, key);
    }

    @Override
    public String getCacheName() {
        return CACHE_NAME;
    }

}
