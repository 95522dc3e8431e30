/*
 * Runs Runnables on the Android main thread after a delay, using RxJava. The one-shot invoke
 * returns nothing. The repeating variant returns a Repeating handle that receives its Disposable
 * during subscribe. Through that handle a caller can stop further runs with cancel, or attach a
 * completion callback with thenRun any time before the last tick.
 */
package com.samsung.android.sdk.sketchbook.util;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class SBInvoker {
    /**
     * The delay runs off the main thread, and observeOn moves the action back to the main thread.
     * This call returns no handle, so it cannot be cancelled once scheduled.
     */
    public static void invoke(Runnable action, long timeout) {
        Completable.complete().delay(timeout, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                      @Override
                      public void onSubscribe(Disposable disposable) {
                      }

                      @Override
                      public void onComplete() {
                          action.run();
                      }

                      @Override
                      public void onError(Throwable e) {
                          e.printStackTrace();
                      }
                });
    }

    /**
     * Uses a period of 0 ms, so after the first run the remaining runs have no fixed spacing
     * between them.
     */
    public static Repeating invokeRepeatingRange(Runnable action, long timeout, long repeatingCount) {
        return invokeRepeatingRange(action, timeout, 0, repeatingCount);
    }

    public static Repeating invokeRepeatingRange(Runnable action, long timeout, long timeInterval, long repeatingCount) {
        Repeating repeating = new Repeating();

        // intervalRange emits 1..repeatingCount after timeout ms, then one value every
        // timeInterval ms. For example, timeout 500, interval 100 and count 3 run the action at
        // about 500, 600 and 700 ms, then complete. A count of 0 completes after the initial delay
        // without running the action.
        Observable.intervalRange(1, repeatingCount, timeout, timeInterval, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // onSubscribe is called inside subscribe, so the handle already holds the
                        // disposable when it is returned.
                        repeating.setDisposable(disposable);
                    }

                    @Override
                    public void onNext(Long value) {
                        // The emitted index is ignored; every tick just runs the action.
                        action.run();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // The callback field is read at completion time, so a thenRun call made
                        // after this method returns still takes effect.
                        if (repeating.onCompleteAction != null) {
                            repeating.onCompleteAction.run();
                        }
                    }
                });

        return repeating;
    }

    public static class Repeating {
        public Runnable onCompleteAction;
        public Disposable disposable;

        /**
         * A private constructor, so handles come only from invokeRepeatingRange.
         */
        private Repeating() {
        }

        /**
         * Disposing stops any remaining ticks and suppresses onComplete, so a thenRun callback
         * does not run after a cancel.
         */
        public void cancel() {
            if (disposable != null) {
                disposable.dispose();
            }
        }

        /**
         * Returns this so calls can chain, as in invokeRepeatingRange(...).thenRun(...). A second
         * call replaces the earlier callback.
         */
        public Repeating thenRun(Runnable onCompleteAction) {
            this.onCompleteAction = onCompleteAction;

            return this;
        }

        private void setDisposable(Disposable disposable) {
            this.disposable = disposable;
        }
    }
}
