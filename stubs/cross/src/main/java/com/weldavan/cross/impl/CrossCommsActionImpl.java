/*
 * Stands in for the cross server (absent from this repository): serves the
 * game server's CrossCommsAction calls. heartbeat and addServerIds bind the calling game server;
 * a player, hero or battle video of another server it has none of (null); every other call is
 * answered plainly by PlainAction.
 */
package com.weldavan.cross.impl;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.weldavan.cross.CrossServer;
import com.weldavan.cross.PlainAction;
import com.weldavan.remote.action.cross.CrossCommsAction;

import lombok.experimental.Delegate;

public class CrossCommsActionImpl implements CrossCommsAction {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	@Delegate
	private final CrossCommsAction plain = PlainAction.create(CrossCommsAction.class);

	/** 上次心跳的游戏服 */
	private volatile int heartbeatId;

	@Override
	public void heartbeat(int serverId) {
		CrossServer.bind(serverId, true);
		if (heartbeatId != serverId) {
			heartbeatId = serverId;
			logger.info("heartbeat : game server {}", serverId);
		}
	}

	/**
	 * 游戏服上传其 id (groupId) 与合服的 id: 都记到这条连接上
	 */
	@Override
	public void addServerIds(int groupId, List<Integer> serverIds) {
		CrossServer.bind(groupId, false);
		if (serverIds != null) {
			for (int serverId : serverIds) {
				CrossServer.bind(serverId, false);
			}
		}
		logger.info("server ids : {} {}", groupId, serverIds);
	}

	/** The game asks for a player of another server: the stand-in knows none. */
	@Override
	public byte[] getPlayerInfo(int playerId, byte type, int serverId) {
		plain.getPlayerInfo(playerId, type, serverId);
		return null;
	}

	/** The game asks for a hero of a player of another server: the stand-in knows none. */
	@Override
	public byte[] getRoleInfo(int playerId, long roleId) {
		plain.getRoleInfo(playerId, roleId);
		return null;
	}

	/** The game asks for a fight video of another server: the stand-in keeps none. */
	@Override
	public Object[] getServerBattleVideo(int playerId, int videoId) {
		plain.getServerBattleVideo(playerId, videoId);
		return null;
	}

	/** The game asks for a fight video of another server: the stand-in keeps none. */
	@Override
	public Object[] getClientBattleVideo(int playerId, int videoId) {
		plain.getClientBattleVideo(playerId, videoId);
		return null;
	}
}
