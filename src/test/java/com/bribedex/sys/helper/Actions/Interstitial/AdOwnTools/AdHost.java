package com.bribedex.sys.helper.Actions.Interstitial.AdOwnTools;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * What the Android host does around the ads under Robolectric: its clock, its started activities
 * and the videos its MediaPlayer knows.
 */
class AdHost {
    static final String IMAGE_URL = "file://" + new File("src/test/resources/example_ad.png").getAbsolutePath();

    /** Prints and keeps every event of the listener, as "onError 6" for an error. */
    static class Events implements OwnInterstitialListener {
        final List<String> list = new ArrayList<>();

        private void add(String event) {
            System.out.println(event);
            list.add(event);
        }

        public void onLoad() {
            add("onLoad");
        }

        public void onOpen() {
            add("onOpen");
        }

        public void onError(int errorID) {
            add("onError " + errorID);
        }

        public void onClick() {
            add("onClick");
        }

        public void onClose() {
            add("onClose");
        }
    }

    /** Lets the host's MediaPlayer know a video of 10 seconds, prepared after the delay. */
    static void addVideo(String url, int prepareDelayMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, prepareDelayMs));
    }

    /** Advances the main looper until the condition holds, for Picasso's background fetch. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the ad activity that the last show() started. */
    static OwnInterstitialActivity startAd() {
        return Robolectric.buildActivity(OwnInterstitialActivity.class, nextStarted()).setup().get();
    }
}
