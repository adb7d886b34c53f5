/*
 * Reads every row of t_s_invite_msg into InviteMsgConfig objects through one shared instance. The
 * content column holds a description id, which the mapper turns into text through
 * DesConfigProvider while it reads each row.
 */
package com.weldavan.game.db.data;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 邀请消息配置 InviteMsgConfigDaoImpl
 *
 */
public class InviteMsgConfigDaoImpl extends BaseDataDaoImpl<InviteMsgConfig> {
    // 单态对象
    private final static InviteMsgConfigDaoImpl DEFAULT = new InviteMsgConfigDaoImpl();

    public static InviteMsgConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        SQL_SELECT = "select * from `t_s_invite_msg`";
        rowMapper = new RowMapper<InviteMsgConfig>() {
            @Override
            public InviteMsgConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                // content is resolved to text during mapping, so DesConfigProvider must be loaded
                // before this table is queried. A missing description id leaves the id's digits as
                // the content, and an id of zero or below leaves an empty string.
                InviteMsgConfig obj = new InviteMsgConfig();
                obj.setId(rs.getInt("id"));
                obj.setType(rs.getInt("type"));
                obj.setChatType(rs.getByte("chat_type"));
                // 内容为描述表id，转换为文本
                obj.setContent(DesConfigProvider.getDesStr(obj, rs.getInt("content")));
                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {
        return null;
    }

}
