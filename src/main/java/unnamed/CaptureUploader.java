/*
 * Builds an OkHttp call from the method and body, runs it when the returned Observable is
 * subscribed, and answers the device's 401 challenge once through an authenticator. authorization
 * reads the WWW-Authenticate header and builds either a basic credential or a digest answer with
 * qop auth, using md5 for the hashes. An answer outside the 2xx range becomes an IOException in
 * the stream.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Requests sent straight to a device on the local network (not through the cloud), signed in with
 * the device's user and password as the device asks: HTTP digest or basic authentication.
 */
public final class CaptureUploader {

    /**
     * Pulls key=value pairs out of the challenge, quoted or not: realm="x", qop=auth maps realm to
     * x and qop to auth.
     */
    private static final Pattern PARAM = Pattern.compile("(\\w+)=\"?([^\",]*)\"?");

    private CaptureUploader() {
    }

    /** Uploads a JPEG picture with its description (body) to the device: see authRequest. */
    public static Observable<String> upload(String ip, int port, String url, String userName, String password,
            String body, String method, byte[] picture) {
        return authRequest(ip, port, url, userName, password, body, method, picture);
    }

    /**
     * Sends method (GET, PUT, POST, DELETE) of url to the device at ip:port with body, and gives the
     * device's answer. "UPLOAD" puts body and picture together as a multipart form.
     */
    public static Observable<String> authRequest(String ip, int port, String url, String userName, String password,
            String body, String method, byte[] picture) {
        // fromCallable defers the call until subscription and runs it on the subscriber's thread,
        // so the caller picks the scheduler.
        return Observable.fromCallable(() -> {
            RequestBody requestBody = null;
            String httpMethod = method == null ? "GET" : method;
            if ("UPLOAD".equals(httpMethod)) {
                httpMethod = "PUT";
                requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("data", body)
                        .addFormDataPart("picture", "picture.jpg",
                                RequestBody.create(MediaType.get("image/jpeg"), picture))
                        .build();
            } else if (!"GET".equals(httpMethod) && !"DELETE".equals(httpMethod)) {
                // Methods other than GET, DELETE and UPLOAD send body as JSON, an empty one when
                // body is null.
                requestBody = RequestBody.create(MediaType.get("application/json"), body == null ? "" : body);
            }
            // A 401 is answered once: when priorResponse is set the credentials were already
            // tried, so null gives up and the 401 comes back as an unsuccessful answer.
            OkHttpClient client = new OkHttpClient.Builder().authenticator((route, response) ->
                    response.priorResponse() != null ? null : response.request().newBuilder()
                            .header("Authorization", authorization(response, userName, password)).build()).build();
            Request request = new Request.Builder().url("http://" + ip + ":" + port + url)
                    .method(httpMethod, requestBody).build();
            // try-with-resources closes the response once its body is read.
            try (Response response = client.newCall(request).execute()) {
                String answer = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    throw new IOException("device answered " + response.code() + ": " + answer);
                }
                return answer;
            }
        });
    }

    /** The answer to the device's challenge: digest where it asks for it, else basic. */
    private static String authorization(Response response, String userName, String password) {
        String challenge = String.valueOf(response.header("WWW-Authenticate"));
        // A missing header becomes the string "null", so it too falls back to basic.
        if (!challenge.startsWith("Digest")) {
            return Credentials.basic(userName, password);
        }
        Map<String, String> params = new HashMap<>();
        // substring(6) skips the word Digest before the parameters are read.
        Matcher m = PARAM.matcher(challenge.substring(6));
        while (m.find()) {
            params.put(m.group(1), m.group(2));
        }
        Request request = response.request();
        // The uri must match what the request sends, so the query is added back when there is one.
        String uri = request.url().encodedPath() + (request.url().encodedQuery() == null ? "" : "?" + request.url().encodedQuery());
        String realm = params.get("realm");
        String nonce = params.get("nonce");
        String cnonce = UUID.randomUUID().toString().replace("-", "");
        String ha1 = md5(userName + ":" + realm + ":" + password);
        String ha2 = md5(request.method() + ":" + uri);
        // The nonce count stays 00000001 because each client answers only one challenge.
        String answer = md5(ha1 + ":" + nonce + ":00000001:" + cnonce + ":auth:" + ha2);
        return "Digest username=\"" + userName + "\", realm=\"" + realm + "\", nonce=\"" + nonce + "\", uri=\"" + uri
                + "\", qop=auth, nc=00000001, cnonce=\"" + cnonce + "\", response=\"" + answer + "\""
                + (params.containsKey("opaque") ? ", opaque=\"" + params.get("opaque") + "\"" : "");
    }

    private static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // %032x keeps the leading zero digits that BigInteger drops, so every hash is 32
            // lowercase hex characters.
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
