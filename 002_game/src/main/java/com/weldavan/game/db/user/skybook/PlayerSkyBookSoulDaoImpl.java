/*
 * Maps rows of t_u_player_skybook_soul to PlayerSkyBookSoul objects, with player_id as the only
 * key column. init fills in the insert, update, delete and select statements and a row mapper. The
 * override hooks name player_id as the sole column for selecting and deleting. Insert and update
 * use named parameters matching the object's property names. Delete and select use positional ?
 * placeholders, filled from the arrays these hooks return.
 */
package com.weldavan.game.db.user.skybook;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerSkyBookSoulDaoImpl extends BaseGameDaoImpl<PlayerSkyBookSoul> {
	
	private static final PlayerSkyBookSoulDaoImpl DEFAULL = new PlayerSkyBookSoulDaoImpl();
	
	public static PlayerSkyBookSoulDaoImpl getDefault() {
		return DEFAULL;
	}
	
	protected void init(){
		SQL_INSERT = "insert into `t_u_player_skybook_soul` (`player_id`, `active`, `advance`, `advance_level`, `advance_exp`, `notes`, `spell_level`, `update_time`, `create_time`)values(:playerId, :active, :advance, :advanceLevel, :advanceExp, :notes, :spellLevel, :updateTime, :createTime)";
		// The where clause uses player_id alone, so the code treats it as the whole key; the set
		// clause also rewrites create_time with whatever value the object carries.
		SQL_UPDATE = "update `t_u_player_skybook_soul` set `player_id`=:playerId, `active`=:active, `advance`=:advance, `advance_level`=:advanceLevel, `advance_exp`=:advanceExp, `notes`=:notes, `spell_level`=:spellLevel, `update_time`=:updateTime, `create_time`=:createTime  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_skybook_soul` where `player_id`= ?";	
		SQL_SELECT = "select * from `t_u_player_skybook_soul` where `player_id`=?";	
		
		// The mapper only copies raw column values, including the notes string;
		// PlayerSkyBookSoulProvider.create calls init() on the loaded object afterwards.
		this.rowMapper = new RowMapper<PlayerSkyBookSoul>() {
			@Override
			public PlayerSkyBookSoul mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerSkyBookSoul obj = new PlayerSkyBookSoul();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setActive(rs.getBoolean("active"));
				obj.setAdvance(rs.getShort("advance"));
				obj.setAdvanceLevel(rs.getShort("advance_level"));
				obj.setAdvanceExp(rs.getInt("advance_exp"));
				obj.setNotes(rs.getString("notes"));
				obj.setSpellLevel(rs.getShort("spell_level"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[] {"player_id"};
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] {"player_id"};
	}
	
	/**
	 * The values must line up with the single ? in SQL_DELETE and with getDeleteColumns: just the
	 * player id.
	 */
	@Override
	protected Object[] getDeleteParam(PlayerSkyBookSoul data) {
		return new Object[] {data.getPlayerId()};
	}
	
}
