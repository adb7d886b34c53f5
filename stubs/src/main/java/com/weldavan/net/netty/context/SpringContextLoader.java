/*
 * Stands in for the maker's framework (absent from this repository): loads and closes the Spring
 * context of the server.
 */
package com.weldavan.net.netty.context;

import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.weldavan.net.msg.SpringProvider;

/**
 * Holds the root Spring context loaded from the XML files.
 */
public class SpringContextLoader {

	private static volatile AbstractApplicationContext context;

	/**
	 * Loads and refreshes the context. It is reachable through getContext() while it refreshes.
	 * 
	 * @param configLocations
	 *            Spring resource locations ("classpath:service.xml", "file:/.../db.xml")
	 */
	public static AbstractApplicationContext load(String... configLocations) {
		ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext(configLocations, false, null);
		context = ctx;
		ctx.refresh();
		return ctx;
	}

	public static AbstractApplicationContext getContext() {
		return context;
	}

	/**
	 * Marks the server as no longer running, stops the client listener and closes the context.
	 */
	public static void close() {
		SpringProvider.getDefault().setRunning(false);
		NettyServer.getDefault().stop();
		if (context != null) {
			context.close();
		}
	}
}
