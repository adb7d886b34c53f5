package com.weldavan.game.obj.user;

/**
 * 公会基础信息接口
 * 
 *
 */
public interface IGuildBase {

	/**
	 * 公会ID
	 * 
	 * @return
	 */
	int getGuildId();
	
	/**
	 * 公会名称
	 * @return
	 */
	String getName();
	
	/**
	 * 团长ID
	 * 
	 * @return
	 */
	int getPlayerId();

	/**
	 * 公会等级
	 * 
	 * @return
	 */
	short getLevel();
	
	/**
	 * 公会战力
	 * 
	 * @return
	 */
	long getPower();
	
	/**
	 * 公会标识
	 * 
	 * @return
	 */
	String getBannerId();
	
	/**
	 * 服务器ID
	 * @return
	 */
	int getServerId();

}
