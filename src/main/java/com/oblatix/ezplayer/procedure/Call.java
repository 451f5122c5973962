/*
 * Contract for one step that returns a value or throws the chosen checked exception type.
 */
package com.oblatix.ezplayer.procedure;

public interface Call<Result, Error extends Exception> {
  Result call() throws Error;
}
