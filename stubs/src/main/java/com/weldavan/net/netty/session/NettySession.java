/*
 * Stands in for the maker's framework (absent from this repository): a session over a Netty 4
 * channel. Every live session is one of these (CmdUtils casts to it).
 */
package com.weldavan.net.netty.session;

import java.net.SocketAddress;

import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.session.AbstractSession;
import com.weldavan.net.session.SessionConfig;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;

/**
 * A session whose messages go through a Netty channel (the pipeline encodes CommandMessage).
 */
public class NettySession extends AbstractSession {

	private final Channel channel;

	public NettySession(Channel channel, SessionConfig config) {
		super(config);
		this.channel = channel;
	}

	@Override
	public void write(CommandMessage msg) {
		if (msg != null && channel.isActive()) {
			channel.writeAndFlush(msg, channel.voidPromise());
		}
	}

	@Override
	public boolean isActive() {
		return channel.isActive();
	}

	@Override
	public Object getIoChannel() {
		return channel;
	}

	@Override
	public SocketAddress remoteAddress() {
		return channel.remoteAddress();
	}

	@Override
	protected void closeChannel() {
		channel.writeAndFlush(Unpooled.EMPTY_BUFFER).addListener(ChannelFutureListener.CLOSE);
	}
}
