/*
 * Holds one row of t_s_joint_spell_star, which is one star level of a joint spell keyed by jointId
 * and a byte star. The DAO sets the raw columns, then init() parses attribute into a
 * ZipFormatIntArray and consume into a Resource array. Both parsed fields stay null before init(),
 * and check() relies on the parsed array.
 */
package com.weldavan.game.db.data.jointspell;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/** 合击升星配置
 */
@DBTable(value = "t_s_joint_spell_star")
public class JointSpellStarConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;
	
	@DBColumn("id")
	private int id;
	
	// 合击ID
	@DBColumn("joint_id")
	private int jointId;
	
	// 星级
	@DBColumn("star")
	private byte star;
	
	// 组合技能
	@DBColumn("skill_heji")
	private int skillHeji;
	
	// 属性
	@DBColumn(value = "attribute")
	private String attribute;
	
	// 消耗
	@DBColumn(value = "consume")
	private String consume;
	
	// 卡牌 及商店出售的ID
	@DBColumn("card_id")
	private int cardId;
	
	// 属性[ 可能为空 ]
	private ZipFormatIntArray array;
	
	// 消耗[ 可能为空 ]
	private Resource[] resources;

	public int getId() {
		return id;
	}

	public int getJointId() {
		return jointId;
	}

	public byte getStar() {
		return star;
	}

	public int getSkillHeji() {
		return skillHeji;
	}

	public String getAttribute() {
		return attribute;
	}

	public String getConsume() {
		return consume;
	}

	public int getCardId() {
		return cardId;
	}

	public ZipFormatIntArray getArray() {
		return array;
	}

	public Resource[] getResources() {
		return resources;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setJointId(int jointId) {
		this.jointId = jointId;
	}

	public void setStar(byte star) {
		this.star = star;
	}

	public void setSkillHeji(int skillHeji) {
		this.skillHeji = skillHeji;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public void setConsume(String consume) {
		this.consume = consume;
	}

	public void setCardId(int cardId) {
		this.cardId = cardId;
	}

	public void setArray(ZipFormatIntArray array) {
		this.array = array;
	}

	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	@Override
	public void init() {
		this.array = new ZipFormatIntArray(attribute);
		
		this.resources = ItemUtil.parseResources(consume);
	}

	/**
	 * Returns null on a pass. Otherwise it returns a line prefixed with the table name and the row
	 * id, for example "t_s_joint_spell_star >>> id[12] >>> [attribute : ...]", which includes the
	 * raw attribute text when DataCheckUtil.checkAttr returns true. Null or empty arrays are not
	 * checked.
	 */
	@Override
	public String check() {
		StringBuffer buffer = null;
		if(array != null && array.size() > 0){
			if(DataCheckUtil.checkAttr(array)){
				buffer = DataCheckUtil.append(buffer, "[attribute : " +  attribute +"]");				
			}
		}
		
		if(buffer != null){
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value()
					+ " >>> id[" + id + "] >>> ");
			
			return buffer.toString();
		}
		
		return null;
	}

}
