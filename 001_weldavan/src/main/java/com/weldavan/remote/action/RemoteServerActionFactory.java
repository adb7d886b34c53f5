package com.weldavan.remote.action;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.weldavan.remote.MainCMD;
import com.weldavan.remote.RemoteKernel;
import com.weldavan.remote.SubCMD;

/**
 * 跨服 action 工厂
 * <p>
 * Client side: getCrossRemote(XxxAction.class) gives a proxy whose calls go to the cross server
 * (server id -1, added by addServer); getRemote(XxxAction.class, serverId) does the same for any
 * server RemoteKernel knows. A call sends (MainCMD, SubCMD, arguments) and returns the result; it
 * throws when the server cannot be reached, the wait times out or the remote method fails.
 * <p>
 * Serving side: createCrossRemoteExector registers one implementation per action interface, and
 * invoke runs the method whose SubCMD matches a request from another server.
 */
public class RemoteServerActionFactory {

	private static final RemoteServerActionFactory DEFAULT = new RemoteServerActionFactory();

	public static RemoteServerActionFactory getDefault() {
		return DEFAULT;
	}

	/** 跨服服务器的 id */
	private static final int CROSS_SERVER_ID = -1;

	private final Logger logger = LoggerFactory.getLogger(getClass());

	/** 主命令 -> 实现 */
	private final Map<Integer, Object> executors = new ConcurrentHashMap<Integer, Object>();

	/** 主命令 -> 子命令 -> 方法 */
	private final Map<Integer, Map<Integer, Method>> methods = new ConcurrentHashMap<Integer, Map<Integer, Method>>();

	/** 跨服服务器的客户端代理 */
	private final Map<Class<?>, Object> clients = new ConcurrentHashMap<Class<?>, Object>();

	/**
	 * 注册各接口的实现: implPackage 下 "接口名Impl" 类, 用无参构造创建
	 */
	public void createCrossRemoteExector(List<Class<?>> interfaces, String implPackage) throws Exception {
		for (Class<?> clazz : interfaces) {
			int main = getMainCMD(clazz);
			Object impl = Class.forName(implPackage + "." + clazz.getSimpleName() + "Impl").getDeclaredConstructor()
					.newInstance();
			Map<Integer, Method> subs = new ConcurrentHashMap<Integer, Method>();
			for (Method method : clazz.getMethods()) {
				SubCMD sub = method.getAnnotation(SubCMD.class);
				if (sub != null) {
					subs.put(sub.value(), method);
				}
			}
			methods.put(main, subs);
			executors.put(main, impl);
			logger.info("remote executor : {} -> {}", main, impl.getClass().getName());
		}
	}

	/**
	 * 创建跨服接口的客户端代理
	 */
	public void createClientImpl(Class<?> crossInterface) throws Exception {
		clients.put(crossInterface, createProxy(crossInterface, CROSS_SERVER_ID));
	}

	/**
	 * 跨服接口的客户端代理
	 */
	@SuppressWarnings("unchecked")
	public <T> T getCrossRemote(Class<T> actionInterface) {
		return (T) clients.computeIfAbsent(actionInterface, clazz -> createProxy(clazz, CROSS_SERVER_ID));
	}

	/**
	 * 指定服务器的接口代理
	 */
	@SuppressWarnings("unchecked")
	public <T> T getRemote(Class<T> actionInterface, int serverId) {
		return (T) createProxy(actionInterface, serverId);
	}

	/**
	 * 添加服务器
	 * @param host "ip:port"
	 */
	public void addServer(int serverId, String host, int arg0, int arg1, int arg2) {
		RemoteKernel.addServer(serverId, host);
	}

	/**
	 * 把正在处理的请求来自的服务器记为 serverId, 之后可用 getRemote 回调它
	 */
	public void bindServer(int serverId) {
		RemoteKernel.bindServer(serverId);
	}

	/**
	 * 执行其他服务器发来的请求
	 */
	public Object invoke(int main, int sub, Object[] args) throws Throwable {
		Object impl = executors.get(main);
		Map<Integer, Method> subs = methods.get(main);
		Method method = subs == null ? null : subs.get(sub);
		if (impl == null || method == null) {
			throw new IllegalArgumentException("no remote action : " + main + "-" + sub);
		}
		try {
			return method.invoke(impl, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	private Object createProxy(Class<?> actionInterface, int serverId) {
		int main = getMainCMD(actionInterface);
		return Proxy.newProxyInstance(actionInterface.getClassLoader(), new Class<?>[] { actionInterface },
				(proxy, method, args) -> {
					if (method.getDeclaringClass() == Object.class) {
						switch (method.getName()) {
						case "equals":
							return proxy == args[0];
						case "hashCode":
							return System.identityHashCode(proxy);
						default:
							return actionInterface.getSimpleName() + "@" + serverId;
						}
					}
					SubCMD sub = method.getAnnotation(SubCMD.class);
					if (sub == null) {
						throw new IllegalArgumentException("no SubCMD : " + method);
					}
					Object result;
					try {
						// Only a method that returns nothing is sent without waiting: callers use the others' results.
						result = RemoteKernel.call(serverId, main, sub.value(), args,
								sub.async() && method.getReturnType() == void.class, sub.timeOutTime());
					} catch (RuntimeException e) {
						throw e;
					} catch (Exception e) {
						throw new IllegalStateException(e.toString(), e);
					}
					if (result == null && method.getReturnType().isPrimitive()) {
						return defaultValue(method.getReturnType());
					}
					return result;
				});
	}

	/**
	 * 基本类型的默认值(0 或 false), void 为 null
	 */
	private static Object defaultValue(Class<?> type) {
		if (type == void.class) {
			return null;
		}
		return Array.get(Array.newInstance(type, 1), 0);
	}

	private static int getMainCMD(Class<?> actionInterface) {
		MainCMD main = actionInterface.getAnnotation(MainCMD.class);
		if (main == null) {
			throw new IllegalArgumentException("no MainCMD : " + actionInterface.getName());
		}
		return main.value();
	}
}
