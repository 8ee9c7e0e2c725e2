/*
 * Holds one currency's price, conversion value, flags, supply and market figures, six period
 * change snapshots and project links, and moves it between Android components as a Parcel.
 * Equality and hashing use only name and abbreviation, so two objects with different prices count
 * as the same currency. Parceling writes 28 values as text in one string array in a fixed index
 * order, then writes the six HistoricalPrice snapshots as Serializable objects, and the Parcel
 * constructor reads them back in exactly that order. The static isCurrencyStale compares two dates
 * against a five-day limit, while the isStale field is only stored and read, never computed here.
 */
package com.prirorio.cryptocurrency.cryptoconvert.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.prirorio.cryptocurrency.cryptoconvert.util.DateUtils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

@Keep
public class Currency implements Parcelable {
    /**
     * Limit in whole days for isCurrencyStale; a gap of exactly five days already counts as stale.
     */
    public static final int IS_STALE_LIMIT = 5; // Days
    private final static String TAG = "Currency";
    /**
     * Android calls createFromParcel to rebuild a Currency through the Parcel constructor;
     * newArray returns an array of the given size with every slot null.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Currency createFromParcel(Parcel in) {
            return new Currency(in);
        }

        @Override
        public Currency[] newArray(int size) {
            return new Currency[size];
        }
    };

    /**
     * Left at 0 by both public constructors until setId is called.
     */
    private int id;
    private String name;
    private String abbreviation;
    private double price;
    private boolean isCrypto;
    /**
     * Crosses the Parcel as text made by DateUtils.formatTimestamp and is rebuilt by
     * DateUtils.parseTimestamp.
     */
    private Date priceTimestamp;
    /**
     * Set to 1 by the no-argument constructor but left at 0 by the four-argument constructor.
     */
    private double conversionValue;
    /**
     * Stored flag only: nothing in this class derives it from priceTimestamp, so callers set it,
     * for example from isCurrencyStale.
     */
    private boolean isStale;
    private boolean isFavorite;
    private double circulatingSupply;
    private double maxSupply;
    private String logoUrl;
    private double marketCap;
    private int rank;

    /**
     * These six snapshots are not part of the string array; writeToParcel appends them after it as
     * Serializable objects.
     */
    private HistoricalPrice historical1H;
    private HistoricalPrice historical1D;
    private HistoricalPrice historical7D;
    private HistoricalPrice historical30D;
    private HistoricalPrice historical365D;
    private HistoricalPrice historicalYTD;

    private double highPrice;
    private Date highPriceTimestamp;

    private String websiteUrl;
    private String blogUrl;
    private String discordUrl;
    private String facebookUrl;
    private String githubUrl;
    private String mediumUrl;
    private String redditUrl;
    private String telegramUrl;
    private String twitterUrl;
    private String whitepaperUrl;
    private String youtubeUrl;
    private String description;

    /**
     * Default instance is Bitcoin/BTC, crypto, with price and conversion value 1; every other
     * field keeps its Java default of null, 0 or false.
     */
    public Currency() {
        name = "Bitcoin";
        abbreviation = "BTC";
        price = 1d;
        conversionValue = 1d;
        isCrypto = true;
    }

    /**
     * conversionValue stays 0 here, so callers that convert with it must set it afterwards.
     */
    public Currency(String name, String abbreviation, double price, boolean isCrypto) {
        this.name = name;
        this.abbreviation = abbreviation;
        this.price = price;
        this.isCrypto = isCrypto;
    }

    /**
     * Must read in the same order writeToParcel writes: first the 28-entry string array, then the
     * six serialized snapshots.
     */
    public Currency(Parcel in) {
        // The length has to equal the number of strings written, because readStringArray fills
        // this array in place.
        String[] strings = new String[28];
        in.readStringArray(strings);

        // Numbers went into the Parcel through string concatenation and are parsed back here, e.g.
        // a price of 0.5 travels as "0.5" and Double.parseDouble restores 0.5.
        id = Integer.parseInt(strings[0]);
        name = strings[1];
        abbreviation = strings[2];
        // Booleans travel as "1" or "0"; "1" gives true and any other integer gives false.
        isCrypto = Integer.parseInt(strings[3]) == 1;
        priceTimestamp = DateUtils.parseTimestamp(strings[4]);
        price = Double.parseDouble(strings[5]);
        conversionValue = Double.parseDouble(strings[6]);
        isStale = Integer.parseInt(strings[7]) == 1;
        isFavorite = Integer.parseInt(strings[8]) == 1;
        circulatingSupply = Double.parseDouble(strings[9]);
        maxSupply = Double.parseDouble(strings[10]);
        logoUrl = strings[11];
        marketCap = Double.parseDouble(strings[12]);
        rank = Integer.parseInt(strings[13]);
        highPrice = Double.parseDouble(strings[14]);
        highPriceTimestamp = DateUtils.parseTimestamp(strings[15]);
        websiteUrl = strings[16];
        blogUrl = strings[17];
        discordUrl = strings[18];
        facebookUrl = strings[19];
        githubUrl = strings[20];
        mediumUrl = strings[21];
        redditUrl = strings[22];
        telegramUrl = strings[23];
        twitterUrl = strings[24];
        whitepaperUrl = strings[25];
        youtubeUrl = strings[26];
        description = strings[27];

        // All six are the same type, so only the read order (1H, 1D, 7D, 30D, 365D, YTD) puts each
        // snapshot in the right period; it must match the write order in writeToParcel.
        historical1H = (HistoricalPrice) in.readSerializable();
        historical1D = (HistoricalPrice) in.readSerializable();
        historical7D = (HistoricalPrice) in.readSerializable();
        historical30D = (HistoricalPrice) in.readSerializable();
        historical365D = (HistoricalPrice) in.readSerializable();
        historicalYTD = (HistoricalPrice) in.readSerializable();
    }

