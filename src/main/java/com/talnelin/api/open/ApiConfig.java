package com.talnelin.api.open;

/**
 * Base URLs of the app's servers: the main host (open API and Retrofit services) and the disk host
 * (net disk, meeting records). Both end with "/". The defaults come from the system properties
 * "yz.api.host" and "yz.api.diskHost" and point at this machine.
 */
public class ApiConfig {
    public static final String DEFAULT_HOST = "http://127.0.0.1:8080/";

    private final String hostName;
    private final String diskHostName;

    public ApiConfig(String hostName, String diskHostName) {
        this.hostName = withSlash(hostName);
        this.diskHostName = withSlash(diskHostName);
    }

    public static ApiConfig fromSystemProperties() {
        String host = System.getProperty("yz.api.host", DEFAULT_HOST);
        return new ApiConfig(host, System.getProperty("yz.api.diskHost", withSlash(host) + "disk/"));
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    public String getHostName() {
        return hostName;
    }

    public String getDiskHostName() {
        return diskHostName;
    }
}
