package tv.athena.feedback.api;

/**
 * Stand-in for the maker's feedback service: a(data) sends a report.
 */
public interface IFeedbackService {
    void a(FeedbackData data);
}
