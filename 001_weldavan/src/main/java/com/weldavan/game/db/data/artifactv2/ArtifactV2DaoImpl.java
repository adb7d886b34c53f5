/*
 * Reads every row of t_s_artifact_v2 with a plain select and turns each one into an
 * ArtifactV2Config through a row mapper that copies four columns by name.
 */
package com.weldavan.game.db.data.artifactv2;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ArtifactV2DaoImpl extends BaseDataDaoImpl<ArtifactV2Config> {

    private static final ArtifactV2DaoImpl DEFAULT = new ArtifactV2DaoImpl();

    static public ArtifactV2DaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        SQL_SELECT = "select * from `t_s_artifact_v2`";

        this.rowMapper = new RowMapper<ArtifactV2Config>() {

            @Override
            public ArtifactV2Config mapRow(ResultSet rs, int rowNum) throws SQLException {
                ArtifactV2Config obj = new ArtifactV2Config();
                // The column names here must match the table. rs.getInt gives 0 for a SQL NULL, so
                // an empty column loads as 0 rather than failing.
                obj.setId(rs.getInt("id"));
                obj.setRoleId(rs.getInt("role_id"));
                obj.setAttrType(rs.getInt("attr_type"));
                obj.setUnlock(rs.getInt("unlock"));
                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {
        return null;
    }

}
