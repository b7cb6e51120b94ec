package com.bribedex.sys.helper.Actions.Interstitial.AdOwnTools;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

class VideoCountDownTimer extends CountDownTimer {
    final OwnVideoAd owner;

    VideoCountDownTimer(OwnVideoAd takeOwner, long showTime, long countDownInterval) {
        super(showTime, countDownInterval);
        owner = takeOwner;
    }

    @Override
    public void onFinish() {
        Log.d(owner.logTag, "CountDownTimer: onFinish");
        owner.onCountdownEnd();
    }

    @Override
    public void onTick(long pDisplayTime) {
        // Remaining milliseconds are truncated to whole seconds.
        int pDisplaySeconds = (int) (pDisplayTime / 1000);
        if (pDisplaySeconds > 0) {
            // With showSeconds 15 and forwardSeconds 10, the skip button appears about 5 seconds
            // in.
            if (pDisplaySeconds == owner.forwardSeconds)
                owner.fastForwardButton.setVisibility(View.VISIBLE);

            owner.timeoutText.setText(String.valueOf(pDisplaySeconds));
        }
    }

}
