/*
 * Builds WifiConnectView over the inflated wifi_connect_dlg layout and a WifiItem, types into its
 * EditText fields, and checks what checkPassword, checkSsidEmpty, getPassword and getWifiItem
 * report. The item's encryption decides whether a key is asked for, and an empty SSID makes the
 * dialog take a typed one.
 */
package com.arcsoft.lecam.amba.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.arcsoft.lecam.amba.data.WifiItem;
import com.arcsoft.lecam.common.Res;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The input rules of the Wi-Fi connect dialog that sends a network to the cameras. */
@RunWith(RobolectricTestRunner.class)
public class WifiConnectViewTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aSecuredNetworkNeedsTheSameKeyTwice() {
        View root = inflate();
        WifiConnectView view = new WifiConnectView(app, root, network("HomeNet", "WPA2-PSK"));

        // A secured network fails the check when no key is typed, and also when the confirmation
        // differs.
        assertFalse("no key for a secured network", view.checkPassword());
        type(root, Res.id.wifi_dlg_tv_password, "secret1");
        type(root, Res.id.wifi_dlg_tv_verifypassword, "secret2");
        assertFalse("confirmation differs", view.checkPassword());
        type(root, Res.id.wifi_dlg_tv_verifypassword, "secret1");
        assertTrue(view.checkPassword());
        assertEquals("secret1", view.getPassword());
        assertFalse("the SSID is known", view.checkSsidEmpty());
    }

    @Test
    public void anOpenNetworkAsksForNoKey() {
        View root = inflate();
        WifiConnectView view = new WifiConnectView(app, root, network("Cafe", ""));
        type(root, Res.id.wifi_dlg_tv_password, "left over");

        // hidePassword hides the key row and makes the earlier text count for nothing: the check
        // passes and the key reads as empty.
        view.hidePassword();

        assertTrue(view.checkPassword());
        assertEquals("", view.getPassword());
        assertEquals(View.GONE, root.findViewById(Res.id.wifi_dlg_ll_password).getVisibility());
    }

    @Test
    public void theOthersRowTakesTheTypedSsid() {
        View root = inflate();
        WifiItem others = network("", "WPA");
        WifiConnectView view = new WifiConnectView(app, root, others);

        assertTrue(view.checkSsidEmpty());
        // The typed SSID is trimmed, so " Hidden " becomes Hidden, and it is written into the
        // dialog's WifiItem.
        type(root, Res.id.wifi_dlg_tv_ssid, " Hidden ");
        assertFalse(view.checkSsidEmpty());
        assertEquals("Hidden", view.getWifiItem().getSsid());
    }

    private View inflate() {
        return LayoutInflater.from(app).inflate(Res.layout.wifi_connect_dlg, null);
    }

    /**
     * Starts from formatWifiItem and overrides the encryption; an empty string gives an open
     * network.
     */
    private WifiItem network(String ssid, String encryption) {
        WifiItem item = WifiItem.formatWifiItem(app, ssid);
        item.encryption = encryption;
        return item;
    }

    /**
     * setText replaces the field's whole content, so typing a second time changes the confirmation
     * instead of appending to it.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }
}
