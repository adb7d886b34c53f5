/*
 * Caches per-player recharge records and loads or creates them on demand. create() reads the row
 * by player id. An existing row is parsed with init(), while a missing one goes to newInstance(),
 * which builds a record, caches it and queues an insert. Every write goes through the shared
 * queue, and inserts and updates stamp updateTime first.
 */
package com.weldavan.game.db.user.activity.recharge;

import com.weldavan.game.db.manager.AbstractUserProvider;

import java.util.Date;

/**
 * t_u_player_recharge_total_activity
 *
 */
public class PlayerRechargeTotalActivityProvider extends AbstractUserProvider<Integer, PlayerRechargeTotalActivity> {
	
    /** 默认实例  */
    private static final PlayerRechargeTotalActivityProvider DEFAULT = new PlayerRechargeTotalActivityProvider();
    /** 默认实例  */
    public static PlayerRechargeTotalActivityProvider getDefault() {
        return DEFAULT;
    }

    private PlayerRechargeTotalActivityDBQueue dbQueue = PlayerRechargeTotalActivityDBQueue.getDefault();

    @Override
    protected PlayerRechargeTotalActivity create(Integer key) {
        PlayerRechargeTotalActivityDaoImpl dao = dbQueue.getDao();
        PlayerRechargeTotalActivity data = dao.queryByKey(key);
        if (data == null) {
            data = newInstance(key);
        }else{
        	// Turns the stored receive text into receiveSet before the record is handed out.
        	data.init();
        }
        return data;
    }

    @Override
    protected PlayerRechargeTotalActivity newInstance(Integer key) {
        PlayerRechargeTotalActivity data = new PlayerRechargeTotalActivity();
        data.setPlayerId(key);
        // Run even on a new record so that receiveSet comes from the same parsing path as loaded
        // ones.
        data.init();
        // Cached before the insert is queued, so later lookups for this key find this same object.
        put(key, data);
        insertDB(data);
        return data;
    }

    public void insertDB(PlayerRechargeTotalActivity data) {
    	data.setUpdateTime(new Date());
    	dbQueue.insert(data);
    }

    public void updateDB(PlayerRechargeTotalActivity data) {
    	// The time is set on the object itself, so the queued update writes it to the row.
    	data.setUpdateTime(new Date());
    	dbQueue.update(data);
    }

    public void deleteDB(PlayerRechargeTotalActivity data) {
        dbQueue.delete(data);
    }
    
}
