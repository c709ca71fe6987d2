// Stand-in for Google Play services' API failure: no sign-in service here; a failed sign-in gives it.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
