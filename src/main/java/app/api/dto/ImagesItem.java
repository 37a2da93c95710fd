/*
 * Holds one item read from JSON, filled by Gson through the key named in each @SerializedName
 * annotation: text fields such as zip, image, thumbImage, video, name and size, and catalogue
 * numbers such as id, position, categoryId, newCategoryId, coins and isPremium. The twelve
 * constructor fields are final and are the only ones equals, hashCode and toString look at.
 * shapeImage and the four Double placement fields are mutable, no constructor sets them, and they
 * play no part in equality. The no-argument constructor goes through the masked constructor so
 * that every field starts as null.
 */
package app.api.dto;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ImagesItem {

    /**
     * Every field is a nullable boxed or reference type, so a key missing from the JSON leaves
     * null rather than 0 or an empty string.
     */
    @SerializedName("video")
    public final String video;

    @SerializedName("id")
    public final Integer id;

    @SerializedName("zip")
    public final String zip;

    @SerializedName("name")
    public final String name;

    @SerializedName("thumb_image")
    public final String thumbImage;

    @SerializedName("coins")
    public final Integer coins;

    @SerializedName("position")
    public final Integer position;

    @SerializedName("is_premium")
    public final Integer isPremium;

    @SerializedName("category_id")
    public final Integer categoryId;

    @SerializedName("new_category_id")
    public final Integer newCategoryId;

    /**
     * size and newCategoryId have no getter and are reached only through the public fields.
     */
    @SerializedName("size")
    public final String size;

    @SerializedName("image")
    public final String image;

    // Where the photo goes on a photo cake or story, as fractions of the image
    @SerializedName("shape_image")
    public String shapeImage;

    /**
     * height, width, leftMargin and topMargin stay null until assigned, have no getters and are
     * outside equals and hashCode.
     */
    @SerializedName("height")
    public Double height;

    @SerializedName("width")
    public Double width;

    @SerializedName("left_margin")
    public Double leftMargin;

    @SerializedName("top_margin")
    public Double topMargin;

    public ImagesItem() {
        // 4095 is 2^12 - 1 and sets all twelve mask bits, so every argument is replaced by null.
        // The trailing null fills the marker slot.
        this(null, null, null, null, null, null, null, null, null, null, null, null, 4095, null);
    }

    /**
     * The argument order differs from the field declaration order: zip comes first and position
     * last, so positional callers must follow this list, not the field list.
     */
    public ImagesItem(String str, String str2, Integer num, Integer num2, String str3, String str4, Integer num3, Integer num4, String str5, Integer num5, String str6, Integer num6) {
        this.zip = str;
        this.image = str2;
        this.isPremium = num;
        this.categoryId = num2;
        this.size = str3;
        this.thumbImage = str4;
        this.coins = num3;
        this.newCategoryId = num4;
        this.name = str5;
        this.id = num5;
        this.video = str6;
        this.position = num6;
    }

    // Bits of i2 mark the arguments that fall back to null
    public ImagesItem(String str, String str2, Integer num, Integer num2, String str3, String str4, Integer num3, Integer num4, String str5, Integer num5, String str6, Integer num6, int i2, DefaultConstructorMarker marker) {
        // Bit 1 << k stands for argument k + 1. For example, mask 6 (binary 110) nulls str2 and
        // num and keeps every other argument as passed.
        this((i2 & 1) != 0 ? null : str, (i2 & 2) != 0 ? null : str2, (i2 & 4) != 0 ? null : num, (i2 & 8) != 0 ? null : num2, (i2 & 16) != 0 ? null : str3, (i2 & 32) != 0 ? null : str4, (i2 & 64) != 0 ? null : num3, (i2 & 128) != 0 ? null : num4, (i2 & 256) != 0 ? null : str5, (i2 & 512) != 0 ? null : num5, (i2 & 1024) != 0 ? null : str6, (i2 & 2048) != 0 ? null : num6);
    }

    @Override
    public boolean equals(Object obj) {
        // A same-reference call returns true at once. Otherwise the twelve constructor fields are
        // compared with Intrinsics.areEqual, which counts two nulls as equal.
        if (this != obj) {
            if (!(obj instanceof ImagesItem)) {
                return false;
            }
            ImagesItem imagesItem = (ImagesItem) obj;
            if (!Intrinsics.areEqual(this.zip, imagesItem.zip) || !Intrinsics.areEqual(this.image, imagesItem.image) || !Intrinsics.areEqual(this.isPremium, imagesItem.isPremium) || !Intrinsics.areEqual(this.categoryId, imagesItem.categoryId) || !Intrinsics.areEqual(this.size, imagesItem.size) || !Intrinsics.areEqual(this.thumbImage, imagesItem.thumbImage) || !Intrinsics.areEqual(this.coins, imagesItem.coins) || !Intrinsics.areEqual(this.newCategoryId, imagesItem.newCategoryId) || !Intrinsics.areEqual(this.name, imagesItem.name) || !Intrinsics.areEqual(this.id, imagesItem.id) || !Intrinsics.areEqual(this.video, imagesItem.video) || !Intrinsics.areEqual(this.position, imagesItem.position)) {
                return false;
            }
        }
        return true;
    }

    public final Integer getCategoryId() {
        return this.categoryId;
    }

    public final Integer getCoins() {
        return this.coins;
    }

    public final Integer getId() {
        return this.id;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getName() {
        return this.name;
    }

    public final Integer getPosition() {
        return this.position;
    }

    public final String getThumbImage() {
        return this.thumbImage;
    }

    public final String getVideo() {
        return this.video;
    }

    public final String getZip() {
        return this.zip;
    }

    /**
     * Returns the raw Integer, not a boolean, so callers must handle null when the key was absent.
     */
    public final Integer isPremium() {
        return this.isPremium;
    }

    @Override
    public int hashCode() {
        // Folds the twelve fields in equals order as h = (h + fieldHash) * 31, with null counting
        // as 0 and no multiply after the last field. All-null gives 0, and an item whose only set
        // field is position = 5 gives 5. Large values wrap around int overflow silently.
        String str = this.zip;
        int i2 = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.image;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        Integer num = this.isPremium;
        int hashCode3 = (hashCode2 + (num != null ? num.hashCode() : 0)) * 31;
        Integer num2 = this.categoryId;
        int hashCode4 = (hashCode3 + (num2 != null ? num2.hashCode() : 0)) * 31;
        String str3 = this.size;
        int hashCode5 = (hashCode4 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.thumbImage;
        int hashCode6 = (hashCode5 + (str4 != null ? str4.hashCode() : 0)) * 31;
        Integer num3 = this.coins;
        int hashCode7 = (hashCode6 + (num3 != null ? num3.hashCode() : 0)) * 31;
        Integer num4 = this.newCategoryId;
        int hashCode8 = (hashCode7 + (num4 != null ? num4.hashCode() : 0)) * 31;
        String str5 = this.name;
        int hashCode9 = (hashCode8 + (str5 != null ? str5.hashCode() : 0)) * 31;
        Integer num5 = this.id;
        int hashCode10 = (hashCode9 + (num5 != null ? num5.hashCode() : 0)) * 31;
        String str6 = this.video;
        int hashCode11 = (hashCode10 + (str6 != null ? str6.hashCode() : 0)) * 31;
        Integer num6 = this.position;
        if (num6 != null) {
            i2 = num6.hashCode();
        }
        return hashCode11 + i2;
    }

    @Override
    public String toString() {
        // Prints only the twelve constructor fields, so placement values never appear here.
        return "ImagesItem(zip=" + this.zip + ", image=" + this.image + ", isPremium=" + this.isPremium + ", categoryId=" + this.categoryId + ", size=" + this.size + ", thumbImage=" + this.thumbImage + ", coins=" + this.coins + ", newCategoryId=" + this.newCategoryId + ", name=" + this.name + ", id=" + this.id + ", video=" + this.video + ", position=" + this.position + ")";
    }
}
