/*
 * Exposes a GET endpoint that reads startTime and endTime from the query and passes both to
 * PlayerFirstActivityHelper.updateActivityTime. It replies with the plain text "ok", or logs the
 * exception and replies "error" if reading or updating throws.
 */
package com.weldavan.game.servlet.first;

import com.weldavan.game.user.helper.PlayerFirstActivityHelper;
import com.weldavan.servlet.AbstractHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class FirstActivityServlet extends AbstractHandler {

	private Logger logger = LoggerFactory.getLogger(getClass());

	@RequestMapping(value = "game/activity/update_first_time.do", method = RequestMethod.GET)
	public void updateOpenTime(HttpServletRequest request, HttpServletResponse response) throws Throwable {
		String code = "ok";
		try {
			long startTime = getLongParam(request, "startTime");
			long endTime = getLongParam(request, "endTime");

			// If reading either parameter throws, this update is never reached and the reply is
			// "error".
			PlayerFirstActivityHelper.getDefault().updateActivityTime(startTime, endTime);
		} catch (Exception e) {
			logger.error("", e);
			code = "error";
			// The finally block still runs after this return, so the reply is sent on every path
			// with the failure code set above.
			return;
		} finally {
			sendToClient(response, code);
		}
	}
}
