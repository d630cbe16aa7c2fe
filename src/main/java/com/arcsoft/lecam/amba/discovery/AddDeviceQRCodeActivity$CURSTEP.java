package com.arcsoft.lecam.amba.discovery;

enum AddDeviceQRCodeActivity$CURSTEP {
    /**
     * Steps of the add-device flow, listed in the order they appear.
     */
    Step_SetWifi,
    Step_ScanQR,
    Step_LedDetail
}
