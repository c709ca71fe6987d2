// Stand-in for the AdColony mediation adapter: no ad network here; it only names the adapter.
package com.jirbo.adcolony;

public class AdColonyAdapter {
}
