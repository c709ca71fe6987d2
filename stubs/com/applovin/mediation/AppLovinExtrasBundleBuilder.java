// Stand-in for an ad mediation adapter's extras: no ad network here. The builder hands back a
// Bundle holding what it was given.
package com.applovin.mediation;

import android.os.Bundle;

public class AppLovinExtrasBundleBuilder {
    private boolean muteAudio;

    public AppLovinExtrasBundleBuilder setMuteAudio(boolean muteAudio) {
        this.muteAudio = muteAudio;
        return this;
    }

    public Bundle build() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("mute_audio", muteAudio);
        return bundle;
    }
}
