/*
 * Caches each player's era records as a PlayerEraRecordSet keyed by player id and forwards writes
 * to the shared PlayerErarRecordDBQueue. The bounty and plot getters turn their byte argument into
 * a record type. Both share one lookup that creates and inserts the record the first time it is
 * asked for.
 */
package com.weldavan.game.db.user.era;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerEraRecordSet;

import java.util.ArrayList;
import java.util.List;

public class PlayerEraRecordProvider extends AbstractUserProvider<Integer, PlayerEraRecordSet> {

    private static final PlayerEraRecordProvider DEFAULT = new PlayerEraRecordProvider();

    public static PlayerEraRecordProvider getDefault() {
        return DEFAULT;
    }

    private PlayerErarRecordDBQueue dbQueue;

    public PlayerEraRecordProvider() {
        dbQueue = PlayerErarRecordDBQueue.getDefault();
    }

    @Override
    protected PlayerEraRecordSet create(Integer playerId) {
        List<PlayerEraRecord> playerEraRecords = dbQueue.getDao().queryListByKeys(playerId);
        return new PlayerEraRecordSet(playerEraRecords);
    }

    @Override
    protected PlayerEraRecordSet newInstance(Integer key) {
        return new PlayerEraRecordSet(new ArrayList<>());
    }

    public void insertDB(PlayerEraRecord playerEraRecord) {
        dbQueue.insert(playerEraRecord);
    }

    public void updateDB(PlayerEraRecord playerEraRecord) {
        dbQueue.update(playerEraRecord);
    }

    public void deleteDB(PlayerEraRecord playerEraRecord) {
        dbQueue.delete(playerEraRecord);
    }
    
    /**
     * 获取玩家时代悬赏记录
     */
    public PlayerEraRecord getPlayerEraBountyRecord(int playerId, byte difficulty) {
    	// Bounty records use type 100 plus difficulty, so difficulty 3 gives type 103, and plot
    	// records use 200 plus type. The two ranges stay apart while both arguments lie between 0
    	// and 99.
    	return getPlayerEraRecord(playerId, 100 + difficulty);
    }
    
    /**
     * 获取玩家时代剧情记录
     */
    public PlayerEraRecord getPlayerEraPlotRecord(int playerId, byte type) {
    	return getPlayerEraRecord(playerId, 200 + type);
    }
    
    private PlayerEraRecord getPlayerEraRecord(int playerId, int type) {
    	PlayerEraRecordSet playerEraRecordSet = get(playerId);
    	PlayerEraRecord playerEraRecord = playerEraRecordSet.get(type);
    	// A missing record is created with the player id and type, then added to the cached set so
    	// later lookups find it, and then queued for insert.
    	if (playerEraRecord == null) {
    		playerEraRecord = new PlayerEraRecord();
    		playerEraRecord.setPlayerId(playerId);
    		playerEraRecord.setType(type);
    		playerEraRecordSet.put(playerEraRecord);
    		this.insertDB(playerEraRecord);
    	}
    	return playerEraRecord;
    }
}
