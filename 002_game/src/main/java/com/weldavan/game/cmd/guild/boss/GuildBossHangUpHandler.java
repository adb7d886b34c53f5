/*
 * Handles a guild boss hang-up request: the NPC id and hang-up value from the request go to
 * GuildBossHelper.hangUp. A nonzero code is returned to the client as an error.
 */
package com.weldavan.game.cmd.guild.boss;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildBossMsg;
import com.weldavan.game.user.helper.GuildBossHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 6930, requestClass = C2SGuildBossMsg.GuildBossHangUpRequest.class)
public class GuildBossHangUpHandler extends AfterLogonCmdHandler<C2SGuildBossMsg.GuildBossHangUpRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildBossMsg.GuildBossHangUpRequest request) throws Throwable {
		
		// A code of 0 means success and results in no reply from this handler.
		short code = GuildBossHelper.getDefault().hangUp(user, request.getNpcId(), request.getHangUp());
		
		if(code != 0){
			sendErrorMsg(session, code);
		}
		
	}

}
