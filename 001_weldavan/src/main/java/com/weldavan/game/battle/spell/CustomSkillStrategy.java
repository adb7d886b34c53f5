/*
 * Stores one player's skill-order settings for a formation: a base order of ids, an in-use flag
 * and a list of SpecialOrderInfo entries. The entries round-trip through a pipe-and-comma string:
 * setSpecialOrderInfoString parses it and getSpecialOrderInfoString rebuilds it, so the whole list
 * can be held as one string.
 */
package com.weldavan.game.battle.spell;

import com.weldavan.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomSkillStrategy implements Serializable {
 
	private static final long serialVersionUID = 1L;
	
	private int playerId;
	private int formationId;
	private boolean isUse;
	private List<Integer> baseOrder;
	private List<SpecialOrderInfo> specialOrderInfos;
	

	public int getPlayerId() {
		return playerId;
	}
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}
	public int getFormationId() {
		return formationId;
	}
	public void setFormationId(int formationId) {
		this.formationId = formationId;
	}
	public boolean isUse() {
		return isUse;
	}
	public void setUse(boolean isUse) {
		this.isUse = isUse;
	}

	public String getBaseOrderString(){
		return StringUtil.formatList(this.baseOrder, ",");
	}
	public List<Integer> getBaseOrder() {
		return baseOrder;
	}
	public void setBaseOrder(List<Integer> baseOrder) {
		this.baseOrder = baseOrder;
	}
	public List<SpecialOrderInfo> getSpecialOrderInfos() {
		return specialOrderInfos;
	}
	public void setSpecialOrderInfos(List<SpecialOrderInfo> specialOrderInfos) {
		this.specialOrderInfos = specialOrderInfos;
	}
	// 格式: roleId,类型,百分比[,勾选]|...
	public void setSpecialOrderInfoString(String s){
		// The list is replaced before the empty check, so null or empty input leaves an empty list
		// rather than the previous entries.
		this.specialOrderInfos=new ArrayList<SpecialOrderInfo>();
		if(s==null || "".equals(s)){
			return ;
		}
		String[] strs=s.split("\\|");
		for(String str:strs){
			String[] ss=str.split(",");
			SpecialOrderInfo spi=new SpecialOrderInfo();
			spi.setRoleId(Integer.parseInt(ss[0]));
			spi.setSpecialOrderType(Integer.parseInt(ss[1]));
			spi.setPercentNum(Integer.parseInt(ss[2]));
			// The fourth field is optional; without it the check box keeps its default, false.
			if(ss.length>3){
				spi.setCheckBox(Boolean.parseBoolean(ss[3]));
			}
			this.specialOrderInfos.add(spi);
		}
	}
	public String getSpecialOrderInfoString(){
		StringBuilder sb=new StringBuilder();
		// Needs specialOrderInfos set first, since the field is null until a setter or the string
		// parser runs. All four fields are always written, e.g. two entries give
		// 5,1,30,true|6,2,50,false.
		for(SpecialOrderInfo oi:this.specialOrderInfos){
			sb.append(oi.getRoleId()).append(',').append(oi.getSpecialOrderType()).append(',')
			.append(oi.getPercentNum()).append(',').append(oi.isCheckBox()).append('|');
		}
		// Drops the trailing pipe after the last entry; an empty list yields an empty string.
		if(sb.length()>0){
			sb.setLength(sb.length()-1);
		}
		return sb.toString();
	}
}
