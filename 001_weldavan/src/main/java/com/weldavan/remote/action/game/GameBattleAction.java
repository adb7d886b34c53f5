package com.weldavan.remote.action.game;

import com.weldavan.game.obj.other.FormationPojo;
import com.weldavan.remote.MainCMD;
import com.weldavan.remote.SubCMD;
import com.weldavan.remote.battle.RemoteFightResult;
import com.weldavan.remote.battle.RemoteFightResults;
import com.weldavan.remote.battle.RemoteTeam;

import java.util.List;
import java.util.Map;

/**
 * Main command 5 for battle requests; no other action interface here uses 5.
 */
@MainCMD(5)
public interface GameBattleAction {
    
    /**
     * 获取跨服组队信息
     * @param serverId
     * @param teamType
     * @return
     */
    @SubCMD(value = 1, timeOutTime = 5)
    public RemoteTeam getRemoteTeam(int serverId, byte teamType);
    
    /**
     * Batch form of sub-command 1, with one RemoteTeam per requested type, keyed by that type. A
     * type listed twice can yield only one map entry. It sets no timeOutTime, unlike sub-command
     * 1.
     */
    @SubCMD(2)
    public Map<Byte, RemoteTeam> getRemoteTeams(int serverId, List<Byte> teamTypes);
	
	/**
	 * 获取某个玩家的兵团信息
	 * @param serverId
	 * @param playerId
	 * @return
	 */
	@SubCMD(3)
	public FormationPojo getRoleFormatPojos(int serverId, int playerId);
	
	/**
	 * 获取多个玩家数据
	 * @param serverId 服务器id
	 * @param playerIds 玩家id
	 * @return 返回玩家的兵团数据
	 */
	@SubCMD(4)
	public List<FormationPojo> getRoleFormatPojosByList(int serverId, int... playerIds);
	
	/**
	 * 根据PVE战斗结果
	 * @param extraId
	 * @param serverId
	 * @param roleId
	 * @return
	 */
	@SubCMD(value = 5, timeOutTime = 30)
	public RemoteFightResult fight(byte extraId, int serverId, int roleId, String version, boolean crossBattle, Object... args);

	/**
	 * 根据军团战（PVP）战斗结果
	 * @param extraId
	 * @param serverId
	 * @param roleIds
	 * @return
	 */
	@SubCMD(value = 6, timeOutTime = 60)
	public RemoteFightResults fight(byte extraId, int serverId, List<Integer> roleIds, String version, boolean crossBattle, Object... args);

}
