/*
 * JDBC mapping for t_u_player_godfight_upload. init fills the insert, update, delete and select
 * statements and a row mapper, and the overrides name player_id as the only key column for selects
 * and deletes.
 */
package com.weldavan.game.db.user.godfight;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * playerId 
 */
public class PlayerGodFightUpLoadDaoImpl extends BaseGameDaoImpl<PlayerGodFightUpLoad> {

	private static final PlayerGodFightUpLoadDaoImpl DEFAULL = new PlayerGodFightUpLoadDaoImpl();

	public static PlayerGodFightUpLoadDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_godfight_upload` (`player_id`, `upload_time`)values(:playerId, :uploadTime)";
		// Writing player_id back to itself leaves the key unchanged, so only upload_time really
		// changes on the matched row.
		SQL_UPDATE = "update `t_u_player_godfight_upload` set `player_id`=:playerId, `upload_time`=:uploadTime  where `player_id`=:playerId";
		// Delete and select take positional ? parameters, unlike the named :property parameters of
		// insert and update.
		SQL_DELETE = "delete from `t_u_player_godfight_upload` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_godfight_upload` where `player_id`=?";
		rowMapper = new RowMapper<PlayerGodFightUpLoad>() {
			@Override
			public PlayerGodFightUpLoad mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerGodFightUpLoad obj = new PlayerGodFightUpLoad();
				obj.setPlayerId(rs.getInt("player_id"));
				// getTimestamp returns a java.sql.Timestamp, which is a Date subclass and so fits
				// setUploadTime directly; a SQL NULL gives null.
				obj.setUploadTime(rs.getTimestamp("upload_time"));
				return obj;
			}
		};
	}

	/** 根据全量主键加载数据的sql语句的where子句使用的列名 */
	@Override
	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	/** 删除数据的where子句使用的列名 */
	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id" };
	}

	/** 获取删除的where子句使用的列参数值 */
	@Override
	protected Object[] getDeleteParam(PlayerGodFightUpLoad data) {
		return new Object[] { data.getPlayerId() };
	}
	
	public void clear() {
		super.truncate();
	}
	
}
