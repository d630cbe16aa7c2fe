/*
 * Declares no fields or methods; it only provides the PeerMessage type name.
 */
package com.arcsoft.engine.data;

public class PeerMessage
{
}
