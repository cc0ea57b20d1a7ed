// Stand-in for the ads service's AdRequest: new AdRequest.Builder().build() gives a request.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
