/*
 * Loads received shares page by page and handles accepting and rejecting them, reporting each
 * result to a ShareReceiveListContract.View. Every page is appended to one shared list, which is
 * handed to the view after each change; accept and reject remove the entry from it on success.
 * After the last page and after each successful accept or reject, loadShareCount fetches the count
 * and broadcasts it as a ShareCountEvent.
 */
package com.hikvision.hikconnect.share;

import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.app.BasePresenter;
import com.videogo.pre.http.api.ShareApi;
import com.videogo.pre.http.bean.share.ShareCountResp;
import com.videogo.pre.http.bean.share.ShareReceiveInfoResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.share.ShareReceiveInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import io.reactivex.Observable;
import io.reactivex.observers.DefaultObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.AnalyticsEvent;
import unnamed.ShareCountEvent;
import unnamed.R;

public class ShareReceiveListPresenter extends BasePresenter implements ShareReceiveListContract.Presenter {
    /**
     * Holds every page loaded so far; the same list instance is passed to the view on each update.
     */
    private List<ShareReceiveInfo> shareInfos = new ArrayList<>();
    private ShareReceiveListContract.View view;
    /**
     * Zero-based page last requested; it moves before each request and is rolled back when a
     * load-more fails.
     */
    private int pageIndex = 0;
    private ShareApi shareApi;

    public ShareReceiveListPresenter(ShareReceiveListContract.View view) {
        super(view);
        this.view = view;
        shareApi = RetrofitFactory.getPrimaryRetrofit().create(ShareApi.class);
    }

    @Override
    public void loadShareList(final boolean refresh) {
        // Example: pages 0 and 1 are loaded; a load-more moves pageIndex to 2, and if that fails
        // onError sets it back to 1, so the next pull asks for page 2 again. A refresh always
        // restarts at 0.
        if (refresh)
            pageIndex = 0;
        else
            pageIndex++;
        Observable<ShareReceiveInfoResp> observable = shareApi.getShareReceiveList(pageIndex, 100);
        subscribe(observable, new DefaultObserver<ShareReceiveInfoResp>() {
            @Override
            public void onNext(ShareReceiveInfoResp resp) {
                List<ShareReceiveInfo> infoList = resp.shareInfos;
                // A refresh drops the old entries before adding the new page; a null page list
                // adds nothing in either case.
                if (refresh) {
                    shareInfos.clear();
                    if (infoList != null)
                        shareInfos.addAll(infoList);
                } else {
                    if (infoList != null)
                        shareInfos.addAll(infoList);
                }
                // stop marks the last page: the count is refreshed then, and the flag goes to the
                // view, which uses it to stop offering load-more.
                if (resp.stop) {
                    loadShareCount();
                }
                view.showReceiveList(shareInfos, resp.stop);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                if (!refresh)
                    pageIndex--;
                view.showLoadError();
            }
        });
    }

    @Override
    public void acceptShare(final ShareReceiveInfo shareInfo) {
        if (shareInfo == null)
            return;
        OblatixLog.log(new AnalyticsEvent(130001));
        view.showWaitingDialog();
        // Accepting goes through ShareApi.acceptShare by sub serial. On success the entry is removed
        // locally and the count reloaded.
        subscribe(Observable.fromCallable(() -> shareApi.acceptShare(shareInfo.getSubSerial()).execute()), new DefaultObserver() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(Object result) {
                view.dismissWaitingDialog();
                // Removal relies on ShareReceiveInfo equality and removes at most one matching
                // entry.
                shareInfos.remove(shareInfo);
                view.updateListAndNotify(shareInfos);
                loadShareCount();
            }

            @Override
            public void onError(Throwable e) {
                view.dismissWaitingDialog();
                // Other error types only close the dialog, without a toast.
                if (e instanceof VideoGoNetSDKException){
                    view.showToast(view.getHostContext().getString(R.string.hc_public_operational_fail) + "(" + ((VideoGoNetSDKException) e).getErrorCode() + ")");
                }
            }
        });
    }

    @Override
    public void rejectShare(final ShareReceiveInfo shareInfo) {
        if (shareInfo == null)
            return;
        OblatixLog.log(new AnalyticsEvent(130002));
        // Rejecting uses the share id, whereas accepting uses the sub serial.
        subscribe(shareApi.rejectShare(shareInfo.getShareId()), new DefaultObserver<Object>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(Object o) {
                view.dismissWaitingDialog();
                shareInfos.remove(shareInfo);
                // refreshListAdapter is used here, so unlike accept no RefreshChannelListViewEvent
                // is posted.
                view.refreshListAdapter(shareInfos);
                loadShareCount();
            }

            @Override
            public void onError(Throwable e) {
                view.dismissWaitingDialog();
                if (e instanceof VideoGoNetSDKException){
                    view.showToast(view.getHostContext().getString(R.string.hc_public_operational_fail) + "(" + ((VideoGoNetSDKException) e).getErrorCode() + ")");
                }
            }
        });
    }

    /**
     * Fetches the share count and posts it in a ShareCountEvent. Failures are ignored, so no event is
     * sent.
     */
    public final void loadShareCount() {
        Observable<ShareCountResp> obervable = shareApi.getShareCount();
        subscribe(obervable, new DefaultObserver<ShareCountResp>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ShareCountResp resp) {
                int count = resp.count;
                EventBus.getDefault().post(new ShareCountEvent(count));
            }
        });
    }

}
