/*
 * Maps a numeric error code to a localized message string from the app resources, with codes 4 and
 * 6 sharing one message; unknown codes give an empty string.
 */
package com.arcsoft.lecam.amba.purchase;

import android.content.Context;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.common.Res;

public class LeCamErrorParser
{
    private static final String TAG = LeCamErrorParser.class.getSimpleName();

    public static final int LECAM_ERR_EMAILNOTEXIST = 11205;
    public static final int LECAM_ERR_PASSWORDWRONG = 11222;

    public static String errorCodeParse(Context context, int errorCode)
    {
        String msg = "";
        // Fetched only to be logged; the returned message depends solely on errorCode.
        String lastError = PurchaseManager.getLastError();
        Log.e(TAG, "last error : " + lastError);
        // For example, errorCode 5 yields the connect_server_timeout string and 11205 matches
        // LECAM_ERR_EMAILNOTEXIST to yield user_not_exsit. Any code not listed falls through and
        // leaves msg empty, so an empty string means there is no mapping.
        switch (errorCode)
        {
            case 4:
            case 6:
                msg = context.getString(Res.string.connect_server_failed);
                break;
            case 5:
                msg = context.getString(Res.string.connect_server_timeout);
                break;
            case LECAM_ERR_EMAILNOTEXIST:
                msg = context.getString(Res.string.user_not_exsit);
                break;
            case LECAM_ERR_PASSWORDWRONG:
                msg = context.getString(Res.string.old_password_wrong);
                break;
            case 11011:
                msg = context.getString(Res.string.invalid_email);
                break;
            case 10001:
                msg = context.getString(Res.string.server_busy);
                break;
            case 11228:
                msg = context.getString(Res.string.reset_password_forbidden);
                break;
        }

        return msg;
    }
}
