package com.weldavan.game.obj.user;

/**
 * 角色基础信息接口
 * 
 * 
 */
public interface IUserBase {

	/**
	 * 玩家ID
	 * 
	 * @return
	 */
	int getPlayerId();

	/**
	 * 玩家等级
	 * 
	 * @return
	 */
	short getLevel();

	/**
	 * 玩家VIP等级
	 * 
	 * @return
	 */
	byte getVipLevel();

	/**
	 * 战力
	 * 
	 * @return
	 */
	long getPower();

	/**
	 * 玩家名字
	 * 
	 * @return
	 */
	String getName();

	/**
	 * 主将贴图ID
	 * 
	 * @return
	 */
	int getUseIcon();

	/**
	 * 头像框ID
	 * 
	 * @return
	 */
	int getUseFrame();

	/**
	 * 当前关卡ID
	 * 
	 * @return
	 */
	int getStageId();

	/**
	 * 性别<br>
	 * 0--未指定<br>
	 * 1--男<br>
	 * 2--女
	 * 
	 * @return
	 */
	byte getSex();

	/**
	 * 玩家当前所在区服
	 * 
	 * @return
	 */
	int getServerId();

	/**
	 * 是否屏蔽
	 * 
	 * 
	 * @return
	 */
	int getUnsubscribe();
	
	/**
	 * 公会ID
	 * 
	 * 
	 * @return
	 */
	int getGuildId();
}
