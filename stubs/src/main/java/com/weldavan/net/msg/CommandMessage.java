/*
 * Stands in for the maker's framework (absent from this repository): one client command, as
 * decoded from or encoded to the wire frame (see com.weldavan.net.netty.codec.CommandMessageDecoder).
 */
package com.weldavan.net.msg;

/**
 * A command id and its protobuf body. Immutable: the same instance may be written to many
 * sessions (GameConstants keeps shared ones).
 */
public class CommandMessage {

	private final short commandId;

	private final byte[] body;

	/**
	 * @param commandId
	 *            the command id; ids go up to 32767 and travel as a short
	 * @param body
	 *            the protobuf bytes, may be null for an empty body
	 */
	public CommandMessage(int commandId, byte[] body) {
		this.commandId = (short) commandId;
		this.body = body;
	}

	public short getCommandId() {
		return commandId;
	}

	public byte[] getBody() {
		return body;
	}

	public int getBodyLength() {
		return body == null ? 0 : body.length;
	}

	@Override
	public String toString() {
		return "CommandMessage[" + commandId + ", " + getBodyLength() + " bytes]";
	}
}
