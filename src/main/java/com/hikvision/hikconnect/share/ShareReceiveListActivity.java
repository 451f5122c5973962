/*
 * Shows the shares other users have sent to this account in a pull-to-refresh list, where each row
 * can be accepted or rejected. As the view half of ShareReceiveListContract, it asks
 * ShareReceiveListPresenter for pages, and the presenter answers through showReceiveList,
 * showLoadError or the two list-update methods. One inflated empty-state layout holds loading,
 * error-with-retry and empty panels, and the activity switches which one is visible as loads
 * start, succeed or fail.
 */
package com.hikvision.hikconnect.share;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.library.view.pulltorefresh.IPullToRefresh;
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase;
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshListView;
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshFooter;
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshHeader;
import com.videogo.app.BaseActivity;
import com.videogo.arouter.ActivityUtilsService;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.model.share.ShareReceiveInfo;
import com.videogo.widget.TitleBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.LoadingLayout;
import unnamed.R;
import unnamed.ShareReceiveAdapter;

public class ShareReceiveListActivity extends BaseActivity
        implements ShareReceiveAdapter.ShareReceiveListener, View.OnClickListener,
        IPullToRefresh.OnRefreshListener<ListView>, ShareReceiveListContract.View {

    PullToRefreshListView listView;
    TitleBar titleBar;
    private View loadingView;
    private View errorView;
    private View retryButton;
    private View emptyView;
    private ShareReceiveListContract.Presenter presenter;
    private ShareReceiveAdapter adapter;
    // 1 when the page was opened without the in-app push flag
    private int exitToHome = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_receive_list_page);
        presenter = new ShareReceiveListPresenter(this);
        listView = (PullToRefreshListView) findViewById(R.id.myPullRefreshListView);
        // Pulling down shows a header without a timestamp; pulling up shows a footer in the MORE
        // style, used for loading the next page.
        listView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout createLoadingLayout(Context context, boolean isPullDown) {
                LoadingLayout layout;
                if (isPullDown) {
                    layout = new PullToRefreshHeader(context,
                            PullToRefreshHeader.Style.NO_TIME);
                } else {
                    layout = new PullToRefreshFooter(context,
                            PullToRefreshFooter.Style.MORE);
                }
                return layout;
            }
        });
        // Stays disabled until showReceiveList picks a mode, so no pull can start a second load
        // while the first page is in flight.
        listView.setMode(IPullToRefresh.Mode.DISABLED);
        listView.setOnRefreshListener(this);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.other_device);
        titleBar.addBackButton();
        adapter = new ShareReceiveAdapter(this);
        // Routes each row's accept and reject taps to onAcceptClick and onRejectClick.
        adapter.listener = this;
        listView.setAdapter(adapter);
        // One inflated layout holds the loading, error and empty panels; it is set as the list's
        // empty view, and the code keeps exactly one panel visible at a time.
        View emptyViewContent =
                LayoutInflater.from(this).inflate(R.layout.share_receive_list_empty_page, null, false);
        loadingView = emptyViewContent.findViewById(R.id.progress);
        errorView = emptyViewContent.findViewById(R.id.retry);
        retryButton = emptyViewContent.findViewById(R.id.btnRetry);
        emptyView = emptyViewContent.findViewById(R.id.empty);
        retryButton.setOnClickListener(this);
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        listView.setEmptyView(emptyViewContent);
        presenter.loadShareList(true);
        // Only the presence of the extra matters; its value is never read.
        if (getIntent().hasExtra("deviceSharePushInnerFlag")) {
            exitToHome = 0;
        } else {
            exitToHome = 1;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView, boolean isHeader) {
        presenter.loadShareList(isHeader);
    }

    @Override
    public void showReceiveList(List<ShareReceiveInfo> list, boolean isHeader) {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        adapter.setData(list);
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
        if (isHeader) {
            listView.setMode(IPullToRefresh.Mode.PULL_FROM_START);
        } else {
            listView.setMode(IPullToRefresh.Mode.BOTH);
        }
    }

    @Override
    public void showLoadError() {
        // Ends any running pull animation and shows the retry panel; the pull mode is left as it
        // was.
        listView.onRefreshComplete();
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void updateListAndNotify(List<ShareReceiveInfo> list) {
        adapter.setData(list);
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new RefreshChannelListViewEvent());
    }

    @Override
    public void refreshListAdapter(List<ShareReceiveInfo> list) {
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRejectClick(ShareReceiveInfo info) {
        if (info != null)
            presenter.rejectShare(info);
    }

    @Override
    public void onAcceptClick(ShareReceiveInfo info) {
        if (info != null)
            presenter.acceptShare(info);
    }

    @Override
    public void onClick(View v) {
        listView.setMode(IPullToRefresh.Mode.DISABLED);
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        presenter.loadShareList(true);
    }

    @Override
    public void onBackPressed() {
        // Applies the screen-on setting only when the push extra was absent, then backs out
        // normally.
        if (exitToHome == 1) {
            ARouter.getInstance().navigation(ActivityUtilsService.class).setScreenOn(this, true);
        }
        super.onBackPressed();
    }

    @Override
    public Context getHostContext() {
        return this;
    }
}
