package com.selvatix.gamepad.sdk.shell.task;

import android.os.AsyncTask;

import com.selvatix.gamepad.sdk.shell.ShellGlobal;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs Jobs on a private two-thread pool through AsyncTask and hands each result to its callback
 * on the main thread.
 */
public abstract class TaskBase {

    /**
     * Runners are added and removed from AsyncTask callbacks while cancelById iterates, so every
     * access locks the list.
     */
    private final List<AsyncRunner> tasks = new Vector<AsyncRunner>();
    private ThreadPoolExecutor executor;

    public TaskBase() {
        // At most two jobs run at once; extra jobs wait in the unbounded queue and are never
        // rejected. Idle threads exit after 30 seconds.
        executor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Uses id -1 without override, so nothing earlier is cancelled; every job started this way
     * shares id -1.
     */
    protected void execute(TaskBase.Job r, TaskBase.ResultCallback cb) {
        executeReplacing(r, cb, -1, false);
    }

    protected void executeReplacing(final TaskBase.Job job, final TaskBase.ResultCallback cb, final int id, final boolean override) {
        // Posted to the main thread because AsyncTask runs onPreExecute, and so the list insert,
        // on the thread that starts it.
        ShellGlobal.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (tasks) {
                        // With override, running jobs that have the same id are cancelled before
                        // the new one starts.
                        if (override) {
                            cancelById(id);
                        }

                        AsyncRunner runner = null;
                        try {
                            runner = new AsyncRunner();
                            runner.taskId = id;
                            runner.executeOnExecutor(executor, job, cb);
                        } catch (Exception ignored) {
                            if (runner != null) {
                                try {
                                    synchronized (tasks) {
                                        tasks.remove(runner);
                                    }
                                } catch (Exception ignored1) {
                                }
                            }
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        });
    }

    protected void cancelById(int id) {
        synchronized (tasks) {
            for (AsyncRunner runner : tasks) {
                if (runner.taskId == id) {
                    runner.cancel(true);
                }
            }
        }
    }

    protected class AsyncRunner extends AsyncTask<Object, Object, Object> {
        /**
         * -1 marks a job started without an id.
         */
        public int taskId = -1;
        public boolean finished;
        private TaskBase.Job job;
        private TaskBase.ResultCallback callback;

        @Override
        protected Object doInBackground(Object... params) {
            try {
                finished = true;
                // Params must be exactly job and callback; anything else, or an exception from the
                // job, gives a null result.
                if (params.length == 2) {
                    job = (Job) params[0];
                    callback = (ResultCallback) params[1];
                    if (job != null) {
                        return job.call();
                    }
                }
            } catch (Exception ignored) {
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            try {
                finished = false;
                synchronized (tasks) {
                    tasks.add(this);
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        protected void onCancelled() {
            try {
                finished = false;
                synchronized (tasks) {
                    tasks.remove(this);
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                finished = false;
                synchronized (tasks) {
                    tasks.remove(this);
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            } catch (Exception ignored) {
            }
        }
    }

    public interface Job<T> {
        T call();
    }

    public interface ResultCallback<T> {
        void onResult(T result);
    }
}
