/*
 * Prepares this game server for cross-server calls and then starts the actor system. It registers
 * the classes found in com.weldavan.remote.action.game along with the local implementation
 * package, and builds a client implementation for each class in com.weldavan.remote.action.cross.
 * It then adds the host as server -1. One shared instance holds the host, which setHost must fill
 * before init runs, because addServer reads it.
 */
package com.weldavan.game.remote;

import com.weldavan.remote.RemoteKernel;
import com.weldavan.remote.action.RemoteServerActionFactory;
import com.weldavan.tool.util.PackageUtil;

import java.util.ArrayList;
import java.util.List;

public class CrossBootstarp {
	
	private static final CrossBootstarp DEFAULT = new CrossBootstarp();
	
	public static final CrossBootstarp getDefault() {
		return DEFAULT;
	}
	
	private String host;
	
	public void setHost(String host) {
		// Surrounding whitespace is stripped before the value reaches addServer. A null argument
		// throws NullPointerException here.
		this.host = host.trim();
	}
	
	public String getHost() {
		return host;
	}
	
	/**
	 * A class that fails to load throws out of init, so no later registration runs and the actor
	 * system is not created.
	 */
	public void init() throws Exception {
		
		//初始化跨服的服务端方法
		List<String> list = PackageUtil.getClassName("com.weldavan.remote.action.game", false);
		List<Class<?>> classes = new ArrayList<Class<?>>();
		for(String str : list) {
			Class<?> clazz = ClassLoader.getSystemClassLoader().loadClass(str);
			classes.add(clazz);
		}
		RemoteServerActionFactory.getDefault().createCrossRemoteExector(classes, "com.weldavan.game.remote.impl");
		
		//初始化跨服的客户端方法
		list = PackageUtil.getClassName("com.weldavan.remote.action.cross");
		for(String str : list) {
			Class<?> clazz = ClassLoader.getSystemClassLoader().loadClass(str);
			RemoteServerActionFactory.getDefault().createClientImpl(clazz);
		}
		RemoteServerActionFactory.getDefault().addServer(-1, host, 0, 0, 0);
		RemoteKernel.createActorSystem();
	}

}
