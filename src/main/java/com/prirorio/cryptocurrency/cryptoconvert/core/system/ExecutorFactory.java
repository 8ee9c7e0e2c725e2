/*
 * Creates a new fixed-size thread pool on each call, and the caller is responsible for shutting it
 * down.
 */
package com.prirorio.cryptocurrency.cryptoconvert.core.system;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorFactory {

    /**
     * A pool sized to the processors of the device, for the background tasks of one job.
     */
    public static ExecutorService newThreadPool() {
        return Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    }
}
