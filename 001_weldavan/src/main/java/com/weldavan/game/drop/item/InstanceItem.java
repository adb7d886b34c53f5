/*
 * Pairs a long instance id with a count as a plain mutable holder; toString prints both as
 * "[id,count]".
 */
package com.weldavan.game.drop.item;

/**
 * 实例
 */
public class InstanceItem {
	// 实例ID
	private long instanceId;
	// 数量
	private int number;

	public InstanceItem(long instanceId, int number) {
		super();
		this.instanceId = instanceId;
		this.number = number;
	}

	public long getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(long instanceId) {
		this.instanceId = instanceId;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	@Override
	public String toString() {
		return new StringBuffer().append("[").append(instanceId).append(",").append(number).append("]").toString();
	}
}
