/*
 * Picks a server language code from the device's default locale. It chooses between a hyphenated
 * lowercase table and an underscore table for purchase requests, and falls back to en-us or en_US.
 */
package com.arcsoft.lecam.amba.purchase;

import com.arcsoft.lecam.amba.Log;

import java.util.Locale;

public class PurchaseHelper
{
    private static final String TAG = "PurchaseHelper";
    private static final String supportedLang[] =
            {
                    "en-us",
                    "zh-cn",
                    "zh-tw",
                    "de-de",
                    "it-it",
                    "ja-jp",
                    "fr-fr",
                    "es-es",
            };

    /**
     * Index 0 of this table and of supportedLang is the fallback, so English stays first in both.
     */
    private static final String supportedLangForPurchase[] =
            {
                "en_US",
                "zh_CN",
                "zh_TW",
                "de_DE",
                "it_IT",
                "ja_JP",
                "fr_FR",
                "es_ES",
            };

    private PurchaseHelper()
    {
    }

    public static String getLangCode(boolean isForPurchase)
    {
        try
        {
            String[] supportedLanCodes = isForPurchase ? supportedLangForPurchase : supportedLang;

            String country = Locale.getDefault().getCountry().toLowerCase();
            String language = Locale.getDefault().getLanguage().toLowerCase();
            Log.i(TAG, String.format("current country: %s, language: %s", country, language));
            for(String clCode : supportedLanCodes)
            {
                // Matching is by substring, and the first matching entry wins. Locale zh_TW gives
                // country tw and language zh, which both occur in zh-tw. An empty country is
                // contained in every entry, so a bare de locale returns de-de, while en_GB matches
                // nothing and falls back.
                if(clCode.toLowerCase().contains(country) && clCode.toLowerCase().contains(language))
                {
                    Log.i(TAG, "find lang code: " + clCode);
                    return  clCode;
                }
            }

            Log.i(TAG, "nonsupported lang, return default");
            return  isForPurchase ? supportedLangForPurchase[0] : supportedLang[0];
        }
        catch (Exception ex)
        {
            Log.e(TAG, "getLangCode occur unexpected error: " + ex.getMessage());
            ex.printStackTrace();
            Log.i(TAG, "nonsupported lang, return default");
            return isForPurchase ? supportedLangForPurchase[0] : supportedLang[0];
        }
    }
}
