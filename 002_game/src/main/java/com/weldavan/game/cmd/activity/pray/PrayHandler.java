/*
 * Handles command 14545 by running the pray action in the shared PlayerPrayHelper for the calling
 * user; no field of the request body is read here.
 */
package com.weldavan.game.cmd.activity.pray;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SPrayActivityMsg.PrayRequest;
import com.weldavan.game.user.helper.PlayerPrayHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 祈服
 *
 */
@CmdDeclare(cmdCode = 14545, requestClass = PrayRequest.class)
public class PrayHandler extends AfterLogonCmdHandler<PrayRequest> {

	public PrayHandler() {
		super();
	}
	
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd, PrayRequest request)
			throws Throwable {
		// A state of 0 means success and nothing more is sent from here; any other short value is
		// passed to sendErrorMsg as an error code.
		short state = PlayerPrayHelper.getDefault().pray(user);
		if (state != 0) {
			this.sendErrorMsg(user, state);
		}
	}
}
