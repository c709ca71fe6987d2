// Stand-in for an ad mediation adapter's extras: no ad network here. The builder hands back a
// Bundle holding what it was given.
// The adapter class itself only names the adapter.
package com.google.ads.mediation.chartboost;

import android.os.Bundle;

public class ChartboostAdapter {
    public static class ChartboostExtrasBundleBuilder {
        public Bundle build() {
            return new Bundle();
        }
    }
}
