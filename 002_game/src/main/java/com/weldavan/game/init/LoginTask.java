/*
 * Carries one login message for one session and runs it on the pool that CmdService creates. The
 * session id and creation time it keeps are what CmdService uses to track the task and to refuse a
 * repeat login within 3 s. Running hands the message to the message handler, sends error code -127
 * on any throwable, and clears this session's entry from CmdService in every case.
 */
package com.weldavan.game.init;

import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;
import com.weldavan.net.util.NetServiceProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginTask implements Runnable {
    private static final Logger logger = LoggerFactory.getLogger(LoginTask.class);

    private final int id;
    private final ISession session;
    private final CommandMessage msg;
    private final long execTime;

    public LoginTask(ISession session, CommandMessage msg) {
        super();
        this.msg = msg;
        // Id taken once here; CmdService uses it as the map key when dropping tasks of inactive
        // sessions.
        this.id = session.getId();
        this.session = session;
        // CmdService refuses another login for this session within 3 s of this time; a later one
        // gets a new task.
        this.execTime = System.currentTimeMillis();
    }

    public int getId() {
        return id;
    }

    public ISession getSession() {
        return session;
    }

    public CommandMessage getMsg() {
        return msg;
    }

    public long getExecTime() {
        return execTime;
    }

    @Override
    public void run() {
        try {

            NetServiceProvider.getDefault().getMessageHandler().handle(session, msg);
        } catch (Throwable e) {
            logger.error("", e);
            CmdUtils.sendErrorMsg(session, msg.getCommandId(), (short) -127);
        } finally {
            // In finally so that a failed login also clears its entry and does not hold back the
            // next attempt.
            CmdService.getDefault().loginFinish(session);
        }
    }

}
