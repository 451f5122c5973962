package com.hikvision.hikconnect.isapi;

import com.hikvision.hikconnect.isapi.resp.TransferV2Response;
import com.hikvision.hikconnect.isapi.resp.TransferV3Response;
import com.videogo.pre.http.api.ISApi;
import com.videogo.pre.http.core.RetrofitFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes an ISAPI interface (methods annotated as in params) callable: each call builds the
 * request's text from the method's annotations and arguments and sends it to the device through
 * the cloud's transmit path, whose answer comes back as the method's return type.
 */
public final class ISAPIEmitter {

    final BodyConvert.Factory bodyConvertFactory;
    final HeaderGenerator headerGenerator;
    private final HttpTransfer<TransferV3Response, TransferV2Response> httpTransfer;
    private final Map<Method, ApiMethod<?>> methods = new ConcurrentHashMap<>();

    /** Through the cloud's transmit path, with no header block. */
    public ISAPIEmitter() {
        this(new BodyConvert.Factory(), null, new CloudTransfer());
    }

    public ISAPIEmitter(BodyConvert.Factory bodyConvertFactory, HeaderGenerator headerGenerator,
                        HttpTransfer<TransferV3Response, TransferV2Response> httpTransfer) {
        this.bodyConvertFactory = bodyConvertFactory;
        this.headerGenerator = headerGenerator;
        this.httpTransfer = httpTransfer;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                ApiMethod<?> apiMethod = methods.get(method);
                if (apiMethod == null) {
                    apiMethod = new ApiMethod.Builder<>(method, ISAPIEmitter.this).build();
                    methods.put(method, apiMethod);
                }
                return apiMethod.invoke(httpTransfer, args);
            }
        });
    }

    /** The cloud's ISAPI paths: v2 under a command id, v3 under an api key and channel. */
    private static final class CloudTransfer implements HttpTransfer<TransferV3Response, TransferV2Response> {

        private static ISApi api() {
            return RetrofitFactory.getPrimaryRetrofit().create(ISApi.class);
        }

        @Override
        public TransferV2Response isapi(String deviceNo, int cmdId, String contents) throws Exception {
            return api().isapi(deviceNo, cmdId, contents).execute();
        }

        @Override
        public TransferV3Response isapi(String deviceNo, String apiKey, int channelNo, String contents) throws Exception {
            return api().isapi(deviceNo, channelNo, apiKey, contents).execute();
        }
    }
}
