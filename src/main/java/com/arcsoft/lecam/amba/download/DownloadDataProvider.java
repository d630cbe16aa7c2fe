/*
 * Publishes the download table through a content authority, backed by DownloadDBHelper and
 * DownInfoEntry's schema.
 */
package com.arcsoft.lecam.amba.download;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import com.arcsoft.homelink.database.MappedContentProvider;

public class DownloadDataProvider extends MappedContentProvider {
	
    public static final String AUTHORITY = "com.DXGTech.SeeingCloud.provider.downdata";
    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);
    /**
     * DownInfoHelper queries this URI for finished downloads.
     */
    public static final Uri DOWNS_URI = Uri.withAppendedPath(BASE_URI, "downs");
    
    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        // The database is set before the mapping is added, using the context that super.attachInfo
        // has just attached.
        setDatabase(new DownloadDBHelper(getContext()));
        addMapping(AUTHORITY, "downs", "vnd.cooliris.picasa.downs",
                DownInfoEntry.SCHEMA);
    }
    
}
