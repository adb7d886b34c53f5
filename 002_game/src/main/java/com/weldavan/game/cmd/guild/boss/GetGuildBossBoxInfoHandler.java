/*
 * Handles a request for guild boss box information. GuildBossHelper.sendAllBoxInfo takes only the
 * user, so no request field is read.
 */
package com.weldavan.game.cmd.guild.boss;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildBossMsg;
import com.weldavan.game.user.helper.GuildBossHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 6918, requestClass = C2SGuildBossMsg.GetBoxRequest.class)
public class GetGuildBossBoxInfoHandler extends AfterLogonCmdHandler<C2SGuildBossMsg.GetBoxRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildBossMsg.GetBoxRequest request) throws Throwable {
		
		// Only a nonzero code leads to an error message; on 0 this handler sends nothing further
		// itself.
		short code = GuildBossHelper.getDefault().sendAllBoxInfo(user);
		
		if(code != 0){
			sendErrorMsg(session, code);
		}
	}

}
