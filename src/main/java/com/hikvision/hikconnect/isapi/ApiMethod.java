/*
 * Turns one annotated interface method into a reusable request template, then runs that template
 * against a device transfer channel. Builder reads the method's annotations once. The verb
 * annotation fixes the verb, the relative URL and whether a body is expected, and JsonBody,
 * XmlBody or ApiKey set the body format and the v3 key. Each parameter must carry exactly one
 * binding annotation, which becomes a ParamConvertAndPinner. On each invoke call a fresh
 * ISApiRequest.Builder is filled by those pinners in parameter order and rendered to text. That
 * text goes over the v2 (cmdId) or v3 (apiKey) route, and a non-empty response body is
 * deserialized into the method's generic return type.
 */
package com.hikvision.hikconnect.isapi;

import com.hikvision.hikconnect.isapi.params.ApiKey;
import com.hikvision.hikconnect.isapi.params.ChannelNo;
import com.hikvision.hikconnect.isapi.params.CmdId;
import com.hikvision.hikconnect.isapi.params.DELETE;
import com.hikvision.hikconnect.isapi.params.DeviceNo;
import com.hikvision.hikconnect.isapi.params.GET;
import com.hikvision.hikconnect.isapi.params.Header;
import com.hikvision.hikconnect.isapi.params.JsonBody;
import com.hikvision.hikconnect.isapi.params.POST;
import com.hikvision.hikconnect.isapi.params.PUT;
import com.hikvision.hikconnect.isapi.params.Path;
import com.hikvision.hikconnect.isapi.params.Query;
import com.hikvision.hikconnect.isapi.params.XmlBody;
import com.hikvision.hikconnect.isapi.resp.TransferV2Response;
import com.hikvision.hikconnect.isapi.resp.TransferV3Response;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Per-method template whose fields are all final and copied from a finished Builder, so repeated
 * invoke calls start from the same settings.
 */
final class ApiMethod<T> {

    /**
     * 解析出来的http请求method（GET,POST,PUT,DELETE...）
     */
    private final String isapiMethod;

    /**
     * 解析出来的http请求的相对路径
     */
    private final String relativeUrl;

    /**
     * 标记URL       /some/{  }/url/
     */
    static final Pattern PARAM_URL_REGEX = Pattern.compile("\\{([a-zA-Z][a-zA-Z0-9_-]*)\\}");

    /**
     * 匹配参数是否合法
     */
    static final Pattern PARAM_NAME_REGEX = Pattern.compile("[a-zA-Z][a-zA-Z0-9_-]*");

    /**
     * Same character rule as PARAM_NAME_REGEX, held as a raw string.
     */
    static final String PARAM = "[a-zA-Z][a-zA-Z0-9_-]*";

    /**
     * 请求的body数据类型（JSON or XML）
     */
    private final BodyType bodyType;

    /**
     * 每个方法参数对应的转换绑定器
     */
    private final ParamConvertAndPinner<?>[] paramConvertAndPinners;

    /**
     * body 转换器
     */
    private final BodyConvert.Factory bodyConvertFactory;

    /**
     * 返回参数类型.
     */
    private final Type responseType;

    /**
     * 是否有body参数
     */
    private final boolean hasBody;
    /**
     * v3.0协议使用的apiKey
     */
    private final String apiKey;
    /**
     * 是否含有Header参数
     */
    private final boolean gotHeader;

    /**
     * Copied from the emitter and handed to every request, where ISApiRequest.body() asks it for
     * the text that follows the request line.
     */
    private final HeaderGenerator headerGenerator;


    /**
     * Builder.build() calls this only after checking the verb, the URL and the body annotations,
     * so the fields arrive already validated.
     */
    public ApiMethod(Builder<T> builder) {
        this.gotHeader = builder.gotHeader;
        this.hasBody = builder.hasBody;
        this.relativeUrl = builder.relativeUrl;
        this.isapiMethod = builder.isapiMethod;
        this.bodyType = builder.bodyType;
        this.paramConvertAndPinners = builder.paramConvertAndPinners;
        this.bodyConvertFactory = builder.bodyConvertFactory;
        this.responseType = builder.responseType;
        this.apiKey = builder.apiKey;
        this.headerGenerator = builder.headerGenerator;
    }

