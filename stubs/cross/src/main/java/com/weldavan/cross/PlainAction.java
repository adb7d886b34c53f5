/*
 * Stands in for the cross server (absent from this repository): the plain
 * answer of every cross action the stand-in does not answer itself. No cross game logic runs.
 */
package com.weldavan.cross;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.weldavan.remote.RemoteData;
import com.weldavan.remote.RemoteDatas;

/**
 * Logs each call and answers plainly: 0 or false, an empty array or collection, a RemoteData of
 * code 0 with an empty protobuf message, a RemoteDatas of code 0 without messages, else null.
 */
public class PlainAction implements InvocationHandler {

	private static final Logger logger = LoggerFactory.getLogger(PlainAction.class);

	public static <T> T create(Class<T> actionInterface) {
		return actionInterface.cast(Proxy.newProxyInstance(actionInterface.getClassLoader(),
				new Class<?>[] { actionInterface }, new PlainAction()));
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		logger.info("{}.{} {}", method.getDeclaringClass().getSimpleName(), method.getName(),
				args == null ? "[]" : Arrays.deepToString(args));
		return answer(method.getReturnType());
	}

	static Object answer(Class<?> type) {
		if (type == void.class) {
			return null;
		}
		if (type.isPrimitive()) {
			return Array.get(Array.newInstance(type, 1), 0);
		}
		if (type.isArray()) {
			return Array.newInstance(type.getComponentType(), 0);
		}
		if (type == List.class || type == Collection.class) {
			return new ArrayList<Object>();
		}
		if (type == Map.class) {
			return new HashMap<Object, Object>();
		}
		if (type == Set.class) {
			return new HashSet<Object>();
		}
		if (type == RemoteData.class) {
			return new RemoteData(new byte[0]);
		}
		if (type == RemoteDatas.class) {
			return new RemoteDatas((short) 0);
		}
		return null;
	}
}
