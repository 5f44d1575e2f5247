package com.torravio.netty.universal.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class Multithreading {
    private static final AtomicInteger ATOMIC_INTEGER = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> new Thread(r, "Thread-" + ATOMIC_INTEGER.getAndIncrement()));

    public static void run(Runnable r) {
        EXECUTOR.execute(r);
    }
}
