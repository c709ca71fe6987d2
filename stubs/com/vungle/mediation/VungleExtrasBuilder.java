// Stand-in for an ad mediation adapter's extras: no ad network here. The builder hands back a
// Bundle holding what it was given.
package com.vungle.mediation;

import android.os.Bundle;

public class VungleExtrasBuilder {
    private final String[] placements;

    public VungleExtrasBuilder(String[] placements) {
        this.placements = placements;
    }

    public Bundle build() {
        Bundle bundle = new Bundle();
        bundle.putStringArray("placements", placements);
        return bundle;
    }
}
