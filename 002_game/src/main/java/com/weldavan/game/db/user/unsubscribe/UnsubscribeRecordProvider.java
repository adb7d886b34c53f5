/*
 * Provides each account's unsubscribe records as an UnsubscribeRecordSet, built from every row
 * with that account id. Single-record writes go to the shared record queue.
 */
package com.weldavan.game.db.user.unsubscribe;

import com.weldavan.game.db.manager.AbstractOtherProvider;
import com.weldavan.game.user.set.UnsubscribeRecordSet;

import java.util.Date;

/**
 * 注销记录管理
 * 
 */
public class UnsubscribeRecordProvider extends AbstractOtherProvider<Integer, UnsubscribeRecordSet> {

    private static final UnsubscribeRecordProvider DEFAULT = new UnsubscribeRecordProvider();

    public static UnsubscribeRecordProvider getDefault() {
        return DEFAULT;
    }

    private UnsubscribeRecordDBQueue dbQueue = UnsubscribeRecordDBQueue.getDefault();

    @Override
    protected UnsubscribeRecordSet create(Integer key) {
        // The key is bound to the account_id select column, so the set holds all of that account's
        // records.
        return new UnsubscribeRecordSet(dbQueue.getDao().queryListByKeys(new Object[] { key }));
    }

    public void insertDB(UnsubscribeRecord data) {
        // Insert keeps whatever updateTime the caller set, while updateDB replaces it with the
        // current time.
        dbQueue.insert(data);
    }

    public void updateDB(UnsubscribeRecord data) {
        data.setUpdateTime(new Date());
        dbQueue.update(data);
    }

    public void deleteDB(UnsubscribeRecord data) {
        dbQueue.delete(data);
    }
}
