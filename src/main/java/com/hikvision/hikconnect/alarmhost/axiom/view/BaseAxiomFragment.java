/*
 * Fragment base for the hub's pages that answers the view contract's host context with the
 * fragment's own context.
 */
package com.hikvision.hikconnect.alarmhost.axiom.view;

import android.content.Context;

import com.videogo.app.BaseFragment;

/** Base of the alarm hub's pages. */
public class BaseAxiomFragment extends BaseFragment implements BaseAxiomContract.BaseView {

    @Override
    public Context getHostContext() {
        return getContext();
    }
}
