/*
 * Handles command 5916 by calling DragonCaveHelper.resetRedPoint for the user; this handler reads
 * nothing from the request.
 */
package com.weldavan.game.cmd.dragoncave;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDragonCaveMsg.DragonCaveRedPointRequest;
import com.weldavan.game.user.helper.DragonCaveHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 本关查看，重置小红点
 */
@CmdDeclare(cmdCode = 5916, requestClass = DragonCaveRedPointRequest.class)
public class DragonCaveRedPointHandler extends AfterLogonCmdHandler<DragonCaveRedPointRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, DragonCaveRedPointRequest request) throws Throwable {
		// The helper's result is not checked, so this handler never sends an error message, and a
		// repeated request simply calls the reset again.
		DragonCaveHelper.getDefault().resetRedPoint(user);
	}

}