    /**
     * @param httpTransfer 视图转接器
     * @param params       方法参数
     * @return ResponseBody
     */
    public final T invoke(HttpTransfer<TransferV3Response, TransferV2Response> httpTransfer, Object... params) throws Exception {
        //创建StringRequest,依次填充path,query,apiKey,
        ISApiRequest.Builder builder = new ISApiRequest.Builder()
                .url(relativeUrl)
                .isapiMethod(isapiMethod)
                .apiKey(apiKey)
                .bodyType(bodyType)
                .hasBody(hasBody)
                .headerGenerator(headerGenerator);
        //执行绑定
        ParamConvertAndPinner[] handlers = (ParamConvertAndPinner[]) this.paramConvertAndPinners;

        // A null varargs array counts as zero arguments, so a method without parameters can be
        // invoked with null.
        int argumentCount = params != null ? params.length : 0;
        // Pinners were built one per declared parameter, so the argument count must match exactly.
        if (argumentCount != handlers.length) {
            throw new IllegalArgumentException(
                    "Argument count (" + argumentCount + ") doesn't match expected count ("
                            + handlers.length + ")");
        }
        // Prints the checked argument count to standard output on every call.
        System.out.println("\u93b5\u64b3\u5d43\u9359\u509b\u669f\u9428\u52ea\u91dc\u93c1\ufffd:" + String.valueOf(argumentCount));
        // Each pinner applies its argument to the shared builder in parameter order. The URL is
        // set before this loop because addPath, addQueryParam and channelNo only rewrite a URL
        // that is already set.
        for (int p = 0; p < argumentCount; p++) {
            handlers[p].pin(builder, params[p]);
        }
        // The request snapshots the builder; body() then throws NullPointerException if the verb
        // or URL is empty, or if hasBody is set but no content was supplied.
        ISApiRequest request = builder.build();
        String contents = request.body();
        //每一个ISAPI http请求必须有deviceNo
        if (request.deviceNo == null || request.deviceNo.isEmpty()) {
            // The device number can only come from a DeviceNo argument; without one there is no
            // target to transfer to.
            throw new ISApiError("device == NULL?");
        }
        //必须存在cmdId或者apiKey
        if (request.cmdId < 0 && (request.apiKey == null || request.apiKey.isEmpty())) {
            // cmdId starts at -1 in the request builder, so this fails when no CmdId argument set
            // a non-negative value and the method carries no non-empty ApiKey.
            throw new ISApiError("Neither cmdId nor apiKey was defined??");
        }
        String responseBody = null;
        // cmdId takes priority even if an apiKey is also present. For example, cmdId 2000 selects
        // the v2 call; with no CmdId parameter, cmdId stays -1 and the v3 call is made with apiKey
        // and channelNo (0 unless a ChannelNo argument set it).
        if (request.cmdId >= 0) {
            //使用v2.0协议
            TransferV2Response responseV2 = httpTransfer.isapi(request.deviceNo, request.cmdId, contents);
            if (responseV2 == null) {
                // A null transfer result is reported as code -1, the same code used for a missing
                // v3 meta block and for an empty response body.
                throw new ISAPIException(-1);
            } else {
                // The data is captured before the status check but is only parsed if the status
                // shows success.
                responseBody = responseV2.data;
                int code = responseV2.resultCode;
                // On the v2 route, success is resultCode 0; any other value is thrown unchanged.
                if (code != 0) {
                    throw new ISAPIException(code);
                }
            }
        } else {
            //使用v3.0协议
            TransferV3Response responseV3 = httpTransfer.isapi(request.deviceNo, request.apiKey, request.channelNo, contents);
            if (responseV3 == null) {
                throw new ISAPIException(-1);
            } else {
                responseBody = responseV3.data;
                // On the v3 route, success needs a meta block whose code is 200; a missing meta
                // block is treated as a failure.
                if (responseV3.meta != null) {
                    int code = responseV3.meta.code;
                    if (code != 200) {
                        throw new ISAPIException(code);
                    }
                } else {
                    throw new ISAPIException(-1);
                }
            }
        }

        // Both routes feed the same parser; the v2/v3 split only changes transport and status
        // checking.
        return parseResponse(responseBody);
    }

