package com.videogo.pre.model.config;

import static org.junit.Assert.assertEquals;

import com.videogo.pre.CloudStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloudstub.CloudStubServer;
import unnamed.ConfigManager;

@RunWith(RobolectricTestRunner.class)
public class GrayConfigTypeTest {

    private CloudStubServer server;

    @Before
    public void setUp() throws Exception {
        server = CloudStub.startAndLogin();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void switchReadsTheCloudsValueOnceFetchedAndItsDefaultOtherwise() throws Exception {
        assertEquals(Integer.valueOf(0), GrayConfigType.DCLOG.get());
        ConfigManager.get(GrayConfigType.STREAM_TIMEOUT_CONFIG).remote();
        assertEquals("30", GrayConfigType.STREAM_TIMEOUT_CONFIG.get());
        // a value that is no number leaves a number switch at its default
        ConfigManager.get(GrayConfigType.GEETEST).remote();
        assertEquals(Integer.valueOf(1), GrayConfigType.GEETEST.get());
    }
}
