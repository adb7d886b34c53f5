/*
 * Answers the cross server's battle queries: each method passes its arguments unchanged to the
 * shared BattleHelper instance and returns its result, so team and formation lookups and fights
 * are all computed locally by that helper.
 */
package com.weldavan.game.remote.impl;

import com.weldavan.game.obj.other.FormationPojo;
import com.weldavan.game.user.helper.BattleHelper;
import com.weldavan.remote.action.game.GameBattleAction;
import com.weldavan.remote.battle.RemoteFightResult;
import com.weldavan.remote.battle.RemoteFightResults;
import com.weldavan.remote.battle.RemoteTeam;

import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class GameBattleActionImpl implements GameBattleAction {

	@Override
	public RemoteTeam getRemoteTeam(int playerId, byte formationType) {
		return BattleHelper.getDefault().getRemoteTeam(playerId, formationType);
	}

	@Override
	public Map<Byte, RemoteTeam> getRemoteTeams(int playerId, List<Byte> list) {
		return BattleHelper.getDefault().getRemoteTeams(playerId, list);
	}

	@Override
	public FormationPojo getRoleFormatPojos(int playerId, int formationType) {
		return BattleHelper.getDefault().getRoleFormatPojos(playerId, formationType);
	}

	@Override
	public List<FormationPojo> getRoleFormatPojosByList(int playerId, int... formationTypes) {
		return BattleHelper.getDefault().getRoleFormatPojosByList(playerId, formationTypes);
	}

	/**
	 * The single-formation overload yields one RemoteFightResult. npcFormations, the data flag and
	 * the varargs params are passed on exactly as received.
	 */
	@Override
	public RemoteFightResult fight(byte battleType, int playerId, int formationType, String npcFormations, boolean data, Object... params) {
		return BattleHelper.getDefault().fight(battleType, playerId, formationType, npcFormations, data, params);
	}

	/**
	 * The list overload takes several formation types in one call and yields a RemoteFightResults.
	 * An empty or null list goes to the helper as given, with no check here.
	 */
	@Override
	public RemoteFightResults fight(byte battleType, int playerId, List<Integer> formationTypes, String npcFormations, boolean data, Object... params) {
		return BattleHelper.getDefault().fight(battleType, playerId, formationTypes, npcFormations, data, params);
	}

}
