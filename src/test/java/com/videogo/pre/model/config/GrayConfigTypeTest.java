/*
 * Checks that a GrayConfigType switch gives its default until ConfigManager has fetched its cloud
 * value and gives the fetched value after that, and that a cloud value that is not a number leaves
 * a number switch at its default.
 */
package com.videogo.pre.model.config;

import static org.junit.Assert.assertEquals;

import com.videogo.pre.CloudStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ConfigManager;

@RunWith(RobolectricTestRunner.class)
public class GrayConfigTypeTest {

    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    @Test
    public void switchReadsTheCloudsValueOnceFetchedAndItsDefaultOtherwise() throws Exception {
        assertEquals(Integer.valueOf(0), GrayConfigType.DCLOG.get());
        // The remote() fetch is what makes the cloud value visible to get().
        ConfigManager.get(GrayConfigType.STREAM_TIMEOUT_CONFIG).remote();
        assertEquals("30", GrayConfigType.STREAM_TIMEOUT_CONFIG.get());
        // a value that is no number leaves a number switch at its default
        ConfigManager.get(GrayConfigType.GEETEST).remote();
        assertEquals(Integer.valueOf(1), GrayConfigType.GEETEST.get());
    }
}
