package android.net.sip;

/**
 * Stand-in for Android's SIP account profile (see SipManager): user, domain and password, and the profile's URI.
 */
public class SipProfile {
    private final String uriString;

    private SipProfile(String uriString) {
        this.uriString = uriString;
    }

    public String getUriString() {
        return uriString;
    }

    public static class Builder {
        private final String userName;
        private final String serverDomain;

        public Builder(String userName, String serverDomain) {
            this.userName = userName;
            this.serverDomain = serverDomain;
        }

        /**
         * Drops the password, which Android's builder stores in the profile.
         */
        public Builder setPassword(String password) {
            return this;
        }

        public SipProfile build() {
            return new SipProfile("sip:" + userName + "@" + serverDomain);
        }
    }
}
