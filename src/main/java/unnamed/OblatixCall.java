package unnamed;

import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * A cloud request of a Retrofit API. execute() gives the answer, or throws the cloud's error
 * code (or a network error code) as a VideoGoNetSDKException.
 */
public interface OblatixCall<T> {

    T execute() throws VideoGoNetSDKException;
}
