/*
 * Holds one row of t_s_role_talent. init parses the card list and, depending on type, parses the
 * expression either as an attribute array (type 1) or as a skill id array (type 2). check
 * validates the role id and whichever form the expression took. The provider indexes these rows by
 * role and by quality plus qualityLevel.
 */
package com.weldavan.game.db.data.role;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.StringUtil;

@DBTable("t_s_role_talent")
public class RoleTalentConfig implements IDataConfig{
	
	/**
	 * serialVersionUID:序列化ID
	 */
	private static final long serialVersionUID = 1L;
	
	@DBColumn("id")
	private int id;
	
	@DBColumn("role_id")
	private int roleId;
	
	@DBColumn("quality")
	private byte quality;
	
	@DBColumn("quality_level")
	private byte qualityLevel;
	
	@DBColumn("card_num")
	private String cardNum;
	
	@DBColumn("expression")
	private String expression;
	
	@DBColumn("type")
	private int type;
	
	@DBColumn("skillid")
	private int skillid;
	
	/**
	 * 卡牌编号
	 */
	private byte[] cardNums;
	
	/**
	 * 角色属性提升
	 */
	private ZipFormatIntArray attribute;
	
	/**
	 * 替换后技能
	 */
	private int[] replaceSkills;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public byte getQuality() {
		return quality;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public byte getQualityLevel() {
		return qualityLevel;
	}

	public void setQualityLevel(byte qualityLevel) {
		this.qualityLevel = qualityLevel;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSkillid() {
		return skillid;
	}

	public void setSkillid(int skillid) {
		this.skillid = skillid;
	}

	@Override
	public void init() {
		// A null or blank cardNum leaves cardNums null.
		if (cardNum != null && cardNum.trim().length() > 0) {
			cardNums = StringUtil.parseArrayByByte(cardNum, "\\_");
		}
		if (expression != null && expression.trim().length() > 0) {
			// type decides how expression is read. Any type other than 1 or 2 leaves both
			// attribute and replaceSkills null.
			if (type == 1) {
				attribute = new ZipFormatIntArray(expression);
			} else if (type == 2) {
				// The separator argument is a regular expression for an underscore. The provider's
				// getSpellMap reads index 0 as the skill to replace and index 1 as the
				// replacement.
				replaceSkills = StringUtil.parseArrayByInt(expression, "\\_");
			}
		}
	}
	
	

	public byte[] getCardNums() {
		return cardNums;
	}

	/**
	 * @return the attribute
	 */
	public ZipFormatIntArray getAttribute() {
		return attribute;
	}

	/**
	 * @return the replaceSkills
	 */
	public int[] getReplaceSkills() {
		return replaceSkills;
	}

	/**
	 * @param replaceSkills the replaceSkills to set
	 */
	public void setReplaceSkills(int[] replaceSkills) {
		this.replaceSkills = replaceSkills;
	}

	@Override
	public String check() {
		StringBuffer buffer = null;
		
		// A true result from checkResource is treated as an invalid roleId.
		if(DataCheckUtil.checkResource((byte) 2, roleId)){
			buffer = DataCheckUtil.append(buffer, "[roleId : " + roleId + "]");
		}
		
		if (type == 1) {
			// For type 1, an expression that was blank or parsed to zero entries is reported the
			// same way as attributes that fail checkAttr.
			if(attribute == null || attribute.size() == 0){
				buffer = DataCheckUtil.append(buffer, "[type : " + type + ", expression : " + expression + "]");
			}else{
				if(DataCheckUtil.checkAttr(attribute)){
					buffer = DataCheckUtil.append(buffer, "[type : " + type + ", expression : " + expression + "]");
				}
			}
		}else if(type == 2){
			// For type 2, an empty or missing skill array counts as an error before any id is
			// checked.
			if(replaceSkills == null || replaceSkills.length <= 0){
				buffer = DataCheckUtil.append(buffer, "[type : " + type + ", expression : " + expression + "]");
			}else{
				for (int spellId : replaceSkills) {
					if(DataCheckUtil.checkSpellId(spellId)){
						buffer = DataCheckUtil.append(buffer, "[type : " + type + ", expression : " + expression + "]");
						// Stops at the first bad spell id, so a row gets at most one type 2
						// message.
						break;
					}
				}
			}
		}
		
		// Rows whose type is neither 1 nor 2 are checked only for roleId.
		if (buffer != null) {
			DBTable table = this.getClass().getAnnotation(DBTable.class);
			buffer.insert(0, table.value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}
		
		return null;
	}


	


	
}
