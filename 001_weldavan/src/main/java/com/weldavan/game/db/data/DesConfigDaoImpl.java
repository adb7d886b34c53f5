/*
 * Loads description texts from t_s_des, where each row maps an integer id to a text string. init
 * sets a default select-all query and a row mapper that reads the id and des columns. changeSql
 * must run before a query: it rewrites SQL_SELECT so that des comes from a chosen language column,
 * renamed to des. The single shared instance holds the current SQL, so a rewrite affects every
 * later query made through it.
 */
package com.weldavan.game.db.data;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class DesConfigDaoImpl extends BaseDataDaoImpl<DesConfig> {
    // 单态对象
    private final static DesConfigDaoImpl DEFAULT = new DesConfigDaoImpl();

    public static DesConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        SQL_SELECT = "select * from `t_s_des`";
        rowMapper = new RowMapper<DesConfig>() {
            @Override
            public DesConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                DesConfig obj = new DesConfig();
                // Both the default query and the queries built by changeSql return columns named
                // id and des, so this mapper works for either one.
                obj.setId(rs.getInt("id"));
                obj.setDes(rs.getString("des"));
                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {
        return null;
    }

    /**
     * Sorting by enable in descending order puts an enabled row first, so its change_column wins.
     * A disabled row whose change_column is chinese is picked only when no row is enabled. For
     * example, the rows (english, enable 1) and (chinese, enable 0) produce "select id, english
     * des from `t_s_des`". If no row matches at all, the chinese column is used.
     */
    public void changeSql() {
        // 查询文档配置信息
        String sql = "select table_name, change_column from t_s_des_exec where table_name = 't_s_des' and (`enable` = 1 or change_column = 'chinese') order by `enable` desc";
        // 执行查询
        List<JSONObject> jsons = queryListByOther(sql, new RowMapper<JSONObject>() {
            @Override
            public JSONObject mapRow(ResultSet rs, int rowNum) throws SQLException {
                JSONObject data = new JSONObject();
                data.put("table_name", rs.getString("table_name"));
                data.put("change_column", rs.getString("change_column"));
                return data;
            }
        });
        // 查询出的数据不为空则取第一个数据
        if (jsons != null && !jsons.isEmpty()) {
            // 更新sql
            SQL_SELECT = new StringBuilder("select id, ").append(jsons.get(0).getString("change_column")).append(" des from `t_s_des`").toString();
        } else {
            // 语言未切换，查询默认中文
            // 更新sql
            SQL_SELECT = "select id, chinese des from `t_s_des`";
        }
    }

}