    @SuppressWarnings("unchecked")
    private T parseResponse(String body) throws Exception {
        // An empty body on a successful call still fails, so the caller never receives a value
        // parsed from nothing.
        if (body == null || body.isEmpty()) {
            throw new ISAPIException(-1);
        }
        // The deserializer is chosen on every call from the declared generic return type and the
        // method's body type. That body type is null when no JsonBody or XmlBody annotation was
        // present, and it is passed to the factory as is.
        return (T) bodyConvertFactory.deserializeConvert(responseType, bodyType).covert(body);
    }

    /**
     * Reflective parser for one interface method: the constructor captures reflection data and
     * build() validates it into an ApiMethod. Its flags and bodyType persist, so a second build()
     * on the same builder re-reads the verb annotation and fails the one-verb check.
     */
    static final class Builder<T> {

        /**
         * parse后ISAPI method /GET,PUT,DELTE/
         */
        private String isapiMethod;
        /**
         * xml格式或者json格式
         */
        private BodyType bodyType;

        /**
         * 方法注解数组
         */
        private final Annotation[] methodAnnotations;
        /**
         * 参数的注解的二维数组
         * 二维数组里面的每一个一维数组就是一个方法参数。
         */
        private final Annotation[][] parameterAnnotationsArray;
        /**
         * 描述参数类型的数组
         */
        private final Type[] parameterTypes;

        /**
         * 方法中解析的
         */
        private final Method method;
        /**
         * 相对url
         */
        private String relativeUrl;

        /**
         * 从相对url中取出的参数名的set列表
         */
        private Set<String> relativeUrlParamNames;

        /**
         * 解析得到的参数转换器列表。
         */
        private ParamConvertAndPinner<?>[] paramConvertAndPinners;

        /**
         * body 转换器
         */
        private final BodyConvert.Factory bodyConvertFactory;

        /**
         * 返回参数类型.
         */
        private final Type responseType;
        /**
         * 是否有body参数
         */
        private boolean hasBody;

        /**
         * 是否已经过了
         */
        private boolean gotDeviceNo;
        /**
         * Each got flag allows its binding kind on at most one parameter of the method;
         * getConvertPinner sets them.
         */
        private boolean gotChannelNo;
        private boolean gotCmdId;
        private boolean gotHeader;
        /**
         * gotBody is also compared with hasBody in build(), after every parameter has been
         * scanned.
         */
        private boolean gotBody;


        //api协议v3.0使用apiKey唯一确定,而不是v2.0的CmdID
        private String apiKey;


        private HeaderGenerator headerGenerator;


        /**
         * The emitter must supply a body convert factory; the header generator is stored even when
         * null.
         */
        public Builder(Method method, ISAPIEmitter emitter) {
            this.method = method;
            this.methodAnnotations = method.getAnnotations();
            this.parameterAnnotationsArray = method.getParameterAnnotations();
            this.parameterTypes = method.getGenericParameterTypes();
            this.responseType = method.getGenericReturnType();
            this.bodyConvertFactory = emitter.bodyConvertFactory;
            this.headerGenerator = emitter.headerGenerator;
            if (this.bodyConvertFactory == null) {
                throw new NullPointerException("bodyConvertFactory can not be null!");
            }
        }

