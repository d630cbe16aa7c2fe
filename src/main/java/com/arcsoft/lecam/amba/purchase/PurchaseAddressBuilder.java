/*
 * Builds server addresses for the purchase and account pages. A JSON request carrying the session
 * token, email, OEM code and language is DES-encrypted and placed into the json_object query
 * parameter of the server's handler path. Both builders share one lazily created cipher and return
 * null when no session is present or any step throws.
 */
package com.arcsoft.lecam.amba.purchase;

import android.net.Uri;
import android.text.TextUtils;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.util.DesCipher;

import org.json.JSONObject;

public class PurchaseAddressBuilder
{
    private PurchaseAddressBuilder()
    {
    }

    private static DesCipher encryptUtils = null;

    private static final String purchaseDesKey = "YOUR_PURCHASE_DES_KEY";
    /**
     * Read from the OEM settings once when the class is initialized, and it stays fixed after that
     * because the field is static final.
     */
    private static final String lecamServerBaseUri = AppSetting.oem.getLecamServer();
    /**
     * The %s is replaced by the encrypted JSON text exactly as it is.
     */
    private static final String purchaseBaseUri = lecamServerBaseUri + "/in-app/handler?json_object=%s";

    public static Uri getPurchaseUri(String did, int serviceId)
    {
        Uri uri = null;
        String token = ASCManager.token;
        String userName = ASCManager.userName;

        if(TextUtils.isEmpty(token) || TextUtils.isEmpty(userName))
            return uri;

        try
        {
            // Created on first use and then reused by both builders.
            if (encryptUtils == null)
            {
                encryptUtils = new DesCipher(purchaseDesKey);
            }

            JSONObject jsonObj = new JSONObject();
            // putOpt skips null values, so a null did is left out of the request rather than sent
            // as null.
            jsonObj.putOpt("actionflag", "purchase");
            jsonObj.putOpt("token", token);
            jsonObj.putOpt("email", userName);
            jsonObj.putOpt("did", did);
            jsonObj.putOpt("serviceid", serviceId);
            jsonObj.putOpt("oemcode", AppSetting.oem.getCode());
            jsonObj.putOpt("langcode", PurchaseHelper.getLangCode(false));

            String encryptedJsonStr = encryptUtils.encrypt(jsonObj.toString());
            uri = Uri.parse(String.format(purchaseBaseUri, encryptedJsonStr));
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return uri;
    }

    public static Uri getAccountInfoUri()
    {
        Uri uri = null;
        String token = ASCManager.token;
        String userName = ASCManager.userName;

        if(TextUtils.isEmpty(token) || TextUtils.isEmpty(userName))
            return uri;

        try
        {
            if (encryptUtils == null)
            {
                encryptUtils = new DesCipher(purchaseDesKey);
            }

            JSONObject jsonObj = new JSONObject();
            // Builds the same request as getPurchaseUri, but with the device_list action and no
            // did or service id.
            jsonObj.putOpt("actionflag", "device_list");
            jsonObj.putOpt("token", token);
            jsonObj.putOpt("email", userName);
            jsonObj.putOpt("oemcode", AppSetting.oem.getCode());
            jsonObj.putOpt("langcode", PurchaseHelper.getLangCode(false));

            String encryptedJsonStr = encryptUtils.encrypt(jsonObj.toString());
            uri = Uri.parse(String.format(purchaseBaseUri, encryptedJsonStr));
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return uri;
    }

    public static Uri getLecamServerUri()
    {
        return Uri.parse(lecamServerBaseUri);
    }
}
