/*
 * Holds one general's battle snapshot and turns it into and back from a single text line. toString
 * writes 15 fields joined by '&' in a fixed order: instanceId, pos, roleId, quality, level, power,
 * attributes, spells, immuneRate, effectActive, effectPassive, fates, grids, skyBook, divideAttr.
 * toRoleNpc reads the same positions back, so both methods must change together. RoleNpcFormation
 * joins several of these strings with ',', so the output must not contain ',' or '#'.
 * toFormationRole copies only the basic identity fields into a client message.
 */
package com.weldavan.game.obj.other;

import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 武将数据
 * 
 */
public class RoleNpc {

	// 武将实例id
	private long instanceId;
	// 位置
	private byte pos;
	// 武将id
	private int roleId;
	// 品质
	private byte quality;
	// 等级
	private short level;
	// 战力
	private int power;
	// 属性
	private UnitInstanceAttributes attributes;
	// 技能
	private List<RoleNpcSpell> spells;
	//免疫
	protected ZipFormatIntArray immuneRate;
	//主动效果
	protected ZipFormatIntArray effectActive;
	//被动效果
	protected ZipFormatIntArray effectPassive;
	
	/**
	 * Rune grids, written as field 12 of toString. An empty list is written as "0".
	 */
	private List<RoleGrid> grids;
	/**天书*/
	private RoleSkyBook skyBook;
	
	//神数
	private List<Integer> fates;
	
	//属性加成
	private UnitInstanceAttributes divideAttr;
	
	public long getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(long instanceId) {
		this.instanceId = instanceId;
	}

	public byte getPos() {
		return pos;
	}

