/*
 * Stand-in for the maker's feedback service, whose upload server is not rebuilt: it keeps the
 * reports it is given, in order.
 */
package tv.athena.feedback.api;

import java.util.ArrayList;
import java.util.List;

public final class FeedbackService implements IFeedbackService {
    public final List<FeedbackData> sent = new ArrayList<>();

    @Override
    public synchronized void a(FeedbackData data) {
        sent.add(data);
    }
}
