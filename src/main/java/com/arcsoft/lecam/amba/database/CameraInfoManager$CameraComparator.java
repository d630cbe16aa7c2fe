/*
 * Orders CameraInfo objects by ascending getIndex(). The raw Comparator overload casts both
 * arguments to CameraInfo and delegates to the typed compare.
 */
package com.arcsoft.lecam.amba.database;

import com.arcsoft.lecam.amba.data.CameraInfo;

import java.util.Comparator;

public class CameraInfoManager$CameraComparator implements Comparator
{

    public int compare(CameraInfo cameraInfo1, CameraInfo cameraInfo2)
    {
        return cameraInfo1.getIndex() > cameraInfo2.getIndex() ? 1 : -1;
    }

    @Override
    public int compare(Object first, Object second)
    {
        return compare((CameraInfo) first, (CameraInfo) second);
    }
}
