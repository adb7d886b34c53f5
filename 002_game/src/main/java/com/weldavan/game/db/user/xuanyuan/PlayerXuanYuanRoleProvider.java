/*
 * Builds and caches one role set per player id, loading it from the database through the DAO of
 * the role DB queue. create reads every stored row for the player, while newInstance gives an
 * empty set without touching the database. Writes are handed to the same queue; insert and update
 * first stamp the update time on the object, while delete does not.
 */
package com.weldavan.game.db.user.xuanyuan;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerXuanYuanRoleSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerXuanYuanRoleProvider extends AbstractUserProvider<Integer, PlayerXuanYuanRoleSet> {

    private static final PlayerXuanYuanRoleProvider DEFAULT = new PlayerXuanYuanRoleProvider();

    public static PlayerXuanYuanRoleProvider getDefault() {
        return DEFAULT;
    }

    private PlayerXuanYuanRoleDBQueue dbQueue;

    public PlayerXuanYuanRoleProvider() {
        super();

        dbQueue = PlayerXuanYuanRoleDBQueue.getDefault();
    }

    @Override
    protected PlayerXuanYuanRoleSet create(Integer k) {
        // The single key fills the player_id placeholder of the DAO's select, so the list holds
        // every layer row of this player.
        List<PlayerXuanYuanRole> list = dbQueue.getDao().queryListByKeys(new Object[]{k});

        return new PlayerXuanYuanRoleSet(list);
    }

    @Override
    protected PlayerXuanYuanRoleSet newInstance(Integer k) {
        // Empty set built without a database read.
        return new PlayerXuanYuanRoleSet(new ArrayList<>());
    }

    public void insertDB(PlayerXuanYuanRole playerXuanYuanRole) {
        // The time is set on the object before it is queued, so the stored row carries the moment
        // of this call.
        playerXuanYuanRole.setUpdateTime(new Date());
        dbQueue.insert(playerXuanYuanRole);
    }

    public void updateDB(PlayerXuanYuanRole playerXuanYuanRole) {
        playerXuanYuanRole.setUpdateTime(new Date());
        dbQueue.update(playerXuanYuanRole);
    }

    public void deleteDB(PlayerXuanYuanRole playerXuanYuanRole) {
        // No time is stamped, since the row is removed by player id and layer id.
        dbQueue.delete(playerXuanYuanRole);
    }
}
