/*
 * Reads every row of t_s_goods and maps its columns onto a new GoodsConfig through the row mapper
 * that init installs along with the select statement. The name column holds a number, which is
 * turned into text before it is stored.
 */
package com.weldavan.game.db.data.goods;

import com.weldavan.db.BaseDataDaoImpl;
import com.weldavan.game.db.data.DesConfigProvider;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 数据dao
 * 
 */

public class GoodsConfigDaoImpl extends BaseDataDaoImpl<GoodsConfig> {

	private static final GoodsConfigDaoImpl DEFAULT = new GoodsConfigDaoImpl();

	public static GoodsConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		StringBuilder builder = new StringBuilder();
		builder.append("select * from `t_s_goods`");
		SQL_SELECT = builder.toString();

		rowMapper = new RowMapper<GoodsConfig>() {
			@Override
			public GoodsConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				GoodsConfig obj = new GoodsConfig();
				obj.setId(rs.getInt("id"));

				// The column is read as an int, not a string, and is passed together with the new
				// object to DesConfigProvider.getDesStr to get the stored name.
				int nameId = rs.getInt("name");
				String name = DesConfigProvider.getDesStr(obj, nameId);
				obj.setName(name);

				obj.setType(rs.getByte("type"));
				obj.setKind(rs.getByte("kind"));
				obj.setUsable(rs.getInt("usable"));
				obj.setQuality(rs.getByte("quality"));
				obj.setLevel(rs.getShort("level"));
				obj.setPrice(rs.getInt("price"));
				obj.setProvideExp(rs.getInt("provide_exp"));
				obj.setUpperLimit(rs.getInt("upper_limit"));
				obj.setUseTime(rs.getInt("use_time"));
				obj.setSubType(rs.getInt("sub_type"));
				obj.setUsableParam(rs.getInt("usable_param"));

				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
