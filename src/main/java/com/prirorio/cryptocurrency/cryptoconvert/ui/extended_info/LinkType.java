/*
 * The kinds of external link a currency can list, one per URL field.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.extended_info;

public enum LinkType {
    WEBSITE, BLOG, DISCORD, FACEBOOK, GITHUB, MEDIUM, REDDIT, TELEGRAM, TWITTER, WHITEPAPER, YOUTUBE
}
