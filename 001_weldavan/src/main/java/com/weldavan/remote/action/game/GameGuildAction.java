package com.weldavan.remote.action.game;

import com.weldavan.game.obj.other.NoticeCrossItem;
import com.weldavan.remote.MainCMD;
import com.weldavan.remote.SubCMD;

import java.util.List;

/**
 * Main command 3: guild sync into the game server. Sub-commands 3 and 9 are both described as name
 * updates; 3 takes one name and 9 takes a NoticeCrossItem list.
 */
@MainCMD(3)
public interface GameGuildAction {
	
	/**
	 * 创建公会
	 * 
	 * @param guildId
	 * @param name
	 * @param bannerId
	 * @param serverId
	 * @param level
	 * @param power
	 * @param playerId
	 */
	@SubCMD(value = 1, async = true)
	public void create(int guildId, String name, String bannerId, int serverId,
			short level, long power, int playerId);
	
	/**
	 * 更新公会玩家ID
	 * 
	 * @param guildId
	 * @param playerId
	 */
	@SubCMD(value = 2, async = true)
	public void updatePlayerId(int guildId, int playerId);

	/**
	 * 更新公会名称
	 * 
	 * @param guildId
	 * @param name
	 */
	@SubCMD(value = 3, async = true)
	public void updateGuildName(int guildId, String name);

	/**
	 * 更新公会分支
	 * 
	 * @param guildId
	 * @param bannerId
	 */
	@SubCMD(value = 4, async = true)
	public void updateBannerId(int guildId, String bannerId);

	/**
	 * 更新公会等级
	 * 
	 * @param guildId
	 * @param level
	 */
	@SubCMD(value = 5, async = true)
	public void updateLevel(int guildId, short level);

	
	/**
	 * 更新公会战力
	 * 
	 * @param guildId
	 * @param power
	 */
	@SubCMD(value = 6, async = true)
	public void updatePower(int guildId, long power);
	

	/**
	 * 解散工会
	 * 
	 * @param guildId
	 */
	@SubCMD(value = 7, async = true)
	public void dismiss(int guildId);
	
	/**
	 * 更新公会图腾品质
	 * 
	 * @param guildId
	 * @param level
	 */
	@SubCMD(value = 8, async = true)
	public void updateTutengQuality(int guildId, int level);
	
	
	/**
	 * 更新公会名称
	 * 
	 * @param guildId
	 * @param names
	 */
	@SubCMD(value = 9, async = true)
	public void update(int guildId, List<NoticeCrossItem> names);
	
	/**
	 * Async, and declares no result, so nothing from the lookup for roleId comes back through this
	 * call.
	 */
	@SubCMD(value = 10, async = true)
	public void getCrossGuild(int roleId);

	/**
	 * Only 11 and 13 here lack async. The caller gets the data for guildId back as raw bytes.
	 */
	@SubCMD(11)
	public byte[] getApplyGuild(int guildId);
	
	/**
	 * args are untyped varargs, so their count and order are agreed per logType between caller and
	 * handler.
	 */
	@SubCMD(value = 12, async = true)
	public void addLog(int guildId, int logType, Object... args);

	/**
	 * 获取济世公会
	 * @param tutengQuality
	 * @return
	 */
	@SubCMD(13)
	public int[] getJiShis(int tutengQuality);
}
