package com.bribedex.sys.helper.Actions.Interstitial.AdOwnTools;

import android.content.Context;

import org.json.JSONArray;

import com.bribedex.sys.helper.database.sql.DatabaseProvider;

/**
 * The caller's entry to the own interstitial ads: load a list of ads, show them in sequence and
 * destroy them, with every event reported to the listener.
 */
public class OwnInterstitial {
    private final Context context;
    private final OwnInterstitialListener listener;
    private OwnAdSequence sequence;

    public OwnInterstitial(Context context, OwnInterstitialListener listener) {
        this.context = context;
        this.listener = listener;
        // The module logs its failures to the local store.
        DatabaseProvider.init(context);
    }

    Context getContext() {
        return context;
    }

    OwnInterstitialListener getListener() {
        return listener;
    }

    public void load(JSONArray ads) {
        sequence = new OwnAdSequence(this);
        sequence.loadAds(ads);
    }

    public void show() {
        sequence.startCurrent();
    }

    public void destroy() {
        sequence.destroy();
    }
}
