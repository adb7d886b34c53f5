/*
 * Holds one row of t_s_role_books. init() parses the attributes string into a ZipFormatIntArray,
 * which check() then validates together with roleId. check() returns null when both pass, or one
 * message prefixed with the table name and id that names each failing field.
 */
package com.weldavan.game.db.data.role;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.DataCheckUtil;

@DBTable("t_s_role_books")
public class RoleBooksConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	
	@DBColumn("type")
	private byte type;
	
	@DBColumn("role_id")
	private int roleId;
	
	@DBColumn("camp")
	private byte camp;
	
	@DBColumn("level")
	private int level;
	
	@DBColumn("attributes")
	private String attributes;

	/** 属性 **/
	private ZipFormatIntArray attributeArray;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public byte getCamp() {
		return camp;
	}

	public void setCamp(byte camp) {
		this.camp = camp;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getAttributes() {
		return attributes;
	}

	public void setAttributes(String attributes) {
		this.attributes = attributes;
	}

	@Override
	public void init() {
		attributeArray = new ZipFormatIntArray(attributes);
	}

	public ZipFormatIntArray getAttributeArray() {
		return attributeArray;
	}
	
	@Override
	public String check() {
		StringBuffer sb = null;
		boolean isError = false;
		
		// A roleId of 0 or less skips the lookup; otherwise it is checked through checkResource
		// with the fixed first argument 2.
		if(roleId > 0){
			isError = DataCheckUtil.checkResource((byte) 2, roleId);
			if(isError){
				sb = DataCheckUtil.append(sb, "[roleId : " + roleId + "]");
			}
		}
		// Attributes are checked only when init() produced a non-empty array.
		if(attributeArray != null && attributeArray.size() > 0){
			isError = DataCheckUtil.checkAttr(attributeArray);
			if(isError){
				sb = DataCheckUtil.append(sb, "[attributes : " + attributes + "]");
			}
		}
		// Both faults can appear in one message because sb accumulates them.
		if(sb != null){
			sb.insert(0, getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			
			return sb.toString();
		}
		
		return null;
	}

}
