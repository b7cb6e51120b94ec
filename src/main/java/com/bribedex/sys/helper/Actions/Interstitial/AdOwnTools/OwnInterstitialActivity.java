package com.bribedex.sys.helper.Actions.Interstitial.AdOwnTools;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Shows one ad full screen. It handles rotation itself, so the ad re-fits its content instead of
 * being created again.
 */
public class OwnInterstitialActivity extends Activity {
    // Set by OwnAdItem.show() just before it starts this activity.
    static OwnAdItem shownItem;
    private OwnAdItem item;
    private int rotation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = shownItem;
        rotation = getWindowManager().getDefaultDisplay().getRotation() * 90;
        item.initView(this);
        item.initPlayer(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        item.configurationChanged(rotation);
        rotation = getWindowManager().getDefaultDisplay().getRotation() * 90;
    }
}
