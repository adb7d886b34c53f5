/*
 * Stands in for the cross server (absent from this repository): serves the
 * game server's CrossDragonCaveAction calls. The teams the game creates, joins, leaves and
 * readies are kept in memory and read back (listed, and their members of a server named for the
 * game's minute scan, which takes out those offline); the calls whose answer the game does not
 * read are answered plainly by PlainAction. No fight is run here.
 */
package com.weldavan.cross.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import com.google.protobuf.ByteString;
import com.google.protobuf.UnknownFieldSet;
import com.weldavan.cross.PlainAction;
import com.weldavan.cross.Players;
import com.weldavan.game.protobuf.s2c.S2CDragonCaveMsg;
import com.weldavan.remote.action.cross.CrossDragonCaveAction;
import com.weldavan.remote.dragoncave.DragonCaveTeamInfo;
import com.weldavan.remote.dragoncave.DragonCaveTeamMember;
import com.weldavan.remote.dragoncave.TeamData;

import lombok.experimental.Delegate;

public class CrossDragonCaveActionImpl implements CrossDragonCaveAction {

	@Delegate
	private final CrossDragonCaveAction plain = PlainAction.create(CrossDragonCaveAction.class);

	private final AtomicLong teamIds = new AtomicLong();

	/** Team id to team. */
	private final Map<Long, DragonCaveTeamInfo> teams = new ConcurrentHashMap<Long, DragonCaveTeamInfo>();

	/** Player id to the id of its team. */
	private final Map<Integer, Long> teamOf = new ConcurrentHashMap<Integer, Long>();

	private DragonCaveTeamInfo team(int playerId) {
		Long teamId = teamOf.get(playerId);
		return teamId == null ? null : teams.get(teamId);
	}

	private void join(DragonCaveTeamInfo team, int playerId, int type, long power) {
		Players.Player player = Players.get(playerId);
		DragonCaveTeamMember member = new DragonCaveTeamMember();
		member.setPlayerId(playerId);
		member.setName(player.name);
		member.setHeroPic(player.icon);
		member.setLevel(player.level);
		member.setType(type);
		member.setPower(power);
		if (team(playerId) != team) {
			leave(playerId);
		}
		// not putMember: its member limit is a design constant the stand-in does not load
		team.getMembers().put(playerId, member);
		teamOf.put(playerId, team.getTeamId());
	}

	private void leave(int playerId) {
		DragonCaveTeamInfo team = team(playerId);
		teamOf.remove(playerId);
		if (team != null) {
			team.getMembers().remove(playerId);
			if (team.getMembers().isEmpty()) {
				teams.remove(team.getTeamId());
			}
		}
	}

	private static byte[] teamMsg(DragonCaveTeamInfo team) {
		S2CDragonCaveMsg.TeamInfo.Builder builder = S2CDragonCaveMsg.TeamInfo.newBuilder().setTeamId(team.getTeamId())
				.setLeader(team.getLeaderId()).setChapter(team.getChapter()).setMaxLevel(team.getMaxLevel())
				.setMinLevel(team.getMinLevel()).setTeamType(team.getTeamType()).setCreateTime(team.getCreateTime());
		for (DragonCaveTeamMember member : team.getMembers().values()) {
			builder.addMember(S2CDragonCaveMsg.TeamMember.newBuilder().setHeroPic(member.getHeroPic()).setLevel(member.getLevel())
					.setName(member.getName()).setPlayerId(member.getPlayerId()).setType(member.getType())
					.setStatus(member.getStatus()).setPower(member.getPower()));
		}
		return builder.build().toByteArray();
	}

	/**
	 * The game sends the team (its leader, chapter and levels), the leader's formation powers, its
	 * server id, the leader's id and power: the team with its id and the leader in it.
	 */
	@Override
	public TeamData createTeam(DragonCaveTeamInfo teamInfo, Map<Integer, Long> powers, int serverId, int playerId, long power,
			boolean tutengAuto) {
		plain.createTeam(teamInfo, powers, serverId, playerId, power, tutengAuto);
		teamInfo.setTeamId(teamIds.incrementAndGet());
		teams.put(teamInfo.getTeamId(), teamInfo);
		join(teamInfo, playerId, 1, power);
		return new TeamData((short) 0, teamMsg(teamInfo));
	}

