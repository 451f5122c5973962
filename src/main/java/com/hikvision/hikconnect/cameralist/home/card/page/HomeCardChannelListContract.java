package com.hikvision.hikconnect.cameralist.home.card.page;

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract;

/** The home list in card mode: the channel lists' contract, its rows built as cards. */
public interface HomeCardChannelListContract {

    interface View extends BaseChannelListContract.View {
    }

    interface Presenter extends BaseChannelListContract.Presenter {
    }
}
