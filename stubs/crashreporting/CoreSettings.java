package crashreporting;

/**
 * Stand-in for the crash-reporting service's core settings builder (see CrashReporting): whether
 * reporting is disabled.
 */
public class CoreSettings {

    public boolean disabled;

    public CoreSettings disabled(boolean disabled) {
        this.disabled = disabled;
        return this;
    }

    public CoreSettings build() {
        return this;
    }
}
