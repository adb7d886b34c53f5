/*
 * Stands in for the players' game client (a separate program, absent from this repository): a
 * command-line client of the game server's TCP port that logs in with cmd 257, sends commands
 * written as a command code and a request in protobuf text format, and prints every frame the
 * server sends. It speaks the frame of the framework stand-in (com.weldavan.net.netty.codec) and
 * holds none of the client's screens or rules.
 */
package com.weldavan.stub.client;

import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.TextFormat;
import com.google.protobuf.UnknownFieldSet;
import com.weldavan.game.protobuf.c2s.C2SLoginMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.netty.codec.CommandMessageDecoder;
import com.weldavan.net.netty.codec.CommandMessageEncoder;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;

/**
 * Usage: GameClient [--host H] [--port P] [--login TEXT] [--wait MS] [COMMAND ...]
 * <p>
 * Connects to H:P (127.0.0.1:9500, global.config's game.tcp.*), sends the login request (serverId
 * 1, accountId "player1", channel and platformAppid "dev", deviceid "stub-client", with the fields
 * of TEXT, a LoginMsg in text format, put over them), then each COMMAND, or without any each line
 * of the standard input. A command is "CODE REQUEST": the request, in text format, of the class
 * that the {@code @CmdDeclare} of the handler of CODE names, found among the handler classes on
 * the classpath (com.weldavan.game.cmd, the 002_game jar). After the login (once it is answered,
 * 30 s at most) and after each command it waits until the server has sent nothing for MS
 * milliseconds (1000). Each frame from the server is printed as "&lt;&lt; CODE BODY", the body in
 * text format: as S2CGeneralMsg.ErrorCodeMsg for 32513 and as raw fields otherwise; what it sends
 * as "&gt;&gt; CODE REQUEST".
 */
public class GameClient {

	/** CmdUtils.sendErrorMsg's command code. */
	private static final int ERROR_MSG = 32513;

	private static final int LOGIN = 257;

	/** Milliseconds the login waits for its first answer. */
	private static final int LOGIN_REPLY_WAIT = 30000;

	private static final TextFormat.Printer PRINTER = TextFormat.printer().emittingSingleLine(true).escapingNonAscii(false);

	/** Command code to the request class name its handler declares. */
	private final Map<Integer, String> requestClasses = new HashMap<>();

	private volatile long lastActivity = System.currentTimeMillis();

	/** Frames received, and their number when the last command was sent. */
	private volatile int frames, framesAtSend;

	private Channel channel;

	/** Set when this client closes, so that only the server's close is reported. */
	private volatile boolean closing;

