/*
 * Handles a guild boss hurt-rank request by passing the request's type to
 * GuildBossHelper.getHurtRank and sending any nonzero result as an error message.
 */
package com.weldavan.game.cmd.guild.boss;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildBossMsg;
import com.weldavan.game.user.helper.GuildBossHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 6928, requestClass = C2SGuildBossMsg.GuildBossHurtNumRankRequest.class)
public class GuildBossHurtRankHandler extends AfterLogonCmdHandler<C2SGuildBossMsg.GuildBossHurtNumRankRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildBossMsg.GuildBossHurtNumRankRequest request) throws Throwable {
		// This is separate from rank command 6916, which goes to sendRankList; both pass the
		// request's type through without narrowing.
		short code = GuildBossHelper.getDefault().getHurtRank(user, request.getType());
		
		if(code != 0){
			sendErrorMsg(session, code);
		}
	}

}
