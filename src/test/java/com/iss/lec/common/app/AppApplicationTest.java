package com.iss.lec.common.app;

import com.iss.lec.AppTest;
import com.iss.lec.sdk.endpoints.ApiConfig;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AppApplicationTest extends AppTest {

    @Test
    public void onCreateBuildsTheEndpointsFromTheManifestRoot() {
        assertEquals(server.root() + "driver/mvc/login/api/dlogin/login.json", ApiConfig.ServerUrls.LOGIN);
    }
}
