/*
 * Holds one row of t_s_xuanyuan_robot, with each field bound to its column through DBColumn and
 * filled by the DAO's row mapper. check tests roleId with DataCheckUtil and returns an error line
 * that starts with the table name and id, or null when the row passes.
 */
package com.weldavan.game.db.data.xuanyuan;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.DataCheckUtil;

/**
 * 轩辕神将玩家配置
 *
 */
@DBTable(value = "t_s_xuanyuan_robot")
public class XuanYuanRobotConfig implements IDataConfig {
	
	private static final long serialVersionUID = 1L;
	
	@DBColumn(value = "id")
	private int id;
	
	@DBColumn(value = "quality")
	private byte quality;
	
	@DBColumn(value = "role_id")
	private int roleId;
	
	@DBColumn(value = "attr_ratio")
	private int attrRatio;
	
	@DBColumn(value = "rate")
	private int rate;

	
	public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

	public byte getQuality() {
		return quality;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public int getAttrRatio() {
		return attrRatio;
	}

	public void setAttrRatio(int attrRatio) {
		this.attrRatio = attrRatio;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	@Override
	public void init() {
		
	}

	@Override
	public String check() {
		StringBuffer buffer = null;
		// A true result from checkResource marks roleId as bad, and the message keeps the
		// offending value so the row can be found.
		if (DataCheckUtil.checkResource((byte) 2, roleId)) {
			buffer = DataCheckUtil.append(buffer, "[roleId : " + roleId + "]");
		}
		
		if (buffer != null) {
            // The prefix takes the table name from this class's own DBTable annotation, so for id
            // 5 the line starts with t_s_xuanyuan_robot >>> id[5] >>> .
            buffer.insert(0, getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id +"] >>> ");
        	
        	return buffer.toString();
        }
		
		return null;
	}

}
