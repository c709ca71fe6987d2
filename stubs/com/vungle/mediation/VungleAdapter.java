// Stand-in for the Vungle mediation adapter: no ad network here; it only names the adapter.
package com.vungle.mediation;

public class VungleAdapter {
}
