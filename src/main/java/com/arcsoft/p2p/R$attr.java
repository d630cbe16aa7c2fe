/*
 * Declares an empty, final holder class for resource attributes.
 */
package com.arcsoft.p2p;

public final class R$attr {

}
