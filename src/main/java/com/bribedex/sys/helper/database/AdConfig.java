package com.bribedex.sys.helper.database;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain holder for ad settings with no persistence. The three lists are created empty here, have
 * no setters and are returned as they are, so they are never null and callers fill them in place.
 */
public class AdConfig {
    private String adUnitId;
    private String appName;
    private int status;
    private List<Network> fallbacks;
    private List<AdItem> items;
    private List<Network> networks;
    private String networkName;
    private long timestamp;
    private String token;

    public AdConfig() {
        networks = new ArrayList<>();
        fallbacks = new ArrayList<>();
        items = new ArrayList<>();
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getAppName() {
        return appName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public List<Network> getFallbacks() {
        return fallbacks;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public List<Network> getNetworks() {
        return networks;
    }

    public int getStatus() {
        return status;
    }

    public List<AdItem> getItems() {
        return items;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getToken() {
        return token;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
