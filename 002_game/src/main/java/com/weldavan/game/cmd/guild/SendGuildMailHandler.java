/*
 * Handles the guild-mail command: the title and body from the request go to
 * GuildHelper.sendGuildMail. Only a nonzero short result produces a reply from this handler.
 */
package com.weldavan.game.cmd.guild;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildMsg;
import com.weldavan.game.user.helper.GuildHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 2322, requestClass = C2SGuildMsg.SendGuildMailRequest.class)
public class SendGuildMailHandler extends AfterLogonCmdHandler<C2SGuildMsg.SendGuildMailRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildMsg.SendGuildMailRequest request) throws Throwable {
		
		// A result of 0 is treated as success, so this handler sends nothing back itself.
		short result = GuildHelper.getDefault().sendGuildMail(user, request.getTitle(), request.getContext());
		
		if(result != 0){
			sendErrorMsg(session, result);
		}
		
	}

}
