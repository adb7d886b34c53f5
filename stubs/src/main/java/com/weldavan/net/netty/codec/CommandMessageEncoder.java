/*
 * Stands in for the maker's framework (absent from this repository): the wire frame of client
 * commands, write side (layout in CommandMessageDecoder). Public so that a client can use it as
 * well.
 */
package com.weldavan.net.netty.codec;

import com.weldavan.net.msg.CommandMessage;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandler.Sharable;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * Writes a CommandMessage as one frame, leaving the message untouched (shared messages are written
 * to many channels).
 */
@Sharable
public class CommandMessageEncoder extends MessageToByteEncoder<CommandMessage> {

	@Override
	protected void encode(ChannelHandlerContext ctx, CommandMessage msg, ByteBuf out) {
		out.writeInt(msg.getBodyLength());
		out.writeShort(msg.getCommandId());
		out.writeInt(0);
		if (msg.getBody() != null) {
			out.writeBytes(msg.getBody());
		}
	}
}
