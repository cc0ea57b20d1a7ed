// Stand-in for the ads service's AdRequest: new AdRequest.Builder().a() gives a request.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
