/*
 * Supplies the SQL and row mapping that the base DAO uses to store server mail records in
 * t_u_server_mail, through one shared instance. Inserts and updates bind named parameters from the
 * record's properties, delete binds the id positionally, and select reads the whole table with no
 * filter.
 */
package com.weldavan.game.db.user.server;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * <p>
 * 全服邮件数据库操作
 * </p>
 *
 */
public class ServerMailDaoImpl extends BaseGameDaoImpl<ServerMail> {
	
	private final static ServerMailDaoImpl DEFAULL = new ServerMailDaoImpl();
	
	public static ServerMailDaoImpl getDefault() {
		return DEFAULL;
	}
	
	@Override
	protected void init() {
        // Named parameters follow the Java property names, such as txtParams and vipLevel, rather
        // than the column names.
        SQL_INSERT = "insert into `t_u_server_mail` (`id`, `type`, `title`, `subtitle`, `txt_params`, `attachment`, `create_time`, `begin_time`, `end_time`, `level`, `vip_level`, `channels`, `update_time`)values(:id, :type, :title, :subtitle, :txtParams, :attachment, :createTime, :beginTime, :endTime, :level, :vipLevel, :channels, :updateTime)";
        SQL_UPDATE = "update `t_u_server_mail` set `id`=:id, `type`=:type, `title`=:title, `subtitle`=:subtitle, `txt_params`=:txtParams, `attachment`=:attachment, `create_time`=:createTime, `begin_time`=:beginTime, `end_time`=:endTime, `level`=:level, `vip_level`=:vipLevel, `channels`=:channels, `update_time`=:updateTime  where `id`=:id";
        // The single positional placeholder is filled by getDeleteParam, whose one value must stay
        // in step with getDeleteColumns.
        SQL_DELETE = "delete from `t_u_server_mail` where `id`= ?";
        SQL_SELECT = "select * from `t_u_server_mail`";

        // Maps each column to its setter. getTimestamp returns java.sql.Timestamp, a Date
        // subclass. The mapper does not call init, so channelArray stays null until the caller
        // does.
        rowMapper = new RowMapper<ServerMail>() {
            @Override
            public ServerMail mapRow(ResultSet rs, int rowNum) throws SQLException {
            	ServerMail obj = new ServerMail();
            	obj.setId(rs.getInt("id"));
            	obj.setType(rs.getShort("type"));
            	obj.setTitle(rs.getString("title"));
            	obj.setSubtitle(rs.getString("subtitle"));
            	obj.setTxtParams(rs.getString("txt_params"));
            	obj.setAttachment(rs.getString("attachment"));
            	obj.setCreateTime(rs.getTimestamp("create_time"));
            	obj.setBeginTime(rs.getTimestamp("begin_time"));
            	obj.setEndTime(rs.getTimestamp("end_time"));
            	obj.setLevel(rs.getShort("level"));
            	obj.setVipLevel(rs.getByte("vip_level"));
            	obj.setChannels(rs.getString("channels"));
            	obj.setUpdateTime(rs.getTimestamp("update_time"));
            	return obj;
            }
        };
	}

	@Override
	protected String[] getSelectColumns() {
		// No key columns, matching SQL_SELECT, which has no where clause.
		return null;
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[]{"id"};
	}

	@Override
	protected Object[] getDeleteParam(ServerMail data) {
		return new Object[]{data.getId()};
	}

}
