/*
 * Handles command 5927 by calling DragonCaveHelper.getCopyRanks for the user; this handler reads
 * nothing from the request and returns any nonzero status through sendErrorMsg.
 */
package com.weldavan.game.cmd.dragoncave;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDragonCaveMsg.DragonCaveCopyRankRequest;
import com.weldavan.game.user.helper.DragonCaveHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 龙血战场,查看本关最高伤害
 */
@CmdDeclare(cmdCode = 5927, requestClass = DragonCaveCopyRankRequest.class)
public class DragonCaveCopyRankHandler extends AfterLogonCmdHandler<DragonCaveCopyRankRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, DragonCaveCopyRankRequest request) throws Throwable {
		// On a zero status this handler sends nothing itself.
		short code = DragonCaveHelper.getDefault().getCopyRanks(user);
		if(code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
