/*
 * Checks for a non-null collection that holds at least one item.
 */
package com.prirorio.cryptocurrency.cryptoconvert.util;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isNotEmpty(Collection collection){
        return (collection != null && collection.size() != 0);
    }
}