        /**
         * Method annotations are parsed first so that the URL, its placeholder names and any
         * method-level body type exist before the parameters are checked against them.
         */
        public final ApiMethod build() {
            for (Annotation annotation : methodAnnotations) {
                parseMethodAnnotation(annotation);
            }
            // A method without a GET, PUT, POST or DELETE annotation stops here.
            if (isapiMethod == null || "".equals(isapiMethod)) {
                throw new ISApiError("In %s Methodyou should add one request isapi method at least,GET\u9286\u4e33UT\u9286\u4e0fELETE...", method.toGenericString());
            }
            //开始解析每一个参数以及注解，并形成一个ParamConvertAndPinner用于url更新
            int parameterCount = parameterAnnotationsArray.length;
            // One pinner slot per parameter, index-aligned with the varargs that invoke receives.
            paramConvertAndPinners = new ParamConvertAndPinner<?>[parameterCount];
            for (int p = 0; p < parameterCount; p++) {
                Type parameterType = parameterTypes[p];
                // Parameter types that include a type variable or wildcard are rejected before any
                // binding is resolved.
                if (Utils.hasUnresolvableType(parameterType)) {
                    throw new ISApiError(
                            "Parameter type must not include a type variable or wildcard: %s", parameterType);
                }
                Annotation[] annotations = parameterAnnotationsArray[p];
                ParamConvertAndPinner<?> annotationAction = getConvertPinner(p, parameterType, annotations);
                paramConvertAndPinners[p] = annotationAction;//set to this index
            }

            // Also catches a verb annotation with an empty path, because parseISApiMethodAndPath
            // returns early without setting relativeUrl.
            if (relativeUrl == null) {
                throw new ISApiError("ISAPI Url can not be null!");
            }

            // A body parameter on a verb declared with hasBody false is rejected. The reverse case
            // is allowed here, and ISApiRequest.body() throws at call time if no content reached
            // the request.
            if (!hasBody && gotBody) {
                throw new ISApiError("check if you need a JsonBody or XmlBody? ");
            }
            //---------------------检查完毕，生成对象------------------
            return new ApiMethod(this);
        }

