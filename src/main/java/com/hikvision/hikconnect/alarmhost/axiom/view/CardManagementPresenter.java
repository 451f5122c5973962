/*
 * Drives the card management screen. load starts the card capability and card list requests
 * without waiting for either, and renders once both have settled. addCard checks permission, the
 * card limit and the user level before opening one of three add screens. capStatus and listStatus
 * (0 idle, 1 loading, 2 done, 3 failed) are shared between the two sets of callbacks, so whichever
 * finishes last dismisses the dialog and shows the list or the failure. Loaded cards go both to
 * cardList and to the AxiomHubDataManager cache.
 */
package com.hikvision.hikconnect.alarmhost.axiom.view;

import android.content.Context;
import android.content.Intent;

import com.hikvision.hikconnect.alarmhost.axiom.constant.ErrorHandler;
import com.hikvision.hikconnect.alarmhost.axiom.setting.extdev.SelectCardTypeActivity;
import com.videogo.app.BasePresenter;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.AlarmHostCap;
import com.videogo.pre.http.bean.isapi.CardCapInfo;
import com.videogo.pre.http.bean.isapi.CardCapResp;
import com.videogo.pre.http.bean.isapi.CardInfo;
import com.videogo.pre.http.bean.isapi.CardListResp;
import com.videogo.pre.http.bean.isapi.ConfigCardInfo;
import com.videogo.pre.http.bean.isapi.SecurityCapResp;
import com.videogo.pre.http.bean.isapi.UserInfo;
import com.videogo.pre.http.bean.isapi.UserList;
import com.videogo.pre.http.bean.isapi.constant.UserLevelEnum;
import com.videogo.pre.model.device.category.DeviceModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdvanceConfigApi;
import unnamed.AxiomCapabilityManager;
import unnamed.AxiomHubDataManager;
import unnamed.BaseRequestListener;
import unnamed.R3;

