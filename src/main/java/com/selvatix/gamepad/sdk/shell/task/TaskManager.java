package com.selvatix.gamepad.sdk.shell.task;

import com.selvatix.gamepad.sdk.shell.task.step.Task;
import com.selvatix.gamepad.sdk.shell.task.step.UpdateTask;

import java.util.LinkedList;

/**
 * Singleton that runs queued Task steps one at a time; each step calls runNext() when it is done
 * to start the next one.
 */
public class TaskManager extends TaskBase{
    private TaskBase.ResultCallback callback;
    private static TaskManager instance=new TaskManager();
    private TaskManager(){
        // UpdateTask is the only step queued, so the chain always starts with it.
        pendingTasks.add(new UpdateTask());
    }
    public static TaskManager getInstance(){
        return instance;
    }
    /**
     * Never assigned in this class, so isRunning() returns false.
     */
    private boolean running;
    private LinkedList<Task>pendingTasks=new LinkedList<Task>();
    /**
     * Setting the callback also starts the chain; once the queue is empty, the callback receives
     * null.
     */
    public  void setCallback(TaskBase. ResultCallback cb){
        callback=cb;
        resume();
    }

    public void runNext(){
        execute(new TaskBase.Job() {
            @Override
            public Object call() {
                Task next=pendingTasks.poll();
                if(next!=null){
                    next.run();
                }else{
                    if(callback!=null){
                        callback.onResult(null);
                    }
                }
                return null;
            }
        },null);
    }
    private void resume() {
        runNext();
    }

    public boolean isRunning(){
        return running;
    }


}
