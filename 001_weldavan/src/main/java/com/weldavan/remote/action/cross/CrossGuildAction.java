package com.weldavan.remote.action.cross;

import com.weldavan.game.obj.other.NoticeCrossItem;
import com.weldavan.remote.MainCMD;
import com.weldavan.remote.SubCMD;

import java.util.List;

/**
 * Main command 3. Every call is async except getApplyGuild, which returns byte[] and sets no
 * timeOutTime.
 */
@MainCMD(3)
public interface CrossGuildAction {
	
	/**
	 * Registers a guild with its banner, name, leader, level, power and group.
	 */
	@SubCMD(value = 1, async = true)
	public void create(int guildId, String banner, String name, int playerId, short level, long power, int groupId);
	/**
	 * 修改军团长
	 * @param guildId
	 * @param playerId
	 */
	@SubCMD(value = 2, async = true)
	public void updatePlayerId(int guildId, int playerId);
	/**
	 * 修改军团名字
	 * @param guildId
	 * @param guildName
	 */
	@SubCMD(value = 3, async = true)
	public void updateGuildName(int guildId, String guildName);
	/**
	 * 修改军团Banner
	 * @param guildId
	 * @param bannerId
	 */
	@SubCMD(value = 4, async = true)
	public void updateBannerId(int guildId, String bannerId);
	/**
	 * 修改军团等级
	 * @param guildId
	 * @param level
	 */
	@SubCMD(value = 5, async = true)
	public void updateLevel(int guildId, short level);
	/**
	 * 修改军团战力
	 * @param guildId
	 * @param power
	 */
	@SubCMD(value = 6, async = true)
	public void updatePower(int guildId, long power);
	/**
	 * 解散军团
	 * @param guildId
	 */
	@SubCMD(value = 7, async = true)
	public void dismiss(int guildId);
	/**
	 * 修改军团图腾
	 * @param guildId
	 * @param quality
	 */
	@SubCMD(value = 8, async = true)
	public void updateTutengQuality(int guildId, int quality);
	/**
	 * 修改军团通知
	 * @param guildId
	 * @param items
	 */
	@SubCMD(value = 9, async = true)
	public void update(int guildId, List<NoticeCrossItem> items);
	
	/**
	 * 获得申请信息
	 * @param server
	 * @return
	 */
	@SubCMD(value = 10)
	public byte[] getApplyGuild(int server);
	
}
