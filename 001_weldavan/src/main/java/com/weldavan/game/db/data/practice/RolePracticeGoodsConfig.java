/*
 * Holds one row of the practice goods table. The raw columns are filled by setters when the row is
 * loaded. `init` then turns the `powerEffect` text into an ordered int-to-int map and the
 * `resolve` text into a `Resource` array. Until `init` runs, `getPowerEffects` and `getResources`
 * return null, and the provider calls it while loading.
 */
package com.weldavan.game.db.data.practice;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

import java.util.LinkedHashMap;
import java.util.Map;

@DBTable("t_s_role_practice_goods")
public class RolePracticeGoodsConfig implements IDataConfig{
	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;

	@DBColumn("type")
	private int type;

	@DBColumn("good_id")
	private int goodId;

	@DBColumn("kind")
	private int kind;

	@DBColumn("power")
	private int power;

	@DBColumn("power_effect")
	private String powerEffect;

	@DBColumn("resolve")
	private String resolve;

	@DBColumn("success_rete")
	private int successRete;

	@DBColumn("recover_time_reduce")
	private int recoverTimeReduce;

	@DBColumn("recover_time")
	private int recoverTime;

	/**
	 * Parsed from `powerEffect` by `init`; keeps the order in which the pairs appear in the text.
	 */
	private Map<Integer, Integer> powerEffects;

	/**
	 * Parsed from `resolve` by `init` through `ItemUtil.parseResources`.
	 */
	private Resource[] resources;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getGoodId() {
		return goodId;
	}

	public void setGoodId(int goodId) {
		this.goodId = goodId;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public String getPowerEffect() {
		return powerEffect;
	}

	public void setPowerEffect(String powerEffect) {
		this.powerEffect = powerEffect;
	}

	public String getResolve() {
		return resolve;
	}

	public void setResolve(String resolve) {
		this.resolve = resolve;
	}

	public int getSuccessRete() {
		return successRete;
	}

	public void setSuccessRete(int successRete) {
		this.successRete = successRete;
	}

	public int getRecoverTimeReduce() {
		return recoverTimeReduce;
	}

	public void setRecoverTimeReduce(int recoverTimeReduce) {
		this.recoverTimeReduce = recoverTimeReduce;
	}

	public int getRecoverTime() {
		return recoverTime;
	}

	public void setRecoverTime(int recoverTime) {
		this.recoverTime = recoverTime;
	}

	public Map<Integer, Integer> getPowerEffects() {
		return powerEffects;
	}

	public void setPowerEffects(Map<Integer, Integer> powerEffects) {
		this.powerEffects = powerEffects;
	}

	
	public Resource[] getResources() {
		return resources;
	}

	
	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	/**  
	 *  初始化
	 */
	public void init() {
		// Both separators are regular expressions: "|" splits pairs and "_" splits key from value,
		// so "1_10|2_20" becomes {1=10, 2=20}.
		this.powerEffects = parseMapByInt(powerEffect,"\\|","\\_");
		
		this.resources = ItemUtil.parseResources(resolve);
	}
	
	/**
	 * Reports no problem for this row, so the provider's data check adds nothing for it.
	 */
	public String check() {
		return null;
	}
	
	/**
	 * 解析成map 格式不对的项忽略
	 */
	public static Map<Integer,Integer> parseMapByInt(String text,String split1,String split2){
		// A LinkedHashMap keeps the pairs in text order; a repeated key keeps its position but
		// takes the later value.
		Map<Integer,Integer> map = new LinkedHashMap<Integer, Integer>();
		// The trimmed text is assigned back, so whitespace-only input also yields an empty map,
		// never null.
		if (text == null || text.length() == 0 || (text = text.trim()).length() == 0)
			return map;
		
		// `split1` and `split2` are regex patterns, so callers must escape metacharacters as
		// `init` does.
		for (String st : text.split(split1)) {
			String[] data = st.trim().split(split2);
			// Pieces that do not split into exactly two parts, such as "3" or "1_2_3", are
			// skipped; a two-part piece with a non-numeric side throws NumberFormatException.
			if(data.length==2){
				map.put(Integer.valueOf(data[0].trim()), Integer.valueOf(data[1].trim()));
			}
		}
		return map;
	}

}
