package tv.athena.klog.api;

/**
 * Stand-in for the maker's klog service implementation: its configuration sets KLog's level.
 */
public final class LogService implements ILogService {
    @Override
    public Config b() {
        return new Config();
    }
}
