/*
 * Handles errors for Axiom RxJava requests: onError sorts the throwable by type, may show a toast
 * through the view, and passes BaseAxiomException and BaseException codes to
 * ErrorHandler.handleError. ISAPIException codes are first remapped by mapErrorCode and only
 * shown, never passed to the handler. A CompositeException is handled by the type of its first
 * inner exception only. Any other throwable, or a composite whose first entry matches none of the
 * three types, is ignored. Subclasses supply onNext.
 */
package com.hikvision.hikconnect.alarmhost.axiom.main

import com.hikvision.hikconnect.alarmhost.axiom.constant.ErrorHandler
import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomContract
import com.hikvision.hikconnect.isapi.ISAPIException
import com.videogo.exception.BaseException
import com.videogo.pre.http.ext.isapi.BaseAxiomException

import io.reactivex.exceptions.CompositeException
import io.reactivex.observers.DefaultObserver

import unnamed.LocalInfo

/**
 * @description RxJava Observer -> Subscriber
 */
abstract class AxiomSubscriber<T>(
    private val view: BaseAxiomContract.BaseView? = null,
    private val showToastOnError: Boolean = false
) : DefaultObserver<T>() {
    private val TAG = AxiomSubscriber::class.java.simpleName

    override fun onComplete() {

    }

    override fun onError(e: Throwable) {
        // BaseAxiomException：提示并交给 ErrorHandler 处理
        if (e is BaseAxiomException) {
            val context = LocalInfo.getInstance().getContext()
            // A toast needs the flag, a context and a view, but handleError still runs when the
            // context is null.
            if (showToastOnError && context != null) {
                view?.showToast(ErrorHandler.getErrorMessage(context, e.errorCode))
            }
            ErrorHandler.handleError(e.errorCode, context)
        }
        // ISAPIException：转换错误码后提示
        else if (e is ISAPIException) {
            val context = LocalInfo.getInstance().getContext()
            // The code is remapped before the message lookup, so the text shown is keyed on the
            // mapped code and not on the raw ISAPI code.
            val errorCode = mapErrorCode(e.errorCode)
            if (showToastOnError && context != null) {
                view?.showToast(ErrorHandler.getErrorMessage(context, errorCode))
            }
            // 不走系统 error handler
        }
        // BaseException：提示并交给 ErrorHandler 处理
        else if (e is BaseException) {
            val context = LocalInfo.getInstance().getContext()
            if (showToastOnError && context != null) {
                view?.showToast(ErrorHandler.getErrorMessage(context, e.errorCode))
            }
            ErrorHandler.handleError(e.errorCode, context)
        }
        // CompositeException：按第一个异常的类型处理
        else if (e is CompositeException) {
            // 同上
            if (!e.exceptions.isNullOrEmpty() && e.exceptions[0] is BaseException) {
                val baseException = e.exceptions[0] as BaseException
                val context = LocalInfo.getInstance().getContext()
                if (showToastOnError && context != null) {
                    view?.showToast(ErrorHandler.getErrorMessage(context, baseException.errorCode))
                }
                ErrorHandler.handleError(baseException.errorCode, context)
            }
            // 同上
            else if (!e.exceptions.isNullOrEmpty() && e.exceptions[0] is BaseAxiomException) {
                val baseAxiomException = e.exceptions[0] as BaseAxiomException
                val context = LocalInfo.getInstance().getContext()
                if (showToastOnError && context != null) {
                    view?.showToast(ErrorHandler.getErrorMessage(context, baseAxiomException.errorCode))
                }
                ErrorHandler.handleError(baseAxiomException.errorCode, context)
            }
            // 同上
            else if (!e.exceptions.isNullOrEmpty() && e.exceptions[0] is ISAPIException) {
                val iSAPIException = e.exceptions[0] as ISAPIException
                val context = LocalInfo.getInstance().getContext()
                val errorCode = mapErrorCode(iSAPIException.errorCode)
                if (showToastOnError && context != null) {
                    view?.showToast(ErrorHandler.getErrorMessage(context, errorCode))
                }
                // 不走系统 error handler
            }

        }
    }

    /**
     * Subtracts the largest of three offsets that the code exceeds, then shifts the result into a
     * range. 500 becomes 99995, codes that were at or above 100000 before subtracting gain
     * 1000000, and the rest gain 100000. Codes at or above 10000000, and 10148686 itself, are not
     * reduced by an offset.
     */
    private fun mapErrorCode(errorCode: Int): Int {
        var mErrorCode: Int = if (errorCode < 10000000 && errorCode != 10148686) {
            when {
                errorCode > 1324256 -> errorCode - 1324256
                errorCode > 1259720 -> errorCode - 1259720
                errorCode > 1064112 -> errorCode - 1064112
                else -> errorCode
            }
        } else {
            errorCode
        }

        // The range test uses the original errorCode, not the reduced value. For example, 1324300
        // becomes 44 and then 1000044, while 404 stays 404 and becomes 100404.
        if (errorCode == 500) {
            mErrorCode = 99995
        } else {
            mErrorCode += if (errorCode >= 100000) 1000000 else 100000
        }
        return mErrorCode
    }


}
