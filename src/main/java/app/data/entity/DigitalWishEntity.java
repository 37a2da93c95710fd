/*
 * Holds one immutable record of nine values, set once in the constructor and readable both as
 * public final fields and through getters. equals, hashCode and toString each use all nine values,
 * so instances built from equal arguments are equal, hash alike and print alike.
 */
package app.data.entity;

import kotlin.jvm.internal.Intrinsics;

public final class DigitalWishEntity {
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
     * Rejects a null categoryName, image, thumbImage or video by throwing before any field is set,
     * naming the parameter. The numeric and boolean arguments are accepted as given.
     */
    public DigitalWishEntity(int id, int cid, int position, String categoryName, String image, String thumbImage,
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
        // Returns true immediately for the same reference. Returns false for null or a different
        // class. Otherwise every field must match, strings by value.
        if (this != o) {
            if (o instanceof DigitalWishEntity) {
                DigitalWishEntity other = (DigitalWishEntity) o;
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
        // Standard 31-multiplier fold with wrapping int arithmetic. For example, id 1, cid 2 and
        // position 3 give 31806 after this line, before the strings are added.
        int result = ((id * 31 + cid) * 31 + position) * 31;
        result = (result + (category_name != null ? category_name.hashCode() : 0)) * 31;
        result = (result + (image != null ? image.hashCode() : 0)) * 31;
        result = ((result + (thumb_image != null ? thumb_image.hashCode() : 0)) * 31 + coins) * 31;
        // true contributes 1 and false 0, so records differing only in is_premium have hashes
        // exactly 31 apart.
        result = (result + (is_premium ? 1 : 0)) * 31;
        return result + (video != null ? video.hashCode() : 0);
    }

    public final boolean isPremium() {
        return is_premium;
    }

    @Override
    public String toString() {
        // Labels use camelCase names such as thumbImage, not the field names such as thumb_image.
        return "DigitalWishEntity(id=" + id + ", cid=" + cid + ", position=" + position + ", categoryName="
                + category_name + ", image=" + image + ", thumbImage=" + thumb_image + ", coins=" + coins
                + ", isPremium=" + is_premium + ", video=" + video + ")";
    }
}
