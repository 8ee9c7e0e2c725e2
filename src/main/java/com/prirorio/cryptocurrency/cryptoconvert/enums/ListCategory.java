/*
 * Plain constants naming the currency lists, without fields or behaviour.
 */
package com.prirorio.cryptocurrency.cryptoconvert.enums;

/**
 * The currency lists: crypto, local (fiat) and the user's favorites.
 */
public enum ListCategory {
    CRYPTOCURRENCY,
    LOCALCURRENCY,
    FAVORITES
}
