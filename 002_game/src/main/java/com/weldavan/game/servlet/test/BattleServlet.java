/*
 * Test endpoint that replays a stored battle record to an online player, sending one of four
 * battle messages chosen by the type parameter. The player must be online and the record must
 * exist; if either is missing, code becomes -1 with a message and the method returns early. The
 * reply is sent in the finally block, so every path, including early returns and caught
 * exceptions, still answers the HTTP request.
 */
package com.weldavan.game.servlet.test;

import com.weldavan.game.db.user.battle.BattleRecord;
import com.weldavan.game.db.user.battle.BattleRecordProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.BattleHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.util.BattleCmdUtil;
import com.weldavan.servlet.AbstractHandler;
import com.weldavan.util.StringUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class BattleServlet extends AbstractHandler {
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	@RequestMapping(value = "game/battle/get_battle_record.do", method = RequestMethod.GET)
	public void getBattleRecord(HttpServletRequest req, HttpServletResponse resp) throws Throwable {
		short code = 0;
		String msg = "";
		try {
			int playerId = getIntParam(req, "playerId");
			// Only players currently online are accepted, because each message below is sent to
			// this user object.
			IUser user = UserHelper.getDefault().getOnlineByPlayerId(playerId);
			if (user == null) {
				code = -1;
				msg = "user offline : " + playerId;
				return;
			}

			// 类型 1 实际对战 2服务端回放 3客户端统计伤害 4服务端统计伤害
			int type = getIntParam(req, "type");

			int recordId = getIntParam(req, "recordId");
			BattleRecord battleRecord = BattleRecordProvider.getDefault().get(recordId);
			if (battleRecord == null) {
				code = -1;
				msg = "not found record : " + recordId;
				return;
			}

			// Types 1 and 2 pass the begin and round data, with type 2 adding the result data and
			// a false flag. Types 3 and 4 also pass recordId. Any other type value falls through
			// all branches, sends nothing and still replies with code 0.
			if (type == 1) { // 实际对战
				BattleHelper.getDefault().sendReplayMsg(user, battleRecord.getBeginData(), battleRecord.getRoundData());
			} else if (type == 2) { // 服务端回放
				BattleCmdUtil.sendServerReplayMsg(user, battleRecord.getBeginData(), battleRecord.getRoundData(),
						battleRecord.getResultData(), false);
			} else if (type == 3) { // 客户端统计伤害
				BattleCmdUtil.sendClientHurtCountMsg(user, recordId, battleRecord.getBeginData(),
						battleRecord.getRoundData(), battleRecord.getResultData());
			} else if (type == 4) { // 服务端统计伤害
				BattleCmdUtil.sendServerHurtCountMsg(user, recordId, battleRecord.getBeginData(),
						battleRecord.getResultData());
			}
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(resp, createJsonMsg(code, msg));
		}
	}
}
