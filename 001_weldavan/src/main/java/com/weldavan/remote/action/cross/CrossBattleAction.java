/*
 * Declares the remote calls under main command 5 that fetch a server's battle teams by type, or a
 * player's formation for a system id; each sub-command is marked async.
 */
package com.weldavan.remote.action.cross;

import com.weldavan.game.obj.other.FormationPojo;
import com.weldavan.remote.MainCMD;
import com.weldavan.remote.SubCMD;
import com.weldavan.remote.battle.RemoteTeam;

import java.util.List;
import java.util.Map;

@MainCMD(5)
public interface CrossBattleAction {

	@SubCMD(value = 1, async = true)
	public RemoteTeam getRemoteTeam(int serverId, byte type);

	@SubCMD(value = 2, async = true)
	public Map<Byte, RemoteTeam> getRemoteTeams(int serverId, List<Byte> types);

	@SubCMD(value = 3, async = true)
	public FormationPojo getFormaionRole(int playerId, byte sysID);
	
}
