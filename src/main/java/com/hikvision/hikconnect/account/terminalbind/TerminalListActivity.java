/*
 * Lists the account's bound phones in an ArrayAdapter. Each row marks this phone and carries an
 * unbind button. loadTerminals fetches the list through AccountSafeActivity's shared call helper
 * and replaces the adapter's contents. It runs at creation and on each TerminalBindEvent, so an
 * unbind finished on the validate-code page refreshes this list.
 */
package com.hikvision.hikconnect.account.terminalbind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.videogo.app.BaseActivity;
import com.videogo.pre.http.bean.account.TerminalBindListResp;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;
import unnamed.LocalInfo;
import unnamed.R;
import unnamed.TerminalBindEvent;

/** The phones bound to the account; each may be unbound with a validate code. */
public class TerminalListActivity extends BaseActivity {

    private ArrayAdapter<TerminalBindListResp.Terminal> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terminal_list_page);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.terminal_list);
        titleBar.addBackButton();
        // The adapter starts empty with its own list. Its base class fills terminal_name_tv, which
        // getView then overwrites with the terminal's name.
        adapter = new ArrayAdapter<TerminalBindListResp.Terminal>(this, R.layout.terminal_list_item, R.id.terminal_name_tv,
                new ArrayList<TerminalBindListResp.Terminal>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                final TerminalBindListResp.Terminal terminal = getItem(position);
                // A row counts as this phone when its feature code equals the local hardware code;
                // featureCode must be non-null or this throws.
                boolean mine = terminal.featureCode.equals(LocalInfo.getInstance().getHardwareCode());
                ((TextView) row.findViewById(R.id.terminal_name_tv)).setText(mine
                        ? getString(R.string.terminal_this_phone, terminal.cuName) : terminal.cuName);
                // The listener is set again on every getView because rows are reused through
                // convertView and an old listener would hold another row's terminal.
                row.findViewById(R.id.terminal_unbind_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's feature code goes in EXTRA_UNBIND, which puts the next page
                        // into unbind mode for that phone.
                        startActivity(new Intent(TerminalListActivity.this, TerminalValidateCodeGetActivity.class)
                                .putExtra(TerminalValidateCodeGetActivity.EXTRA_UNBIND, terminal.featureCode));
                    }
                });
                return row;
            }
        };
        ((ListView) findViewById(R.id.terminal_lv)).setAdapter(adapter);
        EventBus.getDefault().register(this);
        loadTerminals();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TerminalBindEvent event) {
        loadTerminals();
    }

    private void loadTerminals() {
        AccountSafeActivity.call(this, AccountSafeActivity.api().getTerminalBindList(), new Consumer<TerminalBindListResp>() {
            @Override
            public void accept(TerminalBindListResp resp) {
                // Clearing before adding makes each load replace the rows instead of appending, so
                // repeated events leave no duplicates.
                adapter.clear();
                adapter.addAll(resp.terminals);
            }
        });
    }
}
