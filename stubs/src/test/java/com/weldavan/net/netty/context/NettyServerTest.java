package com.weldavan.net.netty.context;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.protobuf.StringValue;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.handler.AbstractMessageHandler;
import com.weldavan.net.handler.SynchronizedHandlerContorller;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;
import com.weldavan.net.util.NetServiceProvider;

/**
 * A client on a plain socket sends frames (int body length, short command id, int reserved, body)
 * to a NettyServer whose registered handler answers each request.
 */
class NettyServerTest {

	@CmdDeclare(cmdCode = 700, requestClass = StringValue.class)
	static class EchoHandler extends AbstractMessageHandler<StringValue> {
		@Override
		protected void doHandle(ISession session, CommandMessage message, StringValue request) {
			session.write(new CommandMessage(handlerId + 1, StringValue.of("echo " + request.getValue()).toByteArray()));
		}
	}

	@BeforeAll
	static void start() throws Exception {
		SynchronizedHandlerContorller.getDefault().regist(new EchoHandler());
		NettyServer.getDefault().start("127.0.0.1", 0, "1", (session, msg) -> {
			try {
				NetServiceProvider.getDefault().getMessageHandler().handle(session, msg);
			} catch (Throwable e) {
				throw new IllegalStateException(e);
			}
		});
	}

	@AfterAll
	static void stop() {
		NettyServer.getDefault().stop();
	}

	@Test
	void answersACommand() throws Exception {
		try (Socket socket = connect()) {
			socket.getOutputStream().write(frame(700, "hello"));
			assertEquals("701 echo hello", readReply(socket));
		}
	}

	@Test
	void reassemblesFramesSplitAndJoinedAcrossReads() throws Exception {
		byte[] first = frame(700, "a");
		byte[] second = frame(700, "b");
		try (Socket socket = connect()) {
			socket.getOutputStream().write(first, 0, 5);
			socket.getOutputStream().flush();
			Thread.sleep(200);
			ByteArrayOutputStream rest = new ByteArrayOutputStream();
			rest.write(first, 5, first.length - 5);
			rest.write(second);
			socket.getOutputStream().write(rest.toByteArray());
			assertEquals("701 echo a", readReply(socket));
			assertEquals("701 echo b", readReply(socket));
		}
	}

	private static Socket connect() throws IOException {
		Socket socket = new Socket("127.0.0.1", NettyServer.getDefault().getPort());
		socket.setSoTimeout(5000);
		return socket;
	}

	private static byte[] frame(int commandId, String value) throws IOException {
		byte[] body = StringValue.of(value).toByteArray();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(body.length);
		out.writeShort(commandId);
		out.writeInt(0);
		out.write(body);
		return bytes.toByteArray();
	}

	private static String readReply(Socket socket) throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		byte[] body = new byte[in.readInt()];
		short commandId = in.readShort();
		in.readInt();
		in.readFully(body);
		return commandId + " " + StringValue.parseFrom(body).getValue();
	}
}
