package com.bribedex.sys.helper.Actions.Interstitial.AdOwnTools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribedex.sys.helper.R;
import com.bribedex.sys.helper.database.sql.DatabaseProvider;
import com.bribedex.sys.helper.database.LogEntry;

@SuppressWarnings("FieldCanBeLocal")
class OwnVideoAd extends OwnAdItem {
    final String logTag = "SH-OwnVideo";
    private OwnMediaPlayer player;
    private TextureView videoView;
    private int showSeconds;
    ImageView fastForwardButton;
    private ImageView volumeButton;
    int forwardSeconds;
    TextView timeoutText;

    OwnVideoAd(OwnAdSequence sequence, String contentUrl, String adUrl, boolean fullscreen, int inShowSeconds, int inForwardSeconds) {
        super(sequence, contentUrl, adUrl, fullscreen);
        showSeconds = inShowSeconds;
        forwardSeconds = inForwardSeconds;
    }

    @Override
    void load() {
        Log.d(logTag, "load");
        // The player is created here so it exists when initView() sets it as the surface texture
        // listener.
        player = new OwnMediaPlayer(this);
        player.open(contentUrl);
    }

    @Override
    void onAdClick() {
        Log.d(logTag, "onClick");
        // Assumes initView() has run, since timer and fastForwardButton are set there. After a
        // click, both skip and close are offered.
        timer.cancel();

        player.stop();
        fastForwardButton.setVisibility(View.VISIBLE);
        showCloseButton();
        super.onAdClick();
    }

    @Override
    void initView(Activity someActivity) {
        Log.d(logTag, "init");
        super.initView(someActivity);

        someActivity.setContentView(R.layout.own_interstitial_video);

        try {
            // Keeps the screen on while this activity shows the video.
            someActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            videoView = someActivity.findViewById(R.id.videoContent);
            videoView.setSurfaceTextureListener(player);
            videoView.setOnClickListener(view -> onVideoClick(view));

            fastForwardButton = someActivity.findViewById(R.id.videoFastForward);
            volumeButton = someActivity.findViewById(R.id.videoVolume);
            timeoutText = someActivity.findViewById(R.id.videoTimeout);

            volumeButton.setOnClickListener(this::onVolumeClick);
            fastForwardButton.setOnClickListener(this::onFastForwardClick);

            // The product is computed in int, so showSeconds must stay below 2,147,484. A 1000 ms
            // interval gives one tick per second.
            timer = new VideoCountDownTimer(this, showSeconds * 1000, 1000);

            // Passing the current rotation in degrees makes the rotation difference zero.
            configurationChanged(someActivity.getWindowManager().getDefaultDisplay().getRotation() * 90);
            // post() defers the start to the view's message queue, after this setup returns.
            videoView.post(timer::start);
        } catch (Exception e) {
            Log.d(logTag, "Exception: init: " + e.getLocalizedMessage());
            LogEntry.recordException(1, e);
            DatabaseProvider.close();
            sequence.onError2(2);
        }
    }

    @Override
    void initPlayer(Activity someActivity) {
        // Playback starts before the sequence reports open.
        player.play();
        sequence.onOpen2();
    }

    void onCountdownEnd() {
        // On the last ad, the countdown end shows the close button instead of closing. With no
        // sequence, it closes.
        if (sequence != null && !sequence.hasNextAd()) {
            showCloseButton();
        } else {
            close();
        }
    }

    @Override
    void close() {
        Log.d(logTag, "close");
        // The null checks let close() run from destroy() even if initView() or load() never
        // completed.
        if (timer != null)
            timer.cancel();
        if (player != null)
            player.stop();
        super.close();
    }

