// Stand-in for the push SDK's data source: what the app tells the push service about itself.
package com.oblatix.push.common;

public interface IPushDataSource {

    String getPushAddress();

    Integer getPushPort();

    String getNet();

    String getUserId();

    String getSession();

    String getAppType();

    int getClientType();

    String getHardwareCode();

    String getUserName();

    String getVersionName();
}
