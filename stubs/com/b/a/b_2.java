package com.b.a;

/**
 * Stand-in for the crash-reporting service's kit builder (see b.a.a.a.f): holds the core settings.
 */
public class b_2 {

    public com.b.a.c.s core = new com.b.a.c.s();

    public b_2 a(com.b.a.c.s core) {
        this.core = core;
        return this;
    }

    public b_2 a() {
        return this;
    }
}
