package unnamed;

import android.content.Context;

import com.hikvision.hikconnect.alarmhost.axiom.constant.ErrorHandler;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.app.BaseContract;
import com.videogo.exception.BaseException;

/**
 * Receives the answer of an alarm hub request on its screen: onSuccess with the answer, or
 * onError with the error, then onFinish either way. An error left to this class shows its message
 * (unless quiet) and goes to ErrorHandler.
 */
public class BaseRequestListener extends AsyncListener<Object, BaseException> {

    private final BaseContract.View view;
    private final boolean quiet;

    public BaseRequestListener(BaseContract.View view) {
        this(view, false);
    }

    public BaseRequestListener(BaseContract.View view, boolean quiet) {
        this.view = view;
        this.quiet = quiet;
    }

    @Override
    public final void onResult(Object result, From from) {
        onSuccess(result);
        onFinish();
    }

    @Override
    public final void onError(BaseException error) {
        onError((Object) error);
        onFinish();
    }

    public void onSuccess(Object result) {
    }

    public void onError(Object error) {
        onFailure((Throwable) error);
    }

    public void onFailure(Throwable e) {
        if (e instanceof BaseException) {
            handleError((BaseException) e);
        }
    }

    public void onFinish() {
    }

    protected void handleError(BaseException e) {
        Context context = view != null ? view.getHostContext() : LocalInfo.getInstance().getContext();
        if (context == null) {
            return;
        }
        if (!quiet && view != null) {
            view.showToast(ErrorHandler.INSTANCE.getErrorMessage(context, e.getErrorCode()));
        }
        ErrorHandler.INSTANCE.handleError(e.getErrorCode(), context);
    }
}
