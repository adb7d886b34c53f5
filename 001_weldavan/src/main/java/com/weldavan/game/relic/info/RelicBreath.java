/*
 * Parses four grid points written as x_y pairs joined by |, and accepts them only when they form
 * an axis-aligned rectangle.
 */
package com.weldavan.game.relic.info;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <pre>
 * 气场信息
 * </pre>
 * 
 * 
 */
public class RelicBreath {

	// 4个气场, 配置格式为 x_y|x_y|x_y|x_y
	private int posX;
	private int posY;

	public RelicBreath(int posX, int posY) {
		this.posX = posX;
		this.posY = posY;
	}

	public int getPosX() {
		return posX;
	}

	public void setPosX(int posX) {
		this.posX = posX;
	}

	public int getPosY() {
		return posY;
	}

	public void setPosY(int posY) {
		this.posY = posY;
	}

	public static List<RelicBreath> parse(String value) {
		String[] vals = value.split("\\|");
		// Any count other than four pairs, or a pair that does not split into exactly two parts,
		// yields null. Non-numeric parts make Integer.valueOf throw.
		if (vals.length != 4) {
			return null;
		}

		List<RelicBreath> list = new ArrayList<>(4);
		String[] strs;
		for (String val : vals) {
			strs = val.split("\\_");
			if (strs.length != 2) {
				return null;
			}
			list.add(new RelicBreath(Integer.valueOf(strs[0]), Integer.valueOf(strs[1])));
		}

		// 判断是否符合气场规范
		Collections.sort(list, new Comparator<RelicBreath>() {
			@Override
			public int compare(RelicBreath o1, RelicBreath o2) {
				if (o1.getPosX() == o2.getPosX()) {
					return o1.getPosY() - o2.getPosY();
				}
				return o1.getPosX() - o2.getPosX();
			}
		});

		RelicBreath pos1 = list.get(0);
		RelicBreath pos2 = list.get(1);
		RelicBreath pos3 = list.get(2);
		RelicBreath pos4 = list.get(3);
		// For example, 3_5|1_2|1_5|3_2 sorts to (1,2),(1,5),(3,2),(3,5) and passes. Duplicate
		// points fail the checks that require y to differ.
		if (pos1.getPosX() != pos2.getPosX() || pos1.getPosY() == pos2.getPosY()) {// 1,2 x必须相等,y必须不等
			return null;
		} else if (pos1.getPosX() == pos3.getPosX() || pos1.getPosY() != pos3.getPosY()) {// 1,3 x必须不等,y必须相等
			return null;
		} else if (pos2.getPosX() == pos4.getPosX() || pos2.getPosY() != pos4.getPosY()) {// 2,4 x必须不等,y必须相等
			return null;
		} else if (pos3.getPosX() != pos4.getPosX() || pos3.getPosY() == pos4.getPosY()) {// 3,4 x必须相等,y必须不等
			return null;
		}

		return list;
	}
}
