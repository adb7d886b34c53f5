/*
 * Maps rows of t_u_player_spirit, keyed by player_id and type, to PlayerSpirit objects. init fills
 * in the four statements and a row mapper. The override hooks make selects filter by player_id
 * alone, which returns every type a player has. Deletes need both player_id and type, in the same
 * order as the ? placeholders.
 */
package com.weldavan.game.db.user.spirit;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerSpiritDaoImpl extends BaseGameDaoImpl<PlayerSpirit> {
	
	private static final PlayerSpiritDaoImpl DEFAULL = new PlayerSpiritDaoImpl();
	
	public static PlayerSpiritDaoImpl getDefault() {
		return DEFAULL;
	}
	
	protected void init(){
		SQL_INSERT = "insert into `t_u_player_spirit` (`player_id`, `type`, `level_id`, `goods_total`, `update_time`, `spirit_coin`, `spell_id`)values(:playerId, :type, :levelId, :goodsTotal, :updateTime, :spiritCoin, :spellId)";
		// Both key columns appear in the where clause, so updating one type leaves the player's
		// other rows untouched.
		SQL_UPDATE = "update `t_u_player_spirit` set `player_id`=:playerId, `type`=:type, `level_id`=:levelId, `goods_total`=:goodsTotal, `update_time`=:updateTime, `spirit_coin`=:spiritCoin, `spell_id`=:spellId  where `player_id`=:playerId and `type`=:type";
		SQL_DELETE = "delete from `t_u_player_spirit` where `player_id`= ? and `type`= ?";	
		SQL_SELECT = "select * from `t_u_player_spirit` where `player_id`=?";	
		
		// Only raw column strings are set here; the parsed lists stay null until
		// PlayerSpirit.init() runs.
		this.rowMapper = new RowMapper<PlayerSpirit>() {
			@Override
			public PlayerSpirit mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerSpirit obj = new PlayerSpirit();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setType(rs.getInt("type"));
				obj.setLevelId(rs.getInt("level_id"));
				obj.setGoodsTotal(rs.getString("goods_total"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				obj.setSpiritCoin(rs.getString("spirit_coin"));
				obj.setSpellId(rs.getString("spell_id"));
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
		// The order player_id then type must match both SQL_DELETE and getDeleteParam.
		return new String[] {"player_id", "type"};
	}
	
	@Override
	protected Object[] getDeleteParam(PlayerSpirit data) {
		return new Object[] {data.getPlayerId(), data.getType()};
	}
	
	/**
	 * Delegates to the inherited truncate() rather than deleting a single player's rows.
	 */
	public void clear() {
		truncate();
	}
}
