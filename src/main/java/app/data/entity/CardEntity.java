/*
 * Holds one immutable record of nine values, each fixed by the constructor and exposed both as a
 * public final field and through a getter. equals, hashCode and toString all use the same nine
 * values, so two instances built from equal arguments compare equal and hash alike.
 */
package app.data.entity;

import kotlin.jvm.internal.Intrinsics;

public final class CardEntity {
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
     * The four string parameters must be non-null. Each check throws before any field is assigned
     * and names the offending parameter, while the ints and the boolean need no check.
     */
    public CardEntity(int id, int cid, int position, String categoryName, String image, String thumbImage, int coins,
            boolean isPremium, String video) {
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
        // A reference to the same object returns true at once. Null or any other class fails
        // instanceof and returns false. Otherwise all nine fields must match, with strings
        // compared by value.
        if (this != o) {
            if (o instanceof CardEntity) {
                CardEntity other = (CardEntity) o;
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
        // Each field is folded in as result * 31 + fieldHash, and int overflow wraps silently. For
        // id 1, cid 2 and position 3, this line gives ((1*31+2)*31+3)*31 = 31806.
        int result = ((id * 31 + cid) * 31 + position) * 31;
        result = (result + (category_name != null ? category_name.hashCode() : 0)) * 31;
        result = (result + (image != null ? image.hashCode() : 0)) * 31;
        result = ((result + (thumb_image != null ? thumb_image.hashCode() : 0)) * 31 + coins) * 31;
        // Adds 1 for true and 0 for false before the next multiply, so two records that differ
        // only in is_premium get hashes 31 apart.
        result = (result + (is_premium ? 1 : 0)) * 31;
        return result + (video != null ? video.hashCode() : 0);
    }

    public final boolean isPremium() {
        return is_premium;
    }

    @Override
    public String toString() {
        // Prints camelCase labels such as categoryName rather than the snake_case field names.
        return "CardEntity(id=" + id + ", cid=" + cid + ", position=" + position + ", categoryName=" + category_name
                + ", image=" + image + ", thumbImage=" + thumb_image + ", coins=" + coins + ", isPremium="
                + is_premium + ", video=" + video + ")";
    }
}
