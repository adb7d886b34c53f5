package com.weldavan.game.server;

import java.util.List;

/**
 * This server's identity from the settings (set on ServerInfoManager by the Spring context):
 * its id and name, and the ids of the servers merged into it, which ServerInfoManager loads from
 * the platform server.
 */
public class ServerConfigure {

	private int id;
	private String name;
	/** 合服的服务器ID */
	private List<Integer> mergeServerIds;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Integer> getMergeServerIds() {
		return mergeServerIds;
	}

	public void setMergeServerIds(List<Integer> mergeServerIds) {
		this.mergeServerIds = mergeServerIds;
	}

	/**
	 * @return true when the id is one of the merged servers
	 */
	public boolean hasMergeServerId(int serverId) {
		return mergeServerIds != null && mergeServerIds.contains(serverId);
	}

	@Override
	public String toString() {
		return new StringBuilder("ServerConfigure [id=").append(id).append(", name=").append(name)
				.append(", mergeServerIds=").append(mergeServerIds).append("]").toString();
	}
}