	/**
	 * The game sends the player's formation powers, the member type, its id, server id, the team
	 * id, its best chapter, level and power.
	 */
	@Override
	public void joinTeam(Map<Integer, Long> powers, byte type, int playerId, int serverId, long teamId, int maxChapter, int level,
			long power, boolean tutengAuto) {
		plain.joinTeam(powers, type, playerId, serverId, teamId, maxChapter, level, power, tutengAuto);
		DragonCaveTeamInfo info = teams.get(teamId);
		if (info != null) {
			join(info, playerId, type, power);
		}
	}

	/** The game sends its server id, the team id and the player. */
	@Override
	public void quitTeam(int serverId, long teamId, int playerId) {
		plain.quitTeam(serverId, teamId, playerId);
		leave(playerId);
	}

	/** The game sends its server id, the leader, the member put out and the team id. */
	@Override
	public void kickOutMember(int serverId, int playerId, int targetId, long teamId) {
		plain.kickOutMember(serverId, playerId, targetId, teamId);
		DragonCaveTeamInfo team = team(playerId);
		if (team != null && team.isLeader(playerId) && team.getMember(targetId) != null) {
			leave(targetId);
		}
	}

	/** The game sends its server id, the team id, the player and its state. */
	@Override
	public void ready(int serverId, long teamId, int playerId, byte state) {
		plain.ready(serverId, teamId, playerId, state);
		DragonCaveTeamInfo team = team(playerId);
		if (team != null && team.getMember(playerId) != null) {
			team.getMember(playerId).setStatus(state);
		}
	}

	/** The game sends its server id and the player: {chapter, min level, max level, leader, team id} of its team, null without one. */
	@Override
	public Object[] getTeamInfo(int serverId, int playerId) {
		plain.getTeamInfo(serverId, playerId);
		DragonCaveTeamInfo team = team(playerId);
		if (team == null) {
			return null;
		}
		return new Object[] { team.getChapter(), team.getMinLevel(), team.getMaxLevel(), team.getLeaderId(), team.getTeamId() };
	}

	/** The game sends its server id and the player: {its team's status, flowers 0}. */
	@Override
	public Object[] getTeamStatus(int serverId, int playerId) {
		plain.getTeamStatus(serverId, playerId);
		DragonCaveTeamInfo team = team(playerId);
		return new Object[] { team == null ? 0 : team.getStatus(), 0 };
	}

	/**
	 * The game sends its server id, the player, its guild and its friends: every kept team, each a
	 * TeamInfo as createTeam answers it, repeated in field 1 (the client's class of the list is not
	 * in this repository).
	 */
	@Override
	public byte[] getAllTeamMsg(int serverId, int playerId, int guildId, List<Integer> friendIds) {
		plain.getAllTeamMsg(serverId, playerId, guildId, friendIds);
		UnknownFieldSet.Field.Builder list = UnknownFieldSet.Field.newBuilder();
		for (DragonCaveTeamInfo team : teams.values()) {
			list.addLengthDelimited(ByteString.copyFrom(teamMsg(team)));
		}
		return UnknownFieldSet.newBuilder().addField(1, list.build()).build().toByteArray();
	}

	/** The game sends its server id: the kept teams' members of that server, team id to player ids. */
	@Override
	public Map<Long, List<Integer>> getPlayerIdByServerId(int serverId) {
		plain.getPlayerIdByServerId(serverId);
		Map<Long, List<Integer>> members = new HashMap<Long, List<Integer>>();
		for (DragonCaveTeamInfo team : teams.values()) {
			for (int playerId : team.getMembers().keySet()) {
				if (Players.get(playerId).serverId == serverId) {
					members.computeIfAbsent(team.getTeamId(), id -> new ArrayList<Integer>()).add(playerId);
				}
			}
		}
		return members;
	}

	/** The game sends, team id to player ids, its members that are offline, and its server id: they leave. */
	@Override
	public void autoCheckQuitTeam(Map<Long, List<Integer>> offline, int serverId) {
		plain.autoCheckQuitTeam(offline, serverId);
		for (Map.Entry<Long, List<Integer>> entry : offline.entrySet()) {
			for (int playerId : entry.getValue()) {
				if (entry.getKey().equals(teamOf.get(playerId))) {
					leave(playerId);
				}
			}
		}
	}

	/** No fight is run here: no video. */
	@Override
	public Object[] getBattleVideo(int reportId, int playerId, long teamId, int layer, int pos) {
		plain.getBattleVideo(reportId, playerId, teamId, layer, pos);
		return null;
	}
}
