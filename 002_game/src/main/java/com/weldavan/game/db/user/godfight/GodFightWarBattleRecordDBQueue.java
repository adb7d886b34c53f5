/*
 * Queue for writing GodFightWarBattleRecord rows, shared through getDefault. Its init binds the
 * queue to the GodFightWarBattleRecordDaoImpl singleton, which holds the SQL and row mapping for
 * those rows.
 */
package com.weldavan.game.db.user.godfight;

import com.weldavan.db.queue.AbstractDBQueue;

public class GodFightWarBattleRecordDBQueue
        extends AbstractDBQueue<GodFightWarBattleRecord, GodFightWarBattleRecordDaoImpl> {
    private static final GodFightWarBattleRecordDBQueue DEFAULT = new GodFightWarBattleRecordDBQueue();

    /**
     * default
     *
     * @return the default
     */
    public static GodFightWarBattleRecordDBQueue getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        daoImpl = GodFightWarBattleRecordDaoImpl.getDefault();
    }
}
