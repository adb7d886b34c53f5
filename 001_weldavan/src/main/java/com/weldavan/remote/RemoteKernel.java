package com.weldavan.remote;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.weldavan.remote.action.RemoteServerActionFactory;

/**
 * 跨服调用的传输层
 * <p>
 * Peers talk over plain TCP connections. Each frame is a length-prefixed, Java-serialized request
 * (main command, sub command, arguments) or response (result or error text). A connection carries
 * calls both ways: the side that connected can call the other side, and the other side can call
 * back over the same connection, so a game server needs no listening port. Requests are served on
 * worker threads by RemoteServerActionFactory.invoke. A frame holding a class outside
 * MessageInputStream's list is dropped; a frame length over MAX_FRAME closes the connection.
 * <p>
 * Peers are known by server id: addServer gives an id an "ip:port" to connect to (the game server
 * adds the cross server as -1); bindServer gives an id the connection of the request being
 * served (a cross server binds the game server that called it). A call to a peer that cannot be
 * reached fails at once with an IOException.
 */
public class RemoteKernel {

	private static final Logger logger = LoggerFactory.getLogger(RemoteKernel.class);

	/** 连接超时(毫秒) */
	private static final int CONNECT_TIMEOUT = 3000;

	/** 一帧的最大字节数, 远大于最大的真实消息 (一段战报的三块数据各至多 16 MiB) */
	private static final int MAX_FRAME = 64 << 20;

	private static final Map<Integer, String> hosts = new ConcurrentHashMap<Integer, String>();

	private static final Map<Integer, Connection> connections = new ConcurrentHashMap<Integer, Connection>();

	private static final ThreadLocal<Connection> current = new ThreadLocal<Connection>();

	private static final AtomicLong ids = new AtomicLong();

	private static final ExecutorService workers = Executors.newCachedThreadPool(r -> {
		Thread thread = new Thread(r, "remote-work");
		thread.setDaemon(true);
		return thread;
	});

	/**
	 * 启动: 连接已添加的各服务器; 连不上的只记日志, 调用时再连
	 */
	public static void createActorSystem() {
		for (Integer serverId : hosts.keySet()) {
			try {
				connect(serverId);
			} catch (IOException e) {
				logger.warn("remote server {} not connected : {}", serverId, e.toString());
			}
		}
	}