    @Override
    void configurationChanged(int prevRotation) {
        if (videoView != null && player != null) {
            Log.d(logTag, "configurationChanged");
            WindowManager someWindowManager = (WindowManager) sequence.getContext().getSystemService(Context.WINDOW_SERVICE);
            if (someWindowManager != null) {
                // The size is read from the MediaPlayer the player holds.
                int videoWidth = player.getMediaPlayer().getVideoWidth();
                int videoHeight = player.getMediaPlayer().getVideoHeight();

                Display someDisplay = someWindowManager.getDefaultDisplay();
                Point someDisplayPoint = new Point();
                someDisplay.getSize(someDisplayPoint);

                // Swap the display dimensions when the current rotation differs by a quarter turn
                int someDisplayRotationDiff = someWindowManager.getDefaultDisplay().getRotation() * 90 - prevRotation;
                int rotatedDisplayWidth = someDisplayPoint.x;
                int rotatedDisplayHeight = someDisplayPoint.y;
                if (prevRotation != 180 && (someDisplayRotationDiff == 90 || someDisplayRotationDiff == -90 || someDisplayRotationDiff == 270 || someDisplayRotationDiff == -270) || prevRotation == 180 && (someDisplayRotationDiff == 0 || someDisplayRotationDiff == 180 || someDisplayRotationDiff == -180)) {
                    rotatedDisplayWidth = someDisplayPoint.y;
                    rotatedDisplayHeight = someDisplayPoint.x;
                }

                float displayRatioWidth = ((float) rotatedDisplayWidth / (float) videoWidth);
                float displayRatioHeight = ((float) rotatedDisplayHeight / (float) videoHeight);
                float newRatio = displayRatioHeight < displayRatioWidth ? displayRatioHeight : displayRatioWidth;

                int newVideoWidth = (int) (newRatio * (float) videoWidth);
                int newVideoHeight = (int) (newRatio * (float) videoHeight);

                int newDisplayWidth;
                int newDisplayHeight;

                if (fullscreen) {
                    // Rotate the video so that it fills the screen in the other orientation
                    if (videoWidth > videoHeight && prevRotation == 0) {
                        displayRatioWidth = ((float) rotatedDisplayHeight / (float) videoWidth);
                        displayRatioHeight = ((float) rotatedDisplayWidth / (float) videoHeight);
                        newRatio = displayRatioHeight < displayRatioWidth ? displayRatioHeight : displayRatioWidth;
                        newDisplayWidth = rotatedDisplayWidth;
                        newDisplayHeight = rotatedDisplayHeight;

                        videoView.setRotation(prevRotation - 90);

                        // Example: a 1920x1080 video on a 1080x1920 display at rotation 0 gives
                        // newRatio 1, scale X about 1.78 and scale Y 1, in a 1920x1080 box turned
                        // by -90 degrees.
                        float ssX = ((float) videoWidth / (float) rotatedDisplayWidth) * newRatio;
                        videoView.setScaleX(ssX);
                        videoView.setScaleY(newRatio);
                    } else {
                        // A portrait video at rotation 90 or 270 is turned to 0 or 180 degrees.
                        // Here the X scale is the ratio and the Y scale is derived from the
                        // height.
                        if (videoWidth < videoHeight && (prevRotation == 90 || prevRotation == 270)) {
                            displayRatioWidth = ((float) rotatedDisplayHeight / (float) videoWidth);
                            displayRatioHeight = ((float) rotatedDisplayWidth / (float) videoHeight);
                            newRatio = displayRatioHeight < displayRatioWidth ? displayRatioHeight : displayRatioWidth;
                            newDisplayWidth = rotatedDisplayWidth;
                            newDisplayHeight = rotatedDisplayHeight;

                            videoView.setRotation(prevRotation - 90);

                            float ssY = ((float) videoHeight / (float) rotatedDisplayHeight) * newRatio;
                            videoView.setScaleX(newRatio);
                            videoView.setScaleY(ssY);
                        } else {
                            videoView.setRotation(0);
                            videoView.setScaleX(1);
                            videoView.setScaleY(1);

                            // The names are crossed here and crossed again in the LayoutParams
                            // call, so the view gets newVideoWidth by newVideoHeight.
                            newDisplayHeight = newVideoWidth;
                            newDisplayWidth = newVideoHeight;
                        }
                    }
                } else {
                    newDisplayHeight = newVideoWidth;
                    newDisplayWidth = newVideoHeight;
                }


                // LayoutParams takes width then height. -1 is RelativeLayout.TRUE.
                RelativeLayout.LayoutParams fakeParams = new RelativeLayout.LayoutParams(newDisplayHeight, newDisplayWidth);
                fakeParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                videoView.setLayoutParams(fakeParams);
                videoView.requestLayout();
            }
        }
    }

    @Override
    void destroy() {
        Log.d(logTag, "destroy");
        // close() stops the timer and player before their references are cleared.
        close();
        player = null;
        videoView = null;
        fastForwardButton = null;
        timeoutText = null;
        volumeButton = null;
        super.destroy();
    }

    private void showCloseButton() {
        if (timer != null)
            timer.cancel();

        if (timeoutText != null) {
            // The countdown text view itself becomes the close button.
            timeoutText.setBackgroundResource(R.drawable.ic_action_close);
            timeoutText.setText("");
            timeoutText.setOnClickListener(this::onCloseClick);
        }
    }

    private void onCloseClick(View view) {
        close();
    }

    private void onVideoClick(View view) {
        onAdClick();
    }

    private void onFastForwardClick(View view) {
        close();
    }

    private void onVolumeClick(View view) {
        // Each click flips mute and shows the icon for the new state.
        if (player.isMute()) {
            player.unmute();
            volumeButton.setBackgroundResource(R.drawable.ic_action_volume_up);
        } else {
            player.mute();
            volumeButton.setBackgroundResource(R.drawable.ic_action_volume_off);
        }
    }
}
