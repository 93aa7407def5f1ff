package com.selvatix.gamepad.sdk.shell.task.step;

/**
 * One step in TaskManager's chain. run() must call runNext() when it finishes, or the chain stops.
 */
public interface Task {
    public void run();
}
