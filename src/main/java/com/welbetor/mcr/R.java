package com.welbetor.mcr;

/**
 * Placeholder for the AAR compilation
 */
public final class R {
    private R() {}
}
