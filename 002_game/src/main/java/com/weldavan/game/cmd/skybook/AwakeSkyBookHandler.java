/*
 * Awakens the sky book with the instance id in the request, passing the offered goods and sky book
 * lists to the shared helper, and reports any nonzero result as an error.
 */
package com.weldavan.game.cmd.skybook;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SSkyBookMsg.AwakeSkyBookRequest;
import com.weldavan.game.user.helper.PlayerSkyBookHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 6415, requestClass = AwakeSkyBookRequest.class)
public class AwakeSkyBookHandler extends AfterLogonCmdHandler<AwakeSkyBookRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, AwakeSkyBookRequest data) throws Throwable {
		// Both lists go through as given, so empty lists or duplicate entries are left for awake
		// to accept or refuse.
		short errorCode = PlayerSkyBookHelper.getDefault().awake(user, data.getInstanceId(), data.getGoodsMsgsList(), data.getSkyBookMsgsList());
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