	public void setPos(byte pos) {
		this.pos = pos;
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

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public int getPower() {
		return this.power;
	}
	
	public void setPower(int power) {
		this.power = power;
	}
	
	public UnitInstanceAttributes getAttributes() {
		return attributes;
	}

	public void setAttributes(UnitInstanceAttributes attributes) {
		this.attributes = attributes;
	}
	
	public ZipFormatIntArray getImmuneRate() {
		return immuneRate;
	}

	public void setImmuneRate(ZipFormatIntArray immuneRate) {
		this.immuneRate = immuneRate;
	}

	public ZipFormatIntArray getEffectActive() {
		return effectActive;
	}

	public void setEffectActive(ZipFormatIntArray effectActive) {
		this.effectActive = effectActive;
	}

	public ZipFormatIntArray getEffectPassive() {
		return effectPassive;
	}

	public void setEffectPassive(ZipFormatIntArray effectPassive) {
		this.effectPassive = effectPassive;
	}

	public List<RoleNpcSpell> getSpells() {
		return spells;
	}

	public void setSpells(List<RoleNpcSpell> spells) {
		this.spells = spells;
	}

	public List<RoleGrid> getGrids() {
		return grids;
	}
	
	public List<Integer> getFates() {
		return fates;
	}

	public void setGrids(List<RoleGrid> grids) {
		this.grids = grids;
	}
	
	public void setFates(List<Integer> fates) {
		this.fates = fates;
	}
	
	
	
	public RoleSkyBook getSkyBook() {
		return skyBook;
	}

	public void setSkyBook(RoleSkyBook skyBook) {
		this.skyBook = skyBook;
	}

	

	public UnitInstanceAttributes getDivideAttr() {
		return divideAttr;
	}

	public void setDivideAttr(UnitInstanceAttributes divideAttr) {
		this.divideAttr = divideAttr;
	}

	/**
	 * Null or empty parts are written as the placeholder "0" so each of the 15 '&' positions is
	 * always present. Nested strings such as spells and grids must not contain '&', or toRoleNpc
	 * would shift every later field.
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(instanceId).append("&");
		buffer.append(pos).append("&");
		buffer.append(roleId).append("&");
		buffer.append(quality).append("&");
		buffer.append(level).append("&");
		buffer.append(power).append("&");
		
		// 属性
		if (attributes == null) {
			// With no attributes, 18 default pairs are written: indexes 1 to 9 get 1 and 10 to 18
			// get 0, giving "1_1|2_1|...|9_1|10_0|...|18_0".
			for (int i = 0; i < 18; i++) {
				if (i != 0) {
					buffer.append("|");
				}

				buffer.append(i + 1);
				buffer.append("_");

				if (i < 9) {
					buffer.append(1);
				} else {
					buffer.append(0);
				}
			}
		} else {
			// Each value is written as its 1-based position and the value, so values {5, 7} become
			// "1_5|2_7".
			for (int i = 0; i < attributes.values.length; i++) {
				if (i != 0) {
					buffer.append("|");
				}
	
				buffer.append(i + 1);
				buffer.append("_");
				buffer.append(attributes.values[i]);
			}
		}
		buffer.append("&");
		// 技能id
		if (spells != null && !spells.isEmpty()) {
			for (int i = 0; i < spells.size(); i++) {
				if (i != 0) {
					buffer.append("|");
				}

				buffer.append(spells.get(i).toString());
			}
		} else {
			buffer.append("0");
		}
		
		buffer.append("&");
		//免疫
		if (immuneRate != null && immuneRate.size() > 1) {
			String value = immuneRate.toKeyString();
			value = value.trim();
			if (value.length() > 0) {
				buffer.append(value);
			} else {
				buffer.append("0");
			}
		} else {
			buffer.append("0");
		}
		buffer.append("&");
		//主动效果
		if (effectActive != null && effectActive.size() > 1) {
			String value = effectActive.toKeyString();
			value = value.trim();
			if (value.length() > 0) {
				buffer.append(value);
			} else {
				buffer.append("0");
			}
		} else {
			buffer.append("0");
		}
		buffer.append("&");
		//被动效果
		if (effectPassive != null && effectPassive.size() > 1) {
			String value = effectPassive.toKeyString();
			value = value.trim();
			if (value.length() > 0) {
				buffer.append(value);
			} else {
				buffer.append("0");
			}
		} else {
			buffer.append("0");
		}
		
		buffer.append("&");
		//神数
		if (fates != null && !fates.isEmpty()) {
			for (int i = 0; i < fates.size(); i++) {
				if (i != 0) {
					buffer.append("|");
				}
				buffer.append(fates.get(i));
			}
		} else {
			buffer.append("0");
		}
		
		buffer.append("&");
		//武将符文
		if (grids != null && !grids.isEmpty()) {
			for (int i = 0; i < grids.size(); i++) {
				if (i != 0) {
					buffer.append("|");
				}

				buffer.append(grids.get(i).toString());
			}
		} else {
			buffer.append("0");
		}
		buffer.append("&");
		
		// The sky book keeps its own '_'-joined form, so it fills one '&' field.
		if (skyBook != null) {
			buffer.append(skyBook.toString());
		} else {
			buffer.append("0");
		}
		
		buffer.append("&");
		// 附加属性
		if (divideAttr == null) {
			for (int i = 0; i < 18; i++) {
				if (i != 0) {
					buffer.append("|");
				}

				buffer.append(i + 1);
				buffer.append("_");

				if (i < 9) {
					buffer.append(1);
				} else {
					buffer.append(0);
				}
			}
		} else {
			for (int i = 0; i < divideAttr.values.length; i++) {
				if (i != 0) {
					buffer.append("|");
				}
	
				buffer.append(i + 1);
				buffer.append("_");
				buffer.append(divideAttr.values[i]);
			}
		}
		return buffer.toString();
	}
	
	/**
	 * 字符串转化成对象
	 */
	public static RoleNpc toRoleNpc(String str) {
		RoleNpc roleNpc = new RoleNpc();
		// The index of each '&' segment picks the field. A shorter string leaves the later fields
		// at their defaults, and extra segments are ignored. A bad number in fields 0 to 5 throws
		// NumberFormatException out of this method.
		String[] strs = str.split("\\&");
		for (int i = 0; i < strs.length; i++) {
			if (i == 0) {
				roleNpc.setInstanceId(Long.valueOf(strs[i]));
			} else if (i == 1) {
				roleNpc.setPos(Byte.valueOf(strs[i]));
			} else if (i == 2) {
				roleNpc.setRoleId(Integer.valueOf(strs[i]));
			} else if (i == 3) {
				roleNpc.setQuality(Byte.valueOf(strs[i]));
			} else if (i == 4) {
				roleNpc.setLevel(Short.valueOf(strs[i]));
			} else if (i == 5) {
				roleNpc.setPower(Integer.valueOf(strs[i]));
			} else if (i == 6) {
				// Field 6 is passed to UnitInstanceAttributes as written, including the default
				// pairs.
				UnitInstanceAttributes attr = new UnitInstanceAttributes(strs[i]);
				roleNpc.setAttributes(attr);
			} else if (i == 7) {
				List<RoleNpcSpell> spells = new ArrayList<RoleNpcSpell>();
				// "0" gives an empty list, not null, so getSpells is non-null after parsing
				// whenever the string reaches field 7.
				if (!strs[i].equals("0")) {
					for (String s : strs[i].split("\\|")) {
						spells.add(new RoleNpcSpell(s));
					}
				}
				roleNpc.setSpells(spells);
			}
			else if (i == 8) {
				// "0" leaves immuneRate null. The same rule applies to the two effect fields,
				// fates and skyBook below.
				if (strs[i].equals("0")) {
					
				} else {
					roleNpc.setImmuneRate(
							new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(strs[i])));
				}
			}
			else if (i == 9) {
				if (strs[i].equals("0")) {
					
				} else {
					roleNpc.setEffectActive(
							new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(strs[i])));
				}
			}
			else if (i == 10) {
				if (strs[i].equals("0")) {
					
				} else {
					roleNpc.setEffectPassive(
							new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(strs[i])));
				}
			}
			else if (i == 11) {
				if (strs[i].equals("0")) {
					
				} else {
					roleNpc.setFates(StringUtil.parseListByInt(strs[i],"\\|"));
				}
			}
			else if (i == 12) {
				// Like spells, "0" gives an empty grid list rather than null.
				List<RoleGrid> grids = new ArrayList<RoleGrid>();
				if (!strs[i].equals("0")) {
					for (String s : strs[i].split("\\|")) {
						grids.add(new RoleGrid(s));
					}
				}
				roleNpc.setGrids(grids);
			}else if (i == 13) {
				if (strs[i].equals("0")) {
					
				} else {
					roleNpc.setSkyBook(new RoleSkyBook(strs[i]));
				}
					
			} else if (i == 14) {
				 // Only this field catches parse failures. The stack trace is printed and
				 // divideAttr stays null, while the earlier fields are still returned.
				 if (!strs[i].equals("0")) {
					 try {
						UnitInstanceAttributes attr = new UnitInstanceAttributes(strs[i]);
						 roleNpc.setDivideAttr(attr);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}
		}
		return roleNpc;
	}
	/**
	 * Only roleId, instanceId, quality, pos and level go into the message. Power, attributes and
	 * spells are not sent.
	 */
	public S2CGeneralMsg.FormationRole toFormationRole() {
		S2CGeneralMsg.FormationRole.Builder builder = S2CGeneralMsg.FormationRole.newBuilder();
		builder.setRoleId(roleId);
		builder.setInstanceId(instanceId);
		builder.setQuality(quality);
		builder.setPos(pos);
		builder.setLevel(level);
		return builder.build();
	}
}
