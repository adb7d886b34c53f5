/*
 * Answers the war-history request bound to command code 8977: doHandle asks the default
 * GodFightHelper2 instance for the user's war history and turns a nonzero result into an error
 * reply.
 */
package com.weldavan.game.cmd.godfight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGodFightMsg;
import com.weldavan.game.user.helper.GodFightHelper2;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 获取战斗历史
 * 
 */
@CmdDeclare(cmdCode = 8977, requestClass = C2SGodFightMsg.WarHistoryRequest.class)
public class GodFightWarHistoryHandler extends
		AfterLogonCmdHandler<C2SGodFightMsg.WarHistoryRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage msg,
			C2SGodFightMsg.WarHistoryRequest request) throws Throwable {
		short code = GodFightHelper2.getDefault().getWarHistory(user);
		// Zero means success, and the handler then sends nothing itself; any nonzero code goes
		// back to the client unchanged.
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}
}
