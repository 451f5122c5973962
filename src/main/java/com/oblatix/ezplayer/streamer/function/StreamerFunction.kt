/*
 * Base for add-ons attached to a StreamerInternal. Building one registers it through addFunction,
 * and subclasses override the prepare, start and stop hooks, which do nothing here. The procedure
 * helpers wrap a call or lambda in a BaseProcedure. It runs on an executor, by default the shared
 * play executor, after sleeping for any positive delay.
 */
package com.oblatix.ezplayer.streamer.function

import com.oblatix.ezplayer.common.GlobalHolder
import com.oblatix.ezplayer.procedure.BaseProcedure
import com.oblatix.ezplayer.procedure.Call
import com.oblatix.ezplayer.procedure.Procedure
import com.oblatix.ezplayer.streamer.StreamerInternal
import com.oblatix.ezplayer.streamer.source.Source
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

open class StreamerFunction(private val streamer: StreamerInternal) {

    /**
     * GlobalHolder.playExecutor must be set before any function is built, or the non-null
     * assertion throws.
     */
    private val playExecutor: ExecutorService = GlobalHolder.playExecutor!!

    init {
        // This runs before subclass property initializers, so the streamer receives the function
        // before the subclass's fields are set.
        streamer.addFunction(this)
    }

    internal open fun onPrepare() {

    }

    internal open fun onStart() {

    }

    internal open fun onStop() {

    }

    /**
     * Read from the streamer on every access, not cached.
     */
    protected val source: Source get() = streamer.source

    protected fun <Result, Error : Exception> procedure(
            executor: Executor = playExecutor,
            call: Call<Result, Error>
    ): Procedure<Result, Error> {
        return object : BaseProcedure<Result, Error>() {
            override fun execute(delay: Long): Result {
                if (delay > 0) {
                    try {
                        Thread.sleep(delay)
                    } catch (e: Exception) {

                    }
                }
                return call.call()
            }
        }.executor(executor)
    }

    /**
     * Shorthand that fixes the executor to the play executor.
     */
    protected fun <Result, Error : Exception> procedure(
            call: Call<Result, Error>
    ) = procedure(executor = playExecutor, call = call)

    protected fun <Result, Error : Exception> procedure(
            executor: Executor = playExecutor,
            call: () -> Result
    ): Procedure<Result, Error> {
        return object : BaseProcedure<Result, Error>() {
            override fun execute(delay: Long): Result {
                if (delay > 0) {
                    try {
                        Thread.sleep(delay)
                    } catch (e: Exception) {

                    }
                }
                return call.invoke()
            }
        }.executor(executor)
    }

    /**
     * Same shorthand for lambda calls.
     */
    protected fun <Result, Error : Exception> procedure(
            call: () -> Result
    ): Procedure<Result, Error> = procedure(executor = playExecutor, call = call)

}
