package com.bribedex.sys.helper.Actions.Interstitial.AdOwnTools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.bribedex.sys.helper.R;
import com.bribedex.sys.helper.database.sql.DatabaseProvider;
import com.bribedex.sys.helper.database.LogEntry;

@SuppressWarnings("FieldCanBeLocal")
class OwnImageAd extends OwnAdItem {
    private final String logTag = "SH-OwnDisplay";
    private ImageView contentImage;
    private ImageView closeImage;
    private RequestCreator imageRequest;

    OwnImageAd(OwnAdSequence sequence, String contentUrl, String adUrl, boolean fullscreen) {
        super(sequence, contentUrl, adUrl, fullscreen);
    }

    @Override
    void initView(Activity activity) {
        Log.d(logTag, "init");
        super.initView(activity);

        activity.setContentView(R.layout.own_interstitial_display);

        try {
            contentImage = activity.findViewById(R.id.displayContent);
            closeImage = activity.findViewById(R.id.displayClose);

            // If load() has not run, imageRequest is null and this throws. The catch below then
            // reports error 2.
            imageRequest.into(contentImage);
            contentImage.setOnClickListener(this::onContentClick);
            closeImage.setOnClickListener(this::onCloseClick);
            // getRotation() gives 0 to 3, so times 90 this is 0, 90, 180 or 270 degrees. Passing
            // the current rotation makes the later difference zero.
            configurationChanged(activity.getWindowManager().getDefaultDisplay().getRotation() * 90);
            contentImage.requestFocus();
        } catch (Exception e) {
            Log.d(logTag, "Exception: doInBackground: " + e.getLocalizedMessage());
            LogEntry.recordException(1, e);
            DatabaseProvider.close();
            sequence.onError2(2);
        }
    }

    @Override
    void load() {
        // fetch() downloads without a target. The later into() call reuses the same request.
        imageRequest = Picasso.with(sequence.getContext()).load(contentUrl);
        imageRequest.fetch(new ImageFetchCallback(this));
    }

    @Override
    void initPlayer(Activity someActivity) {
        sequence.onOpen2();
    }

    @Override
    void configurationChanged(int prevRotation) {
        // Does nothing until initView() has found the view and load() has built the request.
        if (contentImage != null&&imageRequest!=null) {
            Log.d(logTag, "configurationChanged");
            WindowManager someWindowManager = (WindowManager) sequence.getContext().getSystemService(Context.WINDOW_SERVICE);
            if (someWindowManager != null) {
                int videoWidth = contentImage.getDrawable().getIntrinsicWidth();
                int videoHeight = contentImage.getDrawable().getIntrinsicHeight();

                Display someDisplay = someWindowManager.getDefaultDisplay();
                Point someDisplayPoint = new Point();
                someDisplay.getSize(someDisplayPoint);

                // Swap the display dimensions when the current rotation differs by a quarter turn
                int someDisplayRotationDiff = someWindowManager.getDefaultDisplay().getRotation() * 90 - prevRotation;
                int rotatedDisplayWidth = someDisplayPoint.x;
                int rotatedDisplayHeight = someDisplayPoint.y;
                // A 1080x1920 display read with prevRotation 0 and current rotation 90 gives a
                // difference of 90, so width becomes 1920 and height 1080. For prevRotation 180
                // the test inverts: it swaps on 0 or ±180 and keeps the sizes on ±90.
                if (prevRotation != 180 && (someDisplayRotationDiff == 90 || someDisplayRotationDiff == -90 || someDisplayRotationDiff == 270 || someDisplayRotationDiff == -270) || prevRotation == 180 && (someDisplayRotationDiff == 0 || someDisplayRotationDiff == 180 || someDisplayRotationDiff == -180)) {
                    rotatedDisplayWidth = someDisplayPoint.y;
                    rotatedDisplayHeight = someDisplayPoint.x;
                }

                float displayRatioWidth = ((float) rotatedDisplayWidth / (float) videoWidth);
                float displayRatioHeight = ((float) rotatedDisplayHeight / (float) videoHeight);
                // The smaller ratio fits the whole image without cropping. A 540x540 image on
                // 1080x1920 gives ratios 2 and 3.56, so it lays out at 1080x1080.
                float newRatio = displayRatioHeight < displayRatioWidth ? displayRatioHeight : displayRatioWidth;

                int newVideoWidth = (int) (newRatio * (float) videoWidth);
                int newVideoHeight = (int) (newRatio * (float) videoHeight);

                int newDisplayWidth;
                int newDisplayHeight;

                if (fullscreen) {
                    // Rotate the image so that it fills the screen in the other orientation
                    if (videoWidth > videoHeight && prevRotation == 0) {
                        displayRatioWidth = ((float) rotatedDisplayHeight / (float) videoWidth);
                        displayRatioHeight = ((float) rotatedDisplayWidth / (float) videoHeight);
                        newRatio = displayRatioHeight < displayRatioWidth ? displayRatioHeight : displayRatioWidth;
                        newDisplayWidth = rotatedDisplayWidth;
                        newDisplayHeight = rotatedDisplayHeight;

                        contentImage.setRotation(prevRotation - 90);

                        // Example: a 1920x1080 image on 1080x1920 gives newRatio 1 and a scale of
                        // 1920/1080, about 1.78. The view is laid out 1920x1080 and then rotated.
                        float ssX = ((float) videoWidth / (float) rotatedDisplayWidth) * newRatio;
                        contentImage.setScaleX(ssX);
                        contentImage.setScaleY(ssX);
                    } else {


                        // A portrait image at rotation 90 or 270 is turned to 0 or 180 degrees.
                        if (videoWidth < videoHeight && (prevRotation == 90|| prevRotation == 270)) {
                            displayRatioWidth = ((float) rotatedDisplayHeight / (float) videoWidth);
                            displayRatioHeight = ((float) rotatedDisplayWidth / (float) videoHeight);
                            newRatio = displayRatioHeight < displayRatioWidth ? displayRatioHeight : displayRatioWidth;

                            newDisplayWidth = rotatedDisplayWidth;
                            newDisplayHeight = rotatedDisplayHeight;

                            contentImage.setRotation(prevRotation - 90);

                            float ssX = ((float) videoHeight / (float) rotatedDisplayWidth) * newRatio;
                            contentImage.setScaleX(ssX);
                            contentImage.setScaleY(ssX);
                        } else {
                            contentImage.setRotation(0);
                            contentImage.setScaleX(1);
                            contentImage.setScaleY(1);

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


                // LayoutParams takes width then height. In the rotated branches this gives the
                // crossed display box, which covers the screen once turned by 90 degrees.
                RelativeLayout.LayoutParams fakeParams = new RelativeLayout.LayoutParams(newDisplayHeight, newDisplayWidth);
                // -1 is RelativeLayout.TRUE.
                fakeParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                contentImage.setLayoutParams(fakeParams);
                contentImage.requestLayout();
            }
        }
    }

    @Override
    void destroy() {
        Log.d(logTag, "destroy");
        // close() runs while the views are still set. super.destroy() runs last.
        close();
        contentImage = null;
        closeImage = null;
        super.destroy();
    }

    private void onCloseClick(View view) {
        close();
    }

    private void onContentClick(View view) {
        onAdClick();
    }
}
