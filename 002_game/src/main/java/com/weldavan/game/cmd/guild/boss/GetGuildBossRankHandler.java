/*
 * Handles a guild boss ranking request: the type from the request is passed to
 * GuildBossHelper.sendRankList. Nonzero codes are sent back as errors.
 */
package com.weldavan.game.cmd.guild.boss;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildBossMsg;
import com.weldavan.game.user.helper.GuildBossHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 6916, requestClass = C2SGuildBossMsg.GuildBossRankRequest.class)
public class GetGuildBossRankHandler extends AfterLogonCmdHandler<C2SGuildBossMsg.GuildBossRankRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildBossMsg.GuildBossRankRequest request) throws Throwable {
		// Unlike the auction handlers, the type is passed without a byte cast, so its full value
		// reaches the helper.
		short code = GuildBossHelper.getDefault().sendRankList(user, request.getType());
		
		if(code != 0){
			sendErrorMsg(session, code);
		}
		
	}
	
}