        /**
         * 获取参数的转换+pinner msg=  /system?CmdId=2000
         *
         * @param p           所在第几个参数
         * @param type        参数class类型
         * @param annotations 参数对应的一系列注解
         */
        private ParamConvertAndPinner<?> getConvertPinner(int p, Type type, Annotation[] annotations) {
            //参数注解的数组切片annotations,某一个参数可以有多个注解
            ParamConvertAndPinner<?> pinner = null;
            // Every annotation on the parameter is examined; unrelated ones produce no action and
            // are skipped.
            for (Annotation annotation : annotations) {
                ParamConvertAndPinner<?> annotationAction = null;
                if (annotation instanceof Path) {
                    //注解=@Path("deviceID") -> 参数：{IN}
                    String name = ((Path) annotation).value();
                    // Names must start with a letter followed by letters, digits, '_' or '-':
                    // "deviceID" passes, "1id" is rejected.
                    if (!PARAM_NAME_REGEX.matcher(name).matches()) {
                        throw new ISApiError(
                                "@Path parameter name must match %s. Found: %s,->index:%d",
                                PARAM_URL_REGEX.pattern(), name, p);//有的时候提供占位符不符合规范，则报错
                    }
                    // The placeholder must exist in the URL: @Path("id") passes with
                    // "/ISAPI/{id}/x" and fails with "/ISAPI/x".
                    if (!relativeUrlParamNames.contains(name)) {
                        throw new ISApiError("URL \"%s\" does not contain \"{%s}\".->index:%d", relativeUrl, name,p); //有提供占位符，但url中不包含
                    }
                    annotationAction = new ParamConvertAndPinner.PathConvertAndPinner<>(name);
                } else if (annotation instanceof Query) {
                    //注解=@Query("QueryKey") -> 参数：value:任意类型
                    String key = ((Query) annotation).value();
                    if (!PARAM_NAME_REGEX.matcher(key).matches()) {
                        throw new ISApiError(
                                "@Query parameter name must match %s. Found: %s,->index:%d",
                                PARAM_URL_REGEX.pattern(), key, p);
                    }
                    // Query keys get the same name check but no URL check, because they are
                    // appended at call time.
                    annotationAction = new ParamConvertAndPinner.QueryParamConvertAndPinner<>(key);
                } else if (annotation instanceof XmlBody || annotation instanceof JsonBody) {
                    //注解=@XmlBody or JsonBody -> 参数：body
                    if (bodyConvertFactory == null) {
                        throw new NullPointerException("have not sot the body convert Factory");
                    }
                    // A method may have only one body parameter.
                    if (gotBody) {
                        throw new ISApiError("multi Body Annotation found,->index:%d", p);
                    }
                    // Sets the format from this parameter's annotation. It throws if the method
                    // itself already carries JsonBody or XmlBody, so the format is declared in
                    // exactly one place.
                    parseBodyDataType(annotation);
                    gotBody=true;
                    BodyType bt = bodyType;
                    if (bt == null) {
                        throw new ISApiError("Body Type Not found");
                    }
                    // The serializer is resolved at build time from the parameter type and format,
                    // so problems in converter setup surface here rather than in invoke.
                    BodyConvert bodyConvert = bodyConvertFactory.serializeConvert(type, bt);
                    annotationAction = new ParamConvertAndPinner.BodyConvertAndPinner<>(type,bodyConvert);
                } else if (annotation instanceof Header) {
                    //注解=@Header  -> 参数：headerGenerator
                    if (gotHeader) {
                        throw new ISApiError("multi header found, only allow one,->index:%d", p);
                    }
                    // Header, device number, channel and cmdId bindings are each single-use across
                    // all parameters of the method.
                    gotHeader = true;
                    annotationAction = new ParamConvertAndPinner.HeaderConvertAndPinner<>();

                } else if (annotation instanceof DeviceNo) {
                    //注解=DeviceNo  -> 参数：deviceNo字符串
                    if (gotDeviceNo) {
                        throw new ISApiError("multi deviceNo found,only allow one, index:%d", p);
                    }
                    gotDeviceNo = true;
                    annotationAction = new ParamConvertAndPinner.DeviceNoConvertAndPinner<>();

                } else if (annotation instanceof ChannelNo) {
                    //注解=ChannelNo  -> 参数：channelNo int
                    if (gotChannelNo) {
                        throw new ISApiError("multi channelNo found,only allow one, index:%d", p);
                    }
                    gotChannelNo = true;
                    annotationAction = new ParamConvertAndPinner.ChannelNoConvertAndPinner<>();

                } else if (annotation instanceof CmdId) {
                    //注解=CmdId  -> 参数：cmdId int
                    if (gotCmdId) {
                        throw new ISApiError("multi cmdId found,only allow one, index:%d", p);
                    }
                    gotCmdId = true;
                    annotationAction = new ParamConvertAndPinner.CmdIdConvertAndPinner<>();

                }
                if (annotationAction != null) {
                    // A parameter with, for example, both @DeviceNo and @Query is rejected here.
                    if (pinner != null) {//一个参数只允许一个isapi注解
                        throw new ISApiError("multi isapi annotation at one parameter, only allow one,->index:%d", p);
                    }
                    pinner = annotationAction;
                }
            }
            // Every parameter must be bound; a parameter without a binding annotation is a build
            // error.
            if (pinner == null) {
                throw new ISApiError(
                        "No isapi annotation found,->index:%d", p);
            }
            return pinner;
        }

