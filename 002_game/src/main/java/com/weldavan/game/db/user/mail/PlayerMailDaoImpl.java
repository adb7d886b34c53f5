/*
 * SQL and row mapping for the live mail table t_u_player_mail. Rows are inserted and updated by
 * named parameters, deleted by id, and selected per player by player_id. The DAO also gives the
 * highest stored id, which seeds mail id allocation, and a query for mails created at least a
 * given number of days ago.
 */
package com.weldavan.game.db.user.mail;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

/**
 * t_u_player_mail DAO interface implement
 */
public class PlayerMailDaoImpl extends
		BaseGameDaoImpl<PlayerMail> {

	private static final PlayerMailDaoImpl DEFAULL = new PlayerMailDaoImpl();
	
	public static PlayerMailDaoImpl getDefault() {
		return DEFAULL;
	}

	protected void init() {
		SQL_INSERT = "insert into `t_u_player_mail` (`player_id`, `from_id`, `name`, `type`, `title`, `subtitle`, `txt_params`, `attachment`, `create_time`, `begin_time`, `end_time`, `update_time`, `status`, `id`)"
				+ "values(:playerId, :fromId, :name, :type, :title, :subtitle, :txtParams, :attachment, :createTime, :beginTime, :endTime, :updateTime, :status, :id)";
		
		// Rewrites every column, id included, on the row matched by id, so an update leaves the
		// key unchanged.
		SQL_UPDATE = "update `t_u_player_mail` set `player_id`=:playerId, `from_id`=:fromId, `name`=:name, `type`=:type, `title`=:title, `subtitle`=:subtitle, `txt_params`=:txtParams, `attachment`=:attachment, `create_time`=:createTime, `begin_time`=:beginTime, `end_time`=:endTime, `update_time`=:updateTime, `status`=:status, `id`=:id  where `id`=:id";
		
		SQL_DELETE = "delete from `t_u_player_mail` where `id`= ?";
		
		SQL_SELECT = "select * from `t_u_player_mail` where `player_id`=?";
		
		rowMapper = new RowMapper<PlayerMail>() {
			@Override
			public PlayerMail mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerMail obj = new PlayerMail();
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

	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	/**
	 * getDeleteColumns and getDeleteParam must agree with SQL_DELETE: one id column, filled from
	 * the mail's id.
	 */
	protected String[] getDeleteColumns() {
		return new String[] { "id" };
	}

	@Override
	protected Object getDeleteParam(PlayerMail data) {
		return data.getId();
	}
	
	
	/**
	 * Returns the largest value in the id column; PlayerMailProvider.init seeds its id counter
	 * from it.
	 */
	public int queryMax(){
		return this.queryMax("id");
	}
	
	/**
	 * DATE_ADD(NOW(), INTERVAL -? day) shifts the current time back by the bound day count. For
	 * example, with day = 30, any mail created 30 or more days ago matches.
	 */
	private String QUERY_DELETE_MAIL_SQL="select * from t_u_player_mail where create_time <= DATE_ADD(NOW(),INTERVAL -? day)";
	/**
	 * 获取创建时间早于指定天数的邮件列表
	 * @param day 天数
	 * @return 邮件列表
	 */
	
	public List<PlayerMail> queryMailsByDel(int day){
		// Passes the day count as the single bound parameter of QUERY_DELETE_MAIL_SQL and returns
		// every matching row across all players.
		return super.queryList(QUERY_DELETE_MAIL_SQL, new Object[] { day });
	}
}
