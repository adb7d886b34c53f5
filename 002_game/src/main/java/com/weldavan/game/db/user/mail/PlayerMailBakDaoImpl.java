/*
 * SQL and row mapping for the backup mail table. Rows are inserted by named parameters and read
 * back per player by player_id, while the update and delete statements are empty strings, so
 * backups are only written and read.
 */
package com.weldavan.game.db.user.mail;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * t_u_player_mail_bak DAO interface implement
 */
public class PlayerMailBakDaoImpl extends
		BaseGameDaoImpl<PlayerMailBak> {

	private static final PlayerMailBakDaoImpl DEFAULL = new PlayerMailBakDaoImpl();
	
	public static PlayerMailBakDaoImpl getDefault() {
		return DEFAULL;
	}

	protected void init() {
		// Named parameters bind to the PlayerMailBak properties; id is written explicitly so the
		// backup row carries the id of the mail it was copied from.
		SQL_INSERT = "insert into `t_u_player_mail_bak` (`player_id`, `from_id`, `name`, `type`, `title`, `subtitle`, `txt_params`, `attachment`, `create_time`, `begin_time`, `end_time`, `update_time`, `status`, `id`)"
				+ "values(:playerId, :fromId, :name, :type, :title, :subtitle, :txtParams, :attachment, :createTime, :beginTime, :endTime, :updateTime, :status, :id)";
		
		SQL_UPDATE = "";
		
		SQL_DELETE = "";
		
		SQL_SELECT = "select * from `t_u_player_mail_bak` where `player_id`=?";
		
		// Maps each selected column onto a fresh PlayerMailBak; type is read as a short and status
		// as a byte, the types the setters take.
		rowMapper = new RowMapper<PlayerMailBak>() {
			@Override
			public PlayerMailBak mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerMailBak obj = new PlayerMailBak();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setFromId(rs.getInt("from_id"));
				obj.setName(rs.getString("name"));
				obj.setType(rs.getShort("type"));
				obj.setTitle(rs.getString("title"));
				obj.setSubtitle(rs.getString("subtitle"));
				obj.setTxtParams(rs.getString("txt_params"));
				obj.setAttachment(rs.getString("attachment"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				obj.setBeginTime(rs.getTimestamp("begin_time"));
				obj.setEndTime(rs.getTimestamp("end_time"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				obj.setStatus(rs.getByte("status"));
				obj.setId(rs.getInt("id"));
				return obj;
			}
		};
	}

	/**
	 * The single player_id column lines up with the one placeholder in SQL_SELECT, so queries by
	 * key return all backups of one player.
	 */
	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	/**
	 * Null delete columns and delete parameter go with the empty SQL_DELETE; backup rows are not
	 * deleted through this DAO.
	 */
	protected String[] getDeleteColumns() {
		return null;
	}

	@Override
	protected Object getDeleteParam(PlayerMailBak data) {
		return null;
	}

}
