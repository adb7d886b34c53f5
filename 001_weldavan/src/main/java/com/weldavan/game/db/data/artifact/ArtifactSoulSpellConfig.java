package com.weldavan.game.db.data.artifact;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

import java.util.List;

/**
 * One soul spell row. artifact_id may list several artifact ids, which init() splits into
 * artifactList.
 */
@DBTable(value="t_s_artifact_soul_spell")
public class ArtifactSoulSpellConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	// id
	@DBColumn(value="id")
	private int id;
	
	// 顺序id
	@DBColumn(value="order_id")
	private int orderId;

	// 神器id
	@DBColumn(value="artifact_id")
	private String artifactId;

	// 魂技id
	@DBColumn(value="spell_id")
	private int spellId;

	// 显示星级
	@DBColumn(value="level")
	private short level;

	// 技能升级材料
	@DBColumn(value="item")
	private String item;

	// 默认开启
	@DBColumn(value="init")
	private int init;

	// 阵营
	@DBColumn(value="camp")
	private String camp;

	// 外形
	@DBColumn(value="outline")
	private String outline;

	// 目标
	@DBColumn(value="target")
	private byte target;

	// 属性抉择
	@DBColumn(value="attr")
	private byte attr;

	// 属性
	@DBColumn(value="attribute")
	private String attribute;

	// 分化技能点条件
	@DBColumn(value="divide_spell_point")
	private int divideSpellPoint;

	// 分化成员条件
	@DBColumn(value="divide_role_num")
	private int divideRoleNum;

	// 可替换的战将
	@DBColumn(value="divide_outline")
	private String divideOutline;

	/** 升级道具 */
	private Resource[] resources;

	/** 神器id列表 */
	private List<Integer> artifactList;

	/** 可用阵营 */
	private byte[] camps;

	/** 可用外形 */
	private byte[] outlines;

	/** 属性 */
	private ZipFormatIntArray attributeArray;

	/**
	 * 获取 id
	 *
	 * @return id
	 */
	public int getId() {
		return id;
	}

	/**
	 * 设置  id
	 * 
	 * @param id id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 获取 魂技id
	 *
	 * @return 魂技id
	 */
	public int getSpellId() {
		return spellId;
	}

	/**
	 * 设置  魂技id
	 * 
	 * @param spellId 魂技id
	 */
	public void setSpellId(int spellId) {
		this.spellId = spellId;
	}

	/**
	 * 获取 顺序id
	 *
	 * @return 顺序id
	 */
	public int getOrderId() {
		return orderId;
	}

	/**
	 * 获取 神器id
	 *
	 * @return 神器id
	 */
	public String getArtifactId() {
		return artifactId;
	}

	/**
	 * 获取 显示星级
	 *
	 * @return 显示星级
	 */
	public short getLevel() {
		return level;
	}

	/**
	 * 获取 技能升级材料
	 *
	 * @return 技能升级材料
	 */
	public String getItem() {
		return item;
	}

	/**
	 * 设置  顺序id
	 * 
	 * @param orderId 顺序id
	 */
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	/**
	 * 设置  神器id
	 * 
	 * @param artifactId 神器id
	 */
	public void setArtifactId(String artifactId) {
		this.artifactId = artifactId;
	}

	/**
	 * 设置  显示星级
	 * 
	 * @param level 显示星级
	 */
	public void setLevel(short level) {
		this.level = level;
	}

	/**
	 * 设置  技能升级材料
	 * 
	 * @param item 技能升级材料
	 */
	public void setItem(String item) {
		this.item = item;
	}

	/**
	 * 获取 升级道具
	 *
	 * @return 升级道具
	 */
	public Resource[] getResources() {
		return resources;
	}

	/**
	 * 设置  升级道具
	 * 
	 * @param resources 升级道具
	 */
	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	/**
	 * 获取 神器id列表
	 * 
	 * @return 神器id列表
	 */
	public List<Integer> getArtifactList() {
		return artifactList;
	}

	/**
	 * 设置  神器id列表
	 * 
	 * @param artifactList 神器id列表
	 */
	public void setArtifactList(List<Integer> artifactList) {
		this.artifactList = artifactList;
	}

	/**
	 * 获取 默认开启
	 *
	 * @return 默认开启
	 */
	public int getInit() {
		return init;
	}

	/**
	 * 设置  默认开启
	 * 
	 * @param init 默认开启
	 */
	public void setInit(int init) {
		this.init = init;
	}

	/**
	 * 获取 阵营
	 *
	 * @return 阵营
	 */
	public String getCamp() {
		return camp;
	}

	/**
	 * 设置  阵营
	 * 
	 * @param camp 阵营
	 */
	public void setCamp(String camp) {
		this.camp = camp;
	}

	/**
	 * 获取 外形
	 *
	 * @return 外形
	 */
	public String getOutline() {
		return outline;
	}

	/**
	 * 设置  外形
	 * 
	 * @param outline 外形
	 */
	public void setOutline(String outline) {
		this.outline = outline;
	}

	/**
	 * 获取 目标
	 *
	 * @return 目标
	 */
	public byte getTarget() {
		return target;
	}

	/**
	 * 设置  目标
	 * 
	 * @param target 目标
	 */
	public void setTarget(byte target) {
		this.target = target;
	}

	/**
	 * 获取 属性抉择
	 *
	 * @return 属性抉择
	 */
	public byte getAttr() {
		return attr;
	}

	/**
	 * 设置  属性抉择
	 * 
	 * @param attr 属性抉择
	 */
	public void setAttr(byte attr) {
		this.attr = attr;
	}

	/**
	 * 获取 属性
	 *
	 * @return 属性
	 */
	public String getAttribute() {
		return attribute;
	}

	/**
	 * 设置  属性
	 * 
	 * @param attribute 属性
	 */
	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	/**
	 * 获取 分化技能点条件
	 *
	 * @return 分化技能点条件
	 */
	public int getDivideSpellPoint() {
		return divideSpellPoint;
	}

	/**
	 * 设置  分化技能点条件
	 * 
	 * @param divideSpellPoint 分化技能点条件
	 */
	public void setDivideSpellPoint(int divideSpellPoint) {
		this.divideSpellPoint = divideSpellPoint;
	}

	/**
	 * 获取 分化成员条件
	 *
	 * @return 分化成员条件
	 */
	public int getDivideRoleNum() {
		return divideRoleNum;
	}

	/**
	 * 设置  分化成员条件
	 * 
	 * @param divideRoleNum 分化成员条件
	 */
	public void setDivideRoleNum(int divideRoleNum) {
		this.divideRoleNum = divideRoleNum;
	}

	/**
	 * 获取 可替换的战将
	 *
	 * @return 可替换的战将
	 */
	public String getDivideOutline() {
		return divideOutline;
	}

	/**
	 * 设置  可替换的战将
	 * 
	 * @param divideOutline 可替换的战将
	 */
	public void setDivideOutline(String divideOutline) {
		this.divideOutline = divideOutline;
	}

	/**
	 * check() reads attributeArray, so this must run first. The parses do not depend on each
	 * other.
	 */
	@Override
	public void init() {
		// 设置道具
		this.resources = ItemUtil.parseResources(this.item);
		
		// 解析可用的神器放到一个集合
		artifactList = StringUtil.parseListByInt(this.artifactId, "\\,");
		
		// 设置阵营
		camps = StringUtil.parseArrayByByte(this.camp, "\\|");
		
		// 设置外形
		outlines = StringUtil.parseArrayByByte(this.outline, "\\|");
		
		// 属性
		if (this.attribute != null && (this.attribute = this.attribute.trim()).length() > 0) {
			this.attributeArray = new ZipFormatIntArray(this.attribute);
		}
	}

	/**
	 * Returns null when every check passes, otherwise one message prefixed with the table name and
	 * id.
	 */
	@Override
	public String check() {
		StringBuffer buffer = null;

		// 魂技
		if (DataCheckUtil.checkSpellId(this.spellId)) {
			buffer = DataCheckUtil.append(buffer, "[spellId : " + this.spellId + "]");
		}
		
		// 属性
		if (DataCheckUtil.checkAttr(attributeArray)) {
			buffer = DataCheckUtil.append(buffer, "[attribute : " + attribute + "]");
		}

		if (buffer != null) {

			DBTable tab = this.getClass().getAnnotation(DBTable.class);
			buffer.insert(0, tab.value() + " >>> id[" + this.id + "] >>> ");

			return buffer.toString();
		}

		return null;
	}

	/**
	 * 获取 可用阵营
	 *
	 * @return 可用阵营
	 */
	public byte[] getCamps() {
		return camps;
	}

	/**
	 * 获取 可用外形
	 *
	 * @return 可用外形
	 */
	public byte[] getOutlines() {
		return outlines;
	}

	/**
	 * 获取 属性
	 * 
	 * @return 属性
	 */
	public ZipFormatIntArray getAttributeArray() {
		return attributeArray;
	}

	/**
	 * 当前阵营是否有匹配（配置为0表示不限）
	 * 
	 * @param camp
	 * @return
	 */
	public boolean hasCamp(int camp) {
		// An entry of 0 matches any camp, so {0} accepts all and {1, 3} accepts only 1 and 3. Null
		// camps match nothing, and so does an empty array.
		if (this.camps != null) {
			for (byte c : this.camps) {
				if (c == 0 || camp == c) {
					return true;
				}
			}
			return false;
		} else {
			return false;

		}
	}

	/**
	 * 当前外形是否有匹配（配置为0表示不限）
	 * 
	 * @param outline
	 * @return
	 */
	public boolean hasOutline(int outline) {
		// Same rule as hasCamp: 0 matches any outline, and null or empty outlines match none.
		if (this.outlines != null) {
			for (byte o : this.outlines) {
				if (o == 0 || outline == o) {
					return true;
				}
			}
			return false;
		} else {
			return false;

		}
	}

}
