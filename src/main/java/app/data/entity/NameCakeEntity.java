/*
 * Holds one immutable record of nine values, assigned once by the constructor and exposed as
 * public final fields plus matching getters. equals and hashCode both cover all nine values,
 * keeping them consistent for use as hash keys, and toString prints the same values.
 */
package app.data.entity;

import kotlin.jvm.internal.Intrinsics;

public final class NameCakeEntity {
    public final int id;
    public final int cid;
    public final int position;
    public final String category_name;
    public final String image;
    public final String thumb_image;
    public final int coins;
    public final boolean is_premium;
    public final String video;

    /**
     * Each of the four string parameters must be non-null; a null one throws before any field is
     * written, with the parameter's name in the message.
     */
    public NameCakeEntity(int id, int cid, int position, String categoryName, String image, String thumbImage,
            int coins, boolean isPremium, String video) {
        Intrinsics.checkNotNullParameter(categoryName, "categoryName");
        Intrinsics.checkNotNullParameter(image, "image");
        Intrinsics.checkNotNullParameter(thumbImage, "thumbImage");
        Intrinsics.checkNotNullParameter(video, "video");
        this.id = id;
        this.cid = cid;
        this.position = position;
        category_name = categoryName;
        this.image = image;
        thumb_image = thumbImage;
        this.coins = coins;
        is_premium = isPremium;
        this.video = video;
    }

    public final String getCategoryName() {
        return category_name;
    }

    public final int getCid() {
        return cid;
    }

    public final int getCoins() {
        return coins;
    }

    public final int getId() {
        return id;
    }

    public final String getImage() {
        return image;
    }

    @Override
    public boolean equals(Object o) {
        // Same reference gives true. Null or a different class gives false. Otherwise ints and the
        // boolean are compared with == and strings with value equality.
        if (this != o) {
            if (o instanceof NameCakeEntity) {
                NameCakeEntity other = (NameCakeEntity) o;
                if (id == other.id && cid == other.cid && position == other.position
                        && Intrinsics.areEqual(category_name, other.category_name) && Intrinsics.areEqual(image, other.image)
                        && Intrinsics.areEqual(thumb_image, other.thumb_image) && coins == other.coins
                        && is_premium == other.is_premium && Intrinsics.areEqual(video, other.video)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int getPosition() {
        return position;
    }

    public final String getThumbImage() {
        return thumb_image;
    }

    public final String getVideo() {
        return video;
    }

    @Override
    public int hashCode() {
        // The hash is built as result * 31 + next field, with int overflow allowed. id 1, cid 2
        // and position 3 give ((1*31+2)*31+3)*31 = 31806 here.
        int result = ((id * 31 + cid) * 31 + position) * 31;
        result = (result + (category_name != null ? category_name.hashCode() : 0)) * 31;
        result = (result + (image != null ? image.hashCode() : 0)) * 31;
        result = ((result + (thumb_image != null ? thumb_image.hashCode() : 0)) * 31 + coins) * 31;
        // is_premium adds 1 or 0, then the sum is multiplied by 31, so a difference in is_premium
        // alone shifts the final hash by 31.
        result = (result + (is_premium ? 1 : 0)) * 31;
        return result + (video != null ? video.hashCode() : 0);
    }

    public final boolean isPremium() {
        return is_premium;
    }

    @Override
    public String toString() {
        // The output uses camelCase labels, e.g. isPremium= for the is_premium field.
        return "NameCakeEntity(id=" + id + ", cid=" + cid + ", position=" + position + ", categoryName="
                + category_name + ", image=" + image + ", thumbImage=" + thumb_image + ", coins=" + coins
                + ", isPremium=" + is_premium + ", video=" + video + ")";
    }
}
