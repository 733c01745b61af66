/*
 * Base for one-shot reactive jobs: a subclass supplies the stream in createFlowable, and subscribe
 * runs it on the io scheduler, delivers events on the Android main thread and forwards items and
 * errors to optional callbacks. One subscription is kept in the disposable field, so a new
 * subscribe cancels an earlier run and dispose cancels the current one.
 */
package com.zentano.sdk.image;

import com.zentano.sdk.util.Logger;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

public abstract class FlowableTask<T> {

    /**
     * Starts as an empty, not yet disposed disposable, so dispose can be called before any
     * subscribe without a null check.
     */
    private Disposable disposable = Disposables.empty();

    public void refresh() {

        // Reruns the stream with no callbacks, so its items and errors are only logged.
        subscribe(null, null);

    }

    public void subscribe(final Callback<T> onNext, final Callback<Throwable> onError) {

        // Cancels an earlier run that is still active before its subscription is replaced.
        if (disposable != null && !disposable.isDisposed()) {

            disposable.dispose();

        }

        disposable =  createFlowable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSubscriber<T>() {

                    @Override
                    public void onComplete() {

                        disposable.dispose();

                        Logger.info(this, "onComplete called");
                    }

                    @Override
                    public void onNext(T t) {

                        Logger.info(this, "onNext called");

                        // Either callback may be null; the event is then only logged.
                        if (onNext != null) onNext.accept(t);

                    }

                    @Override
                    public void onError(Throwable t) {

                        Logger.error(this, t);

                        if (onError != null) onError.accept(t);

                    }

                });

    }

    public void dispose() {

        Logger.debug(this, "dispose called");

        if (!disposable.isDisposed()) disposable.dispose();

    }

    protected abstract Flowable<T> createFlowable();

    public interface Callback<T> {

        void accept(T t);

    }

    public interface BiCallback<T1, T2> {

        void accept(T1 t1, T2 t2);

    }

}
