/*
 * Handles choosing a guild boss stage. The requested stage and lock stage are passed in one call
 * to GuildBossHelper.selectStage, and a nonzero code is sent back as an error.
 */
package com.weldavan.game.cmd.guild.boss;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildBossMsg;
import com.weldavan.game.user.helper.GuildBossHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 6914, requestClass = C2SGuildBossMsg.GuildBossStageRequest.class)
public class GuildBossChooseStageHandler extends AfterLogonCmdHandler<C2SGuildBossMsg.GuildBossStageRequest>{

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildBossMsg.GuildBossStageRequest request) throws Throwable {
		
		// The lock stage can also be changed on its own through command 6931, which calls
		// updateLockStage instead of this method.
		short code = GuildBossHelper.getDefault().selectStage(user, request.getStage(), request.getLockStage());
		
		if(code != 0){
			sendErrorMsg(session, code);
		}
		
	}

}
