/*
 * Advances a sky book by passing the request's breach value and its list of goods messages to the
 * shared sky book helper, and reports a nonzero result as an error.
 */
package com.weldavan.game.cmd.skybook;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SSkyBookMsg.AdvanceSkyBookRequest;
import com.weldavan.game.user.helper.PlayerSkyBookHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 6406, requestClass = AdvanceSkyBookRequest.class)
public class AdvanceSkyBookHandler extends AfterLogonCmdHandler<AdvanceSkyBookRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, AdvanceSkyBookRequest data) throws Throwable {
		// The goods list may be empty; whether that is enough to pay for the advance is judged by
		// advance, which returns zero on success.
		short errorCode = PlayerSkyBookHelper.getDefault().advance(user,data.getBreach(),data.getGoodsMsgsList());
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
