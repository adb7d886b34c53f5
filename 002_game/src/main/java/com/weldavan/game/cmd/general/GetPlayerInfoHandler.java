/*
 * Handles command 32519 by requesting the named player's info through PlayerHelper.getPlayerInfo,
 * and sends back any nonzero result code as an error.
 */
package com.weldavan.game.cmd.general;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGeneralMsg;
import com.weldavan.game.user.helper.PlayerHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 32519, requestClass = C2SGeneralMsg.GetPlayerRequest.class)
public class GetPlayerInfoHandler extends AfterLogonCmdHandler<C2SGeneralMsg.GetPlayerRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SGeneralMsg.GetPlayerRequest t)
			throws Throwable {
		// This is the same helper call as in command 32525; only the request class differs, and
		// the type is cut to a byte in the same way.
		short rs = PlayerHelper.getDefault().getPlayerInfo(user, t.getPlayerId(),(byte) t.getType());
		if(rs != 0){
			sendErrorMsg(session, rs);
		}
	}

}
