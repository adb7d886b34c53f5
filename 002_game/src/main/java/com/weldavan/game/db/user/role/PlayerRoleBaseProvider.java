/*
 * Reads and maintains PlayerRoleBase entries in the shared cache from a PlayerRoleUnit.
 * getPlayerRoleBase reads through the cache, loading from the database on a miss; updateBase
 * copies changed fields onto an entry only when one is already cached, and addBase builds and puts
 * an entry only when none is cached. Neither write touches the database.
 */
package com.weldavan.game.db.user.role;

import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.util.EhCacheUtil;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@NoArgsConstructor
public class PlayerRoleBaseProvider {

    private static PlayerRoleBaseProvider DEFAULT = new PlayerRoleBaseProvider();

    public static PlayerRoleBaseProvider getDefault() {
        return DEFAULT;
    }

    @Getter(value = AccessLevel.PRIVATE)
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Returns null when neither the cache nor the table has the id, logging the id at info level.
     */
    public PlayerRoleBase getPlayerRoleBase(long roleId) {
        PlayerRoleBase base = PlayerRoleBaseCache.getDefault().findByKey(roleId);
        if (base == null) {
            getLogger().info("not found role base : {}", roleId);
        }
        return base;
    }

    /**
     * Checks presence first so a missing entry is not loaded from the database just to be edited.
     * Fields are set on the object the cache returned, with no update call; instance, player and
     * template ids are left unchanged.
     */
    public void updateBase(PlayerRoleUnit playerRoleUnit) {
        if (EhCacheUtil.isExist(PlayerRoleBaseCache.getDefault().getCacheName(), playerRoleUnit.getInstanceId())) {
            PlayerRoleBase base = getPlayerRoleBase(playerRoleUnit.getInstanceId());
            if (base != null) {
                base.setLinkId(playerRoleUnit.getLinkId());
                base.setLevel(playerRoleUnit.getLevel());
                base.setPower(playerRoleUnit.getPower());
                base.setStar(playerRoleUnit.getStar());
                base.setQuality(playerRoleUnit.getQuality());
                base.setTargetQuality(playerRoleUnit.getTargetQuality());
                base.setCamp(playerRoleUnit.getCamp());
            }
        }
    }

    public void addBase(PlayerRoleUnit playerRoleUnit) {
        if (!EhCacheUtil.isExist(PlayerRoleBaseCache.getDefault().getCacheName(), playerRoleUnit.getInstanceId())) {
            PlayerRoleBase base = new PlayerRoleBase();
            base.setInstanceId(playerRoleUnit.getInstanceId());
            base.setPlayerId(playerRoleUnit.getPlayerId());
            base.setTemplateId(playerRoleUnit.getTemplateId());
            base.setLinkId(playerRoleUnit.getLinkId());
            base.setLevel(playerRoleUnit.getLevel());
            base.setPower(playerRoleUnit.getPower());
            base.setStar(playerRoleUnit.getStar());
            base.setQuality(playerRoleUnit.getQuality());
            base.setTargetQuality(playerRoleUnit.getTargetQuality());
            base.setCamp(playerRoleUnit.getCamp());
            PlayerRoleBaseCache.getDefault().update(base);
        }
    }


}
