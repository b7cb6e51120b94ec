package com.bribedex.sys.helper.Actions.Interstitial.AdOwnTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.ReflectionHelpers;

import com.bribedex.sys.helper.R;
import com.bribedex.sys.helper.database.LogEntry;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp-mdpi")
public class OwnInterstitialTest {
    private static final String VIDEO_URL = "https://ads.example/video.mp4";
    private final AdHost.Events events = new AdHost.Events();
    private final List<String> list = events.list;
    private OwnInterstitial interstitial;

    @Before
    public void setUp() {
        interstitial = new OwnInterstitial(RuntimeEnvironment.getApplication(), events);
        AdHost.addVideo(VIDEO_URL, 100);
    }

    private static String image(String url, boolean fullscreen) {
        return "{\"type\": \"image\", \"url_content\": \"" + url + "\", \"url_ad\": \"https://ads.example/image\", \"fullscreen\": " + fullscreen + "}";
    }

    private static String video(String url, boolean fullscreen) {
        return "{\"type\": \"video\", \"url_content\": \"" + url + "\", \"url_ad\": \"https://ads.example/video\", \"fullscreen\": " + fullscreen + ", \"time_show\": 5, \"time_forward\": 3}";
    }

    private void loadAndShow(String... ads) throws Exception {
        interstitial.load(new JSONArray("[" + String.join(",", ads) + "]"));
        AdHost.idleUntil(() -> list.contains("onLoad"));
        interstitial.show();
    }

    private static OwnMediaPlayer shownPlayer() {
        return ReflectionHelpers.getField(OwnInterstitialActivity.shownItem, "player");
    }

    /** Shows a 1920x1080 video, the size the player reads once prepared. */
    private ActivityController<OwnInterstitialActivity> showWideVideo(boolean fullscreen) throws Exception {
        loadAndShow(video(VIDEO_URL, fullscreen));
        ReflectionHelpers.setField(shadowOf(shownPlayer().getMediaPlayer()), "videoWidth", 1920);
        ReflectionHelpers.setField(shadowOf(shownPlayer().getMediaPlayer()), "videoHeight", 1080);
        return Robolectric.buildActivity(OwnInterstitialActivity.class, AdHost.nextStarted()).setup();
    }

    private static void idleSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static int backgroundOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void loadFiresOnLoadOnceAfterImageAndVideo() throws Exception {
        interstitial.load(new JSONArray("[" + image(AdHost.IMAGE_URL, false) + "," + video(VIDEO_URL, false) + "]"));
        assertTrue(list.isEmpty());
        AdHost.idleUntil(() -> !list.isEmpty());
        idleSeconds(1);
        assertEquals(List.of("onLoad"), list);
    }

    @Test
    public void onLoadWaitsForTheSlowestItem() throws Exception {
        String slow = "https://ads.example/slow.mp4";
        AdHost.addVideo(slow, 3000);
        interstitial.load(new JSONArray("[" + video(VIDEO_URL, false) + "," + video(slow, false) + "]"));
        idleSeconds(2);
        assertTrue(list.isEmpty());
        idleSeconds(2);
        assertEquals(List.of("onLoad"), list);
    }

    @Test
    public void loadErrors() throws Exception {
        // An entry without a type is malformed: error 6, logged as an exception with code 1.
        interstitial.load(new JSONArray("[{\"url_content\": \"x\"}]"));
        assertEquals(List.of("onError 6"), list);
        List<LogEntry> logs = LogEntry.loadAll();
        assertEquals(1, logs.size());
        assertEquals(2, logs.get(0).getTypeLogSdkId());
        assertEquals(1, logs.get(0).getErrorCode());

        // A video the player can't open and a missing image both report error 3.
        list.clear();
        interstitial.load(new JSONArray("[" + video("https://ads.example/unknown.mp4", false) + "," + image("file:///missing.png", false) + "]"));
        AdHost.idleUntil(() -> list.size() == 2);
        assertEquals(List.of("onError 3", "onError 3"), list);
        assertEquals(2, LogEntry.loadAll().size());
    }

    @Test
    public void showOpensOnceAndClosingShowsTheNextThenCloses() throws Exception {
        loadAndShow(image(AdHost.IMAGE_URL, false), image(AdHost.IMAGE_URL, false));
        OwnInterstitialActivity first = AdHost.startAd();
        assertEquals(List.of("onLoad", "onOpen"), list);

        first.findViewById(R.id.displayClose).performClick();
        assertTrue(first.isFinishing());
        OwnInterstitialActivity second = AdHost.startAd();
        assertEquals(List.of("onLoad", "onOpen"), list);

        second.findViewById(R.id.displayClose).performClick();
        second.findViewById(R.id.displayClose).performClick();
        assertTrue(second.isFinishing());
        assertEquals(List.of("onLoad", "onOpen", "onClose"), list);
    }

    @Test
    public void imageAdFitsTheScreenAndOpensItsUrlOnTap() throws Exception {
        loadAndShow(image(AdHost.IMAGE_URL, true));
        OwnInterstitialActivity activity = AdHost.startAd();
        // A 540x540 image on 1080x1920 lays out 1080x1080, unturned even in fullscreen.
        View content = activity.findViewById(R.id.displayContent);
        assertEquals(1080, content.getLayoutParams().width);
        assertEquals(1080, content.getLayoutParams().height);
        assertEquals(0, content.getRotation(), 0);

        content.performClick();
        Intent opened = AdHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://ads.example/image", opened.getDataString());
        assertEquals(List.of("onLoad", "onOpen", "onClick"), list);
    }

