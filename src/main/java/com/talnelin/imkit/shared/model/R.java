package com.talnelin.imkit.shared.model;

public final class R {
    private R(){}
}
