/*
 * Exposes two HTTP endpoints that make the game server drop cached switch data: one resets the
 * server-switch cache time, the other clears the cached switches of one channel. Both follow the
 * same reply pattern. Code starts at 0 with an empty msg. Any exception sets code to -1 and puts
 * the exception text in msg. The JSON reply is then written after the try block.
 */
package com.weldavan.game.servlet.serverswitch;

import com.weldavan.game.server.ChannelSwitchManager;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.servlet.AbstractHandler;
import com.weldavan.util.StringUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class ServerSwitchServlet extends AbstractHandler {
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	@RequestMapping(value = "game/switch/reset_cache_time.do")
	public void updateServerSwitch(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String msg = "";
		short code = 0;
		try {
			ServerSwitchManager.getDefault().updateSwitchCacheTime();
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		}
		
		sendToClient(resp, createJsonMsg(code, msg));
	}
	
	@RequestMapping(value = "game/switch_channel/update.do")
	public void updateChannelSwitch(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String msg = "";
		short code = 0;
		try {
			String channelStr = getParam(req, "channel");
			// An empty channel value clears nothing and still replies with code 0.
			if (channelStr.length() != 0) {
				ChannelSwitchManager.getDefault().clearCache(channelStr);
			}
			
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		}
		
		sendToClient(resp, createJsonMsg(code, msg));
	}
}
