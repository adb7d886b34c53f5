/*
 * Stands in for the maker's framework (absent from this repository): the read counters of a
 * session, updated by CmdService.
 */
package com.weldavan.net.msg;

/**
 * Read statistics of one session.
 */
public class MessageCounter {

	/** Time of the last message read, in ms. */
	public volatile long lastRead;

	/** Messages read. */
	public volatile long readMessages;

	/** Bytes read, header included. */
	public volatile long readBytes;
}
