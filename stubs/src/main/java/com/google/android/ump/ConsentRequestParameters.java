// Stand-in for Google's User Messaging Platform consent SDK (com.google.android.ump:user-messaging-platform),
// which no registry serves.
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
