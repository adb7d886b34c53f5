/*
 * Holds one row of the robot table, filled through its DBTable and DBColumn mappings, and turns
 * its min and max columns into random values for a robot. After the fields are set, init must run
 * to parse the attribute string into a ZipFormatIntArray, because getArray and check read that
 * parsed array. Each random method returns the minimum when its bounds are equal or reversed, and
 * otherwise adds RandomUtil.random of the span to the minimum. The score methods clip a caller's
 * score window to this row's score range, and randomFormation scatters role ids over a nine-slot
 * grid.
 */
package com.weldavan.game.db.data.topfight;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.StringUtil;

import java.util.List;

/**
 * 机器人配置
 */
@DBTable("t_s_fighttop_robot")
public class TopFightRobotConfig implements IDataConfig{
	private static final long serialVersionUID = 1L;
	
	@DBColumn("id")
	private int id;
	
	@DBColumn("grade")
	private int grade;

	@DBColumn("min_level")
	private int minLevel;

	@DBColumn("max_level")
	private int maxLevel;
	
	@DBColumn("min_score")
	private int minScore;
	
	@DBColumn("max_score")
	private int maxScore;
	
	@DBColumn("min_power")
	private int minPower;
	
	@DBColumn("max_power")
	private int maxPower;
	
	@DBColumn("min_role_level")
	private short minRoleLevel;
	
	@DBColumn("max_role_level")
	private short maxRoleLevel;
	
	@DBColumn("min_quality")
	private byte minQuality;
	
	@DBColumn("max_quality")
	private byte maxQuality;
	
	@DBColumn("min_spell_level")
	private short minSpellLevel;
	
	@DBColumn("max_spell_level")
	private short maxSpellLevel;
	
	@DBColumn("frist_role_num")
	private int fristRoleNum;
	
	@DBColumn("second_role_num")
	private int secondRoleNum;	
	
	@DBColumn("third_role_num")
	private int thirdRoleNum;	
	
	/**
	 * Pipe-separated role ids; getRoleList splits this on a literal '|' (the regex escapes it) and
	 * parses each part as an integer, fresh on every call.
	 */
	@DBColumn("role_ids")
	private String roleIds;
	
	@DBColumn("attribute")
	private String attribute;
	
	/**
	 * Parsed form of attribute with no column mapping; it stays null until init runs.
	 */
	private ZipFormatIntArray array;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMinScore() {
		return minScore;
	}

	public void setMinScore(int minScore) {
		this.minScore = minScore;
	}

	public int getMaxScore() {
		return maxScore;
	}

	public void setMaxScore(int maxScore) {
		this.maxScore = maxScore;
	}
	
	public void setMinScore(short minScore) {
		this.minScore = minScore;
	}

	public void setMaxScore(short maxScore) {
		this.maxScore = maxScore;
	}

	public short getMinSpellLevel() {
		return minSpellLevel;
	}

	public void setMinSpellLevel(short minSpellLevel) {
		this.minSpellLevel = minSpellLevel;
	}

	public short getMaxSpellLevel() {
		return maxSpellLevel;
	}

	public void setMaxSpellLevel(short maxSpellLevel) {
		this.maxSpellLevel = maxSpellLevel;
	}

	public int getMinPower() {
		return minPower;
	}

	public void setMinPower(int minPower) {
		this.minPower = minPower;
	}

	public int getMaxPower() {
		return maxPower;
	}

	public void setMaxPower(int maxPower) {
		this.maxPower = maxPower;
	}

