/*
 * Write queue for PlayerGodFightScoreRecord rows, with one shared instance from getDefault. Its
 * init connects it to the PlayerGodFightScoreRecordDaoImpl singleton, whose delete removes a
 * record by id and player_id.
 */
package com.weldavan.game.db.user.godfight;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerGodFightScoreRecordDBQueue extends AbstractDBQueue<PlayerGodFightScoreRecord, PlayerGodFightScoreRecordDaoImpl> {
	private static final PlayerGodFightScoreRecordDBQueue DEFAULT = new PlayerGodFightScoreRecordDBQueue();

    /**
     * default
     *
     * @return the default
     */
    public static PlayerGodFightScoreRecordDBQueue getDefault() {
        return DEFAULT;
    }

	@Override
	protected void init() {
		 daoImpl = PlayerGodFightScoreRecordDaoImpl.getDefault();
	}
}
