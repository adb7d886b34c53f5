/*
 * Holds one difficulty level and its ordered stage templates, with lookups by position and by
 * stage id. sections is transient, so Java serialization keeps only the difficulty byte.
 */
package com.weldavan.game.db.data.temp;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 难度 模板
 */
public class DifficultyTemplate implements Serializable {
	/** serialVersionUID */
	private static final long serialVersionUID = -5908697988488930110L;
	/** 难度 */
	public final byte difficulty;
	/** 可挑战节点 */
	public final transient StageTemplate[] sections;
	
	public DifficultyTemplate(byte difficulty, StageTemplate[] sections) {
		this.difficulty = difficulty;
		this.sections = sections;
	}
	
	/**
	 * @return sections.length
	 */
	public int length() {
		// length and size give the same count, and 0 for a null array.
		if (sections == null) {
			return 0;
		}
		
		return sections.length;
	}
	
	/**
	 * sections[index]
	 * 
	 * @param index
	 * @return
	 */
	public StageTemplate getByIndex(int index) {
		// No bounds or null check is made; an index outside 0 to length()-1 throws.
		return sections[index];
	}
	
	public StageTemplate get(int id) {
		StageTemplate temp = null;
		// A linear scan that returns the first stage with the id. Unlike length, get and both
		// indexOf methods assume sections is not null.
		for (int i = 0; i < sections.length; i++) {
			temp = sections[i];
			if (temp.getId() == id) return temp;
		}
		
		return null;
	}
	
	public int indexOf(StageTemplate template) {
		int index = 0;
		for (StageTemplate tmp : sections) {
			// Compares by reference, so only the same object is found, not an equal one.
			if (tmp == template) return index;
			index++;
		}
		
		return -1;
	}
	
	public int indexOf(int id) {
		int index = 0;
		for (StageTemplate tmp : sections) {
			if (tmp.getId() == id)
				return index;
			
			index++;
		}
		
		return -1;
	}
	
	public int size() {
		if (sections == null) {
			return 0;
		}
		return sections.length;
	}
	
	
	/**
	 * 本难度章节最后一个关卡
	 * 
	 * @return
	 */
	public StageTemplate lastSection() {
		if (sections == null || sections.length < 0x01) {
			return null;
		}
		
		// The last element, reached only when the array holds at least one entry.
		return sections[sections.length - 0x01];
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[difficulty=");
		builder.append(difficulty);
		builder.append(", sections=");
		builder.append(Arrays.toString(sections));
		builder.append("]");
		return builder.toString();
	}
}
