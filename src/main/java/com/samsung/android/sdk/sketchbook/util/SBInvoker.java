package com.samsung.android.sdk.sketchbook.util;

import e.a.b_2;
import e.a.f_2;
import e.a.h_2;
import e.a.m.b.a;

import java.util.concurrent.TimeUnit;

public class SBInvoker {
    /**
     * Runs action from onComplete only. If onError fires instead, the trace is printed and action
     * never runs.
     */
    public static void invoke(Runnable action, long timeout) {
        e.a.a.b().c(timeout, TimeUnit.MILLISECONDS)
                .e(a.a())
                .a(new b_2() {
                      @Override
                      public void onSubscribe(e.a.n.b_2 disposable) {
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

    public static Repeating invokeRepeatingRange(Runnable action, long timeout, long repeatingCount) {
        // Uses an interval of 0 between repeats.
        return invokeRepeatingRange(action, timeout, 0, repeatingCount);
    }

    public static Repeating invokeRepeatingRange(Runnable action, long timeout, long timeInterval, long repeatingCount) {
        Repeating repeating = new Repeating();

        f_2.k(1, timeout, timeInterval, repeatingCount, TimeUnit.MILLISECONDS)
                .n(a.a())
                .a(new h_2<Long>() {
                    @Override
                    public void onSubscribe(e.a.n.b_2 disposable) {
                        // The disposable is captured here. Until this callback runs, cancel() has
                        // nothing to dispose and does nothing.
                        repeating.setDisposable(disposable);
                    }

                    @Override
                    public void onNext(Long value) {
                        action.run();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // onCompleteAction is read only at completion. A thenRun() call made after
                        // invokeRepeatingRange returns still applies if it lands before
                        // completion.
                        if (repeating.onCompleteAction != null) {
                            repeating.onCompleteAction.run();
                        }
                    }
                });

        return repeating;
    }

    /**
     * Handle returned by invokeRepeatingRange. It is only created there because the constructor is
     * private.
     */
    public static class Repeating {
        public Runnable onCompleteAction;
        public e.a.n.b_2 disposable;

        private Repeating() {
        }

        public void cancel() {
            if (disposable != null) {
                disposable.a();
            }
        }

        /**
         * Replaces any earlier completion action and returns this so calls can be chained.
         */
        public Repeating thenRun(Runnable onCompleteAction) {
            this.onCompleteAction = onCompleteAction;

            return this;
        }

        private void setDisposable(e.a.n.b_2 disposable) {
            this.disposable = disposable;
        }
    }
}
