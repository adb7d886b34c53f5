/*
 * Routes each incoming command message. Heartbeats are written straight back, login requests run
 * as LoginTask objects on a bounded thread pool with one tracked task per session id, and all
 * other commands go to the message handler on the calling thread. A checker thread started by init
 * drops tracked tasks whose session is no longer active once per second. init must run before any
 * login reaches exec, since it creates the pool; LoginTask calls loginFinish to clear its entry,
 * and shutdown waits for the pool to end.
 */
package com.weldavan.game.init;

import com.weldavan.game.server.ServerInfo;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;
import com.weldavan.net.msg.MessageCounter;
import com.weldavan.net.netty.work.CommandService;
import com.weldavan.net.util.NetServiceProvider;
import com.weldavan.thread.msg.ThreadPoolFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CmdService implements CommandService {

    private static final String THREAD_NAME = "login-work";

    private static final int AVAILABLE_PROCESSORS = Runtime.getRuntime().availableProcessors();
    /**
     * Not final, because init overwrites it; with 4 processors it starts at 8.
     */
    private static int INIT_THREAD_SIZE = AVAILABLE_PROCESSORS * 2;

    /**
     * Fixed at class load from the starting value, so it is processors times 12 (48 with 4
     * processors) whatever multiple is later set.
     */
    private static final int MAX_THREAD_SIZE = INIT_THREAD_SIZE * 6;

    /**
     * 30 minutes in milliseconds, the idle time before threads above the core count stop.
     */
    private static final int KEEP_ALIVE_TIME = 30 * 60 * 1000;

    /**
     * 2048 queued logins; once it is full and the maximum thread count is busy, AbortPolicy makes
     * submit throw.
     */
    private static final int MAX_QUEUE_SIZE = 1024 * 2;

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    private Thread thread;

    private ExecutorService workService;

    /**
     * Session id to its pending login task; shared by exec, loginFinish and the checker thread.
     */
    private final Map<Integer, LoginTask> workMap = new ConcurrentHashMap<Integer, LoginTask>(256);

    /**
     * Factor for the core thread count; changing it has an effect only before init.
     */
    private int multiple = 2;

    private static final CmdService DEFAULT = new CmdService();

    public static final CmdService getDefault() {
        return DEFAULT;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public void init() {
        // A multiple of zero or less keeps the previous size. Example: 4 processors and multiple
        // 20 give 80, which is capped at 48.
        if (multiple > 0) {
            INIT_THREAD_SIZE = AVAILABLE_PROCESSORS * multiple;
            if (INIT_THREAD_SIZE > MAX_THREAD_SIZE) {
                INIT_THREAD_SIZE = MAX_THREAD_SIZE;
            }
        }

        BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(MAX_QUEUE_SIZE);

        workService = new ThreadPoolExecutor(INIT_THREAD_SIZE, MAX_THREAD_SIZE, KEEP_ALIVE_TIME,
                TimeUnit.MILLISECONDS, workQueue, new ThreadPoolFactory(THREAD_NAME),
                new ThreadPoolExecutor.AbortPolicy());

        logger.info("create login thread : {}, {}, {}, {}", INIT_THREAD_SIZE, MAX_THREAD_SIZE, KEEP_ALIVE_TIME,
                MAX_QUEUE_SIZE);

        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<Integer> list = new ArrayList<>();
                while (true) {
                    try {
                        // Inactive ids are gathered first and removed after the scan.
                        if (!workMap.isEmpty()) {
                            for (LoginTask loginTask : workMap.values()) {
                                if (!loginTask.getSession().isActive()) {
                                    list.add(loginTask.getId());
                                }
                            }

                            if (!list.isEmpty()) {
                                logger.info("remove not active session size : {}", list.size());
                                for (Integer id : list) {
                                    // 删除任务
                                    workMap.remove(id);
                                }
                                // A fresh list so the ids just removed are not removed again next
                                // round.
                                list = new ArrayList<>();
                            }

                        }
                    } catch (Throwable e) {
                    }

                    try {
                        // One second between scans; the empty catches above keep the loop running
                        // after any error.
                        Thread.sleep(1 * 1000);
                    } catch (InterruptedException e) {
                    }
                }

            }
        }, THREAD_NAME + "-check");
        thread.start();

    }

    /** 执行 */
    public void exec(final ISession session, CommandMessage msg) {
        // 心跳协议
        if (msg.getCommandId() == 263) {
            // Heartbeats are echoed unchanged and do not touch the read counter.
            session.write(msg);
            return;
        }

        // 登录协议
        if (msg.getCommandId() == 257) {
            try {
                LoginTask loginTask = workMap.get(session.getId());
                if (loginTask == null) {
                    int id = session.getId();
                    // The lookup is repeated under the lock so a second request arriving at the
                    // same time does not replace the task just stored.
                    synchronized (workMap) {
                        loginTask = workMap.get(id);
                        if (loginTask == null) {
                            loginTask = new LoginTask(session, msg);
                            workMap.put(id, loginTask);
                        }
                    }
                } else {
                    // A task younger than 3 s means a login is in progress, so the request is
                    // refused. After 3 s a new task is created with this message and replaces the
                    // old one.
                    long now = System.currentTimeMillis();
                    // Example: a task made at 0 ms and a request at 2500 ms gives a refusal with
                    // code -127; at 3200 ms a new task replaces it.
                    if (now - loginTask.getExecTime() < 3 * 1000) {
                        logger.error("login error : {}, {}ms", session.getId(), System.currentTimeMillis() - loginTask.getExecTime());
                        CmdUtils.sendErrorMsg(session, msg.getCommandId(), (short) -127);
                        return;
                    }
                    loginTask = new LoginTask(session, msg);
                    workMap.put(session.getId(), loginTask);
                }

                // Only accepted logins are counted; refused ones returned above.
                refreshSessionReaderCounter(session, msg);
                workService.submit(loginTask);
            } catch (Throwable e) {
                logger.error("login errror : {}", e);
                // Any failure here, including a pool rejection from submit, answers with the same
                // -127 code.
                CmdUtils.sendErrorMsg(session, msg.getCommandId(), (short) -127);
            }
            return;
        }

        try {
            // The counter is updated before handling, so it counts messages whose handler then
            // throws.
            refreshSessionReaderCounter(session, msg);

            NetServiceProvider.getDefault().getMessageHandler().handle(session, msg);
        } catch (Throwable e) {
            logger.error("{}, {}", msg.getCommandId(), e);
            CmdUtils.sendErrorMsg(session, msg.getCommandId(), (short) -127);
        }
    }

    // 刷新Session 读取的协议号相关状态
    private void refreshSessionReaderCounter(ISession session, CommandMessage message) {
        if (session == null)
            return;

        MessageCounter counter = session.getMessgeCounter();
        if (counter != null) {
            counter.lastRead = System.currentTimeMillis();
            counter.readMessages++;
            // Adds a fixed 10 per message on top of the body length.
            counter.readBytes += message.getBodyLength() + 10;
        }
    }

    public void loginFinish(ISession session) {
        // Once removed, the next login from this session creates a task without the 3 s check.
        workMap.remove(session.getId());
    }

    public void shutdown() {
        long time = System.currentTimeMillis();
        try {

            if (workService != null) {
                workService.shutdown();

                long now = time;
                // Polls until the pool ends; after each further 10 s it logs and calls
                // shutdownNow, which interrupts running tasks and returns the queued ones.
                while (!workService.isTerminated()) {
                    if (System.currentTimeMillis() - now > 10 * 1000) {
                        now = System.currentTimeMillis();
                        logger.error("shut down time out");
                        List<Runnable> tasks = workService.shutdownNow();
                        logger.error("start shut down now thread[{}]..", tasks == null ? -1 : tasks.size());
                    }
                }
            }
        } catch (Throwable e) {
            logger.error("", e);
        }
        logger.info("shutdown finish : {}ms", System.currentTimeMillis() - time);
    }

    public String getWSHost() {
        ServerInfo serverInfo = ServerInfoManager.getDefault().getServerInfo();
        // Null when no server info has been loaded.
        return serverInfo == null ? null : serverInfo.getWsHost();
    }
}
