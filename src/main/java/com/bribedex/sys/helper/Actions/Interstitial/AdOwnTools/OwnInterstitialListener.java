package com.bribedex.sys.helper.Actions.Interstitial.AdOwnTools;

public interface OwnInterstitialListener {
    void onLoad();

    void onOpen();

    void onError(int errorID);

    void onClick();

    void onClose();
}
