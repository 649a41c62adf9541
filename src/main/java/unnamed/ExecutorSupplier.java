/*
 * A single process-wide instance holding one fixed pool of four threads. Tasks beyond four wait in
 * the pool's queue until a thread is free.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's background threads.
 */
public class ExecutorSupplier {

    private static final ExecutorSupplier INSTANCE = new ExecutorSupplier();
    private final Executor backgroundTasks = Executors.newFixedThreadPool(4);

    public static ExecutorSupplier getInstance() {
        return INSTANCE;
    }

    public Executor forBackgroundTasks() {
        return backgroundTasks;
    }
}