    // Is Stale
    public static boolean isCurrencyStale(Date currencyTimestamp, Date timestamp) {
        // Returns false when either date is null; otherwise true only if timestamp lies at least
        // IS_STALE_LIMIT whole days after currencyTimestamp.
        if (currencyTimestamp != null && timestamp != null) {
            long diff = timestamp.getTime() - currencyTimestamp.getTime();
            // TimeUnit.convert truncates toward zero: 4 days 23 hours gives 4 and is not stale, 5
            // days gives 5 and is stale, and a timestamp before currencyTimestamp gives a negative
            // count and is not stale.
            long daysDiff = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            return daysDiff >= IS_STALE_LIMIT;
        }
        return false;
    }

    /**
     * Ignores id, price and every other field, and matches hashCode, which uses the same two
     * fields.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // isAssignableFrom also lets instances of subclasses of Currency compare equal.
        if (!Currency.class.isAssignableFrom(obj.getClass())) {
            return false;
        }
        final Currency other = (Currency) obj;
        // name is compared null-safely: two null names match, and a null name never matches a
        // non-null one.
        if ((this.name == null) ? (other.name != null) : !this.name.equals(other.name)) {
            return false;
        }
        if (!this.abbreviation.equals(other.abbreviation)) {
            return false;
        }
        return true;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getBlogUrl() {
        return blogUrl;
    }

    public double getCirculatingSupply() {
        return circulatingSupply;
    }

    public double getConversionValue() {
        return conversionValue;
    }

    public String getDescription() {
        return description;
    }

    public String getDiscordUrl() {
        return discordUrl;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public String getGithubUrl() {
        return githubUrl;
    }

    public double getHighPrice() {
        return highPrice;
    }

    public Date getHighPriceTimestamp() {
        return highPriceTimestamp;
    }

    public HistoricalPrice getHistorical1D() {
        return historical1D;
    }

    public HistoricalPrice getHistorical1H() {
        return historical1H;
    }

    public HistoricalPrice getHistorical30D() {
        return historical30D;
    }

    public HistoricalPrice getHistorical365D() {
        return historical365D;
    }

    public HistoricalPrice getHistorical7D() {
        return historical7D;
    }

    public HistoricalPrice getHistoricalYTD() {
        return historicalYTD;
    }

    public int getId() {
        return id;
    }

    public boolean getIsCrypto() {
        return isCrypto;
    }

    public boolean getIsFavorite() {
        return isFavorite;
    }

    public boolean getIsStale() {
        return isStale;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public double getMarketCap() {
        return marketCap;
    }

    public double getMaxSupply() {
        return maxSupply;
    }

    public String getMediumUrl() {
        return mediumUrl;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public Date getPriceTimestamp() {
        return priceTimestamp;
    }

    public int getRank() {
        return rank;
    }

    public String getRedditUrl() {
        return redditUrl;
    }

    public String getTelegramUrl() {
        return telegramUrl;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public String getWhitepaperUrl() {
        return whitepaperUrl;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    /**
     * Seed 3 and multiplier 53 combine name and abbreviation, with null counting as 0; for example
     * both null give 53 * (53 * 3 + 0) + 0 = 8427.
     */
    @Override
    public int hashCode() {
        int hash = 3;
        hash = 53 * hash + (this.name != null ? this.name.hashCode() : 0);
        hash = 53 * hash + (this.abbreviation != null ? this.abbreviation.hashCode() : 0);
        return hash;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public void setBlogUrl(String blogUrl) {
        this.blogUrl = blogUrl;
    }

    public void setCirculatingSupply(double circulatingSupply) {
        this.circulatingSupply = circulatingSupply;
    }

    public void setConversionValue(double conversionValue) {
        this.conversionValue = conversionValue;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscordUrl(String discordUrl) {
        this.discordUrl = discordUrl;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public void setGithubUrl(String githubUrl) {
        this.githubUrl = githubUrl;
    }

    public void setHighPrice(double highPrice) {
        this.highPrice = highPrice;
    }

    public void setHighPriceTimestamp(Date highPriceTimestamp) {
        this.highPriceTimestamp = highPriceTimestamp;
    }

    public void setHistorical1D(HistoricalPrice historical1D) {
        this.historical1D = historical1D;
    }

    public void setHistorical1H(HistoricalPrice historical1H) {
        this.historical1H = historical1H;
    }

    public void setHistorical30D(HistoricalPrice historical30D) {
        this.historical30D = historical30D;
    }

    public void setHistorical365D(HistoricalPrice historical365D) {
        this.historical365D = historical365D;
    }

    public void setHistorical7D(HistoricalPrice historical7D) {
        this.historical7D = historical7D;
    }

    public void setHistoricalYTD(HistoricalPrice historicalYTD) {
        this.historicalYTD = historicalYTD;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsCrypto(boolean isCrypto) {
        this.isCrypto = isCrypto;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setIsStale(boolean isStale) {
        this.isStale = isStale;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setMarketCap(double marketCap) {
        this.marketCap = marketCap;
    }

    public void setMaxSupply(double maxSupply) {
        this.maxSupply = maxSupply;
    }

    public void setMediumUrl(String mediumUrl) {
        this.mediumUrl = mediumUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceTimestamp(Date priceTimestamp) {
        this.priceTimestamp = priceTimestamp;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRedditUrl(String redditUrl) {
        this.redditUrl = redditUrl;
    }

    public void setTelegramUrl(String telegramUrl) {
        this.telegramUrl = telegramUrl;
    }

    public void setTwitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    public void setWhitepaperUrl(String whitepaperUrl) {
        this.whitepaperUrl = whitepaperUrl;
    }

    public void setYoutubeUrl(String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }

    /**
     * Starts with a newline so a printed list shows one currency per line; it omits
     * conversionValue, supply, marketCap, logoUrl and the high price fields.
     */
    @Override
    public String toString() {
        return "\nCurrency{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", abbreviation='" + abbreviation + '\'' +
                ", price=" + price +
                ", isCrypto='" + isCrypto + '\'' +
                ", priceTimestamp=" + priceTimestamp +
                ", rank=" + rank +

                ", historical1H=" + historical1H +
                ", historical1D=" + historical1D +
                ", historical7D=" + historical7D +
                ", historical30D=" + historical30D +
                ", historical365D=" + historical365D +
                ", historicalYTD=" + historicalYTD +

                ", websiteUrl='" + websiteUrl + '\'' +
                ", blogUrl='" + blogUrl + '\'' +
                ", discordUrl='" + discordUrl + '\'' +
                ", facebookUrl='" + facebookUrl + '\'' +
                ", githubUrl='" + githubUrl + '\'' +
                ", mediumUrl='" + mediumUrl + '\'' +
                ", redditUrl='" + redditUrl + '\'' +
                ", telegramUrl='" + telegramUrl + '\'' +
                ", twitterUrl='" + twitterUrl + '\'' +
                ", whitepaperUrl='" + whitepaperUrl + '\'' +
                ", youtubeUrl='" + youtubeUrl + '\'' +
                ", description=" + description +
                ", getIsStale=" + isStale +
                ", isFavorite=" + isFavorite +
                '}';
    }

    /**
     * Tab-separated name, abbreviation and price, e.g. "Bitcoin\t BTC\t 1.0" for the default
     * instance.
     */
    public String toStringAbbreviated() {
        return name + "\t " + abbreviation + "\t " + price;
    }

    /**
     * 0 means the Parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Index positions 0 to 27 here are the contract with the Parcel constructor; adding a field
     * means changing this list, the array size 28 and the constructor indices together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStringArray(new String[]{
                id + "",
                name,
                abbreviation,
                ((isCrypto) ? 1 : 0) + "",
                DateUtils.formatTimestamp(priceTimestamp),
                price + "",
                conversionValue + "",
                ((isStale) ? 1 : 0) + "",
                ((isFavorite) ? 1 : 0) + "",
                circulatingSupply + "",
                maxSupply + "",
                logoUrl,
                marketCap + "",
                rank + "",
                highPrice + "",
                DateUtils.formatTimestamp(highPriceTimestamp),
                websiteUrl,
                blogUrl,
                discordUrl,
                facebookUrl,
                githubUrl,
                mediumUrl,
                redditUrl,
                telegramUrl,
                twitterUrl,
                whitepaperUrl,
                youtubeUrl,
                description
        });
        // Written through Java serialization rather than HistoricalPrice's own writeToParcel, so
        // the Parcel constructor must read them with readSerializable in this same order.
        parcel.writeSerializable(historical1H);
        parcel.writeSerializable(historical1D);
        parcel.writeSerializable(historical7D);
        parcel.writeSerializable(historical30D);
        parcel.writeSerializable(historical365D);
        parcel.writeSerializable(historicalYTD);
    }
}
