/*
 * Reads every row of t_s_head_pic_frame into HeadPicFrameConfig objects through one shared
 * instance. The mapper copies only the raw column values. The attribute string is parsed later,
 * when HeadPicFrameConfigProvider calls init on each row.
 */
package com.weldavan.game.db.data;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 头像框配置 HeadPicFrameConfigDaoImpl
 *
 */
public class HeadPicFrameConfigDaoImpl extends BaseDataDaoImpl<HeadPicFrameConfig> {
    // 单态对象
    private final static HeadPicFrameConfigDaoImpl DEFAULT = new HeadPicFrameConfigDaoImpl();

    public static HeadPicFrameConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        SQL_SELECT = "select * from `t_s_head_pic_frame`";
        rowMapper = new RowMapper<HeadPicFrameConfig>() {
            @Override
            public HeadPicFrameConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                HeadPicFrameConfig obj = new HeadPicFrameConfig();
                obj.setId(rs.getInt("id"));
                // gain_type is narrowed to a byte and show_progress is read as a boolean, to match
                // the config's field types.
                obj.setGainType(rs.getByte("gain_type"));
                obj.setTime(rs.getInt("time"));
                obj.setTriggerType(rs.getInt("trigger_type"));
                obj.setTriggerValue1(rs.getInt("trigger_value1"));
                obj.setTriggerValue2(rs.getInt("trigger_value2"));
                obj.setAttribute(rs.getString("attribute"));
                obj.setShowProgress(rs.getBoolean("show_progress"));
                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {
        return null;
    }

}