	public String getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(String roleIds) {
		this.roleIds = roleIds;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public int getMinRoleLevel() {
		return minRoleLevel;
	}

	public int getMaxRoleLevel() {
		return maxRoleLevel;
	}

	public int getMinQuality() {
		return minQuality;
	}

	public int getMaxQuality() {
		return maxQuality;
	}

	public int getFristRoleNum() {
		return fristRoleNum;
	}

	public int getSecondRoleNum() {
		return secondRoleNum;
	}

	public void setMinRoleLevel(short minRoleLevel) {
		this.minRoleLevel = minRoleLevel;
	}

	public void setMaxRoleLevel(short maxRoleLevel) {
		this.maxRoleLevel = maxRoleLevel;
	}

	public void setMinQuality(byte minQuality) {
		this.minQuality = minQuality;
	}

	public void setMaxQuality(byte maxQuality) {
		this.maxQuality = maxQuality;
	}

	public void setFristRoleNum(int fristRoleNum) {
		this.fristRoleNum = fristRoleNum;
	}

	public void setSecondRoleNum(int secondRoleNum) {
		this.secondRoleNum = secondRoleNum;
	}

	public void setArray(ZipFormatIntArray array) {
		this.array = array;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public int getThirdRoleNum() {
		return thirdRoleNum;
	}

	public void setThirdRoleNum(int thirdRoleNum) {
		this.thirdRoleNum = thirdRoleNum;
	}

	public int getMinLevel() {
		return minLevel;
	}

	public void setMinLevel(int minLevel) {
		this.minLevel = minLevel;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}

	/**
	 * Call this after attribute is set; the provider calls it on each loaded row before storing
	 * the row.
	 */
	public void init() {
		array = new ZipFormatIntArray(attribute);
	}
	
	public List<Integer> getRoleList(){
		return StringUtil.parseListByInt(roleIds, "\\|");
	}
	
	public ZipFormatIntArray getArray() {
		return array;
	}

	/**
	 * Example: minScore 100 and maxScore 150 give 100 + RandomUtil.random(50); equal or reversed
	 * bounds return minScore unchanged.
	 */
	public int randomScore(){		
		if(minScore >= maxScore){
			return minScore;
		}
		
		return minScore + RandomUtil.random(maxScore - minScore);
	}
	
	public byte randomQuailty(){
		if(minQuality >= maxQuality){
			return minQuality;
		}
		
		return (byte) (minQuality + RandomUtil.random(maxQuality - minQuality));
	}
	
	public short randomRoleLevel(){
		if(minRoleLevel >= maxRoleLevel){
			return minRoleLevel;
		}
		
		return (short) (minRoleLevel + RandomUtil.random(maxRoleLevel - minRoleLevel));
	}
	
	public short randomSpellLevel(){
		if(minSpellLevel >= maxSpellLevel){
			return minSpellLevel;
		}
		
		return (short) (minSpellLevel + RandomUtil.random(maxSpellLevel - minSpellLevel));
	}
	
	public int randomLevel(){
		if(minLevel >= maxLevel){
			return minLevel;
		}
		
		return (short) (minLevel + RandomUtil.random(maxLevel - minLevel));
	}
	
	public int randomPower(){		
		if(minPower >= maxPower){
			return minPower;
		}
		
		return minPower + RandomUtil.random(maxPower - minPower);
	}
	
	/**
	 * Returns the overlap of the caller's window and [minScore, maxScore], or null when they do
	 * not meet. Example: a range of 100 to 200 with a window of 150 to 300 gives {150, 200}; a
	 * window of 250 to 300 gives null because maxScore 200 < 250.
	 */
	public int[] getIntervalLevel(int startScore, int endScore){
		if(endScore < minScore || maxScore < startScore){
			return null;
		}
		
		return new int[]{Math.max(startScore, minScore), Math.min(endScore, maxScore)};
	}
	
	/**
	 * Uses the same overlap test as getIntervalLevel, so true here means getIntervalLevel returns
	 * a non-null pair.
	 */
	public boolean isIntervalLevel(int startScore, int endScore){
		if(endScore < minScore || maxScore < startScore){
			return false;
		}
		
		return true;
	}
	
	/**
	 * Precondition: the window must overlap this row's score range (see isIntervalLevel), because
	 * the result of getIntervalLevel is indexed without a null check. The value is drawn from the
	 * clipped range and cast to short.
	 */
	public short randomLevel(int startScore, int endScore){
		int[] array = getIntervalLevel(startScore, endScore);
		
		if(array[0] >= array[1]){
			return (short) array[0];
		}
		
		return (short) (array[0] + RandomUtil.random(array[1] - array[0]));
				
	}

	/**
	 * 随机阵型
	 * @param roleList
	 * @return
	 */
	public int[] randomFormation(List<Integer> roleList){
		// Nine slots, where 0 marks an empty slot, so a role id of 0 would leave its slot looking
		// free.
		int[] formations = new int[9];
		int index;
		for(int i = 0; i < roleList.size(); i++){
			// Example: if role 7 draws slot 4 and slot 4 already holds a role, the scan below puts
			// 7 in the lowest empty slot, such as slot 0.
			index = RandomUtil.random(9);
			if(formations[index] != 0){
				// If all nine slots are full, as with a tenth role, the scan finds no empty slot
				// and that role is not placed.
				for(int j = 0; j < 9; j++){
					if(formations[j] == 0){
						formations[j] = roleList.get(i);
						break;
					}
				}
			}else{
				formations[index] = roleList.get(i);
			}
		}
			
		return formations;
	}
	
	/**
	 * Returns null when nothing is reported; otherwise it returns the table name, then '>>>
	 * id[...] >>>', then the attribute text. It relies on init having built array first.
	 */
	public String check() {
		StringBuffer infos = null;
		if(DataCheckUtil.checkAttr(array)){
			infos = DataCheckUtil.append(infos, "[attribute : " + attribute+"]");
		}
		if(infos != null){
			// The table name comes from this class's own DBTable annotation, so the prefix always
			// matches that annotation.
			DBTable table = this.getClass().getAnnotation(DBTable.class);
			infos.insert(0, table.value()+" >>> id["+id+"] >>> ");
			return infos.toString();
		}
		return null;
	}
}
