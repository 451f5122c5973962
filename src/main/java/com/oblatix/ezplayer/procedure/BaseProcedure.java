/*
 * Builds every way of running a procedure on the one abstract step, execute(long timeout).
 * execute() passes a timeout of 0, and the callback forms run the step on the calling thread. They
 * send its value to onResult or its exception to onError. The async forms do the same routing on
 * the Executor set through executor(...), or on a new Thread when none was set. The executor
 * therefore has to be set before async is called for it to take effect.
 */
package com.oblatix.ezplayer.procedure;

import java.util.concurrent.Executor;

public abstract class BaseProcedure<Result, Error extends Exception> implements Procedure<Result, Error> {

  /**
   * Stays null until executor(...) is called, and async checks it each time it runs.
   */
  private Executor executor;

  public BaseProcedure() {
  }

  @Override
  public final Procedure<Result, Error> executor(Executor executor) {
    this.executor = executor;
    return this;
  }

  @Override
  public final Result execute() throws Error {
    return execute(0);
  }

  @Override
  public final void execute(Callback<Result, Error> callback, long timeout) {
    Result result = null;
    try {
      result = execute(timeout);
    } catch (Exception e) {
      if (callback != null) {
        // Exceptions from execute(timeout) end here, and with a null callback the exception is
        // dropped.
        callback.onError((Error) e);
      }
      return;
    }
    if (callback != null) {
      callback.onResult(result);
    }
  }

  @Override
  public final void execute(Callback<Result, Error> callback) {
    execute(callback, 0);
  }

  @Override
  public final void async(final Callback<Result, Error> callback, final long timeout) {
    // Repeats the routing of execute(callback, timeout) so that both the step and the callbacks
    // run on the worker thread, not the caller's.
    final Runnable runnable = () -> {
      Result result = null;
      try {
        result = execute(timeout);
      } catch (Exception e) {
        if (callback != null) {
          callback.onError((Error) e);
        }
        return;
      }
      if (callback != null) {
        callback.onResult(result);
      }
    };
    if (executor != null) {
      executor.execute(runnable);
    } else {
      new Thread(runnable).start();
    }
  }

  @Override
  public void async(long timeout) {
    async(null, timeout);
  }

  @Override
  public final void async(Callback<Result, Error> callback) {
    async(callback, 0);
  }

  @Override
  public final void async() {
    async(null);
  }
}
