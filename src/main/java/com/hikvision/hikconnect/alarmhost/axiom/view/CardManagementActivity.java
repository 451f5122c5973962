/*
 * Shows the alarm host's card list and passes every user action to CardManagementPresenter, which
 * calls back showCards or showLoadFailed. onCreate binds views, wires click listeners, builds the
 * presenter and starts a load, then registers with EventBus so that a RefreshCardEvent reloads the
 * list. The empty, loaded and failed states switch which of the list, add button, reload button
 * and tip text are visible. Tapping a card opens its settings with request code 1061, and an OK
 * result for 1061 or 1062 reloads.
 */
package com.hikvision.hikconnect.alarmhost.axiom.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.alarmhost.axiom.setting.extdev.ExtDeviceSettingActivity;
import com.videogo.eventbus.RefreshCardEvent;
import com.videogo.pre.http.bean.isapi.CardInfo;
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo;
import com.videogo.widget.TitleBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CardListAdapter;
import unnamed.R3;

public class CardManagementActivity extends BaseAxiomActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CardManagementContract.CardManagementView {
    @BindView(R3.id.ly_card)
    LinearLayout mLyCard;// 列表布局
    @BindView(R3.id.rly_add_card)
    RelativeLayout mRlyAdd;// 添加卡按钮布局
    @BindView(R3.id.btn_load)
    ImageButton mBtnLoad;// 读取按钮
    @BindView(R3.id.btn_add)
    ImageButton mBtnAdd;// 添加按钮（图标）
    @BindView(R3.id.lv_card)
    ListView mLvCard;// 卡列表视图
    @BindView(R3.id.title_bar)
    TitleBar mTitleBar;//标题栏
    @BindView(R3.id.tv_tip)
    TextView mTvTip;// 提示文本

    private CardListAdapter adapter;// 卡管理列表适配器
    private CardManagementPresenter presenter;// 卡管理列表逻辑层
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 固定手机竖屏
        super.onCreate(savedInstanceState);
        setContentView(R3.layout.activity_card_management); // 关联 xml
        // 这句话相当于 findViewById(xx) 的构建过程，但更安全，更优雅和高效.控件就会注入到对应的成员变量中
        ButterKnife.bind(this);
        mTitleBar.setTitle(R3.string.card_management); // 标题为卡管理
        mTitleBar.addBackButton(); // 返回按钮
        mLvCard.setOnItemClickListener(this); //条目的点击事件
        mBtnLoad.setOnClickListener(this); // 重新读取按钮
        mBtnAdd.setOnClickListener(this); // 添加列表为空时图标点击
        mRlyAdd.setOnClickListener(this); // 添加列表非空时图标按钮
        // The activity is passed both as the view and as the context; onItemClick later casts that
        // context back to Activity to start screens for a result.
        presenter = new CardManagementPresenter(this, this);
        presenter.load();// create 的时候先调用 load 方法，获取卡的信息
        EventBus.getDefault().register(this); // 注册EventBus，来监听 EventSubscriber 注解的方法
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the register call in onCreate, so refresh events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);// 取消注册
    }
    // 显示卡列表
    @Override
    public final void showCards(List<CardInfo> cardList) {
        // The reload button is hidden in both branches. Only showLoadFailed shows it.
        if (cardList.isEmpty()) { // 列表为空
            mLyCard.setVisibility(View.GONE); // 隐藏列表
            mBtnLoad.setVisibility(View.GONE); //隐藏重新读取按钮
            mBtnAdd.setVisibility(View.VISIBLE); // 显示添加按钮
            mTvTip.setVisibility(View.VISIBLE); // 显示文字提示
            mTvTip.setText(R3.string.no_card_tip); // 显示“还没有添加卡”
        } else { // 列表不为空
            mLyCard.setVisibility(View.VISIBLE);// 显示列表
            mBtnLoad.setVisibility(View.GONE); // 隐藏重新读取按钮
            mBtnAdd.setVisibility(View.GONE); // 隐藏添加按钮
            mTvTip.setVisibility(View.GONE); // 隐藏文本提示
        }

        // The presenter always passes its own cardList and clears and refills that same list in
        // place. So after the first call, notifying the adapter is enough to show the new data.
        if (adapter == null) { // 第一次展示时，列表的适配器为空，需实例化
            adapter = new CardListAdapter(cardList, this);
            mLvCard.setAdapter(adapter);
        } else { // 数据被刷新，改变列表
            adapter.notifyDataSetChanged(); // 卡列表视图刷新
        }
    }
    // 加载卡信息失败
    @Override
    public final void showLoadFailed() {
        mLyCard.setVisibility(View.GONE);//隐藏列表
        mBtnAdd.setVisibility(View.GONE);// 隐藏添加按钮
        mBtnLoad.setVisibility(View.VISIBLE);// 显示重新读取按钮
        mTvTip.setVisibility(View.VISIBLE);// 文字提示显示
        mTvTip.setText(R3.string.load_fail);// 提示加载失败
    }
    // 卡列表视图、添加按钮点击事件
    @Override
    public void onClick(View v) {
        // The empty-state icon and the non-empty add row both lead to presenter.addCard, which
        // does its own permission and limit checks.
        int viewId = v.getId(); // 获取 view id
        if (viewId == R3.id.btn_add) { // 当列表为空时，点击添加按钮
            presenter.addCard(); // 添加卡，开始跳转
        } else if (viewId == R3.id.btn_load) { // 重新读取按钮
            presenter.load();// 重新加载卡信息
        } else if (viewId == R3.id.rly_add_card) { // 列表非空时，点击添加按钮
            presenter.addCard();// 添加卡，开始跳转
        }
    }
    // 列表条目点击事件，进入编辑页面
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the presenter's cardList, the same list the adapter shows. The card is
        // copied into an external-device info object for the settings screen.
        CardManagementPresenter presenter = this.presenter;
        AxiomExtDeviceInfo axiomExtDeviceInfo = AxiomExtDeviceInfo.copyFromCard(presenter.cardList.get(position));
        Intent intent = new Intent(presenter.context, ExtDeviceSettingActivity.class);
        intent.putExtra("com.videogoEXTRA_WIRELESS_DEVICE_INFO", axiomExtDeviceInfo);
        ((Activity) presenter.context).startActivityForResult(intent, 1061);
    }
    // 添加卡 和 编辑卡
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result reloads; a cancelled return keeps the current list.
        if (requestCode == 1061) { // 编辑卡页面返回
            if (resultCode == RESULT_OK) {
                presenter.load(); // 重新加载
            }
        } else if (requestCode == 1062) {
            if (resultCode == RESULT_OK) {
                presenter.load(); // 重新加载
            }
        }
    }

    /**
     * Delivered on the main thread, so load can show its dialog and update views directly whenever
     * a RefreshCardEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshCardEvent event) {
        presenter.load();
    }
}
