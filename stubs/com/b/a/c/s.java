package com.b.a.c;

/**
 * Stand-in for the crash-reporting service's core settings builder (see b.a.a.a.f): whether
 * reporting is disabled.
 */
public class s {

    public boolean disabled;

    public s a(boolean disabled) {
        this.disabled = disabled;
        return this;
    }

    public s a() {
        return this;
    }
}
