/*
 * Holds one process-wide Guava listening executor that wraps a cached thread pool with no size
 * limit, reachable through a static getter.
 */
package de.ralvenor.mysql;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executors;

import lombok.Getter;

public class AsyncExecutor {

    @Getter
    private static ListeningExecutorService instance = MoreExecutors.listeningDecorator(Executors.newCachedThreadPool());
}
