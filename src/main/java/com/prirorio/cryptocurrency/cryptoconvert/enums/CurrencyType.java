/*
 * Three currency kinds as plain constants, without fields or behaviour.
 */
package com.prirorio.cryptocurrency.cryptoconvert.enums;

public enum CurrencyType {
    CRYPTO,
    LOCAL,
    FAVORITE
}
