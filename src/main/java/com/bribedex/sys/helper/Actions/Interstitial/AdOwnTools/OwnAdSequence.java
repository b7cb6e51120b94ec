package com.bribedex.sys.helper.Actions.Interstitial.AdOwnTools;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bribedex.sys.helper.database.sql.DatabaseProvider;
import com.bribedex.sys.helper.database.LogEntry;

/**
 * Holds the ads in order, shows one at a time and forwards their events to the owner's listener.
 */
class OwnAdSequence {
    private final String logTag = "SH-OwnShow";
    private OwnInterstitial owner;
    private ArrayList<OwnAdItem> ads;
    private int currentIndex = 0;
    private int loadedCount = 0;
    private boolean destroyed = false;

    OwnAdSequence(OwnInterstitial inOwner) {
        owner = inOwner;
    }

    boolean hasNextAd() {
        // True only when an ad exists after the current one.
        return ads != null && ads.size() > currentIndex + 1;
    }

    Context getContext() {
        return owner.getContext();
    }

    void onLoad2() {
        Log.d(logTag, "onLoad");

        loadedCount++;
        // The listener's onLoad fires only once the count reaches the list size, after every item
        // has reported.
        if (loadedCount == ads.size())
            owner.getListener().onLoad();
    }

    void onOpen2() {
        Log.d(logTag, "onOpen");
        // Only the first ad reports open, so the listener sees one open per sequence.
        if (currentIndex == 0) {
            owner.getListener().onOpen();
        }
    }

    void onError2(int errorID) {
        Log.d(logTag, "onError: " + errorID);
        owner.getListener().onError(errorID);
    }

    void onClick2() {
        Log.d(logTag, "onClick");
        owner.getListener().onClick();
    }

    void startCurrent() {
        Log.d(logTag, "start");
        if (ads != null && !ads.isEmpty()) {
            // Always starts at index 0, whatever currentIndex holds.
            ads.get(0).show();
        }
    }

    void showNext() {
        Log.d(logTag, "stop");
        if (!destroyed && ads != null && !ads.isEmpty()) {
            // The pre-increment advances before the bound test. Past the last ad, the listener
            // gets onClose instead.
            if (ads.size() > ++currentIndex) {
                ads.get(currentIndex).show();
            } else {
                owner.getListener().onClose();
            }
        }
    }

    void loadAds(JSONArray someInterstitials) {
        Log.d(logTag, "execute");
        OwnAdItem someItem;

        if (ads != null) {
            ads.clear();
        } else {
            ads = new ArrayList<>();
        }

        // The index restarts for the new list.
        currentIndex = 0;

        try {
            for (int i = 0; i < someInterstitials.length(); i++) {
                JSONObject someInterstitial = someInterstitials.getJSONObject(i);
                // Any type other than "video" becomes an image ad. "url_ad" may be absent and then
                // stays null. "fullscreen" defaults to false. Video entries require "time_show"
                // and "time_forward".
                if (someInterstitial.getString("type").equals("video")) {
                    someItem = new OwnVideoAd(this, someInterstitial.getString("url_content"), someInterstitial.has("url_ad") ? someInterstitial.getString("url_ad") : null, someInterstitial.has("fullscreen") && someInterstitial.getBoolean("fullscreen"), someInterstitial.getInt("time_show"), someInterstitial.getInt("time_forward"));
                } else {
                    someItem = new OwnImageAd(this, someInterstitial.getString("url_content"), someInterstitial.has("url_ad") ? someInterstitial.getString("url_ad") : null, someInterstitial.has("fullscreen") && someInterstitial.getBoolean("fullscreen"));
                }

                ads.add(someItem);
            }
            // Loads start once the list is whole: a cached image reports at once, and onLoad2()
            // compares against the full size.
            for (OwnAdItem ad : ads)
                ad.load();
        } catch (JSONException e) {
            LogEntry.recordException(1, e);
            DatabaseProvider.close();
            Log.d(logTag, "JSONException: execute: " + e.getMessage());
            owner.getListener().onError(6);
        }
    }

    void destroy() {
        Log.d(logTag, "destroy");
        // Set first, so any showNext() reached while items are torn down does nothing.
        destroyed = true;
        if (ads != null && !ads.isEmpty()) {
            for (OwnAdItem ad : ads) {
                ad.destroy();
            }
            ads.clear();
        }
        ads = null;
        currentIndex = 0;
    }
}
