/*
 * Maps draw records to their table with named-parameter SQL for insert and update and a row mapper
 * for reads, using player_id as the key for select and delete. Only stored columns are read back,
 * so callers such as the provider must run init to rebuild the drop list. querySimpleList loads
 * every row whose draw count is not zero.
 */
package com.weldavan.game.db.user.unlimit;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class PlayerNewUnlimitRecruitDaoImpl extends BaseGameDaoImpl<PlayerNewUnlimitRecruit> {
	private static final PlayerNewUnlimitRecruitDaoImpl DEFAULL = new PlayerNewUnlimitRecruitDaoImpl();

	public static PlayerNewUnlimitRecruitDaoImpl getDefault() {
		return DEFAULL;
	}

	protected void init() {
		SQL_INSERT = "insert into `t_u_player_new_unlimit_recruit` (`player_id`, `number`, `values`, `update_time`, `create_time`)values(:playerId, :number, :values, :updateTime, :createTime)";
		
		// The update rewrites every column, create_time included, so the in-memory createTime must
		// still hold the loaded value.
		SQL_UPDATE = "update `t_u_player_new_unlimit_recruit` set `player_id`=:playerId, `number`=:number, `values`=:values, `update_time`=:updateTime, `create_time`=:createTime  where `player_id`=:playerId";
	
		// Delete and select take a positional placeholder instead of named ones; getDeleteParam
		// supplies the player id for delete.
		SQL_DELETE = "delete from `t_u_player_new_unlimit_recruit` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_new_unlimit_recruit` where `player_id`=?";
		
		// Only stored columns are filled; the pity counters stay zero and dropList stays empty
		// until init parses values.
		rowMapper = new RowMapper<PlayerNewUnlimitRecruit>() {
			@Override
			public PlayerNewUnlimitRecruit mapRow(ResultSet resultset, int index) throws SQLException {
				PlayerNewUnlimitRecruit obj = new PlayerNewUnlimitRecruit();
				obj.setPlayerId(resultset.getInt("player_id"));
				obj.setNumber(resultset.getInt("number"));
				obj.setValues(resultset.getString("values"));
				obj.setUpdateTime(resultset.getTimestamp("update_time"));
				obj.setCreateTime(resultset.getTimestamp("create_time"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return new String[]{"player_id"};
	}
	
	protected String[] getDeleteColumns() {
		return new String[]{"player_id"};
	}
	
	@Override
	protected Object getDeleteParam(PlayerNewUnlimitRecruit data) {
		return data.getPlayerId();
	}
	
	/**
	 * 查询抽卡次数不为0的数据
	 * @return
	 */
	public List<PlayerNewUnlimitRecruit> querySimpleList() {
		// Rows with a draw count of zero are left out; the table name comes from getTableName.
		String sql = new StringBuilder().append("select * from ").append(getTableName()).append(" where number != 0").toString();
		return this.queryListByOther(sql, rowMapper);
	}
}
