/*
 * Lists the region names from resources. A tap at position i reads the i-th entry of the area-id
 * and server-address arrays, so all three arrays must have the same length and order. An address
 * that is already stored is kept, so the region's address applies only when none is set. After
 * storing the area id, the screen opens the login page and finishes, so Back does not return here.
 */
package com.hikvision.hikconnect.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.app.BaseActivity;

import unnamed.AccountManager;
import unnamed.LocalInfo;

/**
 * First-run region choice: stores the region's area id and, unless a server address is already
 * set, the region's server address; then goes on to the login page.
 */
public class LoginSelectCountryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_select_country);
        final String[] names = getResources().getStringArray(R.array.region_names);
        final int[] areaIds = getResources().getIntArray(R.array.region_area_ids);
        final String[] addresses = getResources().getStringArray(R.array.region_server_addresses);
        ListView list = (ListView) findViewById(R.id.region_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocalInfo localInfo = LocalInfo.getInstance();
                // TextUtils.isEmpty treats both null and "" as no address set.
                if (TextUtils.isEmpty(localInfo.getServerAddress())) {
                    localInfo.setServerAddress(addresses[position]);
                }
                AccountManager.setAreaId(areaIds[position]);
                ActivityUtils.goToLogin(LoginSelectCountryActivity.this);
                finish();
            }
        });
    }

    @Override
    public boolean isNeedRequestPermission() {
        return false;
    }
}
