/*
 * Orders MediaFile objects by last-modified time, oldest first, through a raw Comparator whose
 * compare casts both arguments, so sorting any other type throws ClassCastException.
 */
package com.velrovio.profile.stalkers;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
public class ModifiedTimeComparator implements Comparator{

    public int compareModified(MediaFile f1, MediaFile f2) {
    return f1.getLastModified().compareTo(f2.getLastModified());
    }

    @Override
    public int compare(Object arg0, Object arg1) {
    return compareModified( (MediaFile)arg0, (MediaFile)arg1);
    }
}
