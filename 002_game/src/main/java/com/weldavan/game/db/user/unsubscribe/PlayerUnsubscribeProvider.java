/*
 * Caches unsubscribe records for each player. init preloads every row with status 1 into a
 * concurrent map. create resolves a player id from that map first, then from the database, and
 * finally by building a new row and queuing its insert. insertDB and updateDB stamp the update
 * time before passing the record to the shared write queue. addUnsubscribe and delUnsubscribe
 * change only the in-memory map.
 */
package com.weldavan.game.db.user.unsubscribe;

import com.weldavan.game.db.manager.AbstractUserProvider;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 注销玩家管理类
 * 
 * 
 */
public class PlayerUnsubscribeProvider extends AbstractUserProvider<Integer, PlayerUnsubscribe> {

    private static final PlayerUnsubscribeProvider DEFAULT = new PlayerUnsubscribeProvider();

    public static PlayerUnsubscribeProvider getDefault() {
        return DEFAULT;
    }

    private PlayerUnsubscribeDBQueue dbQueue = PlayerUnsubscribeDBQueue.getDefault();

    /**
     * Keyed by player id, and filled only by init and addUnsubscribe. A row built later through
     * create stays out of the map until it is added.
     */
    private Map<Integer, PlayerUnsubscribe> unsubscribeMap = new ConcurrentHashMap<Integer, PlayerUnsubscribe>();

    public void init() {
        final List<PlayerUnsubscribe> list = dbQueue.getDao().queryUnsubscribes();
        if (!list.isEmpty()) {
            for (PlayerUnsubscribe data : list) {
                unsubscribeMap.put(data.getPlayerId(), data);
            }
        }
    }

    @Override
    protected PlayerUnsubscribe create(Integer key) {

        // A preloaded or added entry wins, so players already in the map cost no database read.
        PlayerUnsubscribe data = unsubscribeMap.get(key);

        if (data != null) {
            return data;
        }

        data = dbQueue.getDao().queryByKey(key);

        if (data == null) {

            // When there is no stored row, newInstance queues an insert straight away. The row
            // therefore exists from the first lookup of that player on.
            data = newInstance(key);

        }

        return data;
    }

    @Override
    protected PlayerUnsubscribe newInstance(Integer key) {
        final PlayerUnsubscribe data = new PlayerUnsubscribe();

        data.setPlayerId(key);

        insertDB(data);

        return data;
    }

    public void insertDB(PlayerUnsubscribe data) {
        data.setUpdateTime(new Date());
        dbQueue.insert(data);
    }

    public void updateDB(PlayerUnsubscribe data) {
        data.setUpdateTime(new Date());
        dbQueue.update(data);
    }

    public void deleteDB(PlayerUnsubscribe data) {
        // Unlike insertDB and updateDB, a delete leaves updateTime untouched.
        dbQueue.delete(data);
    }

    public Map<Integer, PlayerUnsubscribe> getUnsubscribeMap() {
        return unsubscribeMap;
    }

    public void addUnsubscribe(PlayerUnsubscribe data) {
        unsubscribeMap.put(data.getPlayerId(), data);
    }

    public PlayerUnsubscribe delUnsubscribe(PlayerUnsubscribe data) {
        // Returns the removed entry, or null if the player was not in the map. The database row is
        // not touched.
        return unsubscribeMap.remove(data.getPlayerId());
    }
}
