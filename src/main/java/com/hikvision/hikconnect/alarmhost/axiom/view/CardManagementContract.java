/*
 * Defines the card management view, which shows either a card list or a load failure, and a
 * presenter that adds nothing to the base contract.
 */
package com.hikvision.hikconnect.alarmhost.axiom.view;

import com.videogo.pre.http.bean.isapi.CardInfo;

import java.util.List;

/**
 * 卡管理
 */
public class CardManagementContract {
    interface CardManagementView extends BaseAxiomContract.BaseView {
        // 显示卡列表
        void showCards(List<CardInfo> cards);
        // 加载失败
        void showLoadFailed();
    }
    interface Presenter extends BaseAxiomContract.Presenter {
    }
}
