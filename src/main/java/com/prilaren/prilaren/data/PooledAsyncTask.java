/*
 * Runs doInBackground on a shared thread pool and sends progress and the final result back through
 * one static Handler, so the on* callbacks run on that handler's thread. executeOnExecutor moves
 * the task from PENDING to RUNNING, calls onPreExecute and submits a FutureTask wrapping the
 * worker. The worker posts its own result; the future's done hook posts one only if the worker
 * never started. The handler then calls finish, which picks onCancelled or onPostExecute and marks
 * the task FINISHED, so each instance runs once.
 */
package com.prilaren.prilaren.data;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PooledAsyncTask<Params, Progress, Result> {
    private static final String LOG_TAG = "AsyncTask";

    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_PROGRESS = 0x2;
    /**
     * The no-argument Handler binds to the looper of the thread that initialises this class, so
     * every callback of every task lands on that one thread.
     */
    private static final InternalHandler sHandler = new InternalHandler();

    /**
     * Volatile so that a replacement set by setDefaultExecutor is seen by execute calls on other
     * threads; tasks already submitted stay where they are.
     */
    private static volatile Executor sDefaultExecutor = Executors.newFixedThreadPool(4);

    /**
     * Calling any static method forces class initialisation, so calling this early from the
     * intended callback thread creates sHandler there.
     */
    public static void init() {
        sHandler.getLooper();
    }

    public static void setDefaultExecutor(Executor exec) {
        sDefaultExecutor = exec;
    }

    /**
     * Set as soon as the worker starts, telling done() that the worker, not the future, is
     * responsible for posting the result.
     */
    private final AtomicBoolean mTaskInvoked = new AtomicBoolean();

    private final WorkerRunnable<Params, Result> mWorker =
            new WorkerRunnable<Params, Result>() {
                public Result call() throws Exception {
                    mTaskInvoked.set(true);

                    return postResult(doInBackground(mParams));
                }
            };

    /**
     * Runs however the future completes. An exception from doInBackground is rethrown wrapped on
     * the pool thread and no result message is sent.
     */
    private final FutureTask<Result> mFuture = new FutureTask<Result>(mWorker) {
        @Override protected void done() {
            try {
                final Result result = get();
                postResultIfNotInvoked(result);
            } catch (InterruptedException e) {
                Log.w(LOG_TAG, e);
            } catch (ExecutionException e) {
                throw new RuntimeException(
                    "An error occured while executing doInBackground()", e.getCause());
            } catch (CancellationException e) {
                // Cancelled before the worker started: posting null still lets finish call
                // onCancelled.
                postResultIfNotInvoked(null);
            } catch (Throwable t) {
                throw new RuntimeException(
                    "An error occured while executing doInBackground()", t);
            }
        }
    };

    private void postResultIfNotInvoked(Result result) {
        final boolean wasTaskInvoked = mTaskInvoked.get();
        if (!wasTaskInvoked) {
            postResult(result);
        }
    }

    /**
     * Wraps the result as a one-element data array, which handleMessage unpacks as mData[0].
     */
    private Result postResult(Result result) {
        @SuppressWarnings("unchecked")
        Message message = sHandler.obtainMessage(MESSAGE_POST_RESULT, new PooledAsyncTaskResult(this, result));
            message.sendToTarget();
        return result;
    }

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED,
    }

    private volatile Status mStatus = Status.PENDING;

    public final Status getStatus() {
        return mStatus;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return mFuture.isCancelled();
    }

    /**
     * With true, a running doInBackground is interrupted; a worker that already started still
     * posts its result, and finish routes it to onCancelled.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return mFuture.cancel(mayInterruptIfRunning);
    }

    public final Result get() throws InterruptedException, ExecutionException {
        return mFuture.get();
    }

    public final Result get(long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException {
        return mFuture.get(timeout, unit);
    }

    public final PooledAsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(sDefaultExecutor, params);
    }

    /**
     * Runs the given runnable on the default executor 
     */
    static public void execute(Runnable r) {
        // Plain runnables share the task pool but get no status, callbacks or handler messages.
        sDefaultExecutor.execute(r);
    }

    public final PooledAsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec,
            Params... params) {
        // Only PENDING may start, so a second call throws even after the task finished.
        if (mStatus != Status.PENDING) {
            switch (mStatus) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }

        mStatus = Status.RUNNING;

        // Runs synchronously on the calling thread before anything is queued.
        onPreExecute();

        // Stored before submission because the worker reads the params only once it starts.
        mWorker.mParams = params;
        exec.execute(mFuture);

        return this;
    }

    /**
     * Dropped once cancelled; otherwise the whole values array reaches onProgressUpdate on the
     * handler's thread.
     */
    protected final void publishProgress(Progress... values) {
        if (!isCancelled()) {
            sHandler.obtainMessage(MESSAGE_POST_PROGRESS,
                    new PooledAsyncTaskResult(this, values)).sendToTarget();
        }
    }

    /**
     * Status becomes FINISHED only after the callback returns.
     */
    private void finish(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        mStatus = Status.FINISHED;
    }

    private static class InternalHandler extends Handler {
        @SuppressWarnings({"unchecked", "RawUseOfParameterizedType"})
        @Override
        public void handleMessage(Message msg) {
            PooledAsyncTaskResult result = (PooledAsyncTaskResult) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    result.mTask.finish(result.mData[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.mTask.onProgressUpdate(result.mData);
                    break;
            }
        }
    }

    private static abstract class WorkerRunnable<Params, Result> implements Callable<Result> {
        Params[] mParams;
    }

    @SuppressWarnings({"RawUseOfParameterizedType"})
    private static class PooledAsyncTaskResult<Data> {
        final PooledAsyncTask mTask;
        final Data[] mData;

        PooledAsyncTaskResult(PooledAsyncTask task, Data... data) {
            mTask = task;
            mData = data;
        }
    }
}
