/*
 * Implements the GameTopFightAction remote interface through two helpers. Rank updates, awards,
 * formation lists and battle messages go to TopFightHelper. Team and string-formation lookups go
 * to BattleHelper. Each call fetches the helper through getDefault(), keeps no state and returns
 * results unchanged.
 */
package com.weldavan.game.remote.impl;

import com.weldavan.game.protobuf.s2c.S2CTopFightMsg;
import com.weldavan.game.user.helper.BattleHelper;
import com.weldavan.game.user.helper.TopFightHelper;
import com.weldavan.remote.action.game.GameTopFightAction;
import com.weldavan.remote.topfight.LadderInfo;

import java.util.List;

public class GameTopFightActionImpl implements GameTopFightAction {

	@Override
	public void updateRank(List<LadderInfo> ladderInfoList) {
		TopFightHelper.getDefault().update(ladderInfoList);
	}

	@Override
	public void award(List<LadderInfo> ladderInfoList, List<Object[]> rewardList) {
		TopFightHelper.getDefault().award(ladderInfoList, rewardList);
	}

	@Override
	public List<S2CTopFightMsg.TopFightFormationInfo> getFormation(int playerId) {
		return TopFightHelper.getDefault().getFormation(playerId);
	}

	@Override
	public void sendBattleMessage(int playerId, int roleId, int tempRank, int rank, List<Integer> peakAttrs,
			byte message, int losePower, String name, int maxRank, String serverName, int roleHead, int roleSkin,
			int headId) {
		TopFightHelper.getDefault().sendBattleMessage(playerId, roleId, tempRank, rank, peakAttrs, message, losePower,
				name, maxRank, serverName, roleHead, roleSkin, headId);
	}

	@Override
	public List<Object> getRemoteTeams(int playerId) {
		return BattleHelper.getDefault().getTopFightTeams(playerId);
	}

	@Override
	public List<String> getStrFormation(int playerId) {
		return BattleHelper.getDefault().getTopFightRoleForamtion(playerId);
	}

}
