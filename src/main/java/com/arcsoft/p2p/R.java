package com.arcsoft.p2p;

public final class R {
}
