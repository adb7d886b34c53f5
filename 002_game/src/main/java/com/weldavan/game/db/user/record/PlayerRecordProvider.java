/*
 * Supplies each player's PlayerRecord by Integer id. It loads the row through the shared DAO, or
 * creates and inserts a fresh record when none exists. Both paths call PlayerRecord.init before
 * returning. Writes go through PlayerRecordDBQueue, and insertDB and updateDB stamp updateTime
 * first.
 */
package com.weldavan.game.db.user.record;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;

import java.util.Date;

/**
 * 玩家记录
 */
public class PlayerRecordProvider extends AbstractUserProvider<Integer, PlayerRecord> {

    private static final PlayerRecordProvider DEFAULT = new PlayerRecordProvider();

    public static PlayerRecordProvider getDefault() {
        return DEFAULT;
    }

    private PlayerRecordDBQueue dbQueue = PlayerRecordDBQueue.getDefault();

    @Override
    protected PlayerRecord create(Integer key) {
        // A null result means there is no row, so control moves to newInstance.
        PlayerRecord playerRecord = dbQueue.getDao().queryByKey(key);
        if (playerRecord == null) {
            playerRecord = newInstance(key);
        } else {
            playerRecord.init();
        }
        return playerRecord;
    }

    @Override
    protected PlayerRecord newInstance(Integer key) {
        final PlayerRecord playerRecord = new PlayerRecord();
        playerRecord.setPlayerId(key);

        // 新增到数据库中
        this.insertDB(playerRecord);
        playerRecord.init();

        return playerRecord;
    }

    public void insertDB(final PlayerRecord playerRecord) {
        playerRecord.setUpdateTime(new Date());
        dbQueue.insert(playerRecord);
    }

    public void updateDB(final PlayerRecord playerRecord) {
        playerRecord.setUpdateTime(new Date());
        dbQueue.update(playerRecord);
    }

    public void deleteDB(PlayerRecord playerRecord) {
        dbQueue.delete(playerRecord);
    }

    public void flushDB() {
        dbQueue.flush();
    }

    /**
     * 重制数据
     */
    public void reset(IUser user, boolean res) {
        // With res true and no record held for this id, it returns without loading one.
        if (!this.containsKey(user.getId()) && res) {
            return;
        }

        PlayerRecord playerRecord = get(user.getId());
        // When both counters are already 0 there is nothing to clear, so no write is queued.
        if (playerRecord.getUsePowerPraise() == 0 && playerRecord.getFeedbackNum() == 0) {
            return;
        }

        // 重置数值
        playerRecord.setUsePowerPraise(0);
        playerRecord.setFeedbackNum(0);

        // 数据库中更新
        if (!res) {
            // The change is queued only when res is false. This calls dbQueue.update directly
            // rather than updateDB, so updateTime is not restamped.
            dbQueue.update(playerRecord);
        }
    }

    /**
     * 全体重置
     */
    public void resetDB() {
        // The queue is flushed before the bulk reset so that writes queued earlier are sent first.
        dbQueue.flush();
        dbQueue.getDao().resetAll();
    }

}
