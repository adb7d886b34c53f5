package com.weldavan.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.stereotype.Controller;
import org.springframework.util.StreamUtils;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * A controller bean of the root context is served under its *.do path.
 */
class HttpServerTest {

	@Controller
	static class EchoServlet extends AbstractHandler {
		@RequestMapping("game/test/echo.do")
		public void echo(HttpServletRequest request, HttpServletResponse response) throws IOException {
			sendToClient(response, createJsonMsg(getShortParam(request, "n"), getParam(request, "s")));
		}
	}

	@Test
	void servesARootContextController() throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		try (AnnotationConfigApplicationContext root = new AnnotationConfigApplicationContext(EchoServlet.class)) {
			HttpServer.getDefault().start(port, root);
			try {
				HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/game/test/echo.do?n=5&s=x")
						.openConnection();
				assertEquals("{\"code\":5,\"msg\":\"x\"}", StreamUtils.copyToString(c.getInputStream(), StandardCharsets.UTF_8));
			} finally {
				HttpServer.getDefault().stop();
			}
		}
	}
}
