/*
 * Records cheat reports per player. Each report takes its id from an in-memory counter and is
 * queued for insert. When server switch 17 is open, the report is also added to the player's
 * cached PlayerCheatSet, which is built from that player's stored rows, and reaching the ban
 * threshold passes the user to ServerInfoManager for a cheat ban. init must run before addCheat
 * because the counter is created there.
 */
package com.weldavan.game.db.user;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.general.constants.UserConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.set.PlayerCheatSet;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PlayerCheatProvider
 * 
 */
public class PlayerCheatProvider extends AbstractUserProvider<Integer, PlayerCheatSet> {

	private final static PlayerCheatProvider DEFAULT = new PlayerCheatProvider();

	public static PlayerCheatProvider getDefault() {
		return DEFAULT;
	}

	private PlayerCheatDBQueue dbQueue;
	
	/**
	 * Stays null until init runs, and then holds the last id handed out.
	 */
	private AtomicInteger atomic;
	
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	public PlayerCheatProvider() {
		dbQueue = PlayerCheatDBQueue.getDefault();
	}
	
	@Override
	public void init() {
		atomic = new AtomicInteger(dbQueue.getDao().queryMaxId());
	}

	@Override
	protected PlayerCheatSet create(Integer playerId) {
		List<PlayerCheat> list = dbQueue.getDao().queryListByKeys(playerId);
		return new PlayerCheatSet(list);
	}
	
	@Override
	protected PlayerCheatSet newInstance(Integer playerId) {
		return null;
	}

	public void insertDB(PlayerCheat data) {
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}

	public void updateDB(PlayerCheat data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	public void deleteDB(PlayerCheat data) {
		dbQueue.delete(data);
	}
	
	
	public void addCheat(IUser user, String context) {
		try {
			PlayerCheat data = new PlayerCheat();
			data.setPlayerId(user.getId());
			// With a stored maximum of 41, the first report gets 42 and the next one 43.
			data.setId(atomic.incrementAndGet());
			data.setContext(context);
			data.setUpdateTime(new Date());
			insertDB(data);
			
			// switch 17: ban once the cheat count reaches the limit
			if (ServerSwitchManager.getDefault().isOpen(17)) {
				PlayerCheatSet set = get(user.getId());
				set.put(data);
				
				// The count includes the report just put into the set, so the call that reaches
				// CHEAT_BAN_NUM is the one that triggers the ban.
				if (set.size() >= UserConstants.CHEAT_BAN_NUM) {
					ServerInfoManager.getDefault().cheatBan(user);
				}
			}
		} catch (Throwable e) {
			logger.error("{}, {}", user.getId(), context, e);
		}
	}
	
}
