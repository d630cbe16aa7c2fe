/*
 * Prepares a header whose size of 100 matches the name slot that fixedsize reserves after the
 * 8-byte header, with the GET_DEVICE_CONFIGURATION command.
 */
package com.arcsoft.lecam.amba.discovery;

public class DiscoveryMessage$SetDeviceInfo {
    public static final int fixedsize = DiscoveryMessage$MessageHeader.fixedsize + 100;
    private String name;

    private DiscoveryMessage$MessageHeader header;

    public DiscoveryMessage$SetDeviceInfo(DiscoveryMessage discoveryMessage) {
        this.header = new DiscoveryMessage$MessageHeader();
        this.header.size = 100;
        this.header.cmd = DiscoveryMessage.GET_DEVICE_CONFIGURATION;

    }
}
