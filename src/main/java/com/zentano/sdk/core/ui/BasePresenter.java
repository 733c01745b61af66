/*
 * Runs asynchronous FlowableTask work for a FlowView and sends the results back to it. Each run
 * method shows progress, registers the tasks and subscribes. Paired tasks run one after the other:
 * the second is subscribed only after the first emits a value. On success a deliver method hides
 * progress and calls the callback. On failure a handle method hides progress and passes the error
 * to errorHandler, with a retry action that reruns the whole run method and, on most paths, a
 * close action that finishes the view. destroy disposes every task registered so far.
 */
package com.zentano.sdk.core.ui;

import com.zentano.sdk.SdkInstance;
import com.zentano.sdk.image.FlowableTask;
import com.zentano.sdk.util.ErrorHandler;
import com.zentano.sdk.util.KeyValueStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bridge between the data layer and a {@link FlowView}.
 */
public abstract class BasePresenter<V extends FlowView> {

    /**
     * Held weakly so the presenter does not keep the view alive. It is null until attachView is
     * called, so getView and every run method need attachView first.
     */
    private WeakReference<V> viewRef;

    /**
     * Every task started through a run method, kept so that destroy can dispose them.
     */
    private final List<FlowableTask> tasks = new ArrayList<>();
    /**
     * Read once from the SDK instance when the presenter is constructed.
     */
    private final String tag = SdkInstance.getInstance().getTag();
    /**
     * Must be set before a failure reaches any handle method. runTaskWithErrorHandler never uses
     * it.
     */
    protected ErrorHandler errorHandler;

    /**
     * Attaches a view into the presenter instance
     */
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    protected String getTag() {
        return tag;
    }

    protected V getView() {
        // Returns null once the weakly held view has been collected.
        return viewRef.get();
    }

    public void destroy() {
        // Only disposes the tasks. The list and the view reference are kept.
        cancelTasks();
    }

    private void retryTask(FlowableTask task, FlowableTask.Callback callback) {
        // A retry restarts runTaskWithRetry from the beginning, so progress is shown again and the
        // same task is registered again.
        runTaskWithRetry(task, callback);
    }

    private void retryJoined(FlowableTask task1, FlowableTask task2, FlowableTask.BiCallback biCallback) {
        runZippedWithRetry(task1, task2, biCallback);
    }

    /**
     * The closeOn methods all finish the view. Each one is reached only as the decline action
     * passed to errorHandler.handle, and the name shows which failure path led there.
     */
    private void closeOnDismiss() {
        getView().finish();
    }

    private void closeOnError() {
        getView().finish();
    }

    private void closeOnAbort() {
        getView().finish();
    }

    private void closeOnFailure() {
        getView().finish();
    }

    public void setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    private void closeOnCancel() {
        getView().finish();
    }

    private void startTask(FlowableTask task, FlowableTask.Callback callback) {
        runTask(task, callback);
    }

    private void restartZipped(FlowableTask task1, FlowableTask task2, FlowableTask.BiCallback biCallback) {
        // Reruns runZipped from the first task, even when only one of the two tasks failed.
        runZipped(task1, task2, biCallback);
    }

    private void retryZipped(FlowableTask task1, FlowableTask task2, FlowableTask.BiCallback biCallback) {
        runZipped(task1, task2, biCallback);
    }

    /**
     * Hides the progress and passes the result of a task started by
     * {@link #runTaskWithErrorHandler(FlowableTask, FlowableTask.Callback, FlowableTask.Callback)}
     */
    @SuppressWarnings("unchecked")
    private void deliverValue(FlowableTask.Callback callback, Object o) {
        getView().setProgressVisible(false);
        if (callback != null) callback.accept(o);

    }

    @SuppressWarnings("unchecked")
    private void deliverError(FlowableTask.Callback callback, FlowableTask.Callback errorCallback, Throwable t) {
        // The failure goes only to errorCallback, and the central errorHandler is not involved. If
        // errorCallback is null, the error is dropped after progress is hidden.
        getView().setProgressVisible(false);
        if (errorCallback != null) errorCallback.accept(t);
    }