        /**
         * Annotations other than these are ignored; a second verb annotation fails inside
         * parseISApiMethodAndPath.
         */
        private void parseMethodAnnotation(Annotation annotation) {
            //方法注解就没啥好说的了
            if (annotation instanceof GET) {
                GET get = (GET) annotation;
                parseISApiMethodAndPath("GET", get.value(), get.hasBody());
            } else if (annotation instanceof DELETE) {
                DELETE delete = (DELETE) annotation;
                parseISApiMethodAndPath("DELETE", delete.value(), delete.hasBody());
            } else if (annotation instanceof PUT) {
                PUT put = (PUT) annotation;
                parseISApiMethodAndPath("PUT", put.value(), put.hasBody());
            } else if (annotation instanceof POST) {
                POST post = (POST) annotation;
                parseISApiMethodAndPath("POST", post.value(), post.hasBody());
            } else if (annotation instanceof JsonBody) {
                // A method-level body format is allowed without a body parameter; adding a body
                // annotation to a parameter as well then fails as a duplicate.
                parseBodyDataType(annotation);
            } else if (annotation instanceof XmlBody) {
                parseBodyDataType(annotation);
            } else if (annotation instanceof ApiKey) {
                parseApiKey(annotation);
            }
        }

        /**
         * 解析出method，以及相对url地址和相应的分段地址
         *
         * @param method      返回方法注解（GET,POST）
         * @param url         相对url
         * @param containBody ISAPI http requset 是否包含body内容
         */
        private void parseISApiMethodAndPath(String method, String url, boolean containBody) {
            // Only one verb annotation is allowed per method.
            if (isapiMethod != null) {
                //这哥们已经有了....
                throw new ISApiError(
                        "Only one isapi method is allowed. Found: %s and %s.", isapiMethod, method);
            }
            isapiMethod = method;
            // Whether a body is expected comes from the annotation's hasBody flag, not from the
            // verb.
            hasBody = containBody;
            // An empty path leaves relativeUrl and its placeholder set null, and build() later
            // rejects the method.
            if (url.isEmpty()) {
                return;
            }
            //url路径存在的情况：
            //查询串中不允许出现占位符
            int question = url.indexOf('?');
            // Only a non-empty query string is scanned: "/a?x={y}" throws, "/a?x=1" passes, and a
            // trailing "?" alone skips the check.
            if (question != -1 && question < url.length() - 1) {
                String queryParams = url.substring(question + 1);
                Matcher queryParamMatcher = PARAM_URL_REGEX.matcher(queryParams);
                if (queryParamMatcher.find()) {
                    throw new ISApiError(
                            "URL query string \"%s\" must not have replace block. "
                                    + "For dynamic query parameters use @Query.",
                            queryParams);
                }
            }
            this.relativeUrl = url;
            // Placeholder names are kept so that @Path parameters can be checked against them.
            this.relativeUrlParamNames = parsePathParameters(url);
        }

        /**
         * Collects the names inside braces that fit PARAM_URL_REGEX, in order and without
         * duplicates: "/a/{id}/b/{id}/{ch}" gives [id, ch]. Brace content such as "{1x}" does not
         * match and is not collected.
         */
        static Set<String> parsePathParameters(String path) {
            Matcher m = PARAM_URL_REGEX.matcher(path);
            Set<String> patterns = new LinkedHashSet<>();
            while (m.find()) {
                patterns.add(m.group(1));
            }
            return patterns;
        }

        /**
         * Called for both method-level and parameter-level annotations, and bodyType is shared
         * between them, so the second call to find one throws.
         */
        private void parseBodyDataType(Annotation xmlOrJson) {
            if (bodyType != null) {
                throw new ISApiError("multi bodyType found,only allow one,at method or parameter");
            }
            if (xmlOrJson instanceof JsonBody) {
                bodyType = BodyType.JSON;
            } else if (xmlOrJson instanceof XmlBody) {
                bodyType = BodyType.XML;
            }
        }

        private void parseApiKey(Annotation apiKeyAnnotation) {
            // An ApiKey that is already set and non-empty blocks a second one.
            if (apiKey != null && !"".equals(apiKey)) {
                throw new ISApiError("multi apiKey annotation found,only allow one!!!");
            }
            if (apiKeyAnnotation instanceof ApiKey) {
                this.apiKey = ((ApiKey) apiKeyAnnotation).value();
            }
        }

    }


}
