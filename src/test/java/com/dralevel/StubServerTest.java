/*
 * Base for Robolectric tests that need the API. One stub server is started before and stopped
 * after all tests of a class. Before each test, api.host is pointed back at it and the application
 * is fetched, so a test that points api.host elsewhere affects only itself.
 */
package com.dralevel;

import static com.dralevel.AppTestSupport.startServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiStubServer;

/**
 * 要服务器的测试：替身服务器在本进程里，应用指向它
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTest {
    static ApiStubServer server;
    MyApplication app;

    @BeforeClass
    public static void startStub() throws Exception {
        server = startServer();
    }

    @AfterClass
    public static void stopStub() {
        server.stop();
    }

    @Before
    public void setUp() {
        System.setProperty("api.host", server.baseUrl());
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }
}
