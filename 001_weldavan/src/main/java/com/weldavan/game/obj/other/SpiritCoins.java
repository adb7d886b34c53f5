/*
 * Holds a count of coins of one quality tied to a role id, and turns lists of them into and out of
 * a two-level delimited string. parseSpiritGoods splits the text into entries on split1 and each
 * entry on split2 into quality, role id and count; formatSpiritGoods writes the same layout back,
 * so the two round-trip when given the same separators.
 */
package com.weldavan.game.obj.other;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpiritCoins implements Serializable {

	private static final long serialVersionUID = 3095180070959052369L;

	public byte quality;
	public int roleId;
	public int num;

	public SpiritCoins(byte quality, int roleId, int num) {
		super();
		this.quality = quality;
		this.roleId = roleId;
		this.num = num;
	}


	/**
	 * Both separators go to String.split as regular expressions, so a character such as | must be
	 * escaped. Example: "2_1001_5;3_1002_1" with ";" and "_" yields two entries.
	 */
	public static List<SpiritCoins> parseSpiritGoods(String str, String split1, String split2){
		List<SpiritCoins> section=new ArrayList<SpiritCoins>();
		if (str == null || str.length() == 0) {
			return section;
		}
		
		String[] strs=str.trim().split(split1);
		if(strs.length==0){
			return section;
		}
		
		String[] ss;
		for (int i=0;i<strs.length;i++){
			ss=strs[i].trim().split(split2);
			// Entries without exactly three parts are dropped without error; a non-numeric part,
			// or a quality outside -128..127, throws NumberFormatException.
			if(ss.length==3){
				section.add(new SpiritCoins(Byte.valueOf(ss[0]),Integer.valueOf(ss[1]),Integer.valueOf(ss[2])));
			}
		}
		return section;
	}

	public static String formatSpiritGoods(List<SpiritCoins> list, String split1, String split2) {

		if (list == null || list.isEmpty()) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		for (SpiritCoins item : list) {
			if (sb.length() > 0) {
				sb.append(split1);
			}
			sb.append(item.getQuality()).append(split2);
			sb.append(item.getRoleId()).append(split2);
			sb.append(item.getNum());
		}

		return sb.toString();
	}

	public byte getQuality() {
		return quality;
	}

	public int getRoleId() {
		return roleId;
	}

	public int getNum() {
		return num;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
