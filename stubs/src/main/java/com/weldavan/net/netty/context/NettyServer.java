/*
 * Stands in for the maker's framework (absent from this repository): the TCP listener of the game
 * clients and the server status the handlers and the operator servlets read.
 */
package com.weldavan.net.netty.context;

import java.net.InetSocketAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.netty.codec.CommandMessageDecoder;
import com.weldavan.net.netty.codec.CommandMessageEncoder;
import com.weldavan.net.netty.session.NettySession;
import com.weldavan.net.netty.work.CommandService;
import com.weldavan.net.session.SessionConfig;
import com.weldavan.net.util.NetServiceProvider;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.util.AttributeKey;
import io.netty.util.concurrent.DefaultEventExecutorGroup;
import io.netty.util.concurrent.DefaultThreadFactory;
import io.netty.util.concurrent.EventExecutorGroup;

/**
 * Listens on the configured host and port. Each connection gets a NettySession; each decoded
 * message goes to the CommandService on the connection's work thread (one per connection, so a
 * session's messages arrive in order, and slow commands do not hold the network threads).
 * <p>
 * Status: 0 not started, 2 running (set once listening), 4 connections cut, 6 closing (the last
 * two set by the operator servlets).
 */
public class NettyServer {

	private static final Logger logger = LoggerFactory.getLogger(NettyServer.class);

	private static final NettyServer DEFAULT = new NettyServer();

	private static final AttributeKey<NettySession> SESSION = AttributeKey.valueOf("session");

	private static final CommandMessageEncoder ENCODER = new CommandMessageEncoder();

	/** A closed channel takes its user offline at once. */
	private final SessionConfig sessionConfig = new SessionConfig(true);

	private volatile byte status;

	private String hostAddress;

	private int port;

	private String version;

	private long startupTimestamp;

	private EventLoopGroup bossGroup;

	private EventLoopGroup workerGroup;

	private EventExecutorGroup workGroup;

	private Channel serverChannel;

	public static NettyServer getDefault() {
		return DEFAULT;
	}

	/**
	 * Starts listening and sets the status to running.
	 * 
	 * @param host
	 *            the address to listen on, also reported to the login server
	 * @param port
	 *            the port; 0 picks a free one (getPort() then tells which)
	 * @param version
	 *            the resource version sent to clients
	 * @param commandService
	 *            receives every decoded message
	 */
	public synchronized void start(String host, int port, String version, final CommandService commandService)
			throws InterruptedException {
		bossGroup = new NioEventLoopGroup(1, new DefaultThreadFactory("net-boss"));
		workerGroup = new NioEventLoopGroup(0, new DefaultThreadFactory("net-io"));
		workGroup = new DefaultEventExecutorGroup(Runtime.getRuntime().availableProcessors() * 2,
				new DefaultThreadFactory("net-work"));
		ServerBootstrap bootstrap = new ServerBootstrap().group(bossGroup, workerGroup)
				.channel(NioServerSocketChannel.class).childOption(ChannelOption.TCP_NODELAY, true)
				.childHandler(new ChannelInitializer<SocketChannel>() {
					@Override
					protected void initChannel(SocketChannel ch) {
						ch.pipeline().addLast(new CommandMessageDecoder(), ENCODER).addLast(workGroup,
								new SessionHandler(commandService, sessionConfig));
					}
				});
		serverChannel = bootstrap.bind(host, port).sync().channel();
		this.hostAddress = host;
		this.port = ((InetSocketAddress) serverChannel.localAddress()).getPort();
		this.version = version;
		this.startupTimestamp = System.currentTimeMillis();
		this.status = 2;
		logger.info("listening on {}:{}", host, this.port);
	}

	/** Stops listening and closes every connection. */
	public synchronized void stop() {
		if (serverChannel == null) {
			return;
		}
		serverChannel.close().syncUninterruptibly();
		serverChannel = null;
		bossGroup.shutdownGracefully().syncUninterruptibly();
		workerGroup.shutdownGracefully().syncUninterruptibly();
		workGroup.shutdownGracefully();
		logger.info("stopped listening on {}:{}", hostAddress, port);
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public String getHostAddress() {
		return hostAddress;
	}

	public int getPort() {
		return port;
	}

	public long getStartupTimestamp() {
		return startupTimestamp;
	}

	public String getVersion() {
		return version;
	}

	/** Ties a channel to its session and hands the decoded messages to the CommandService. */
	private static class SessionHandler extends SimpleChannelInboundHandler<CommandMessage> {

		private final CommandService commandService;

		private final SessionConfig sessionConfig;

		SessionHandler(CommandService commandService, SessionConfig sessionConfig) {
			this.commandService = commandService;
			this.sessionConfig = sessionConfig;
		}

		@Override
		public void channelActive(ChannelHandlerContext ctx) {
			NettySession session = new NettySession(ctx.channel(), sessionConfig);
			ctx.channel().attr(SESSION).set(session);
			NetServiceProvider.getDefault().addSession(session);
		}

		@Override
		protected void channelRead0(ChannelHandlerContext ctx, CommandMessage msg) {
			NettySession session = ctx.channel().attr(SESSION).get();
			try {
				commandService.exec(session, msg);
			} catch (Throwable e) {
				logger.error("{} {}", session, msg, e);
			}
		}

		@Override
		public void channelInactive(ChannelHandlerContext ctx) {
			NettySession session = ctx.channel().attr(SESSION).get();
			if (session != null) {
				NetServiceProvider.getDefault().removeSession(session);
				session.channelClosed();
			}
		}

		@Override
		public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
			logger.info("{} closed : {}", ctx.channel().attr(SESSION).get(), cause.toString());
			ctx.close();
		}
	}
}
