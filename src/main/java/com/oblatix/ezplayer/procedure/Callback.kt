/*
 * Receives a procedure's result; errors are ignored unless onError is overridden.
 */
package com.oblatix.ezplayer.procedure

interface Callback<in Result, in Error : Exception> {
    fun onResult(result: Result)
    fun onError(error: Error) {}
}
