/*
 * Retrofit asks get for the adapter of each API method's return type. OblatixCall and ApiCall run
 * the request synchronously through execute. Observable and Single come from the RxJava2 factory,
 * with their errors mapped by toException and their bodies passed through check. Every path ends
 * in check, which turns a failing result code in the body into an exception. Any other return type
 * gets null, so Retrofit tries the next factory.
 */
package com.videogo.pre.http.core;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.Single;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import unnamed.ApiCall;
import unnamed.OblatixCall;

/**
 * Makes the call types of the cloud APIs (OblatixCall, ApiCall, Observable, Single). Each of
 * them fails with a VideoGoNetSDKException that holds the cloud's error code when the answer
 * says so, or {@link #NETWORK_EXCEPTION} when the server cannot be reached.
 */
public final class CloudCallAdapterFactory extends CallAdapter.Factory {

    /** The server could not be reached or gave no readable answer. */
    public static final int NETWORK_EXCEPTION = 99991;

    /**
     * Builds the plain Observable and Single adapters that get wraps with error mapping and body
     * checks.
     */
    private final CallAdapter.Factory rx = RxJava2CallAdapterFactory.create();

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        final Class<?> raw = getRawType(returnType);
        if (raw == OblatixCall.class || raw == ApiCall.class) {
            // The body type is the first type argument, so ApiCall<LoginRespV3> has the converter
            // parse a LoginRespV3.
            final Type body = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return body;
                }

                @Override
                public Object adapt(final Call<Object> call) {
                    if (raw == OblatixCall.class) {
                        // Nothing is sent when adapt runs; the request goes out through execute
                        // only when the returned call's method is invoked, on that caller's
                        // thread.
                        return (OblatixCall<Object>) () -> execute(call);
                    }
                    return (ApiCall<Object>) () -> execute(call);
                }
            };
        }
        if (raw == Observable.class || raw == Single.class) {
            // The rx factory gives the adapter for the same return type, so the response type and
            // the stream's shape stay as RxJava2 makes them.
            @SuppressWarnings("unchecked")
            final CallAdapter<Object, Object> inner = (CallAdapter<Object, Object>) rx.get(returnType, annotations, retrofit);
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return inner.responseType();
                }

                @Override
                public Object adapt(Call<Object> call) {
                    Object result = inner.adapt(call);
                    if (result instanceof Single) {
                        // Errors are mapped before map runs, so the exception that check throws
                        // inside map reaches subscribers unchanged.
                        return ((Single<Object>) result)
                                .onErrorResumeNext(e -> Single.error(toException(e)))
                                .map(CloudCallAdapterFactory::check);
                    }
                    // Only Observable and Single reach this branch, so any result that is not a
                    // Single is an Observable.
                    return ((Observable<Object>) result)
                            .onErrorResumeNext((Throwable e) -> Observable.error(toException(e)))
                            .map(CloudCallAdapterFactory::check);
                }
            };
        }
        return null;
    }

    private static Object execute(Call<Object> call) throws VideoGoNetSDKException {
        Response<Object> response;
        try {
            response = call.execute();
        } catch (IOException | RuntimeException e) {
            // Every branch of toException yields a VideoGoNetSDKException, so the cast holds; a
            // read timeout, for example, becomes NETWORK_EXCEPTION.
            throw (VideoGoNetSDKException) toException(e);
        }
        if (!response.isSuccessful()) {
            // A failing HTTP status becomes the code, with its reason as the message, and the body
            // is never checked.
            throw new VideoGoNetSDKException(response.message(), response.code());
        }
        return check(response.body());
    }

    private static Throwable toException(Throwable e) {
        if (e instanceof VideoGoNetSDKException) {
            return e;
        }
        // Rx streams report non-2xx answers as HttpException; this keeps the HTTP status as the
        // code, the same as execute does.
        if (e instanceof retrofit2.HttpException) {
            retrofit2.HttpException http = (retrofit2.HttpException) e;
            return new VideoGoNetSDKException(http.message(), http.code());
        }
        // Anything else counts as an unreachable server; a missing message becomes the text
        // "null", and the original is kept as the cause.
        VideoGoNetSDKException error = new VideoGoNetSDKException(String.valueOf(e.getMessage()), NETWORK_EXCEPTION);
        error.initCause(e);
        return error;
    }

    /** Gives the answer back, or throws the error code that it holds. */
    static Object check(Object body) throws VideoGoNetSDKException {
        // A v3 answer holds its status in meta; a missing meta passes, and any code other than
        // SUCCESS throws with the body attached for the caller to read.
        if (body instanceof BaseRespV3) {
            BaseRespV3.Meta meta = ((BaseRespV3) body).meta;
            if (meta != null && meta.code != BaseRespV3.SUCCESS) {
                throw new VideoGoNetSDKException(meta.message, meta.code, body);
            }
        } else if (body instanceof BaseResp) {
            BaseResp resp = (BaseResp) body;
            // For legacy answers, resultCode 0 is success and any other code throws with resultDes
            // as the message.
            if (resp.resultCode != 0) {
                throw new VideoGoNetSDKException(resp.resultDes, resp.resultCode, body);
            }
        }
        // A null body, and bodies of other types such as the ISAPI beans, pass through unchecked.
        return body;
    }
}
