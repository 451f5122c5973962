/*
 * Contract for a step with blocking, callback and background forms. In BaseProcedure, the
 * overloads without a timeout pass 0, and executor(...) returns the same procedure so calls can be
 * chained.
 */
package com.oblatix.ezplayer.procedure;

import java.util.concurrent.Executor;

public interface Procedure<Result, Error extends Exception> {
  
  Procedure<Result, Error> executor(Executor executor);

  Result execute() throws Error;

  Result execute(long timeout) throws Error;

  void execute(Callback<Result, Error> callback, long timeout);

  void execute(Callback<Result, Error> callback);

  void async(Callback<Result, Error> callback, long timeout);

  void async(long timeout);

  void async(Callback<Result, Error> callback);

  void async();
}
