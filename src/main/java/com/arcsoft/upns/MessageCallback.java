/*
 * Listener that UPNS calls from its JNI callbacks, with User_ constants as the HandleUserEvent
 * codes.
 */
package com.arcsoft.upns;

public interface MessageCallback {
    void HandleMessageEvent(String strMessageID, String strMessageContent);

    void HandleUserEvent(String strDevUID, int iUserEvent);

    static final int User_Offline = 0;
    static final int User_Online  = 1;
}
