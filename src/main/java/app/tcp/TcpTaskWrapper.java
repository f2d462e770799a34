/*
 * Runnable that holds a TcpUtil next to another Runnable and runs that task directly on the
 * calling thread.
 */
package app.tcp;

import com.a51tgt.tgtjar2.TcpUtil;

/**
 * TCP 任务处理器
 */
public class TcpTaskWrapper implements Runnable {
    public final TcpUtil tcpUtil;
    public final Runnable task;

    public TcpTaskWrapper(TcpUtil tcpUtil, Runnable runnable) {
        this.tcpUtil = tcpUtil;
        this.task = runnable;
    }

    @Override
    public void run() {
        task.run();
    }
}
