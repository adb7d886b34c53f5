/*
 * Caches one PlayerEraBountySet per player id. create() fills the set from the database, and
 * newInstance() starts an empty one. Inserts, updates and deletes go through the shared write
 * queue. getReset refreshes a player's bounties once the stored bountyTime falls before the reset
 * time from ResetTimeUtil.
 */
package com.weldavan.game.db.user.era;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerEraHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.set.PlayerEraBountySet;
import com.weldavan.util.ResetTimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerEraBountyProvider extends AbstractUserProvider<Integer, PlayerEraBountySet> {

	private static final PlayerEraBountyProvider DEFAULT = new PlayerEraBountyProvider();
	
	public static PlayerEraBountyProvider getDefault() {
		return DEFAULT;
	}
	
	/** DB写入线程 */
	private PlayerEraBountyDBQueue dbQueue = PlayerEraBountyDBQueue.getDefault();
	
	@Override
	protected PlayerEraBountySet create(Integer playerId) {
		// The player id is the single key, bound to SQL_SELECT's player_id filter.
		List<PlayerEraBounty> playerEraBountys = dbQueue.getDao().queryListByKeys(new Object[] { playerId });
		return new PlayerEraBountySet(playerEraBountys);
	}
	
	@Override
	protected PlayerEraBountySet newInstance(Integer k) {
	    return new PlayerEraBountySet(new ArrayList<>());
	}
	
	public void insertDB(PlayerEraBounty playerEraBounty) {
		dbQueue.insert(playerEraBounty);
	}
	
	public void updateDB(PlayerEraBounty playerEraBounty) {
		dbQueue.update(playerEraBounty);
	}
	
	public void deleteDB(PlayerEraBounty playerEraBounty) {
		dbQueue.delete(playerEraBounty);
	}
	
	@Override
	protected void getReset(Integer playerId, PlayerEraBountySet playerEraBountySet, boolean create) {
		PlayerEra playerEra = PlayerEraProvider.getDefault().get(playerId);
		if(playerEra.getBountyTime() == null || playerEra.getBountyTime().getTime() < ResetTimeUtil.getResetTime()){
			// bountyTime is stamped and saved before the online check. An offline player therefore
			// has the time advanced, but the flush below does not run.
			playerEra.setBountyTime(new Date());
			PlayerEraProvider.getDefault().updateDB(playerEra);
			IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
			if(user == null){
				return;
			}
			// Copies the set's keys into a list so the loop does not walk the set's own key
			// collection while flush is passed the same set. Each key is used as a difficulty.
			List<Byte> difficultys = new ArrayList<Byte>(playerEraBountySet.keys());
			if(!difficultys.isEmpty()){
				for(byte difficulty : difficultys) {
					PlayerEraHelper.getDefault().flush(user, playerEra, playerEraBountySet, difficulty, false);
				}
			}else{
				// When the player holds no bounties yet, a single flush runs at difficulty 1.
				PlayerEraHelper.getDefault().flush(user, playerEra, playerEraBountySet, (byte) 1, false);
			}
		}
	}
}
