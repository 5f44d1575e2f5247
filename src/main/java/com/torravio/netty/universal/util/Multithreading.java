package com.torravio.netty.universal.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class Multithreading {
    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> new Thread(r, "Thread-" + THREAD_COUNT.getAndIncrement()));

    public static void run(Runnable r) {
        EXECUTOR.execute(r);
    }
}
