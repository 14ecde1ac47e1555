package tv.athena.klog.api;

/**
 * Stand-in for the maker's klog service, under the names the app calls: b() opens its configuration, whose
 * chain sets the log size limits (a(long), b(int)), the level (a(int)) and the log's name (a(String)); a() applies it.
 */
public interface ILogService {
    Config b();

    final class Config {
        private long maxTotalSize;
        private int maxFileSize;
        private int logLevel = KLog.level;
        private String name;

        public Config a(long maxTotalSize) {
            this.maxTotalSize = maxTotalSize;
            return this;
        }

        public Config b(int maxFileSize) {
            this.maxFileSize = maxFileSize;
            return this;
        }

        public Config a(int level) {
            this.logLevel = level;
            return this;
        }

        public Config a(String name) {
            this.name = name;
            return this;
        }

        public void a() {
            KLog.level = logLevel;
            KLog.i("KLog", "log " + name + " up to " + maxTotalSize + " bytes, " + maxFileSize + " a file");
        }
    }
}
