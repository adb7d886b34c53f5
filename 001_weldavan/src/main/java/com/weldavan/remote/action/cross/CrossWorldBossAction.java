package com.weldavan.remote.action.cross;

import com.weldavan.remote.MainCMD;
import com.weldavan.remote.SubCMD;

import java.util.List;

/**
 * World boss
 * 
 *
 */
@MainCMD(13)
public interface CrossWorldBossAction {

	/**
	 * 获取所有信息
	 * 
	 * @param bossId
	 * @param gradeRewardIds
	 * @return
	 */
	@SubCMD(value = 1, timeOutTime = 10)
	public byte[] getAllMsg(int bossId, List<Integer> gradeRewardIds);

	/**
	 * 获取伤害奖励（未领榜单奖励列表）
	 * 
	 * @param bossId
	 * @param roleId
	 * @return
	 */
	@SubCMD(value = 2, timeOutTime = 10)
	public byte[] getRankReward(int bossId, List<Integer> roleId);

	/**
	 * 伤害榜前50（
	 * 
	 * @param bossId
	 * @return byte[] data = DRemoteUtils.writeRoleInfoMap(roleInfos); data = DRemoteUtils.writeRoleExtraInfoMap(data, roleExtras);
	 */
	@SubCMD(value = 3, timeOutTime = 10)
	public byte[] getRankTop50(int bossId);

	/**
	 * 等级榜
	 * 
	 * @param bossId
	 * @return byte[] data = DRemoteUtils.writeRoleInfoMap(roleInfos); data = DRemoteUtils.writeRoleExtraInfoMap(data, roleExtras);
	 */
	@SubCMD(value = 4, timeOutTime = 10)
	public byte[] getGradeRank(int bossId);

	/**
	 * 同盟荣耀专用的boss公会伤害榜
	 * 
	 * @param bossId
	 * @param guildIds
	 * @return byte[] data = DRemoteUtils.writeGuildMap(guildInfos); data = DRemoteUtils.writeIntIntMap(data, guildRanks);
	 */
	@SubCMD(value = 5, timeOutTime = 10)
	public byte[] getGuildGloryRank(int bossId, List<Integer> guildIds);

	/**
	 * 获取世界boss信息
	 * 
	 * @param bossId
	 * @return Object[] val = { allHurt, resetTime, killTime, status, curBoss, curRank };
	 */
	@SubCMD(value = 6, timeOutTime = 10)
	public Object[] getWorldBossMsg(int bossId);

	/**
	 * 更新伤害
	 * 
	 * @param bossId
	 * @param roleInfo
	 * @param hurt
	 * @return
	 */
	@SubCMD(value = 7, timeOutTime = 10)
	public Object[] updateBattleHurt(int bossId, long roleInfo, int hurt);

	/**
	 * 流程走，有玩家打死boss了
	 * 
	 * @param bossId
	 * @param bossRank
	 */
	@SubCMD(value = 8, timeOutTime = 10)
	public void updateBoss(int bossId, int bossRank);

	/**
	 * 重置
	 * 
	 * @param bossId
	 */
	@SubCMD(value = 9, timeOutTime = 10)
	public void resetBoss(int bossId);

	/**
	 * 重置所有玩家状态
	 *
	 * @param bossId
	 * @param time
	 * @param statcTime
	 */
	@SubCMD(value = 10, timeOutTime = 10)
	public void skipBoss(int bossId, int time, int statcTime);
}
