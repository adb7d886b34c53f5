/*
 * Handles command code 5635, forwarding the god ware id and the up-level value from
 * NoteSoulRequest to soulNote on the default PlayerGodWareHelper.
 */
package com.weldavan.game.cmd.godware;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGodWareMsg;
import com.weldavan.game.user.helper.PlayerGodWareHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 神器铸魂
 */
@CmdDeclare(cmdCode = 5635, requestClass = C2SGodWareMsg.NoteSoulRequest.class)
public class GodWareNoteSoulHandler extends AfterLogonCmdHandler<C2SGodWareMsg.NoteSoulRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage msg, C2SGodWareMsg.NoteSoulRequest request) throws Throwable {
		// Both request values go through unchecked, so any validation is left to soulNote, whose
		// nonzero result becomes the error code sent back.
		short code = PlayerGodWareHelper.getDefault().soulNote(user, request.getGodWareId(), request.getUpLevel());
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