	/**
	 * 在端口上监听其他服务器的连接
	 * @param port 0 时取任一空闲端口
	 * @return 实际监听的端口
	 */
	public static int listen(int port) throws IOException {
		ServerSocket server = new ServerSocket(port);
		Thread thread = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					new Connection(server.accept());
				} catch (IOException e) {
					logger.error("remote accept error", e);
				}
			}
		}, "remote-accept");
		thread.setDaemon(true);
		thread.start();
		logger.info("remote listen : {}", server.getLocalPort());
		return server.getLocalPort();
	}

	/**
	 * 添加可连接的服务器
	 * @param host "ip:port"
	 */
	public static void addServer(int serverId, String host) {
		hosts.put(serverId, host);
	}

	/**
	 * 把正在处理的请求所在的连接记为 serverId 服务器
	 */
	public static void bindServer(int serverId) {
		Connection connection = current.get();
		if (connection == null) {
			throw new IllegalStateException("no remote request in this thread");
		}
		connections.put(serverId, connection);
	}

	/**
	 * 调用服务器上的接口方法
	 * @param async true 时发出即返回 null
	 * @param timeout 等待结果的秒数
	 */
	public static Object call(int serverId, int main, int sub, Object[] args, boolean async, int timeout)
			throws Exception {
		Connection connection = connect(serverId);
		for (int i = 0; args != null && i < args.length; i++) {
			// A List goes as an ArrayList: protobuf's lists (IntArrayList, ...) are not Serializable.
			if (args[i] instanceof List && !(args[i] instanceof ArrayList)) {
				args[i] = new ArrayList<Object>((List<?>) args[i]);
			}
		}
		Request request = new Request(ids.incrementAndGet(), main, sub, args, async);
		if (async) {
			connection.send(request);
			return null;
		}
		CompletableFuture<Object> future = new CompletableFuture<Object>();
		connection.pending.put(request.id, future);
		try {
			connection.send(request);
			return future.get(timeout, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			throw (Exception) e.getCause();
		} catch (TimeoutException e) {
			throw new TimeoutException("remote call timeout : " + serverId + ", " + main + "-" + sub);
		} finally {
			connection.pending.remove(request.id);
		}
	}

	private static Connection connect(int serverId) throws IOException {
		Connection connection = connections.get(serverId);
		if (connection != null && !connection.closed) {
			return connection;
		}
		synchronized (hosts) {
			connection = connections.get(serverId);
			if (connection != null && !connection.closed) {
				return connection;
			}
			String host = hosts.get(serverId);
			if (host == null) {
				throw new IOException("remote server not connected : " + serverId);
			}
			String[] strs = host.split(":");
			Socket socket = new Socket();
			try {
				socket.connect(new InetSocketAddress(strs[0], Integer.parseInt(strs[1])), CONNECT_TIMEOUT);
			} catch (IOException e) {
				socket.close();
				throw new IOException("remote server " + serverId + " (" + host + ") : " + e, e);
			}
			connection = new Connection(socket);
			connections.put(serverId, connection);
			return connection;
		}
	}

	/**
	 * 一条连接: 一个读线程收请求和结果, 请求交给工作线程处理
	 */
	private static class Connection {

		private final Socket socket;

		private final DataOutputStream out;

		private final Map<Long, CompletableFuture<Object>> pending = new ConcurrentHashMap<Long, CompletableFuture<Object>>();

		private volatile boolean closed;

		/** 上一个异步请求的处理, 只由读线程修改 */
		private CompletableFuture<Void> asyncTail = CompletableFuture.completedFuture(null);

		Connection(Socket socket) throws IOException {
			this.socket = socket;
			socket.setTcpNoDelay(true);
			this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			Thread thread = new Thread(this::read, "remote-read-" + socket.getRemoteSocketAddress());
			thread.setDaemon(true);
			thread.start();
		}

		void send(Object message) throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream oos = new ObjectOutputStream(bytes)) {
				oos.writeObject(message);
			}
			if (bytes.size() > MAX_FRAME) {
				throw new InvalidObjectException("remote message too large : " + bytes.size());
			}
			synchronized (out) {
				try {
					out.writeInt(bytes.size());
					bytes.writeTo(out);
					out.flush();
				} catch (IOException e) {
					close();
					throw e;
				}
			}
		}

		private void read() {
			try (DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()))) {
				while (true) {
					int length = in.readInt();
					if (length < 0 || length > MAX_FRAME) {
						throw new IOException("remote frame length : " + length);
					}
					byte[] frame = new byte[length];
					in.readFully(frame);
					Object message;
					try (ObjectInputStream ois = new MessageInputStream(new ByteArrayInputStream(frame))) {
						message = ois.readObject();
					} catch (ClassNotFoundException | ObjectStreamException e) {
						logger.error("remote message error", e);
						continue;
					}
					if (message instanceof Response) {
						Response response = (Response) message;
						CompletableFuture<Object> future = pending.remove(response.id);
						if (future == null) {
							continue;
						}
						if (response.error == null) {
							future.complete(response.result);
						} else {
							future.completeExceptionally(new IllegalStateException(response.error));
						}
					} else {
						Request request = (Request) message;
						if (request.async) {
							// Calls that return nothing run one after another, in the order sent.
							asyncTail = asyncTail.handleAsync((v, e) -> {
								serve(request);
								return null;
							}, workers);
						} else {
							workers.execute(() -> serve(request));
						}
					}
				}
			} catch (IOException e) {
				logger.info("remote connection closed : {}, {}", socket.getRemoteSocketAddress(), e.toString());
			} finally {
				close();
			}
		}

		private void serve(Request request) {
			Object result = null;
			String error = null;
			current.set(this);
			try {
				result = RemoteServerActionFactory.getDefault().invoke(request.main, request.sub, request.args);
			} catch (Throwable e) {
				logger.error("remote request error : {}-{}", request.main, request.sub, e);
				error = "remote " + request.main + "-" + request.sub + " : " + e;
			} finally {
				current.remove();
			}
			if (request.async) {
				return;
			}
			try {
				try {
					send(new Response(request.id, result, error));
				} catch (ObjectStreamException e) {
					// The result could not be serialized or is over MAX_FRAME; nothing was written, so the error
					// is sent instead.
					send(new Response(request.id, null, "remote " + request.main + "-" + request.sub + " : " + e));
				}
			} catch (IOException e) {
				logger.error("remote response error : {}-{}, {}", request.main, request.sub, e.toString());
			}
		}

		private void close() {
			closed = true;
			connections.values().removeIf(c -> c == this);
			try {
				socket.close();
			} catch (IOException e) {
			}
			for (Long id : pending.keySet()) {
				CompletableFuture<Object> future = pending.remove(id);
				if (future != null) {
					future.completeExceptionally(new IOException("remote connection closed"));
				}
			}
		}
	}

	/**
	 * 只解出远程消息实际携带的类: 本项目的消息和数据类, java.lang / java.util 的基本类型和集合, 数据库的时间值,
	 * fastjson 的 JSON 对象和 protobuf 消息的序列化形式; 其他类和代理类抛 InvalidClassException
	 */
	private static class MessageInputStream extends ObjectInputStream {

		/** 这些包(不含子包)的类都可以; com.weldavan.remote 和 com.weldavan.game 含子包都可以 */
		private static final Set<String> PACKAGES = new HashSet<String>(Arrays.asList("java.lang", "java.util",
				"java.util.concurrent", "java.util.concurrent.locks", "java.math"));

		private static final Set<String> CLASSES = new HashSet<String>(Arrays.asList("java.sql.Timestamp", "java.sql.Date",
				"java.sql.Time", "java.beans.PropertyChangeSupport", "com.alibaba.fastjson.JSONObject",
				"com.alibaba.fastjson.JSONArray", "com.google.protobuf.GeneratedMessage",
				"com.google.protobuf.GeneratedMessageLite$SerializedForm"));

		MessageInputStream(InputStream in) throws IOException {
			super(in);
		}

		@Override
		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
			// An array is judged by its element class; an array of a primitive type is always allowed.
			String name = desc.getName().replaceFirst("^\\[+(L(.*);|[ZBCSIJFD])$", "$2");
			if (!name.isEmpty() && !name.startsWith("com.weldavan.remote.") && !name.startsWith("com.weldavan.game.")
					&& !PACKAGES.contains(name.substring(0, Math.max(name.lastIndexOf('.'), 0))) && !CLASSES.contains(name)) {
				throw new InvalidClassException(desc.getName(), "not allowed in a remote message");
			}
			return super.resolveClass(desc);
		}

		@Override
		protected Class<?> resolveProxyClass(String[] interfaces) throws IOException {
			throw new InvalidClassException(Arrays.toString(interfaces), "proxy not allowed in a remote message");
		}
	}

	private static class Request implements Serializable {

		private static final long serialVersionUID = 1L;

		private final long id;
		private final int main;
		private final int sub;
		private final Object[] args;
		private final boolean async;

		Request(long id, int main, int sub, Object[] args, boolean async) {
			this.id = id;
			this.main = main;
			this.sub = sub;
			this.args = args;
			this.async = async;
		}
	}

	private static class Response implements Serializable {

		private static final long serialVersionUID = 1L;

		private final long id;
		private final Object result;
		private final String error;

		Response(long id, Object result, String error) {
			this.id = id;
			this.result = result;
			this.error = error;
		}
	}
}