public class CardManagementPresenter extends BasePresenter implements CardManagementContract.Presenter {
    /**
     * The screen context, used to start activities; onItemClick casts it to Activity.
     */
    Context context;
    /**
     * 加载状态 0-默认，1-加载中，2-加载完成，3-加载失败
     */
    private int capStatus;//卡配置信息
    /**
     * Read by the capability callbacks to decide whether they or the list callbacks should render;
     * capStatus plays the same role for the list callbacks.
     */
    private int listStatus;///卡列表
    /**
     * Updated only when a load is rendered, so after a failed load addCard still checks the last
     * successful count.
     */
    private int cardCount;// 卡个数
    /**
     * The activity's adapter holds this same instance, so it is cleared and refilled in place,
     * never replaced.
     */
    List<CardInfo> cardList;// 卡信息列表
    private CardManagementContract.CardManagementView view;// 卡管理页面视图
    private AxiomHubDataManager dataManager;
    private String serialNo; // 设备序列号
    private AlarmHostCap hostCap; //HC设备能力集
    private CardCapInfo cardCap;// 卡管理能力集
    private UserLevelEnum userLevel; // 用户权限等级
    private boolean limited;// 操作受限
    private boolean allowed;// 允许操作
    public CardManagementPresenter(CardManagementContract.CardManagementView view, Context context) {
        super(view);
        cardList = new ArrayList<>();// 卡信息列表
        // Fixed at construction; addCard uses these two flags to decide between refusing, checking
        // the user level, or opening the add screen directly.
        limited = AxiomHubDataManager.getInstance().isLimited();// 操作受限
        allowed = AxiomHubDataManager.getInstance().isAdmin();// 允许操作
        hostCap = null; // alarmHostCap
        cardCap = null; // CardCapInfo
        userLevel = null; // 用户权限等级
        this.view = view;// 卡管理页面视图
        this.context = context; // 页面上下文
        dataManager = AxiomHubDataManager.getInstance();
        serialNo = dataManager.deviceSerial; // 获取设备序列号
    }
    // 加载卡能力集和卡列表
    public final void load() {
        view.showWaitingDialog(); // 显示等待对话框
        loadCardCap(); // 加载卡能力集
        loadCardList(); // 加载卡列表
    }
    // 加载卡列表，状态为1
    private void loadCardList() {
        // Marks the list as in flight, so a capability callback that finishes first only records
        // its own result and leaves rendering to this request.
        listStatus = 1;
        AdvanceConfigApi.getCardList(serialNo).asyncRemote(
                new BaseRequestListener(view) {
                    @Override
                    public final void onSuccess(Object result) {
                        CardListResp cardListResp = (CardListResp) result;// 得到卡列表响应结果
                        listStatus = 2;// 完成
                        if (capStatus != 1) view.dismissWaitingDialog();//关闭对话框
                        cardList.clear(); // 清除原有卡列表
                        dataManager.cards.clear(); // 清除缓存的卡列表
                        // A null or empty response leaves both cardList and the cache empty, so
                        // showCards shows the empty state.
                        if (cardListResp != null && cardListResp.list.size() > 0) {
                            for (ConfigCardInfo info : cardListResp.list) { //遍历卡列表
                                cardList.add(info.Card); // 每循环一次，就添加卡信息
                                dataManager.addCard(info.Card); // 缓存卡信息
                            }
                        }
                        // While the capability is still loading, the cards are stored but not
                        // shown; the capability callback renders them when it settles.
                        if (capStatus != 1) { // 能力集不在加载中
                            view.dismissWaitingDialog();
                            cardCount = cardList.size();// 卡个数
                            view.showCards(cardList); // 显示卡列表
                        }
                    }

                    @Override
                    public final void onFailure(Throwable e) {
                        // Both failure paths assume a BaseException so the error code can be
                        // passed to ErrorHandler.
                        handleException((BaseException) e);
                    }

                    @Override
                    public final void onError(Object result) {
                        handleException((BaseException) result);
                    }

                    private void handleException(BaseException result) {
                        CardManagementContract.CardManagementView cardManagementView = view;
                        // Failure also waits for the capability request. If that is still running,
                        // its callback shows the failure once listStatus is 3.
                        listStatus = 3;//加载失败
                        if (capStatus != 1) {
                            view.dismissWaitingDialog();
                            view.showLoadFailed();
                        }
                        ErrorHandler.handleError(result.getErrorCode(), context);
                    }
                }
        );
    }
    // 添加卡
    public final void addCard() {
        // Refuses only when operation is limited and the user is not admin. A user who is neither
        // limited nor admin skips the user-level check.
        if (limited && !allowed) { // 操作受限和不允许操作，则不可以操作
            view.showToast(R3.string.no_permission);
            return;
        }
        // Used when the alarm host capability or its card number is missing. If the host
        // capability reports a card number, that value replaces it. For example, with cardNum 20
        // and 20 cards loaded, the toast reports the limit of 20.
        int maxCount = 12; // 设备能力集或安全模块能力集为空时，卡的个数容错处理为12个
        if (hostCap == null) { // 设备能力集为空
            // Looked up once from the capability manager and kept in the field for later calls.
            hostCap = AxiomCapabilityManager.getInstance().getAlarmHostCap(serialNo); // 获取 cap
        }
        if (hostCap != null && hostCap.getSecurityCPCap() != null && hostCap.getSecurityCPCap().getCardNum() != null) {
            maxCount = hostCap.getSecurityCPCap().getCardNum(); // cap 中的最大卡数
        }
        if (cardCount >= maxCount) { // 每次添加卡都再检查一下卡个数
            view.showToast(context.getString(R3.string.card_count_limit, maxCount));
            return;
        }
        // Admins go through the user-level check, because the choice between an installer screen
        // and a type-selection screen depends on the level.
        if (allowed) {
            checkUserLevelThenAdd(); // 检查用户权限等级然后添加卡
            return;
        }
        openAddCardPage(); // 到了这里说明权限通过
    }
    // 跳转到添加卡页面
    private void openAddCardPage() {
        // A hybrid model always goes to the wireless receiver list, whatever the card capability
        // or user level.
        if (AxiomHubDataManager.getInstance().deviceModel == DeviceModel.AXIOM_HYBRID) { // 混合型主机 -> 无线接收器列表
            Intent intent = new Intent(context, WirelessRecvListActivity.class);
            intent.putExtra("add_type", 2);
            context.startActivity(intent);
            return;
        }
        // Without a card capability or its card types, or for an installer, this opens the generic
        // card and keyfob add screen. Only otherwise does it open the card-type selection screen.
        if (cardCap == null || cardCap.cardType == null || userLevel == UserLevelEnum.Installer) { // 进入卡设置页面
            Intent intent2 = new Intent(context, AddCardKeyfobActivity.class);
            intent2.putExtra("com.videogoEXTRA_ADD_REMOTE_CARD", 2);
            context.startActivity(intent2);
            return;
        }
        Intent intent3 = new Intent(context, SelectCardTypeActivity.class);
        intent3.putExtra("card_from_key", 1);
        context.startActivity(intent3);
    }
    // 检查用户权限等级然后添加卡
    private void checkUserLevelThenAdd() {
        // Tries the cached user data first and fetches the user list only when no level can be
        // found.
        refreshUserLevel(); // 刷新用户等级
        if (userLevel == null) {
            loadUserList(); // 如果刷新后获取不到用户等级，则加载用户列表
            return;
        }
        openAddCardPage(); // 跳转到添加卡页面
    }
    // 刷新用户权限
    private void refreshUserLevel() {
        SecurityCapResp capResp = AxiomCapabilityManager.getInstance().getSecurityCap(serialNo); // 得到 SecurityCapResp
        // Falls back to 100 when no security capability is cached; the value is passed through to
        // the current-user lookup unchanged.
        int keyIterateNum = capResp == null ? 100 : capResp.keyIterateNum; // keyIterateNum
        UserInfo userInfo = AxiomHubDataManager.getInstance().getCurrentUser(serialNo, keyIterateNum); // 得到当前用户信息
        if (userInfo != null) { // 用户信息不为空
            // userLevel is only overwritten when a user is found, so a level found earlier is kept
            // when a later lookup returns null.
            userLevel = UserLevelEnum.getUserLevel(userInfo.getUserLevel()); // 获取用户权限等级
        }
    }
    // 加载用户列表
    private void loadUserList() {
        view.showWaitingDialog(); // 显示等待对话框
        AdvanceConfigApi.getUserList(serialNo).asyncRemote( // 异步请求用户列表
                new BaseRequestListener(view) {
                    @Override
                    public final void onSuccess(Object result) {
                        UserList userList = (UserList) result;
                        view.dismissWaitingDialog();
                        AxiomHubDataManager.getInstance().setUserList(serialNo, userList); // 将用户列表放入管理类
                        refreshUserLevel(); // 刷新用户等级
                        // A second lookup after caching the fetched list; if it still finds no
                        // user, the add flow stops with a failure toast.
                        if (userLevel != null) { // 用户信息不为空时，直接跳转
                            openAddCardPage();
                        } else { // 用户信息为空，跳转失败
                            view.showToast(R3.string.hc_public_operational_fail);
                        }
                    }

                    @Override
                    public final void onFailure(Throwable e) {
                        handleException((BaseException) e);
                    }

                    @Override
                    public final void onError(Object obj) {
                        handleException((BaseException) obj);
                    }

                    private void handleException(BaseException baseException) {
                        view.dismissWaitingDialog();
                        // Inside this anonymous listener, super refers to BaseRequestListener's
                        // onFailure, so its default failure handling runs instead of ErrorHandler.
                        super.onFailure(baseException);
                    }
                }
        );
    }
    // 加载卡能力集
    private void loadCardCap() {
        // A cached capability avoids the request entirely and falls through to set capStatus to 2.
        cardCap = AxiomCapabilityManager.getInstance().getCardCap(serialNo);// 尝试从缓存中获取卡cap
        if (cardCap == null) {
            capStatus = 1;
            AdvanceConfigApi.getCardCap(serialNo).asyncRemote( // 远程获取卡能力集
                    new BaseRequestListener(view) {
                        @Override
                        public final void onSuccess(Object result) {
                            CardCapResp cardCapResp = (CardCapResp) result;
                            capStatus = 2;// 完成
                            cardCap = cardCapResp.CardCap;
                            AxiomCapabilityManager.getInstance().putCardCap(serialNo, cardCapResp.CardCap);// 缓存卡能力集
                            // If the list is still loading (status 1), nothing is rendered here,
                            // and the list callback renders later because capStatus is no longer
                            // 1.
                            if (listStatus == 2) { // 列表加载完成
                                view.dismissWaitingDialog();
                                cardCount = cardList.size();
                                // 显示卡列表
                                view.showCards(cardList);
                            } else if (listStatus == 3) { // 列表加载失败
                                view.dismissWaitingDialog();
                                view.showLoadFailed();
                            }
                        }

                        @Override
                        public final void onFailure(Throwable e) {
                            handleException((BaseException) e);
                        }

                        @Override
                        public final void onError(Object result) {
                            handleException((BaseException) result);
                        }

                        private void handleException(BaseException result) {
                            CardManagementContract.CardManagementView cardManagementView = view;
                            capStatus = 3;// 加载失败
                            // A capability failure still shows a successfully loaded list. Without
                            // a capability, addCard later opens the generic add screen.
                            if (listStatus == 2) {
                                view.dismissWaitingDialog();
                                cardCount = cardList.size();
                                view.showCards(cardList);
                            } else if (listStatus == 3) {
                                view.dismissWaitingDialog();
                                view.showLoadFailed();
                            }

                            ErrorHandler.handleError(result.getErrorCode(), context);
                        }
                    }
            );
            return;
        }
        // Marks the cached capability as settled, so the list callback renders on its own.
        capStatus = 2;
    }
}
