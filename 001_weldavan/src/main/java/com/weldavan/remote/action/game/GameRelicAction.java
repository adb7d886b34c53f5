package com.weldavan.remote.action.game;

import com.weldavan.remote.MainCMD;
import com.weldavan.remote.SubCMD;

/**
 * Main command 12. triggerEvent takes event before serverId, and addReportLog takes playId before
 * serverId. Swapping these ints still compiles.
 */
@MainCMD(12)
public interface GameRelicAction {

	/**
	 * 遗迹状态更新
	 * @param relicStatus
	 */
	@SubCMD(value = 1, async = true)
	public void noticeStatus(int relicStatus);




	/**
	 * 玩法公告
	 * @param msgId
	 * @param data
	 */
	@SubCMD(value = 2, async = true)
	public void sendPlayWayNoticeMsg(short msgId, byte[] data);
	
	/**
	 * 传递遗迹事件类型
	 * 
	 * @param event
	 * @param serverId
	 */
	@SubCMD(value = 3, async = true)
	public void triggerEvent(int event, int serverId, byte monsterType, int guildId, int serverFight);
	
	/**
	 * 
	 * 详细日志信息
	 * 
	 * @param serverId
	 * @param playId
	 * @param guildId
	 * @param dayFight
	 */
	@SubCMD(value = 4, async = true)
	public void addReportLog(int playId, int serverId, int guildId, int dayFight);
}
