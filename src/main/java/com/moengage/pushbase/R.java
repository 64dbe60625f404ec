package com.moengage.pushbase;

public final class R {
    private R() {
    }
}
