/*
 * Handles command 32525 by fetching another player's info through PlayerHelper.getPlayerInfo, the
 * same call the command 32519 handler makes, and sends any nonzero result as an error.
 */
package com.weldavan.game.cmd.general;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGeneralMsg;
import com.weldavan.game.user.helper.PlayerHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 32525, requestClass = C2SGeneralMsg.GetPlayerFromCrossRequest.class)
public class GetCrossPlayerInfoHandler extends AfterLogonCmdHandler<C2SGeneralMsg.GetPlayerFromCrossRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SGeneralMsg.GetPlayerFromCrossRequest t)
			throws Throwable {
		// The type is narrowed to a byte, so only its low 8 bits survive; for example, a type of
		// 300 arrives as 44.
		short rs = PlayerHelper.getDefault().getPlayerInfo(user, t.getPlayerId(),(byte)t.getType());
		if(rs != 0){
			sendErrorMsg(session, rs);
		}
	}

}
