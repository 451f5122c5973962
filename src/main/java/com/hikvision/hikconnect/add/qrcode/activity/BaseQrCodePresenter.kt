/*
 * Runs the two background jobs of the QR screen: sending a device password reset, and decoding a
 * QR code from a picked image URI. Each job shows the view's waiting dialog before it starts.
 * Every listed outcome dismisses the dialog and then calls one view callback. The reset answers
 * through an async listener. The image decode runs a callable wrapped in an observable and passes
 * it to the base subscribe, and an absent result or any error becomes onLoadFailed.
 */
package com.hikvision.hikconnect.add.qrcode.activity

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils

import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.google.common.base.Optional
import com.google.zxing.Result
import com.videogo.app.BasePresenter
import com.videogo.pre.http.bean.BaseResp
import com.videogo.pre.model.qrcode.QRResetPassword
import com.videogo.restful.exception.VideoGoNetSDKException

import io.reactivex.Observable
import io.reactivex.observers.DefaultObserver

import java.util.concurrent.Callable

import unnamed.DeviceManager
import unnamed.Logger
import unnamed.QrDecoder
import unnamed.UriPathResolver

class BaseQrCodePresenter(val view: BaseQrCodeContract.View) : BasePresenter(view), BaseQrCodeContract.Presenter {

    /**
     * 恢复默认密码
     */
    fun resetPassword(qrResetPassword: QRResetPassword) {
        view.showWaitingDialog()
        // The raw QR value is sent unchanged. The listener maps any result to onResetSucceeded and
        // any error to onResetFailed.
        DeviceManager.resetPassword(qrResetPassword.originValue).asyncRemote(ResetPasswordListener(this))
    }

    internal class ResetPasswordListener(val presenter: BaseQrCodePresenter) : AsyncListener<BaseResp, VideoGoNetSDKException>() {
        override fun onResult(any: BaseResp?, from: From?) {
            presenter.view.dismissWaitingDialog()
            presenter.view.onResetSucceeded()
        }

        override fun onError(any: VideoGoNetSDKException?) {
            presenter.view.dismissWaitingDialog()
            presenter.view.onResetFailed()
        }
    }

    /**
     * 从带二维码图片解析二维码
     */
    fun examine(uri: Uri) {
        // The view is cast to Context for the content resolver, so the view must be a Context such
        // as an activity.
        val observable = Observable.fromCallable(UriDecodeCallable(uri, view as Context))
        view.showWaitingDialog()

        subscribe(observable, ScanResultObserver(this))
    }

    internal class ScanResultObserver(val presenter: BaseQrCodePresenter) : DefaultObserver<Any>() {
        override fun onNext(any: Any) {
            // The observable only emits the callable's Optional, so this unchecked cast matches
            // what arrives.
            any as Optional<Result>
            presenter.view.dismissWaitingDialog()
            // An absent value covers both a failed lookup and an image in which no code was found,
            // and both count as a load failure.
            if (any.isPresent) {
                presenter.view.onQrCodeScanned(any.get())
            } else {
                presenter.view.onLoadFailed()
            }
        }

        override fun onError(e: Throwable) {
            presenter.view.dismissWaitingDialog()
            presenter.view.onLoadFailed()
        }

        override fun onComplete() {
        }
    }

    internal class UriDecodeCallable(private val uri: Uri?, private val context: Context) : Callable<Optional<Result>> {
        override fun call(): Optional<Result>? {
            return decodeBitmap()
        }

        private fun decodeBitmap(): Optional<Result>? {
            if (uri == null) {
                return null
            }
            val contentResolver = context.contentResolver
            var cursor: Cursor? = null
            val columns = arrayOf(MediaStore.Images.Media.DATA)
            var result: Result? = null
            try {
                // A failed query is only logged, and the null cursor then leads to an absent
                // result.
                cursor = contentResolver.query(uri, columns, null, null, null)
            } catch (e: Exception) {
                Logger.error("BaseQrCodeActivity", "cant find bitmap!!!")
            }

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // 获取图片路径
                        var imgPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                        // If the media DATA column is empty, the file path is resolved from the
                        // URI another way.
                        if (TextUtils.isEmpty(imgPath)) {
                            imgPath = UriPathResolver.getPath(context, uri)
                        }
                        // Decoding works from a file path, so it needs a path that can be
                        // resolved.
                        result = QrDecoder.getInstance().decode(imgPath)
                    }
                } catch (e: Exception) {
                    Logger.error("BaseQrCodeActivity", "cant find bitmap!!!")
                } finally {
                    // The cursor is closed whether decoding succeeded or threw.
                    cursor.close()
                }
            }
            // A null result from no row, no code, or an exception becomes an absent Optional.
            return Optional.fromNullable(result)
        }
    }
}
