package crashreporting;

/**
 * Stand-in for the crash-reporting service's kit builder (see CrashReporting): holds the core
 * settings.
 */
public class CrashReportingKit {

    public CoreSettings core = new CoreSettings();

    public CrashReportingKit core(CoreSettings core) {
        this.core = core;
        return this;
    }

    public CrashReportingKit build() {
        return this;
    }
}
