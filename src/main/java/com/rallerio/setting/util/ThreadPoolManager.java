/*
 * Provides one process-wide task pool, created lazily with double-checked locking on a volatile
 * field. The pool sizes itself to 2×CPU+1 threads, so 4 cores give 9. Its ThreadPoolExecutor is
 * built on the first non-null task.
 */
package com.rallerio.setting.util;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    private static volatile ThreadPool instance;

    /**
     * 获取线程池单例
     *
     * @return
     */
    public static ThreadPool getInstance() {
        // The volatile read lets this first unsynchronized check see a fully built instance, while
        // the inner check stops two racing threads from both creating one.
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    int count = Runtime.getRuntime().availableProcessors();
                    int core = count * 2 + 1;
                    System.out.println("cpu num:" + count);
                    instance = new ThreadPool(core, core, 0);
                }
            }
        }
        return instance;
    }

    public static class ThreadPool {
        private int corePoolSize;//核心池的大小
        private int maxPoolSize;//线程池最大线程
        private long keepAliveTime;  //最大存活时间

        private ThreadPoolExecutor executor;

        /**
         * The constructor is private, so getInstance is the only way to obtain a pool.
         */
        private ThreadPool(int corePoolSize, int maxPoolSize, long keepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveTime = keepAliveTime;
        }

        /**
         *  执行任务
         *
         * @param r
         */
        public synchronized void execute(Runnable r) {
            // Null tasks are silently ignored, and an ignored call does not create the executor.
            if (r != null) {
                if (executor == null) {
                    //实例化线程池
                    executor = new ThreadPoolExecutor(
                            corePoolSize, //线程池中核心线程数的最大值
                            maxPoolSize,  //线程池最大线程数
                            keepAliveTime, TimeUnit.MILLISECONDS, //最大存活时间
                            new LinkedBlockingDeque<Runnable>(),
                            Executors.defaultThreadFactory(),
                            new ThreadPoolExecutor.AbortPolicy() //拒绝策略
                    );
                }
                // Core equals max and the deque is unbounded, so tasks beyond the core threads
                // wait in the queue instead of starting extra threads.
                executor.execute(r);
            }
        }
    }
}
