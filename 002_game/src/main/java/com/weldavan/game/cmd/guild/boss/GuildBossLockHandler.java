/*
 * Handles updating the guild boss lock stage alone: the requested lock stage goes to
 * GuildBossHelper.updateLockStage. A nonzero code is sent to the session as an error.
 */
package com.weldavan.game.cmd.guild.boss;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildBossMsg;
import com.weldavan.game.user.helper.GuildBossHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 6931, requestClass = C2SGuildBossMsg.GuildBossLockRequest.class)
public class GuildBossLockHandler extends AfterLogonCmdHandler<C2SGuildBossMsg.GuildBossLockRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildBossMsg.GuildBossLockRequest request) throws Throwable {
		
		// Choosing a stage together with its lock goes through command 6914 instead; this path
		// passes no stage argument.
		short code = GuildBossHelper.getDefault().updateLockStage(user, request.getLockStage());
		if(code != 0){
			sendErrorMsg(session, code);
		}
		
	}

}
