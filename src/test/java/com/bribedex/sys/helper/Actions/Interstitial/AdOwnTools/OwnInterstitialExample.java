package com.bribedex.sys.helper.Actions.Interstitial.AdOwnTools;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.bribedex.sys.helper.R;
import com.bribedex.sys.helper.database.LogEntry;
import com.bribedex.sys.helper.database.Report;

/**
 * The library's start: loads one image ad and one video ad, shows them and goes through them as a
 * user would, printing each event, then prints what the local store holds. Run it with
 * mvn -B test -Dtest=OwnInterstitialExample
 */
@RunWith(RobolectricTestRunner.class)
public class OwnInterstitialExample {
    @Test
    public void run() throws Exception {
        String videoUrl = "https://ads.example/video.mp4";
        AdHost.addVideo(videoUrl, 100);

        AdHost.Events events = new AdHost.Events();
        OwnInterstitial interstitial = new OwnInterstitial(RuntimeEnvironment.getApplication(), events);
        interstitial.load(new JSONArray("[{\"type\": \"image\", \"url_content\": \"" + AdHost.IMAGE_URL + "\", \"url_ad\": \"https://ads.example/image\"},"
                + "{\"type\": \"video\", \"url_content\": \"" + videoUrl + "\", \"url_ad\": \"https://ads.example/video\", \"time_show\": 5, \"time_forward\": 3}]"));
        AdHost.idleUntil(() -> !events.list.isEmpty());

        interstitial.show();
        OwnInterstitialActivity imageAd = AdHost.startAd();
        System.out.println("user taps the image");
        imageAd.findViewById(R.id.displayContent).performClick();
        System.out.println("opened " + AdHost.nextStarted().getData());
        System.out.println("user closes the image");
        imageAd.findViewById(R.id.displayClose).performClick();

        OwnInterstitialActivity videoAd = AdHost.startAd();
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            boolean skip = videoAd.findViewById(R.id.videoFastForward).getVisibility() == View.VISIBLE;
            System.out.println("video countdown: " + ((TextView) videoAd.findViewById(R.id.videoTimeout)).getText() + (skip ? " (skip shown)" : ""));
        }
        System.out.println("user closes the video");
        videoAd.findViewById(R.id.videoTimeout).performClick();
        interstitial.destroy();

        Report.recordOwnAd(1);
        Report.recordOwnAd(1);
        for (Report report : Report.loadAll())
            System.out.println("report: " + report.getActionName() + " " + report.getActionType() + " event " + report.getEventId() + " count " + report.getCount());
        LogEntry.recordWarning(7, "example warning");
        for (LogEntry log : LogEntry.loadAll())
            System.out.println("log: type " + log.getTypeLogSdkId() + " code " + log.getErrorCode() + " " + log.getErrorMessage() + " count " + log.getCount());
    }
}
