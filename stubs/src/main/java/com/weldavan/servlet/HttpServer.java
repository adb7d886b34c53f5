/*
 * Stands in for the maker's framework (absent from this repository): the HTTP listener of the
 * operator endpoints (the @Controller classes, paths *.do).
 */
package com.weldavan.servlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/**
 * An embedded Jetty serving *.do through Spring's DispatcherServlet. The controllers are beans
 * of the root context; the servlet's own child context maps their @RequestMapping methods.
 */
public class HttpServer {

	private static final HttpServer DEFAULT = new HttpServer();

	private Server server;

	public static HttpServer getDefault() {
		return DEFAULT;
	}

	/**
	 * @param port
	 *            the port to listen on, all addresses
	 * @param parent
	 *            the root context holding the controllers
	 */
	public synchronized void start(int port, ApplicationContext parent) throws Exception {
		AnnotationConfigWebApplicationContext web = new AnnotationConfigWebApplicationContext();
		web.setParent(parent);
		web.register(WebConfig.class);
		ServletHolder holder = new ServletHolder(new DispatcherServlet(web));
		holder.setInitOrder(1);
		ServletContextHandler handler = new ServletContextHandler();
		handler.setContextPath("/");
		handler.addServlet(holder, "*.do");
		server = new Server(port);
		server.setHandler(handler);
		server.start();
	}

	public synchronized void stop() throws Exception {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** The child context: a mapping that also finds the controllers of the parent context. */
	@Configuration(proxyBeanMethods = false)
	static class WebConfig {

		@Bean
		public RequestMappingHandlerMapping requestMappingHandlerMapping() {
			RequestMappingHandlerMapping mapping = new RequestMappingHandlerMapping();
			mapping.setDetectHandlerMethodsInAncestorContexts(true);
			return mapping;
		}
	}
}
