package unnamed;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** Base of the device setup presenters: the view until it goes, and the requests to drop then. */
public class BasePresenter {

    private BaseView view;
    final CompositeDisposable requests = new CompositeDisposable();

    public BasePresenter(BaseView view) {
        this.view = view;
    }

    /** The screen, or null once the presenter is destroyed. */
    public BaseView getView() {
        return view;
    }

    void add(Disposable request) {
        requests.add(request);
    }

    public void onDestroy() {
        view = null;
        requests.clear();
    }
}