	public static void main(String[] args) throws Exception {
		// Before the first logger: the libraries log their warnings only, to the standard error.
		System.setProperty("logback.configurationFile", "stub-client-logback.xml");
		String host = "127.0.0.1", login = "";
		int port = 9500, wait = 1000;
		List<String> commands = new ArrayList<>();
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--host")) {
				host = args[++i];
			} else if (args[i].equals("--port")) {
				port = Integer.parseInt(args[++i]);
			} else if (args[i].equals("--login")) {
				login = args[++i];
			} else if (args[i].equals("--wait")) {
				wait = Integer.parseInt(args[++i]);
			} else {
				commands.add(args[i]);
			}
		}
		GameClient client = new GameClient();
		client.scanHandlers();
		EventLoopGroup group = new NioEventLoopGroup(1);
		try {
			if (!client.connect(group, host, port)) {
				System.exit(1);
			}
			// UserHelper.regist refuses an account without channel or platform.
			C2SLoginMsg.LoginMsg.Builder request = C2SLoginMsg.LoginMsg.newBuilder().setServerId(1).setAccountId("player1")
					.setChannel("dev").setPlatformAppid("dev").setDeviceid("stub-client");
			TextFormat.merge(login, request);
			client.send(LOGIN, request.build());
			// The first login of an account makes its player: its answer may take a while.
			client.waitReply(LOGIN_REPLY_WAIT);
			client.waitQuiet(wait);
			if (commands.isEmpty()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
				for (String line; client.channel.isActive() && (line = in.readLine()) != null;) {
					client.command(line, wait);
				}
			} else {
				for (String command : commands) {
					if (client.channel.isActive()) {
						client.command(command, wait);
					}
				}
			}
			client.closing = true;
			client.channel.close().sync();
		} finally {
			group.shutdownGracefully();
		}
	}

	/** Reads the @CmdDeclare of the handler classes without loading them. */
	private void scanHandlers() {
		ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
		scanner.addIncludeFilter(new AnnotationTypeFilter(CmdDeclare.class));
		for (BeanDefinition definition : scanner.findCandidateComponents("com.weldavan.game.cmd")) {
			Map<String, Object> declare = ((AnnotatedBeanDefinition) definition).getMetadata()
					.getAnnotationAttributes(CmdDeclare.class.getName(), true);
			requestClasses.put((Integer) declare.get("cmdCode"), (String) declare.get("requestClass"));
		}
		if (requestClasses.isEmpty()) {
			System.err.println("no command handlers on the classpath: add the 002_game jar to send commands");
		}
	}

	private boolean connect(EventLoopGroup group, String host, int port) throws InterruptedException {
		Bootstrap bootstrap = new Bootstrap().group(group).channel(NioSocketChannel.class)
				.handler(new ChannelInitializer<SocketChannel>() {
					@Override
					protected void initChannel(SocketChannel ch) {
						ch.pipeline().addLast(new CommandMessageDecoder(), new CommandMessageEncoder(), new FramePrinter());
					}
				});
		ChannelFuture future = bootstrap.connect(host, port).await();
		if (!future.isSuccess()) {
			System.err.println("cannot connect to " + host + ":" + port + ": " + future.cause().getMessage());
			return false;
		}
		channel = future.channel();
		return true;
	}

	/** One line "CODE REQUEST": parsed into the handler's request class and sent. */
	private void command(String line, int wait) throws Exception {
		String[] parts = line.trim().split("\\s+", 2);
		if (parts[0].isEmpty()) {
			return;
		}
		int code;
		try {
			code = Integer.parseInt(parts[0]);
		} catch (NumberFormatException e) {
			System.err.println("not a command code: " + line);
			return;
		}
		String requestClass = requestClasses.get(code);
		if (requestClass == null) {
			System.err.println("no handler declares command " + code);
			return;
		}
		@SuppressWarnings("unchecked")
		Message.Builder request = Internal.getDefaultInstance((Class<Message>) Class.forName(requestClass)).newBuilderForType();
		try {
			TextFormat.merge(parts.length > 1 ? parts[1] : "", request);
		} catch (TextFormat.ParseException e) {
			System.err.println("not a " + requestClass + ": " + e.getMessage());
			return;
		}
		send(code, request.build());
		waitQuiet(wait);
	}

	private void send(int code, Message request) throws InterruptedException {
		print(">>", code, PRINTER.printToString(request));
		lastActivity = System.currentTimeMillis();
		framesAtSend = frames;
		channel.writeAndFlush(new CommandMessage(code, request.toByteArray())).sync();
	}

	private static void print(String direction, int code, String text) {
		System.out.println(direction + " " + code + (text.isEmpty() ? "" : " " + text.trim()));
	}

	/** Until a frame came after the last command, or the given time passed, or the server closed. */
	private void waitReply(int wait) throws InterruptedException {
		while (channel.isActive() && frames == framesAtSend && System.currentTimeMillis() - lastActivity < wait) {
			Thread.sleep(50);
		}
	}

	/** Until nothing was sent or received for the given time, or the server closed. */
	private void waitQuiet(int wait) throws InterruptedException {
		while (channel.isActive() && System.currentTimeMillis() - lastActivity < wait) {
			Thread.sleep(50);
		}
	}

	/** Prints each frame of the server. */
	private class FramePrinter extends SimpleChannelInboundHandler<CommandMessage> {

		@Override
		protected void channelRead0(ChannelHandlerContext ctx, CommandMessage msg) {
			lastActivity = System.currentTimeMillis();
			frames++;
			int code = msg.getCommandId();
			byte[] body = msg.getBody();
			String text;
			try {
				text = code == ERROR_MSG ? PRINTER.printToString(S2CGeneralMsg.ErrorCodeMsg.parseFrom(body))
						: PRINTER.printToString(UnknownFieldSet.parseFrom(body));
			} catch (InvalidProtocolBufferException e) {
				text = "(" + body.length + " bytes, not protobuf)";
			}
			print("<<", code, text);
		}

		@Override
		public void channelInactive(ChannelHandlerContext ctx) {
			if (!closing) {
				System.out.println("<< closed by the server");
			}
		}

		@Override
		public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
			System.err.println("connection error: " + cause);
			ctx.close();
		}
	}
}
