/*
 * Holds one ISAPI call and renders the text sent to a device. ApiMethod.invoke sets the URL on a
 * Builder first; the builder's addPath, addQueryParam and channelNo then rewrite that URL in
 * place, and its other setters store fields. build() copies the state into final fields. body()
 * renders the request line, then either the header generator's text or a bare CRLF, then the
 * content when hasBody is set. cmdId, apiKey, deviceNo and channelNo do not appear in the text;
 * they select the transfer route in ApiMethod.
 */
package com.hikvision.hikconnect.isapi;

/***
 *
 请求行：  Method Request-URL HTTP-Version通用信息头、请求头部或实体头域通用头部
 换行：  CRLF
 */
public final class ISApiRequest {
    /**
     * The line break added after the request line when the header generator yields nothing.
     */
    private static final String SEERATOR = "\r\n";
    /**
     * ISAPI Query
     * 判断并区分开是使用了v2.0还是v3.0
     * cmdId<0 -> use v3.0;else use v2.0
     */
    final int cmdId;

    /**
     * GET,PUT,POST,DELETE
     */
    final String isapiMethod;

    /**
     * /ISAPI/System/Network/interfaces/1/adaptiveStream
     */
    final String url;

    /**
     * ISAPI content => body
     */
    final String content;

    /**
     * content type => XML or JSON
     */
    final BodyType bodyType;

    /**
     * v3.0协议使用apiKey标记，v2.0使用cmdId
     */
    final String apiKey;
    /**
     * 需要被代理转发的deviceNO
     */
    final String deviceNo;

    /**
     * 需要传入的视图通道号,当deviceNo代表一个网关/DVR时可以设置此值
     */
    final int channelNo;
    /**
     * 判断是否含有body的内容，PUT,POST包含，但附加内容content可能存在为NULL的情况
     * content--《isapi协议参数》
     */
    final boolean hasBody;

    final HeaderGenerator headerGenerator;


    protected ISApiRequest(Builder builder) {
        this.isapiMethod = builder.isapiMethod;
        this.url = builder.url;
        this.content = builder.content;
        this.bodyType = builder.bodyType;
        this.apiKey = builder.apiKey;
        this.deviceNo = builder.deviceNo;
        this.channelNo = builder.channelNo;
        this.hasBody = builder.hasBody;
        this.cmdId = builder.cmdId;
        this.headerGenerator = builder.headerGenerator;
    }


    /**
     * 获取解析request的读取全部内容
     * 每一个'\r\n'换一次行
     */
    public final String body() {
        // For example, verb "put", URL "/ISAPI/x", no generator, hasBody true and content "<a/>"
        // render as "PUT /ISAPI/x HTTP/1.1\r\n<a/>".
        StringBuilder sb = new StringBuilder();
        //先填入method
        if (isapiMethod == null || "".equals(isapiMethod)) {
            throw new NullPointerException("isapiMethod can not be null,check if have not add this param");
        }
        // The verb is upper-cased, so a lowercase verb still renders as GET, PUT and so on.
        sb.append(isapiMethod.toUpperCase()).append(" ");//method and an empty character
        if (url == null || "".equals(url)) {
            throw new NullPointerException("url can not be null,check if have not add this param");
        }
        sb.append(url).append(" HTTP/1.1");//fill url and the version that ends the request line
        // Header text is used only when it is non-null and non-empty, and it is appended directly
        // after "HTTP/1.1" with no separator added here.
        if (headerGenerator != null && headerGenerator.generateHeader(this) != null && !"".equals(headerGenerator.generateHeader(this))) {
            sb.append(headerGenerator.generateHeader(this));
        } else {
            //如果没有header，则没有网络层header.直接使用/r/n分割body
            sb.append(SEERATOR);
        }

        // hasBody with null or empty content throws; content supplied while hasBody is false is
        // left out of the text.
        if (hasBody) {
            if (content == null || content.isEmpty()) {
                throw new NullPointerException("request body provide?");
            }
        }
        if (hasBody) {
            sb.append(content);
        }
        return sb.toString();
    }

    public final String getIsapiMethod() {
        return this.isapiMethod;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getContent() {
        return content;
    }

    public final BodyType getBodyType() {
        return bodyType;
    }

    public final boolean isHasBody() {
        return hasBody;
    }

    public final String getApiKey() {
        return apiKey;
    }

    public final String getDeviceNo() {
        return deviceNo;
    }

    public final int getChannelNo() {
        return channelNo;
    }

    public final int getCmdId() {
        return cmdId;
    }

    public final HeaderGenerator getHeaderGenerator() {
        return headerGenerator;
    }

    static class Builder {

        /**
         * The default of -1 means no cmdId, which sends ApiMethod.invoke down the v3 apiKey route.
         */
        private int cmdId = -1;
        private String isapiMethod;
        private String url;
        private String content;
        private String header;
        private BodyType bodyType;
        private String apiKey;
        private String deviceNo;
        private boolean hasBody;
        /**
         * Stays 0 when no channel is supplied, and that 0 is what the v3 transfer receives.
         */
        private int channelNo;
        private HeaderGenerator headerGenerator;

        public Builder() {
        }

        Builder isapiMethod(String isapiMethod) {
            this.isapiMethod = isapiMethod;
            return this;
        }

        Builder url(String url) {
            // Null is rejected up front; addPath, addQueryParam and channelNo do nothing while the
            // URL is unset.
            if (url == null) {
                throw new NullPointerException("url can not be null!!!");
            }
            this.url = url;
            return this;
        }

        /**
         * 根据path添加参数
         */
        Builder addPath(String key, String value) {
            if (url != null) {
                // Replaces every occurrence, with the value inserted as given:
                // "/ISAPI/{id}/a/{id}" with id=3 becomes "/ISAPI/3/a/3".
                url = url.replace("{" + key + "}", value);
            }
            return this;
        }

        /**
         * 根据Query添加参数
         */
        Builder addQueryParam(String key, String value) {
            if (url != null) {//url must not null！！
                StringBuffer sb = new StringBuffer();
                sb.append(url);
                // Appends with '?' first and '&' after that: "/a" plus (k, v) gives "/a?k=v", and
                // then (m, w) gives "/a?k=v&m=w".
                if (url.contains("?")) {
                    sb.append("&");
                } else {
                    sb.append("?");
                }
                sb.append(key).append("=").append(value);
                url = sb.toString();
            }
            return this;
        }

        Builder content(String content) {
            this.content = content;
            return this;
        }


        Builder bodyType(BodyType bodyType) {
            this.bodyType = bodyType;
            return this;
        }

        Builder header(String header) {
            this.header = header;
            return this;
        }

        Builder apiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        Builder deviceNo(String deviceNo) {
            this.deviceNo = deviceNo;
            return this;
        }

        Builder channelNo(int channelNo) {
            this.channelNo = channelNo;
            // Besides storing the number, this fills the literal "{ChannelNo}" placeholder, so it
            // only has an effect on the URL after url() has run: ".../channels/{ChannelNo}" with 1
            // becomes ".../channels/1".
            if (url != null) {
                this.url = url.replace("{ChannelNo}", String.valueOf(channelNo));
            }
            return this;
        }

        Builder hasBody(boolean hasBody) {
            this.hasBody = hasBody;
            return this;
        }

        Builder cmdId(int cmdId) {
            this.cmdId = cmdId;
            return this;
        }

        Builder headerGenerator(HeaderGenerator g) {
            this.headerGenerator = g;
            return this;
        }

        ISApiRequest build() {
            return new ISApiRequest(this);
        }


    }
}
