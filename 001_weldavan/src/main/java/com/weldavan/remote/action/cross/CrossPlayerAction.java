package com.weldavan.remote.action.cross;

import com.weldavan.game.obj.other.NoticeCrossItem;
import com.weldavan.remote.MainCMD;
import com.weldavan.remote.SubCMD;

import java.util.List;

/**
 * Main command 4. regist sends the full player profile once, and each later update method changes
 * a single field. Every call sets async = true except updateIcon, which sets async = false, and
 * getPlayerName, which returns a String with timeOutTime 3. Both of these wait for the reply.
 * loginSync carries the guild id at login.
 */
@MainCMD(4)
public interface CrossPlayerAction {

	/**
	 * 玩家注册
	 * @param serverId
	 * @param playerId
	 * @param name
	 * @param icon
	 * @param frame
	 * @param level
	 * @param power
	 * @param vipLevel
	 * @param guildId
	 * @param stage
	 */
	@SubCMD(value = 1, async = true)
	public void regist(int serverId, int playerId, String name, int icon, int frame, short level, long power, int vipLevel, int guildId, int stage);
	
	/**
	 * 登录同步数据
	 * @param serverId
	 * @param playerId
	 * @param guild
	 */
	@SubCMD(value = 2, async = true)
	public void loginSync(int serverId, int playerId, int guild);
	/**
	 * 修改玩家名字
	 * @param playerId
	 * @param name
	 */
	@SubCMD(value = 3, async = true)
	public void updateName(int playerId, String name);
	
	/**
	 * 修改玩家头像
	 * @param playerId
	 * @param iCon
	 */
	@SubCMD(value = 4, async = false)
	public void updateIcon(int playerId, int iCon);
	
	/**
	 * 修改头像框
	 * @param playerId
	 * @param frame
	 */
	@SubCMD(value = 5, async = true)
	public void updateFrame(int playerId, int frame);
	
	/**
	 * 修改玩家等级
	 * @param playerId
	 * @param level
	 */
	@SubCMD(value = 6, async = true)
	public void updateLevel(int playerId, short level);
	
	/**
	 * 修改玩家VIP
	 * @param playerId
	 * 
	 * @param vipLevel
	 */
	@SubCMD(value = 7, async = true)
	public void updateVipLevel(int playerId, byte vipLevel);
	
	/**
	 * 修改玩家战力
	 * @param playerId
	 * @param power
	 */
	@SubCMD(value = 8, async = true)
	public void updatePower(int playerId, long power);
	
	/**
	 * 修改玩家公会id
	 * @param playerId
	 * @param guildId
	 */
	@SubCMD(value = 9, async = true)
	public void updateGuild(int playerId, int guildId);
	
	/**
	 * 修改关卡
	 * @param playerId
	 * @param stage
	 */
	@SubCMD(value = 10, async = true)
	public void updateStage(int playerId, int stage);
	
	/**
	 * 修改通知
	 * @param playerId
	 * @param items
	 */
	@SubCMD(value = 11, async = true)
	public void update(int playerId, List<NoticeCrossItem> items);
	
	/**
	 * 获得玩家名字 
	 * @param playerId
	 * @return
	 */
	@SubCMD(value = 12, timeOutTime = 3)
	public String getPlayerName(int playerId);
	
	/**
	 * 更新练习状态
	 * @param playerId
	 * @param practice
	 */
	@SubCMD(value = 13, async = true)
	public void updatePractice(int playerId, int practice);
}
