/*
 * Stands in for the maker's framework (absent from this repository): the wire frame of client
 * commands, read side. Public so that a client can use it as well.
 *
 * Frame (big-endian), a 10-byte header and the body:
 *   offset 0  int    body length N
 *   offset 4  short  command id
 *   offset 6  int    reserved, written as 0 and ignored when read
 *   offset 10 N bytes, the protobuf body
 */
package com.weldavan.net.netty.codec;

import com.weldavan.net.msg.CommandMessage;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

/**
 * Turns the byte stream into CommandMessages; a frame may arrive in several reads and several
 * frames in one. A frame longer than MAX_BODY_LENGTH, or with a negative length, fails the
 * channel.
 */
public class CommandMessageDecoder extends LengthFieldBasedFrameDecoder {

	/** Length, command id and reserved int. */
	public static final int HEADER_LENGTH = 10;

	public static final int MAX_BODY_LENGTH = 16 * 1024 * 1024;

	public CommandMessageDecoder() {
		// The length field counts the body only, so the 6 header bytes after it are added.
		super(HEADER_LENGTH + MAX_BODY_LENGTH, 0, 4, HEADER_LENGTH - 4, 0);
	}

	@Override
	protected Object decode(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
		ByteBuf frame = (ByteBuf) super.decode(ctx, in);
		if (frame == null) {
			return null;
		}
		try {
			int length = frame.readInt();
			short commandId = frame.readShort();
			frame.skipBytes(4);
			byte[] body = new byte[length];
			frame.readBytes(body);
			return new CommandMessage(commandId, body);
		} finally {
			frame.release();
		}
	}
}