    @SuppressWarnings("unchecked")
    private void deliverResult(FlowableTask.Callback callback, Object o) {
        getView().setProgressVisible(false);
    if (callback != null) callback.accept(o);
    }

    private void continueZippedRetry(FlowableTask second, FlowableTask.BiCallback biCallback, FlowableTask first, Object o) {
        // The second task starts only after the first emits value o. If the second fails,
        // handleJoinedFailure restarts both tasks through runZippedWithRetry.
        second.subscribe(o2 -> deliverPairNullable(biCallback, o, o2), (FlowableTask.Callback<Throwable>) t -> handleJoinedFailure(first, second, biCallback, t));
    }

    @SuppressWarnings("unchecked")
    private void deliverPairNullable(FlowableTask.BiCallback callback, Object o1, Object o2) {
        getView().setProgressVisible(false);
        if (callback != null) callback.accept(o1, o2);
    }

    /**
     * Hides the progress and passes both results to the callback
     */
    @SuppressWarnings("unchecked")
    private void deliverPair(FlowableTask.BiCallback callback, Object o1, Object o2) {
        getView().setProgressVisible(false);
        // The callback is called without a null check, so runZipped needs a non-null biCallback.
        callback.accept(o1, o2);
    }

    private void handleZipError(FlowableTask task1, FlowableTask task2, FlowableTask.BiCallback biCallback, Throwable t) {
        getView().setProgressVisible(false);
        // Reached when the first task of runZipped fails. Retry reruns both tasks; decline
        // finishes the view.
        errorHandler.handle(t, () -> restartZipped(task1, task2, biCallback),
                () -> closeOnAbort());
    }

    @SuppressWarnings("unchecked")
    private void handleZipFailureWithRetry(FlowableTask task1, FlowableTask task2, FlowableTask.BiCallback biCallback, Throwable t) {
        getView().setProgressVisible(false);
        errorHandler.handle(t, () -> retryJoined(task1, task2, biCallback),
                () -> closeOnCancel());
    }

    private void handleZipFailure(FlowableTask task1, FlowableTask task2, FlowableTask.BiCallback biCallback, Throwable t) {
        getView().setProgressVisible(false);
        // Reached when the second task of runZipped fails after the first has succeeded. Retry
        // still reruns the first task too.
        errorHandler.handle(t, () -> retryZipped(task1, task2, biCallback),
                () -> closeOnFailure());
    }

    private void continueZipped(FlowableTask second, FlowableTask.BiCallback biCallback, FlowableTask first, Object o) {
        second.subscribe(o2 -> deliverPair(biCallback, o, o2), (FlowableTask.Callback<Throwable>) t -> handleZipFailure(first, second, biCallback, t));
    }

    private void handleJoinedFailure(FlowableTask task1, FlowableTask task2, FlowableTask.BiCallback biCallback, Throwable t) {
        getView().setProgressVisible(false);
        errorHandler.handle(t, () -> restartJoined(task1, task2, biCallback),
                () -> closeOnError());
    }

    private void restartJoined(FlowableTask task1, FlowableTask task2, FlowableTask.BiCallback biCallback) {
        runZippedWithRetry(task1, task2, biCallback);
    }

    private void handleRetryableFailure(FlowableTask task, FlowableTask.Callback callback, Throwable t) {
        getView().setProgressVisible(false);
        // The decline action is null, so if the retry is declined the view stays open.
        errorHandler.handle(t, () -> startTask(task, callback), null);
    }

    private void handleTaskFailure(FlowableTask task, FlowableTask.Callback callback, Throwable t) {
        getView().setProgressVisible(false);
        errorHandler.handle(t, () -> retryTask(task, callback),
                () -> closeOnDismiss());
    }

