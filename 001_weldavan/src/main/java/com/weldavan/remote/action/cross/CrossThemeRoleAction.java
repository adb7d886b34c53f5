package com.weldavan.remote.action.cross;

import com.weldavan.remote.MainCMD;
import com.weldavan.remote.SubCMD;

import java.util.Date;
import java.util.Set;

/**
 * 主题武将
 * 
 *
 */
@MainCMD(14)
public interface CrossThemeRoleAction {

	/**
	 * 创建活动
	 * 
	 * @param activityId
	 */
	@SubCMD(value = 1, timeOutTime = 10)
	public void activityBegin(int activityId, int serverId, Date endTime);
	
	/**
	 * 更新伤害
	 * 
	 * @param activityId
	 * @param roleId
	 * @param hurt
	 */
	@SubCMD(value = 2, timeOutTime = 10)
	public Object[] updateBattleHurt(int activityId, int serverId, long roleId, int hurt);

	/**
	 * 榜单
	 * 
	 * @param activityId
	 * @param type
	 * @param page
	 * @param size
	 * @return
	 */
	@SubCMD(value = 3, timeOutTime = 10)
	public byte[] getRank(int activityId, int roleId, int type, int page, int size);
	
	/**
	 * 前三榜
	 * 
	 * @param activityId
	 * @return
	 */
	@SubCMD(value = 4, timeOutTime = 10)
	public byte[] getRankTop3(int activityId,  int roleId);

	/**
	 * 单独榜单
	 * 
	 * @param activityId
	 * @param roleId
	 * @return Object[]{}
	 */
	@SubCMD(value = 5, timeOutTime = 10)
	public Object[] getRank(int activityId, int roleId);

	/**
	 * 结算
	 * 
	 * @param activityId
	 * @param serverId
	 */
	@SubCMD(value = 6, timeOutTime = 10)
	public void settlement(int activityId, int serverId);

	/**
	 * 招募
	 * 
	 * @param activityId
	 * @param serverId
	 * @param roleIds
	 * @param seed
	 */
	@SubCMD(value = 7, timeOutTime = 10)
	public void random(int activityId, int serverId, Set<Integer> roleIds, long seed);

	/**
	 * 获取跨服战报
	 * 
	 * @param activityId
	 * @param serverId
	 * @param roleId
	 * @return
	 */
	@SubCMD(value = 8, timeOutTime = 10)
	public Object[] getThemeRoleBattleVideo(int activityId, int serverId, int roleId);
	
}
