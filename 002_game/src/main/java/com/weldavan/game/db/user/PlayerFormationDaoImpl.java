/*
 * Maps t_u_player_formation rows to PlayerFormation objects keyed by player and formation type.
 * init() supplies the SQL the base class runs: a select returns all formations of one player,
 * while update and delete address a single player/type row. Two extra operations work across
 * players. One picks a random opponent id within a power range; the other resets one formation
 * type for everyone.
 */
package com.weldavan.game.db.user;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

/**
 * t_u_player_formation - PlayerFormationDaoImpl
 */
public class PlayerFormationDaoImpl extends BaseGameDaoImpl<PlayerFormation> {

	/** 默认 */
	private final static PlayerFormationDaoImpl DEFAULT = new PlayerFormationDaoImpl();

	/**
	 * @return 获取默认
	 */
	public static PlayerFormationDaoImpl getDefault() {
		return DEFAULT;
	}
	
	protected void init() {
		// insert
		SQL_INSERT = "insert into `t_u_player_formation` (`player_id`, `type`, `power`, `members`, `joint_spell_ids`, `change_notice`, `update_time`)" 
                + "values(:playerId, :type, :power, :members, :jointSpellIds, :changeNotice, :updateTime)";

		// update
		SQL_UPDATE = "update `t_u_player_formation` set `player_id`=:playerId, `type`=:type, `power`=:power, `members`=:members, `joint_spell_ids`=:jointSpellIds, " 
                + "`change_notice`=:changeNotice, `update_time`=:updateTime " 
                + " where `player_id`=:playerId and `type`=:type";
		
		// delete
		SQL_DELETE = "delete from `t_u_player_formation` where `player_id`= ? and `type`= ?";
		
		// select
		SQL_SELECT = "select * from `t_u_player_formation` where `player_id`=?";
		
		// rowMain
		rowMapper = new RowMapper<PlayerFormation>() {
			// members and joint_spell_ids are copied as raw strings; the arrays stay unset until
			// PlayerFormation.init() is called.
			public PlayerFormation mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerFormation obj = new PlayerFormation();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setType(rs.getInt("type"));
				obj.setPower(rs.getLong("power"));
				obj.setMembers(rs.getString("members"));
				obj.setJointSpellIds(rs.getString("joint_spell_ids"));
				obj.setChangeNotice(rs.getBoolean("change_notice"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}
	
	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}
	
	protected String[] getDeleteColumns() {
		// The order must match SQL_DELETE's placeholders and getDeleteParam: player_id, then type.
		return new String[] { "player_id", "type" };
	}
	
	protected Object getDeleteParam(PlayerFormation t) {
		return new Object[] { t.getPlayerId(), t.getType() };
	}
	
	/**
	 * Looks only at type 0 formations whose power lies between the two bounds, inclusive. It skips
	 * the given player and returns one random id.
	 */
	private String SQL_QUERY_TOP_FIVE_POWER = "select `player_id` from `"
			+ this.getTableName() + "` where `type`=" + 0
			+ " and `power` >= ? and `power` <= ? and `player_id` != ? order by rand() limit 1";
	
	private RowMapper<Integer> idRowMapper = new RowMapper<Integer>() {
		public Integer mapRow(ResultSet rs, int rowNum) throws SQLException {
			return rs.getInt("player_id");
		}
	};
	
	/**
	 * 在战力区间内随机取出一名其他玩家的id
	 * 
	 * @return 玩家id，没有则为0
	 */
	public int queryRandomPowerByXuanYuan(long beginPower, long endPower, int playerId) {
		// For example, bounds 1000 and 2000 for player 7 return a random other player whose type 0
		// power is from 1000 to 2000, or 0 when nobody qualifies.
		List<Integer> list = super.queryListByOther(SQL_QUERY_TOP_FIVE_POWER, idRowMapper, beginPower, endPower, playerId);
		if(list != null && !list.isEmpty()) {
			return list.get(0);
		}
		return 0;
	}

	/**
	 * 重置数据
	 */
	public void clear(int type) {
    	// Empties the given type for every player at once: nine zero members, power 0 and no joint
    	// spells. update_time and change_notice are left as they are.
    	String reset = "`members` = '0,0,0,0,0,0,0,0,0', "
    			+ "`power`= 0 ,"
    			+ "`joint_spell_ids` = ''";
    	String condition = " where `type`=" + type;
    	getJdbcTemplate().execute("update `" + getTableName() + "` set " + reset + condition);
	}
}
