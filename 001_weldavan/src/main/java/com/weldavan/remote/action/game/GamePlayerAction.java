package com.weldavan.remote.action.game;

import com.weldavan.game.obj.other.NoticeCrossItem;
import com.weldavan.remote.MainCMD;
import com.weldavan.remote.SubCMD;

import java.util.List;

/**
 * 玩家信息
 * 
 *
 */
@MainCMD(4)
public interface GamePlayerAction {
	
	/**
	 * 注册
	 * 
	 * @param serverId
	 * @param roleId
	 * @param name
	 * @param icon
	 * @param frame
	 * @param level
	 * @param power
	 * @param guildId
	 */
	@SubCMD(value = 1, async = true)
	public void regist(int serverId, int roleId, String name, int icon, int frame, 
			short level, long power, int guildId, int vipLevel, int officialId);
	
	/**
	 * 登录了
	 * 
	 * @param serverId
	 * @param roleId
	 * @param loginTime
	 */
	@SubCMD(value = 2, async = true)
	public void loginSync(int serverId, int roleId, int loginTime);
	
	/**
	 * 更新名字
	 * 
	 * @param roleId
	 * @param name
	 */
	@SubCMD(value = 3, async = true)
	public void updateName(int roleId, String name);
	
	
	/**
	 * 更新头像
	 * 
	 * @param roleId
	 * @param icon
	 */
	@SubCMD(value = 4, async = false)
	public void updateIcon(int roleId, int icon);

	/**
	 * 更新头像框
	 * 
	 * @param roleId
	 * @param frame
	 */
	@SubCMD(value = 5, async = true)
	public void updateFrame(int roleId, int frame);

	/**
	 * 更新等级
	 * @param roleId
	 * @param level
	 */
	@SubCMD(value = 6, async = true)
	public void updateLevel(int roleId, short level);

	/**
	 * 更新Vip等级
	 * @param roleId
	 * @param vipLevel
	 */
	@SubCMD(value = 7, async = true)
	public void updateVipLevel(int roleId, byte vipLevel);

	/**
	 * 更新战力
	 * @param roleId
	 * @param power
	 */
	@SubCMD(value = 8, async = true)
	public void updatePower(int roleId, long power);

	/**
	 * 更新公会
	 * 
	 * @param roleId
	 * @param guildId
	 */
	@SubCMD(value = 9, async = true)
	public void updateGuild(int roleId, int guildId);

	/**
	 * 更新官职
	 * @param roleId
	 * @param officialId
	 */
	@SubCMD(value = 10, async = true)
	public void updateStage(int roleId, int officialId);

	
	/**
	 * 更新K名字
	 * 
	 * @param roleId
	 * @param names
	 */
	@SubCMD(value = 11, async = true)
	public void update(int roleId, List<NoticeCrossItem> names);
	
	/**
	 * 更新修为
	 * 
	 * @param roleId
	 * @param practice
	 */
	@SubCMD(value = 12, async = true)
	public void updatePractice(int roleId, int practice);

}
