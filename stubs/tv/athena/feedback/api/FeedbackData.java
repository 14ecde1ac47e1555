package tv.athena.feedback.api;

/**
 * Stand-in for the maker's feedback report, under the names the app calls: a(bizTag, uid, message)
 * starts a builder; c(hdid), b(email), a(subTag), d(id) fill it and a() builds the report.
 */
public final class FeedbackData {
    public final String bizTag;
    public final long uid;
    public final String message;
    public final String hdid;
    public final String email;
    public final String subTag;
    public final String id;

    private FeedbackData(Builder b) {
        bizTag = b.bizTag;
        uid = b.uid;
        message = b.message;
        hdid = b.hdid;
        email = b.email;
        subTag = b.subTag;
        id = b.id;
    }

    public static Builder a(String bizTag, long uid, String message) {
        return new Builder(bizTag, uid, message);
    }

    public static final class Builder {
        private final String bizTag;
        private final long uid;
        private final String message;
        private String hdid;
        private String email;
        private String subTag;
        private String id;

        Builder(String bizTag, long uid, String message) {
            this.bizTag = bizTag;
            this.uid = uid;
            this.message = message;
        }

        public Builder c(String hdid) {
            this.hdid = hdid;
            return this;
        }

        public Builder b(String email) {
            this.email = email;
            return this;
        }

        public Builder a(String subTag) {
            this.subTag = subTag;
            return this;
        }

        public Builder d(String id) {
            this.id = id;
            return this;
        }

        public FeedbackData a() {
            return new FeedbackData(this);
        }
    }
}
