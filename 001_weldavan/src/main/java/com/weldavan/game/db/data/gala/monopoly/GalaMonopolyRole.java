/*
 * Models a role's instance id and board position and converts lists of them to and from a
 * two-level delimited string, where parse splits by regex and format appends the separators
 * literally.
 */
package com.weldavan.game.db.data.gala.monopoly;

import java.util.ArrayList;
import java.util.List;

/**
 * 舞会大富翁角色
 */
public class GalaMonopolyRole {
	private long instanceId;
	private int pos;
	
	public GalaMonopolyRole(long instanceId, int pos) {
		super();
		this.instanceId = instanceId;
		this.pos = pos;
	}
	/**
	 * @return the instanceId
	 */
	public long getInstanceId() {
		return instanceId;
	}
	/**
	 * @param instanceId the instanceId to set
	 */
	public void setInstanceId(long instanceId) {
		this.instanceId = instanceId;
	}
	/**
	 * @return the pos
	 */
	public int getPos() {
		return pos;
	}
	/**
	 * @param pos the pos to set
	 */
	public void setPos(int pos) {
		this.pos = pos;
	}
	
	
	public static List<GalaMonopolyRole> parse(String str, String split1, String split2){
		// Null or blank input gives an empty list rather than null.
		if(str == null || (str = str.trim()).length() == 0){
			return new ArrayList<GalaMonopolyRole>();
		}
		
		String [] datas = str.split(split1);
		List<GalaMonopolyRole> list = new ArrayList<GalaMonopolyRole>(datas.length);
		String [] ds = null;
	
		for(int i = 0; i < datas.length; i++){
			ds = datas[i].trim().split(split2);
			
			// Each entry must be id then position: parse("5_2|7_0", "\\|", "_") yields roles (5,2)
			// and (7,0); a missing field or non-number throws.
			list.add(new GalaMonopolyRole(Long.valueOf(ds[0]), Integer.valueOf(ds[1])));
		}
		
		return list;
	}
	
	public static String format(List<GalaMonopolyRole> list, String split1, String split2){
		if(list == null || list.isEmpty()){
			return "";
		}
		
		StringBuilder sb = new StringBuilder();
		for(GalaMonopolyRole data : list){
			// Every entry writes at least its id, so a nonempty builder means a separator is due.
			if(sb.length() > 0){
				sb.append(split1);
			}
			
			sb.append(data.getInstanceId());
			
			sb.append(split2).append(data.getPos());
		}
		
		return sb.toString();
	}
}
