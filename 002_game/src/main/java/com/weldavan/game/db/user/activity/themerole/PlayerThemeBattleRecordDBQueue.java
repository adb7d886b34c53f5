/*
 * Write-behind queue for battle records whose DAO is the shared PlayerThemeBattleRecordDaoImpl.
 * findDBQueue lets readers see inserts and updates still pending in the queues inherited from
 * AbstractDBQueue, before they reach the table.
 */
package com.weldavan.game.db.user.activity.themerole;

import com.weldavan.db.queue.AbstractDBQueue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PlayerThemeBattleRecordDBQueue extends AbstractDBQueue<PlayerThemeBattleRecord, PlayerThemeBattleRecordDaoImpl> {

	/** 默认DB队列 **/
	private static final PlayerThemeBattleRecordDBQueue DEFAULT = new PlayerThemeBattleRecordDBQueue();
	
	/**
	 * 获取默认实现类
	 * @return
	 */
	public static PlayerThemeBattleRecordDBQueue getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		daoImpl = PlayerThemeBattleRecordDaoImpl.getDefault();
		
	}

	/**
	 * Scans pending inserts and updates for this player. Returns null, not an empty list, when
	 * nothing matches.
	 */
	public List<PlayerThemeBattleRecord> findDBQueue(int playerId){
		List<PlayerThemeBattleRecord> list = null;
		if (insertQueue!=null) {
			try{
				// Values are copied into a fresh list before scanning, so iteration runs over a
				// snapshot of both queues. A record present in both queues is listed twice; the
				// HashSet built from the result folds the two into one.
				Collection<PlayerThemeBattleRecord> collection = new ArrayList<PlayerThemeBattleRecord>(insertQueue.values());
				collection.addAll(updateQueue.values());
				for(PlayerThemeBattleRecord value : collection){
					if (value.getPlayerId()==playerId) {
						if(list==null){
							list = new ArrayList<PlayerThemeBattleRecord>();
						}
						list.add(value);
					}
				}
			}catch(Exception e){
				// Any exception during the scan is printed, and the matches gathered so far, or
				// null, are returned.
				e.printStackTrace();
			}
		}
		return list;
	}
}
