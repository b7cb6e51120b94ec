package com.bribedex.sys.helper.Actions.Interstitial.AdOwnTools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;

/**
 * One ad of a sequence. It is shown full screen in OwnInterstitialActivity.
 */
abstract class OwnAdItem {
    OwnAdSequence sequence;
    String contentUrl;
    String adUrl;
    boolean fullscreen;
    CountDownTimer timer;
    private Activity activity;
    private boolean shown = false;

    OwnAdItem(OwnAdSequence sequence, String contentUrl, String adUrl, boolean fullscreen) {
        this.sequence = sequence;
        this.contentUrl = contentUrl;
        this.adUrl = adUrl;
        this.fullscreen = fullscreen;
    }

    abstract void load();

    abstract void initPlayer(Activity activity);

    abstract void configurationChanged(int prevRotation);

    void initView(Activity activity) {
        this.activity = activity;
    }

    void show() {
        shown = true;
        OwnInterstitialActivity.shownItem = this;
        Context context = sequence.getContext();
        // The context may be no activity, so the ad starts in a task of its own.
        context.startActivity(new Intent(context, OwnInterstitialActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    void onAdClick() {
        if (adUrl != null) {
            sequence.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        sequence.onClick2();
    }

    /**
     * Only the first call after show() finishes the activity and moves the sequence on.
     */
    void close() {
        if (shown) {
            shown = false;
            if (activity != null)
                activity.finish();
            sequence.showNext();
        }
    }

    void destroy() {
        sequence = null;
        activity = null;
        timer = null;
    }
}
