/*
 * Holds one entry for the currency links list: a display name, the URL to open and its LinkType.
 * The three-argument constructor sets all three; the no-argument one leaves them null.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.extended_info;

public class CurrencyLink {
    private String name;
    private String url;
    private LinkType type;

    public CurrencyLink() {
    }

    public String getName() {
        return name;
    }

    public LinkType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public CurrencyLink(String name, String url, LinkType type) {
        this.name = name;
        this.url = url;
        this.type = type;

    }
}
