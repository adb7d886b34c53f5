package com.weldavan.game.db.data.artifact;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * One row per quality and star pair. The provider indexes it by both values.
 */
@DBTable(value="t_s_artifact_soul_refine")
public class ArtifactSoulRefineConfig implements IDataConfig{

	private static final long serialVersionUID = 1L;

	// ID
	@DBColumn(value="id")
	private int id;

	// 品质
	@DBColumn(value="quality")
	private short quality;
	
	// 星级
	@DBColumn(value="star")
	private int star;
	
	// 炼魂成功率
	@DBColumn(value="rate")
	private String rate;
	
	// 升级所需道具/技能书和升级成功率
	@DBColumn(value="item1")
	private String item1;
	
	// 升星所需道具/技能书和升级成功率
	@DBColumn(value="item2")
	private String item2;
	
	// 升级提升比例
	@DBColumn(value="attribute")
	private int attribute;
	// 升级提升比例
	@DBColumn(value="star_attribute")
	private int starAttribute;
	
	/** 炼魂道具 */
	private Resource[] resources;
	/** 升星道具 */
	private Resource[] startResources;
	
	/** 炼魂成功率 */
	private Map<Integer, Integer> rateMap = new HashMap<Integer, Integer>();
	/** 总概率 */
	private int totalRate;

	/**
	 * 获取 ID
	 *
	 * @return ID
	 */
	public int getId() {
		return id;
	}

	/**
	 * 设置  ID
	 * 
	 * @param id ID
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 获取 品质
	 *
	 * @return 品质
	 */
	public short getQuality() {
		return quality;
	}

	/**
	 * 设置  品质
	 * 
	 * @param quality 品质
	 */
	public void setQuality(short quality) {
		this.quality = quality;
	}

	/**
	 * 获取 星级
	 *
	 * @return 星级
	 */
	public int getStar() {
		return star;
	}

	/**
	 * 获取 升级所需道具/技能书和升级成功率
	 *
	 * @return 升级所需道具/技能书和升级成功率
	 */
	public String getItem1() {
		return item1;
	}

	/**
	 * 获取 升星所需道具/技能书和升级成功率
	 *
	 * @return 升星所需道具/技能书和升级成功率
	 */
	public String getItem2() {
		return item2;
	}

	/**
	 * 获取 升级提升比例
	 *
	 * @return 升级提升比例
	 */
	public int getAttribute() {
		return attribute;
	}

	/**
	 * 获取 升级提升比例
	 *
	 * @return 升级提升比例
	 */
	public int getStarAttribute() {
		return starAttribute;
	}

	/**
	 * 获取 升星道具
	 *
	 * @return 升星道具
	 */
	public Resource[] getStartResources() {
		return startResources;
	}

	/**
	 * 设置  星级
	 * 
	 * @param star 星级
	 */
	public void setStar(int star) {
		this.star = star;
	}

	/**
	 * 设置  升级所需道具/技能书和升级成功率
	 * 
	 * @param item1 升级所需道具/技能书和升级成功率
	 */
	public void setItem1(String item1) {
		this.item1 = item1;
	}

	/**
	 * 设置  升星所需道具/技能书和升级成功率
	 * 
	 * @param item2 升星所需道具/技能书和升级成功率
	 */
	public void setItem2(String item2) {
		this.item2 = item2;
	}

	/**
	 * 设置  升级提升比例
	 * 
	 * @param attribute 升级提升比例
	 */
	public void setAttribute(int attribute) {
		this.attribute = attribute;
	}

	/**
	 * 设置  升级提升比例
	 * 
	 * @param starAttribute 升级提升比例
	 */
	public void setStarAttribute(int starAttribute) {
		this.starAttribute = starAttribute;
	}

	/**
	 * 设置  炼魂道具
	 * 
	 * @param resources 炼魂道具
	 */
	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	/**
	 * 设置  升星道具
	 * 
	 * @param startResources 升星道具
	 */
	public void setStartResources(Resource[] startResources) {
		this.startResources = startResources;
	}

	/**
	 * 获取 炼魂道具
	 *
	 * @return 炼魂道具
	 */
	public Resource[] getResources() {
		return resources;
	}

	/**
	 * 获取 炼魂成功率
	 * 
	 * @return 炼魂成功率
	 */
	public String getRate() {
		return rate;
	}

	/**
	 * 获取 炼魂成功率
	 * 
	 * @return 炼魂成功率
	 */
	public Map<Integer, Integer> getRateMap() {
		return rateMap;
	}

	/**
	 * 获取 总概率
	 * 
	 * @return 总概率
	 */
	public int getTotalRate() {
		return totalRate;
	}

	/**
	 * 设置  炼魂成功率
	 * 
	 * @param rate 炼魂成功率
	 */
	public void setRate(String rate) {
		this.rate = rate;
	}

	/**
	 * 设置  炼魂成功率
	 * 
	 * @param rateMap 炼魂成功率
	 */
	public void setRateMap(Map<Integer, Integer> rateMap) {
		this.rateMap = rateMap;
	}

	/**
	 * 设置  总概率
	 * 
	 * @param totalRate 总概率
	 */
	public void setTotalRate(int totalRate) {
		this.totalRate = totalRate;
	}

	/**
	 * totalRate is added to rather than reset, so calling init() twice on one object doubles it.
	 * Each load gets new objects from the DAO row mapper.
	 */
	@Override
	public void init() {
		// 设置道具
		this.resources = ItemUtil.parseResources(this.item1);
		this.startResources = ItemUtil.parseResources(this.item2);
		
		// 炼魂成功率
		rateMap = StringUtil.parseMapByInt(this.rate, "\\|", "\\_");
		// Sums the map values, so entries with values 30 and 70 give totalRate 100. An empty rate
		// leaves it at 0.
		for (int rate : rateMap.values()) {
			totalRate += rate;
		}
		
	}

	/**
	 * Only resources parsed from item1 are checked; item2, startResources and rate are not.
	 */
	@Override
	public String check() {
		StringBuffer buffer = null;

		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, "[items : " + item1 + "]");
		}

		if (buffer != null) {

			// The message is prefixed with the @DBTable name and row id so the bad row can be
			// found.
			DBTable tab = this.getClass().getAnnotation(DBTable.class);
			buffer.insert(0, tab.value() + " >>> id[" + this.id + "] >>> ");

			return buffer.toString();
		}

		return null;
	}
}
