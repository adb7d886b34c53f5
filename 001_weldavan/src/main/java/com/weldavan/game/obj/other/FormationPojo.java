/*
 * Serializable snapshot of a formation: its type, a power value and a list of role entries. The
 * no-arg constructor leaves the list null until setList or the full constructor supplies one.
 */
package com.weldavan.game.obj.other;

import java.io.Serializable;
import java.util.List;

public class FormationPojo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int formationType;
	private long power;
	private List<FormationRolePojo> list;

	public FormationPojo() {
	}

	public FormationPojo(int formationType, long power, List<FormationRolePojo> list) {
		this.formationType = formationType;
		this.power = power;
		// The list reference is stored as passed, so later changes by the caller show up here.
		this.list = list;
	}

	public int getFormationType() {
		return formationType;
	}

	public void setFormationType(int formationType) {
		this.formationType = formationType;
	}

	public long getPower() {
		return power;
	}

	public void setPower(long power) {
		this.power = power;
	}

	public List<FormationRolePojo> getList() {
		return list;
	}

	public void setList(List<FormationRolePojo> list) {
		this.list = list;
	}

}
