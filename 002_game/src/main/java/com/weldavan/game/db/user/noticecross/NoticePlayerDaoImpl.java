/*
 * Supplies the SQL text and row mapping that the base DAO uses to persist NoticePlayer rows in
 * t_u_notice_player, keyed by player_id. Insert and update use named placeholders matching
 * NoticePlayer property names. Select and delete take one positional player_id parameter. The
 * mapper restores all eleven persisted columns and never nextTime, so that field reads 0 after a
 * load.
 */
package com.weldavan.game.db.user.noticecross;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class NoticePlayerDaoImpl extends BaseGameDaoImpl<NoticePlayer> {

	private static final NoticePlayerDaoImpl DEFAULL = new NoticePlayerDaoImpl();

	public static NoticePlayerDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {

		SQL_INSERT = "insert into `t_u_notice_player` (`player_id`, `server_id`, `name`, `level`, `vip_level`, `use_icon`, `use_frame`, `power`, `stage_id`, `guild_id`, `practice_id`)"
				+ "values(:playerId, :serverId, :name, :level, :vipLevel, :useIcon, :useFrame, :power, :stageId, :guildId, :practiceId)";
		// player_id is assigned the same value the WHERE clause matches, so an update never
		// changes a row's key.
		SQL_UPDATE = "update `t_u_notice_player` set `player_id`=:playerId, `server_id`=:serverId, `name`=:name, "
				+ "`level`=:level, `vip_level`=:vipLevel, `use_icon`=:useIcon, `use_frame`=:useFrame, `power`=:power, `stage_id`=:stageId, "
				+ "`guild_id`=:guildId, `practice_id`=:practiceId  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_notice_player` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_notice_player` where `player_id`=?";

		this.rowMapper = new RowMapper<NoticePlayer>() {
			@Override
			public NoticePlayer mapRow(ResultSet rs, int rowNum) throws SQLException {
				NoticePlayer obj = new NoticePlayer();

				obj.setPlayerId(rs.getInt("player_id"));
				obj.setServerId(rs.getInt("server_id"));
				obj.setName(rs.getString("name"));
				obj.setLevel(rs.getShort("level"));
				// vip_level is read with getByte to fit the byte field; the other numeric columns
				// use the getter matching their field type.
				obj.setVipLevel(rs.getByte("vip_level"));
				obj.setUseIcon(rs.getInt("use_icon"));
				obj.setUseFrame(rs.getInt("use_frame"));
				obj.setPower(rs.getLong("power"));
				obj.setStageId(rs.getInt("stage_id"));
				obj.setGuildId(rs.getInt("guild_id"));
				obj.setPracticeId(rs.getInt("practice_id"));

				return obj;
			}
		};
	}

	/**
	 * Lists only the key column, matching the one ? in SQL_SELECT.
	 */
	protected String[] getSelectColumns() {
		return new String[] { "player_id", };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "player_id", };
	}

	/**
	 * Returns the bare player ID, not an array, as the value for the single ? in SQL_DELETE.
	 */
	@Override
	protected Object getDeleteParam(NoticePlayer obj) {
		return obj.getPlayerId();
	}
}