    @Test
    public void videoPlaysCountsDownAndOffersSkipThenClose() throws Exception {
        ActivityController<OwnInterstitialActivity> controller = showWideVideo(false);
        OwnInterstitialActivity activity = controller.get();
        TextureView video = activity.findViewById(R.id.videoContent);
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        assertTrue(shownPlayer().getMediaPlayer().isPlaying());

        TextView timeout = activity.findViewById(R.id.videoTimeout);
        View skip = activity.findViewById(R.id.videoFastForward);
        idleSeconds(1);
        assertEquals("4", timeout.getText().toString());
        assertEquals(View.GONE, skip.getVisibility());
        idleSeconds(1);
        assertEquals("3", timeout.getText().toString());
        assertEquals(View.VISIBLE, skip.getVisibility());

        // The last ad's countdown ends on the close button, which closes it.
        idleSeconds(3);
        assertEquals("", timeout.getText().toString());
        assertEquals(R.drawable.ic_action_close, backgroundOf(timeout));
        assertFalse(activity.isFinishing());
        timeout.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(List.of("onLoad", "onOpen", "onClose"), list);
    }

    @Test
    public void videoCountdownEndShowsTheNextAdWhenOneFollows() throws Exception {
        loadAndShow(video(VIDEO_URL, false), image(AdHost.IMAGE_URL, false));
        OwnInterstitialActivity activity = AdHost.startAd();
        idleSeconds(6);
        assertTrue(activity.isFinishing());
        assertEquals(OwnImageAd.class, OwnInterstitialActivity.shownItem.getClass());
        assertEquals(OwnInterstitialActivity.class.getName(), AdHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void volumeButtonTogglesMuteAndItsIcon() throws Exception {
        OwnInterstitialActivity activity = showWideVideo(false).get();
        View volume = activity.findViewById(R.id.videoVolume);
        volume.performClick();
        assertTrue(shownPlayer().isMute());
        assertEquals(0, shadowOf(shownPlayer().getMediaPlayer()).getLeftVolume(), 0);
        assertEquals(R.drawable.ic_action_volume_off, backgroundOf(volume));
        volume.performClick();
        assertFalse(shownPlayer().isMute());
        assertEquals(1, shadowOf(shownPlayer().getMediaPlayer()).getLeftVolume(), 0);
        assertEquals(R.drawable.ic_action_volume_up, backgroundOf(volume));
    }

    @Test
    public void videoTapStopsItOpensTheUrlAndOffersSkipAndClose() throws Exception {
        OwnInterstitialActivity activity = showWideVideo(false).get();
        activity.findViewById(R.id.videoContent).performClick();
        assertFalse(shownPlayer().getMediaPlayer().isPlaying());
        assertEquals("https://ads.example/video", AdHost.nextStarted().getDataString());
        assertEquals(List.of("onLoad", "onOpen", "onClick"), list);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.videoFastForward).getVisibility());
        assertEquals(R.drawable.ic_action_close, backgroundOf(activity.findViewById(R.id.videoTimeout)));

        // The countdown was stopped: nothing closes until the user does.
        idleSeconds(10);
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.videoFastForward).performClick();
        assertEquals(List.of("onLoad", "onOpen", "onClick", "onClose"), list);
    }

    @Test
    public void fullscreenWideVideoIsTurnedToFillAPortraitScreen() throws Exception {
        // 1920x1080 on 1080x1920: a 1920x1080 box turned by -90 degrees, scaled about 1.78 by 1.
        View video = showWideVideo(true).get().findViewById(R.id.videoContent);
        assertEquals(1920, video.getLayoutParams().width);
        assertEquals(1080, video.getLayoutParams().height);
        assertEquals(-90, video.getRotation(), 0);
        assertEquals(1920f / 1080f, video.getScaleX(), 0.001);
        assertEquals(1, video.getScaleY(), 0);
    }

    @Test
    public void rotationRefitsTheContentFromThePreviousRotation() throws Exception {
        ActivityController<OwnInterstitialActivity> controller = showWideVideo(false);
        View video = controller.get().findViewById(R.id.videoContent);
        // Not fullscreen, 1920x1080 fits 1080x1920 as 1080x607.
        assertEquals(1080, video.getLayoutParams().width);
        assertEquals(607, video.getLayoutParams().height);

        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        controller.configurationChange();
        assertEquals(1920, video.getLayoutParams().width);
        assertEquals(1080, video.getLayoutParams().height);
    }

    @Test
    public void destroyTearsDownAndNoEventFollows() throws Exception {
        loadAndShow(image(AdHost.IMAGE_URL, false), video(VIDEO_URL, false));
        OwnInterstitialActivity activity = AdHost.startAd();
        interstitial.destroy();
        assertTrue(activity.isFinishing());
        idleSeconds(10);
        assertEquals(List.of("onLoad", "onOpen"), list);
    }

    @Test
    public void destroyWhileLoadingDropsTheLateResults() throws Exception {
        interstitial.load(new JSONArray("[" + image(AdHost.IMAGE_URL, false) + "," + video(VIDEO_URL, false) + "]"));
        interstitial.destroy();
        AdHost.idleUntil(() -> !list.isEmpty());
        assertTrue(list.isEmpty());
    }
}
