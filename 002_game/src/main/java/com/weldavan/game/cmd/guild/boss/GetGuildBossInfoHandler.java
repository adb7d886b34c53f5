/*
 * Handles a guild boss info request by calling GuildBossHelper.sendGuildBossInfo with the user
 * alone and reporting any nonzero code to the session as an error.
 */
package com.weldavan.game.cmd.guild.boss;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildBossMsg;
import com.weldavan.game.user.helper.GuildBossHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 6913, requestClass = C2SGuildBossMsg.GuildBossRequest.class)
public class GetGuildBossInfoHandler extends AfterLogonCmdHandler<C2SGuildBossMsg.GuildBossRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildBossMsg.GuildBossRequest request) throws Throwable {
		// The request object is not consulted, so any fields the client sets on it have no effect
		// here.
		short code = GuildBossHelper.getDefault().sendGuildBossInfo(user);
		
		if(code != 0){
			sendErrorMsg(session, code);
		}
	}

}
