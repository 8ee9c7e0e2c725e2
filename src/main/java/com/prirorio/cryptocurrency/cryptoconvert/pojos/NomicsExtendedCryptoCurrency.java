/*
 * Holds one cryptocurrency's ticker data parsed from JSON with Gson, including six nested
 * HistoricalPrice entries, so it can be passed between Android components as a Parcelable. Gson
 * fills the fields by matching each @SerializedName key. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, and CREATOR connects the two. Adding a field means
 * changing both methods at the same position.
 */
package com.prirorio.cryptocurrency.cryptoconvert.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A POJO to hold Extended Cryptocurrency Ticker data from the Nomics API service
 */

@Keep
public class NomicsExtendedCryptoCurrency implements Parcelable {
    @Expose
    @SerializedName("currency")
    private String currency;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("price")
    private double price;
    @Expose
    @SerializedName("price_timestamp")
    private String priceTimestamp;
    @Expose
    @SerializedName("symbol")
    private String abbreviation;
    @Expose
    @SerializedName("circulating_supply")
    private double circulatingSupply;
    @Expose
    @SerializedName("max_supply")
    private double maxSupply;
    @Expose
    @SerializedName("name")
    private String currencyName;
    @Expose
    @SerializedName("logo_url")
    private String logoUrl;
    @Expose
    @SerializedName("market_cap")
    private double marketCap;
    /**
     * Rank is the only int field, and the Parcel methods write and read it as an int to match.
     */
    @Expose
    @SerializedName("rank")
    private int rank;
    @Expose
    @SerializedName("high")
    private double highPrice;
    @Expose
    @SerializedName("high_timestamp")
    private String highPriceTimestamp;
    @Expose
    @SerializedName("1h")
    private HistoricalPrice historical1H;
    @Expose
    @SerializedName("1d")
    private HistoricalPrice historical1D;
    @Expose
    @SerializedName("7d")
    private HistoricalPrice historical7D;
    @Expose
    @SerializedName("30d")
    private HistoricalPrice historical30D;
    @Expose
    @SerializedName("365d")
    private HistoricalPrice historical365D;
    @Expose
    @SerializedName("ytd")
    private HistoricalPrice historicalYTD;

    /**
     * Reads values back in the exact order writeToParcel wrote them, because a Parcel carries no
     * field names. If price and id were swapped on one side only, the double would be read as the
     * start of a String and every later field would be misread.
     */
    public NomicsExtendedCryptoCurrency(Parcel in) {
        this.currency = in.readString();
        this.id = in.readString();
        this.price = in.readDouble();
        this.priceTimestamp = in.readString();
        this.abbreviation = in.readString();
        this.circulatingSupply = in.readDouble();
        this.maxSupply = in.readDouble();
        this.currencyName = in.readString();
        this.logoUrl = in.readString();
        this.marketCap = in.readDouble();
        this.rank = in.readInt();
        this.highPrice = in.readDouble();
        this.highPriceTimestamp = in.readString();
        // The HistoricalPrice class loader lets the Parcel create the nested objects. A null entry
        // written by writeParcelable comes back as null.
        this.historical1H = in.readParcelable(HistoricalPrice.class.getClassLoader());
        this.historical1D = in.readParcelable(HistoricalPrice.class.getClassLoader());
        this.historical7D = in.readParcelable(HistoricalPrice.class.getClassLoader());
        this.historical30D = in.readParcelable(HistoricalPrice.class.getClassLoader());
        this.historical365D = in.readParcelable(HistoricalPrice.class.getClassLoader());
        this.historicalYTD = in.readParcelable(HistoricalPrice.class.getClassLoader());
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public double getCirculatingSupply() {
        return circulatingSupply;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public double getHighPrice() {
        return highPrice;
    }

    public String getHighPriceTimestamp() {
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

    public String getId() {
        return id;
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

    /**
     * Returns the price as parsed or set; it is 0.0 when the key was absent.
     */
    public double getPrice() {
        return price;
    }

    public String getPriceTimestamp() {
        return priceTimestamp;
    }

    public int getRank() {
        return rank;
    }

    /**
     * Setters store the value as given with no checks, so null Strings and negative or zero
     * numbers are accepted.
     */
    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public void setCirculatingSupply(double circulatingSupply) {
        this.circulatingSupply = circulatingSupply;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setHighPrice(double highPrice) {
        this.highPrice = highPrice;
    }

    public void setHighPriceTimestamp(String highPriceTimestamp) {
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

    public void setId(String id) {
        this.id = id;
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

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceTimestamp(String priceTimestamp) {
        this.priceTimestamp = priceTimestamp;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public String toString() {
        // Nested HistoricalPrice values appear through their own toString, or as "null" when the
        // entry is absent.
        return "NomicsExtendedCryptoCurrency{" +
                "currency='" + currency + '\'' +
                ", id='" + id + '\'' +
                ", price=" + price +
                ", priceTimestamp='" + priceTimestamp + '\'' +
                ", abbreviation='" + abbreviation + '\'' +
                ", circulatingSupply=" + circulatingSupply +
                ", maxSupply=" + maxSupply +
                ", currencyName='" + currencyName + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", marketCap=" + marketCap +
                ", rank=" + rank +
                ", highPrice=" + highPrice +
                ", highPriceTimestamp='" + highPriceTimestamp + '\'' +
                ", historical1H=" + historical1H +
                ", historical1D=" + historical1D +
                ", historical7D=" + historical7D +
                ", historical30D=" + historical30D +
                ", historical365D=" + historical365D +
                ", historicalYTD=" + historicalYTD +
                '}';
    }

    /**
     * Members implementing the Parcelable interface.
     */
    public static final Creator CREATOR = new Creator() {
        // Android finds this public static CREATOR field by name to rebuild instances.
        // createFromParcel hands the Parcel straight to the reading constructor.
        @Override
        public NomicsExtendedCryptoCurrency createFromParcel(Parcel parcel) {
            return new NomicsExtendedCryptoCurrency(parcel);
        }

        @Override
        public NomicsExtendedCryptoCurrency[] newArray(int size) {
            // Gives an array of the requested size with every slot null, for Parcel code that
            // fills arrays of this type.
            return new NomicsExtendedCryptoCurrency[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract the Parcel constructor reads against. Any new field
        // must be added at the same position in both methods.
        dest.writeString(currency);
        dest.writeString(id);
        dest.writeDouble(price);
        dest.writeString(priceTimestamp);
        dest.writeString(abbreviation);
        dest.writeDouble(circulatingSupply);
        dest.writeDouble(maxSupply);
        dest.writeString(currencyName);
        dest.writeString(logoUrl);
        dest.writeDouble(marketCap);
        // Written as an int so that readInt in the constructor consumes exactly these bytes.
        dest.writeInt(rank);
        dest.writeDouble(highPrice);
        dest.writeString(highPriceTimestamp);
        // Each nested entry is written with the caller's flags. writeParcelable also records the
        // class name, or a null marker when the entry is absent.
        dest.writeParcelable(historical1H, flags);
        dest.writeParcelable(historical1D, flags);
        dest.writeParcelable(historical7D, flags);
        dest.writeParcelable(historical30D, flags);
        dest.writeParcelable(historical365D, flags);
        dest.writeParcelable(historicalYTD, flags);
    }
}
