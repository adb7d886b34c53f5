/*
 * Data access object for t_u_player_wine_battle, shared as a single instance. init builds the
 * named-parameter insert and update statements, the positional delete and select by player_id, and
 * the row mapper. getSelectColumns, getDeleteColumns and getDeleteParam supply that player_id key
 * to the base class. Adding a column means changing the entity, both named statements and the
 * mapper together.
 */
package com.weldavan.game.db.user.activity.winebattle;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerWineBattleDaoImpl extends BaseGameDaoImpl<PlayerWineBattle> {

	private static final PlayerWineBattleDaoImpl DEFAULL = new PlayerWineBattleDaoImpl();
	
	public static PlayerWineBattleDaoImpl getDefault() {
		return DEFAULL;
	}
	
	@Override
	protected void init() {
		//插入
		StringBuilder insertSql = new StringBuilder();
		insertSql.append("insert into `t_u_player_wine_battle` (");
		insertSql.append("`player_id`, `number`, `ref_num`, `roles`, `rewards`, `extra_rewards`, `limit_num`, `limit_ref_num`, `must_num`, `begin_time`, `last_cal_time`, `update_time`");
		insertSql.append(")");
		insertSql.append("values(");
		// Placeholder names follow the PlayerWineBattle property names, in the same order as the
		// column list above.
		insertSql.append(":playerId, :number, :refNum, :roles, :rewards, :extraRewards, :limitNum, :limitRefNum, :mustNum, :beginTime, :lastCalTime, :updateTime");
		insertSql.append(")");
		SQL_INSERT = insertSql.toString();
		
		//更新
		StringBuilder updateSql = new StringBuilder();
		updateSql.append("update `t_u_player_wine_battle` set ");
		updateSql.append("`player_id`=:playerId, `number`=:number, `ref_num`=:refNum, `roles`=:roles, `rewards`=:rewards, `extra_rewards`=:extraRewards, `limit_num`=:limitNum, `limit_ref_num`=:limitRefNum, `must_num`=:mustNum, `begin_time`=:beginTime, `last_cal_time`=:lastCalTime, `update_time`=:updateTime ");
		// player_id is the only key, so there is one row per player; the update rewrites every
		// column, including player_id with its own value.
		updateSql.append(" where `player_id`=:playerId");
		SQL_UPDATE = updateSql.toString();
		
		//删除
		StringBuilder deleteSql = new StringBuilder();
		// The single ? is filled from getDeleteParam, in the order given by getDeleteColumns.
		deleteSql.append("delete from `t_u_player_wine_battle` where `player_id`= ?");
		SQL_DELETE = deleteSql.toString();
		
		//查找
		StringBuilder selectSql = new StringBuilder();
		selectSql.append("select * from `t_u_player_wine_battle` where `player_id`=?");
		SQL_SELECT = selectSql.toString();
		
		// The mapper fills only column fields; the role and reward lists stay empty until
		// PlayerWineBattle.init runs, which the provider calls after loading.
		rowMapper = new RowMapper<PlayerWineBattle>() {
			@Override
			public PlayerWineBattle mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerWineBattle obj = new PlayerWineBattle();
				
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setNumber(rs.getInt("number"));
				obj.setRefNum(rs.getInt("ref_num"));
				obj.setRoles(rs.getString("roles"));
				obj.setRewards(rs.getString("rewards"));
				obj.setExtraRewards(rs.getString("extra_rewards"));
				obj.setLimitNum(rs.getInt("limit_num"));
				obj.setLimitRefNum(rs.getInt("limit_ref_num"));
				obj.setMustNum(rs.getInt("must_num"));
				obj.setBeginTime(rs.getTimestamp("begin_time"));
				obj.setLastCalTime(rs.getTimestamp("last_cal_time"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[]{"player_id"};
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[]{"player_id"};
	}
	
	/**
	 * Truncates the whole table, removing every player's row, not just one.
	 */
	public void clear(){
		super.truncate();
	}

	@Override
	protected Object[] getDeleteParam(PlayerWineBattle data) {
		return new Object[]{data.getPlayerId()};
	}

}
