/*
 * Plain mutable record pairing a day number with two byte flags, receive and status. All three are
 * set through the constructor and can be changed with setters.
 */
package com.weldavan.game.obj.other;

public class DailySignPojo {

	private int day;
	private byte receive;
	private byte status;

	public DailySignPojo(int day, byte receive, byte status) {
		this.day = day;
		this.receive = receive;
		this.status = status;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public byte getReceive() {
		return receive;
	}

	public void setReceive(byte receive) {
		this.receive = receive;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

}
