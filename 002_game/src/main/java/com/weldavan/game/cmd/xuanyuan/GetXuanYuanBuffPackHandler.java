/*
 * Asks PlayerXuanYuanHelper for the player's XuanYuan buff pack. The request carries nothing that
 * is read here, so only the user is passed on, and any nonzero status code is turned into an error
 * message.
 */
package com.weldavan.game.cmd.xuanyuan;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SXuanYuanMsg;
import com.weldavan.game.user.helper.PlayerXuanYuanHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 5379, requestClass = C2SXuanYuanMsg.GetXuanYuanBuffPackRequest.class)
public class GetXuanYuanBuffPackHandler extends AfterLogonCmdHandler<C2SXuanYuanMsg.GetXuanYuanBuffPackRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SXuanYuanMsg.GetXuanYuanBuffPackRequest request) throws Throwable {
		short code = PlayerXuanYuanHelper.getDefault().getBuffPack(user);
		// On zero the handler stays silent, so any reply must come from the helper.
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