    /**
     * Starts a task with its result callback
     *
     * @see com.zentano.sdk.image.FlowableTask
     */
    protected <T> void runTask(FlowableTask<T> flowableTask, FlowableTask.Callback<T> callback) {
        // A failure goes to handleRetryableFailure, whose retry calls runTask again through
        // startTask.
        getView().setProgressVisible(true);
        registerTasks(flowableTask);
        flowableTask.subscribe(o -> deliverResult(callback, o), t -> handleRetryableFailure(flowableTask, callback, t));
    }

    protected <T> void runTaskWithRetry(FlowableTask<T> task, FlowableTask.Callback<T> callback) {
        getView().setProgressVisible(true);
        registerTasks(task);
        // Same as runTask, except that a declined retry finishes the view through closeOnDismiss.
        task.subscribe(o -> deliverOutcome(callback, o), t -> handleTaskFailure(task, callback, t));
    }

    @SuppressWarnings("unchecked")
    private void deliverOutcome(FlowableTask.Callback callback, Object o) {
        getView().setProgressVisible(false);
        if (callback != null) callback.accept(o);
    }

    /**
     * Runs the first task, then the second one, and delivers both results
     * into the {@link FlowableTask.BiCallback}
     */
    protected <T1, T2> void runZipped(FlowableTask<T1> flowableTask1, FlowableTask<T2> flowableTask2, FlowableTask.BiCallback<T1, T2> biCallback) {
        getView().setProgressVisible(true);
        registerTasks(flowableTask1, flowableTask2);
        FlowableTask<T2> finalFlowableTask2 = flowableTask2;
        // The first task succeeds with A, continueZipped then subscribes the second, and when that
        // yields B, biCallback receives (A, B). If either task fails, the whole pair can be
        // retried.
        flowableTask1.subscribe(o -> continueZipped(finalFlowableTask2, biCallback, flowableTask1, o), t -> handleZipError(flowableTask1, finalFlowableTask2, biCallback, t));
    }

    protected <T1, T2> void runZippedWithRetry(FlowableTask<T1> flowableTask1, FlowableTask<T2> flowableTask2, FlowableTask.BiCallback<T1, T2> biCallback) {
        getView().setProgressVisible(true);
        registerTasks(flowableTask1, flowableTask2);
        FlowableTask<T2> finalFlowableTask2 = flowableTask2;
        // The pair flow again, but failures go through handleZipFailureWithRetry and
        // handleJoinedFailure, which both restart runZippedWithRetry.
        flowableTask1.subscribe(o -> continueZippedRetry(finalFlowableTask2, biCallback, flowableTask1, o), t -> handleZipFailureWithRetry(flowableTask1, finalFlowableTask2, biCallback, t));
    }


    protected <T> void runTaskWithErrorHandler(FlowableTask<T> flowableTask, FlowableTask.Callback<T> callback, FlowableTask.Callback<Throwable> errorCallback) {
        getView().setProgressVisible(true);
        registerTasks(flowableTask);
        flowableTask.subscribe(o -> deliverValue(callback, o), t -> deliverError(callback, errorCallback, t));
    }

    /**
     * Adds tasks to the list that is disposed on {@link #destroy()}
     *
     * @param tasks the tasks to register
     * @see #cancelTasks()
     */
    protected void registerTasks(FlowableTask... tasks) {
        // Duplicates are kept, so every retry appends the same task objects again.
        Collections.addAll(this.tasks, tasks);
    }

    /**
     * Disposes all registered tasks
     */
    private void cancelTasks() {
        // Null entries are skipped. Nothing is removed, so a task registered twice is disposed
        // twice.
        for (FlowableTask task : tasks) if (task != null) task.dispose();
    }

    /**
     * These lifecycle and state hooks do nothing here, so subclasses override only the ones they
     * need. restoreState can receive null when there is no saved state.
     */
    public void onPause() {
    }

    public void saveState(KeyValueStore keyValueStore) {
    }

    public void restoreState(KeyValueStore keyValueStore) {
    }

    public void onStop() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

}
