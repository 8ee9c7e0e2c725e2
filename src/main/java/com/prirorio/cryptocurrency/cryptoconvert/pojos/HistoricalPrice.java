/*
 * Holds change figures for one period: price change and its percent, volume, volume change and its
 * percent, and market cap change and its percent, all as doubles. Gson fills the fields from
 * snake_case JSON keys. The class is both Parcelable, writing its seven doubles in a fixed order,
 * and Serializable; Currency parcels it through the Serializable path.
 */
package com.prirorio.cryptocurrency.cryptoconvert.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class HistoricalPrice implements Parcelable, Serializable {
    /**
     * SerializedName maps the JSON key; Expose matters only when Gson is built to skip fields
     * without it.
     */
    @Expose
    @SerializedName("price_change")
    private double priceChange;
    @Expose
    @SerializedName("price_change_pct")
    private double priceChangePercent;
    @Expose
    @SerializedName("volume")
    private double volume;
    @Expose
    @SerializedName("volume_change")
    private double volumeChange;
    @Expose
    @SerializedName("volume_change_pct")
    private double volumeChangePercent;
    @Expose
    @SerializedName("market_cap_change")
    private double marketCapChange;
    @Expose
    @SerializedName("market_cap_change_pct")
    private double marketCapChangePercent;

    /**
     * Reads seven doubles in the order writeToParcel writes them; that order is the whole Parcel
     * layout, since the values carry no names.
     */
    protected HistoricalPrice(Parcel in) {
        priceChange = in.readDouble();
        priceChangePercent = in.readDouble();
        volume = in.readDouble();
        volumeChange = in.readDouble();
        volumeChangePercent = in.readDouble();
        marketCapChange = in.readDouble();
        marketCapChangePercent = in.readDouble();
    }

    public double getMarketCapChange() {
        return this.marketCapChange;
    }

    public double getMarketCapChangePercent() {
        return this.marketCapChangePercent;
    }

    public double getPriceChange() {
        return this.priceChange;
    }

    public double getPriceChangePercent() {
        return this.priceChangePercent;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor when HistoricalPrice is read as
     * a Parcelable.
     */
    public static final Creator<HistoricalPrice> CREATOR = new Creator<HistoricalPrice>() {
        @Override
        public HistoricalPrice createFromParcel(Parcel in) {
            return new HistoricalPrice(in);
        }

        @Override
        public HistoricalPrice[] newArray(int size) {
            return new HistoricalPrice[size];
        }
    };

    public double getVolume() {
        return this.volume;
    }

    public double getVolumeChange() {
        return this.volumeChange;
    }

    public double getVolumeChangePercent() {
        return this.volumeChangePercent;
    }

    public void setMarketCapChange(double marketCapChange) {
        this.marketCapChange = marketCapChange;
    }

    public void setMarketCapChangePercent(double marketCapChangePercent) {
        this.marketCapChangePercent = marketCapChangePercent;
    }

    public void setPriceChange(double priceChange) {
        this.priceChange = priceChange;
    }

    public void setPriceChangePercent(double priceChangePercent) {
        this.priceChangePercent = priceChangePercent;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public void setVolumeChange(double volumeChange) {
        this.volumeChange = volumeChange;
    }

    public void setVolumeChangePercent(double volumeChangePercent) {
        this.volumeChangePercent = volumeChangePercent;
    }

    /**
     * Lists all seven fields in declaration order.
     */
    @Override
    public String toString() {
        return "HistoricalPrice{" +
                "priceChange=" + priceChange +
                ", priceChangePercent=" + priceChangePercent +
                ", volume=" + volume +
                ", volumeChange=" + volumeChange +
                ", volumeChangePercent=" + volumeChangePercent +
                ", marketCapChange=" + marketCapChange +
                ", marketCapChangePercent=" + marketCapChangePercent +
                '}';
    }

    /**
     * 0 means no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must stay in step with the Parcel constructor; swapping two lines would silently
     * exchange values, because every entry is a double.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeDouble(priceChange);
        parcel.writeDouble(priceChangePercent);
        parcel.writeDouble(volume);
        parcel.writeDouble(volumeChange);
        parcel.writeDouble(volumeChangePercent);
        parcel.writeDouble(marketCapChange);
        parcel.writeDouble(marketCapChangePercent);
    }
}
