/*
 * Builds NoticePlayer records for the user-provider base class, loading by player ID. Insert,
 * update and delete are forwarded to the shared player DB queue.
 */
package com.weldavan.game.db.user.noticecross;

import com.weldavan.game.db.manager.AbstractUserProvider;

public class NoticePlayerProvider extends AbstractUserProvider<Integer, NoticePlayer> {

	private static final NoticePlayerProvider DEFAULT = new NoticePlayerProvider();

	public static NoticePlayerProvider getDefault() {
		return DEFAULT;
	}

	private NoticePlayerDBQueue dbQueue = NoticePlayerDBQueue.getDefault();

	@Override
	protected NoticePlayer create(Integer playerId) {

		// Falls back to newInstance only when no row exists for this player ID.
		NoticePlayer noticePlayer = dbQueue.getDao().queryByKey(playerId);

		if (noticePlayer == null) {
			noticePlayer = newInstance(playerId);
		}
		return noticePlayer;
	}

	/**
	 * Queues the insert itself before returning, so every call creates a database row. The name is
	 * the empty string and all other fields are 0.
	 */
	@Override
	protected NoticePlayer newInstance(Integer k) {
        NoticePlayer noticePlayer = new NoticePlayer();
        noticePlayer.setPlayerId(k);
        noticePlayer.setName("");
		insertDB(noticePlayer);

		return noticePlayer;
	}

	public void insertDB(NoticePlayer obj) {
		dbQueue.insert(obj);
	}

	public void updateDB(NoticePlayer obj) {
		dbQueue.update(obj);
	}

	public void deleteDB(NoticePlayer obj) {
		dbQueue.delete(obj);
	}

}
