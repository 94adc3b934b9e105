package com.adcolony.sdk;

/** Stand-in for the AdColony SDK (not the real SDK): the options given to configure. */
public class j {
    private String b;
    private boolean a;

    public j b(String value) {
        b = value;
        return this;
    }

    public j a(boolean value) {
        a = value;
        return this;
    }

    @Override
    public String toString() {
        return "options(b=" + b + ", a=" + a + ")";
    }
}
