/*
 * Handles the start-impeachment command by passing the request's context text to
 * GuildHelper.impeach and reporting any nonzero return code through sendErrorMsg.
 */
package com.weldavan.game.cmd.guild;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildMsg;
import com.weldavan.game.user.helper.GuildHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 发起弹劾
 * 
 */
@CmdDeclare(cmdCode = 2318, requestClass = C2SGuildMsg.ImpeachGuildRequest.class)
public class ImpeachGuildHandler extends AfterLogonCmdHandler<C2SGuildMsg.ImpeachGuildRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildMsg.ImpeachGuildRequest request) throws Throwable {
		// The context string is forwarded unchanged; this handler checks neither its length nor
		// whether it is empty.
		short ret = GuildHelper.getDefault().impeach(user, request.getContext());
		if (ret != 0) {
			sendErrorMsg(session, ret);
		}
	}
}
