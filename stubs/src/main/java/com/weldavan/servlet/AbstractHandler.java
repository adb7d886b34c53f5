/*
 * Stands in for the maker's framework (absent from this repository): the base of the operator
 * HTTP controllers (the @Controller classes under game/servlet), served by HttpServer.
 */
package com.weldavan.servlet;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.util.StreamUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Request reading, parameter parsing, the admin code check and the JSON replies
 * {"code":..,"msg":..} that the login and back-office servers read.
 */
public abstract class AbstractHandler {

	/** The request parameter that carries the admin code. */
	private static final String CODE_PARAM = "code";

	/** The admin code of the protected operations; none set means they are all refused. */
	private static volatile String validateCode;

	/** Set by the start class from the settings. */
	public static void setValidateCode(String code) {
		validateCode = code;
	}

	/** The request body as UTF-8 text, "" when empty. */
	protected String readStr(HttpServletRequest request) throws IOException {
		return StreamUtils.copyToString(request.getInputStream(), StandardCharsets.UTF_8);
	}

	/** The "data" parameter, else the request body. */
	protected String getDataStr(HttpServletRequest request) throws IOException {
		String data = request.getParameter("data");
		return data != null ? data : readStr(request);
	}

	/** The body parsed as JSON into type, null for an empty body. */
	protected <T> T getPostObject(HttpServletRequest request, Class<T> type) throws IOException {
		return JSON.parseObject(readStr(request), type);
	}

	protected String getParam(HttpServletRequest request, String name) {
		return request.getParameter(name);
	}

	/** The parameter as a byte; 0 when missing or not a number or out of range. */
	protected byte getByteParam(HttpServletRequest request, String name) {
		long value = getLongParam(request, name);
		return value == (byte) value ? (byte) value : 0;
	}

	/** The parameter as a short; 0 when missing or not a number or out of range. */
	protected short getShortParam(HttpServletRequest request, String name) {
		long value = getLongParam(request, name);
		return value == (short) value ? (short) value : 0;
	}

	/** The parameter as an int; 0 when missing or not a number or out of range. */
	protected int getIntParam(HttpServletRequest request, String name) {
		long value = getLongParam(request, name);
		return value == (int) value ? (int) value : 0;
	}

	/** The parameter as a long; 0 when missing or not a number or out of range. */
	protected long getLongParam(HttpServletRequest request, String name) {
		String value = request.getParameter(name);
		if (value == null) {
			return 0;
		}
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The request carries the configured admin code. */
	protected boolean validate(HttpServletRequest request) {
		String code = validateCode;
		return code != null && !code.isEmpty() && code.equals(request.getParameter(CODE_PARAM));
	}

	protected String createJsonMsg(short code, String msg) {
		return createJson(code, msg);
	}

	/** As createJsonMsg, with any JSON value as msg. */
	protected String createJsonMsgByObj(short code, Object data) {
		return createJson(code, data);
	}

	static String createJson(short code, Object msg) {
		JSONObject json = new JSONObject(true);
		json.put("code", code);
		json.put("msg", msg);
		return json.toJSONString();
	}

	/**
	 * Writes the text as UTF-8 and closes the writer: the reply is complete, a later reply to the
	 * same request (a handler's finally after its own answer) is dropped.
	 */
	protected void sendToClient(HttpServletResponse response, String text) throws IOException {
		response.setContentType("text/plain;charset=UTF-8");
		PrintWriter writer = response.getWriter();
		writer.write(text);
		writer.close();
	}

	protected void sendToClient(HttpServletResponse response, short code, String msg) throws IOException {
		sendToClient(response, createJsonMsg(code, msg));
	}
}
