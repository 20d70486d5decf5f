package com.jalromex.module_network.constrant;

public class U {

    /**
     * Backend address; the system property "app.base_url" overrides the local default.
     */
    public static String BASE_URL = System.getProperty("app.base_url", "http://127.0.0.1:8080");
}
