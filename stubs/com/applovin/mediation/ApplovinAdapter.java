// Stand-in for the AppLovin mediation adapter: no ad network here; it only names the adapter.
package com.applovin.mediation;

public class ApplovinAdapter {
}
