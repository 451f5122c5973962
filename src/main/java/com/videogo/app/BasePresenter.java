package com.videogo.app;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Base of the presenters: runs their requests off the main thread and answers on it. */
public class BasePresenter {

    private final BaseContract.View view;

    public BasePresenter(BaseContract.View view) {
        this.view = view;
    }

    public <T> void subscribe(Observable<T> observable, Observer<? super T> observer) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    protected <T> void subscribeAsync(Observable<T> observable, Observer<? super T> observer) {
        subscribe(observable, observer);
    }

    /** The screen is going: a presenter lets go of what it holds. */
    public void onDestroy() {
    }
}
