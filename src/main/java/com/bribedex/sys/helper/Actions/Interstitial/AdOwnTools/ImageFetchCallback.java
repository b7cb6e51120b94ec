package com.bribedex.sys.helper.Actions.Interstitial.AdOwnTools;

import com.squareup.picasso.Callback;

class ImageFetchCallback implements Callback {
    final OwnAdItem owner;

    ImageFetchCallback(OwnAdItem takeOwner) {
        owner = takeOwner;
    }

    // A destroyed item has no sequence, and its late result is dropped.
    @Override
    public void onSuccess() {
        if (owner.sequence != null)
            owner.sequence.onLoad2();
    }

    @Override
    public void onError() {
        if (owner.sequence != null)
            owner.sequence.onError2(3);
    }
}
