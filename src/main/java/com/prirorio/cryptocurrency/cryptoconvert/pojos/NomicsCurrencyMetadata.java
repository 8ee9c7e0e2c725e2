/*
 * Carries descriptive data for one currency as parsed from JSON: a string id, the original symbol,
 * name, description, logo and project links. Gson fills every field from the snake_case key given
 * in its SerializedName. Parceling packs all 16 strings into one string array, and the Parcel
 * constructor unpacks it by index, so the two lists must keep the same order and length. No field
 * is numeric, so values pass through the Parcel as they are, with no parsing or formatting step.
 */
package com.prirorio.cryptocurrency.cryptoconvert.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class NomicsCurrencyMetadata implements Parcelable {
    /**
     * A string here, while Currency keeps an int id.
     */
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * Read from the original_symbol key.
     */
    @Expose
    @SerializedName("original_symbol")
    private String originalSymbol;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("website_url")
    private String websiteUrl;
    /**
     * Read from the logo_url key; Currency has a matching logoUrl field.
     */
    @Expose
    @SerializedName("logo_url")
    private String logoUrl;
    @Expose
    @SerializedName("blog_url")
    private String blogUrl;
    @Expose
    @SerializedName("discord_url")
    private String discordUrl;
    @Expose
    @SerializedName("facebook_url")
    private String facebookUrl;
    @Expose
    @SerializedName("github_url")
    private String githubUrl;
    @Expose
    @SerializedName("medium_url")
    private String mediumUrl;
    @Expose
    @SerializedName("reddit_url")
    private String redditUrl;
    @Expose
    @SerializedName("telegram_url")
    private String telegramUrl;
    @Expose
    @SerializedName("twitter_url")
    private String twitterUrl;
    @Expose
    @SerializedName("whitepaper_url")
    private String whitepaperUrl;
    @Expose
    @SerializedName("youtube_url")
    private String youtubeUrl;

    /**
     * Index i here must name the same field as position i in writeToParcel; e.g. index 5 is
     * logoUrl on both sides.
     */
    public NomicsCurrencyMetadata(Parcel in) {
        // Size 16 must equal the number of strings writeToParcel puts in the array, because
        // readStringArray fills this array in place.
        String[] strings = new String[16];
        in.readStringArray(strings);

        // Strings are assigned without conversion, unlike Currency, which parses numbers and
        // dates.
        id = strings[0];
        originalSymbol = strings[1];
        name = strings[2];
        description = strings[3];
        websiteUrl = strings[4];
        logoUrl = strings[5];
        blogUrl = strings[6];
        discordUrl = strings[7];
        facebookUrl = strings[8];
        githubUrl = strings[9];
        mediumUrl = strings[10];
        redditUrl = strings[11];
        telegramUrl = strings[12];
        twitterUrl = strings[13];
        whitepaperUrl = strings[14];
        youtubeUrl = strings[15];
    }

    public String getBlogUrl() {
        return this.blogUrl;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDiscordUrl() {
        return this.discordUrl;
    }

    public String getFacebookUrl() {
        return this.facebookUrl;
    }

    public String getGithubUrl() {
        return this.githubUrl;
    }

    public String getId() {
        return this.id;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public String getMediumUrl() {
        return this.mediumUrl;
    }

    public String getName() {
        return this.name;
    }

    public String getOriginalSymbol() {
        return this.originalSymbol;
    }

    public String getRedditUrl() {
        return this.redditUrl;
    }

    public String getTelegramUrl() {
        return this.telegramUrl;
    }

    public String getTwitterUrl() {
        return this.twitterUrl;
    }

    public String getWebsiteUrl() {
        return this.websiteUrl;
    }

    public String getWhitepaperUrl() {
        return this.whitepaperUrl;
    }

    public String getYoutubeUrl() {
        return this.youtubeUrl;
    }

    public void setBlogUrl(String blogUrl) {
        this.blogUrl = blogUrl;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setMediumUrl(String mediumUrl) {
        this.mediumUrl = mediumUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalSymbol(String originalSymbol) {
        this.originalSymbol = originalSymbol;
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
     * Lists all 16 fields in the same order as the Parcel layout.
     */
    @Override
    public String toString() {
        return "NomicsCurrencyMetadata{" +
                "id='" + id + '\'' +
                ", originalSymbol='" + originalSymbol + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", websiteUrl='" + websiteUrl + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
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
     * Declaration order is the Parcel layout: id, originalSymbol, name, description, then
     * websiteUrl and logoUrl, then the social links, with youtubeUrl last at index 15.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStringArray(new String[]{
                id,
                originalSymbol,
                name,
                description,
                websiteUrl,
                logoUrl,
                blogUrl,
                discordUrl,
                facebookUrl,
                githubUrl,
                mediumUrl,
                redditUrl,
                telegramUrl,
                twitterUrl,
                whitepaperUrl,
                youtubeUrl
        });
    }

    /**
     * Declared as a raw Creator, but both methods return NomicsCurrencyMetadata types;
     * createFromParcel goes through the public Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public NomicsCurrencyMetadata createFromParcel(Parcel in) {
            return new NomicsCurrencyMetadata(in);
        }

        @Override
        public NomicsCurrencyMetadata[] newArray(int size) {
            return new NomicsCurrencyMetadata[size];
        }
    };
}
