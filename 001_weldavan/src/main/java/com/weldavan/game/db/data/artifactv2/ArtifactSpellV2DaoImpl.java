/*
 * Reads every row of t_s_artifact_spell_v2 into ArtifactSpellV2Config objects through a shared DAO
 * instance.
 */
package com.weldavan.game.db.data.artifactv2;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ArtifactSpellV2DaoImpl extends
        BaseDataDaoImpl<ArtifactSpellV2Config> {

    private static final ArtifactSpellV2DaoImpl DEFAULT = new ArtifactSpellV2DaoImpl();

    public static ArtifactSpellV2DaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
    protected String[] getSelectColumns() {
        // Returns an empty array of select columns, while SQL_SELECT fetches all columns.
        return new String[0];
    }

    @Override
    protected void init() {
        SQL_SELECT = "select * from `t_s_artifact_spell_v2`";

        // Maps the five columns by name, one setter each, and returns the object without calling
        // init(). The row number goes unused, and no column is converted or checked here.
        this.rowMapper = new RowMapper<ArtifactSpellV2Config>() {
            @Override
            public ArtifactSpellV2Config mapRow(ResultSet rs, int rowNum)
                    throws SQLException {
                ArtifactSpellV2Config obj = new ArtifactSpellV2Config();

                obj.setId(rs.getInt("id"));
                obj.setArtifactId(rs.getInt("artifact_id"));
                obj.setSpellId(rs.getInt("spell_id"));
                obj.setSpellId2(rs.getInt("spell_id2"));
                obj.setArtifactLevel(rs.getInt("artifact_level"));


                return obj;
            }
        };
    }

}
