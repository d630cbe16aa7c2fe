/*
 * Shared constants for media kind codes, media groups, thumbnail task kinds and statistics kinds,
 * plus reserved server and render identifier strings; interface fields are implicitly public
 * static final, so callers read them without implementing this.
 */
package com.arcsoft.lecam.amba.slideshow;

public interface IXMediaDefinition {
    // MediaInfo type
    int Media_Type_Unknown     = 0;
    int Media_Type_Music       = 1;              /* music  */
    int Media_Type_Video       = 2;              /* video */
    int Media_Type_Photo       = 3;              /* photo */
    int Media_Type_Playlist    = 4;              /* playlist */
    int Media_Type_File        = 5;              /* file */
    // media group
    int Media_Group_Unknow      = 0;
    int Media_Group_Normal      = 1;
    // thumb Task type
    int Thumb_Task_Item         = 1;
    int Thumb_Task_Group        = 2;
    int Thumb_Task_Server       = 3;
    // Statistics Type
    int Statistics_Music_ArtistAlbums       = 1;

    // serveruuid special
    String ServerUUID_Special_Download      = "download";
    /**
     * The local server marker and the local render marker hold the same text, so the string alone
     * cannot tell which set it came from.
     */
    String ServerUUID_Special_Local         = "local";
    String ServerUUID_Special_All           = "all";
    // renderuuid special
    String RenderUUID_Special_Local         = "local";
    /**
     * Capitalized, so a case-sensitive comparison with "none" does not match.
     */
    String RenderUUID_Special_None          = "None";
}
