package com.weldavan.game.service;

import java.util.List;

/**
 * Per play way view of server grouping. changeGroup receives both the old and the new group id, so
 * implementations need no lookup of the previous group.
 */
public interface IPlayWayService {

	/**
	 * 获取分组类型
	 * 
	 * @return
	 */
	public int getGroupType();
	
	/**
	 * 获取分组id
	 * 
	 * @param serverId
	 * @return
	 */
	public int getGroupId(int serverId);
	
	/**
	 * 获取服名
	 * 
	 * @param serverId
	 * @return
	 */
	public String getServerName(int serverId);
	
	/**
	 * 获取分组的服务器列表
	 * 
	 * @param groupId
	 * @return
	 */
	public List<Integer> getGroupServerIds(int groupId);
	
	/**
	 * 获取服务器同组同业务的分组服务器列表
	 * 
	 * @param serverId
	 * @return
	 */
	public List<Integer> getGroupServerIdsByServerId(int serverId);
	
	/**
	 * 移服
	 * 
	 * @param serverId
	 * @param oldGroupId
	 * @param newGroupId
	 */
	public void changeGroup(int serverId, int oldGroupId, int newGroupId);
	
	/**
	 * 提前结束
	 * 
	 * @param groupId
	 */
	public void earlyTermination(int groupId);
	
}
