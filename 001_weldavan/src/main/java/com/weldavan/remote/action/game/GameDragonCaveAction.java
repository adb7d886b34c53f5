package com.weldavan.remote.action.game;

import com.weldavan.game.protobuf.s2c.S2CChatMsg;
import com.weldavan.remote.MainCMD;
import com.weldavan.remote.SubCMD;
import com.weldavan.remote.dragon.DragonMemberTemp;
import com.weldavan.remote.dragoncave.DragonCaveBattleResult;
import com.weldavan.remote.dragoncave.TeamData;

import java.util.List;
import java.util.Map;

/**
 * 诸侯之地
 * 
 *
 */
@MainCMD(6)
public interface GameDragonCaveAction {

	/**
	 * 更新状态信息，玩家状态，是否在跨服中
	 * 
	 * @param teamData
	 * @param status
	 *            0离队，1入队
	 */
	@SubCMD(value = 1, async = true)
	public void sendUpdateMsg(TeamData teamData, int status);

	/**
	 * 发送队长结队信息
	 * 
	 * @param data
	 */
	@SubCMD(value = 2, async = true)
	public void notifyStart(byte[] data, int level);

	/**
	 * 通知战斗信息
	 * 
	 * @param results
	 */
	@SubCMD(value = 3, async = true)
	public void notifyBattle(List<DragonCaveBattleResult> results);
	
	/**
	 * 战斗结果
	 * 
	 * @param members
	 * @param leaderId
	 */
	@SubCMD(value = 4, async = true)
	public void notifyBattleEnd(List<DragonMemberTemp> members, int leaderId, int level, int round, byte index, long videoId);

	/**
	 * @param targets
	 * @param level
	 * @param guildId
	 * @param battleHurt
	 */
	@SubCMD(5)
	public void notifyUpdateBattleMsg(Map<Integer, DragonCaveBattleResult> targets, int level,
			long guildId, int battleHurt);

	/**
	 * 获取npc阵容信息
	 * @param dragonId
	 * @return
	 */
	@SubCMD(value = 6, async = true)
	public Map<Integer, String> getRoleNpcFormation(int dragonId);
	
	/**
	 * 获取录像
	 * @param videoId
	 * @return
	 */
	@SubCMD(value = 7, async = true)
	public Object[] getBattleVideo(int videoId);
	
	/**
	 * 队伍聊天
	 * @param chatInfo
	 */
	@SubCMD(value = 8, async = true)
	public void notifyChatMsg(int leaderId, S2CChatMsg.ChatInfo chatInfo);
	
	/**
	 * 弹劾
	 * @param data
	 * @param teamId
	 */
	@SubCMD(value = 9, async = true)
	public void notifyChallenge(byte[] data, int teamId);
	
	/**
	 * 获取跨服阵容
	 * 
	 * @param roleId
	 * @return
	 */
	@SubCMD(value = 10, async = true)
	public byte[] getFormation(int roleId);
	
	/**
	 * 发送帧
	 * 
	 * @param datas
	 */
	@SubCMD(value = 11, async = true)
	public void sendFrame(List<Object[]> datas);
}
