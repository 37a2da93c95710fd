/*
 * Holds one immutable TemplateEntity row of ten values, the type TemplateDaoImpl binds when
 * inserting and rebuilds from each cursor row in getAll. Each value is fixed by the constructor
 * and exposed as a public final field and a getter. equals, hashCode and toString all use the ten
 * values, zip included.
 */
package app.data.entity;

import kotlin.jvm.internal.Intrinsics;

public final class TemplateEntity {
    public final int id;
    public final int cid;
    public final int position;
    public final String category_name;
    public final String image;
    public final String thumb_image;
    public final int coins;
    public final boolean is_premium;
    public final String video;
    public final String zip;

    /**
     * All five strings, including zip, must be non-null; a null one throws before any field is
     * set. Because getAll builds every row through this constructor, a NULL in any of those
     * columns makes that query throw.
     */
    public TemplateEntity(int id, int cid, int position, String categoryName, String image, String thumbImage,
            int coins, boolean isPremium, String video, String zip) {
        Intrinsics.checkNotNullParameter(categoryName, "categoryName");
        Intrinsics.checkNotNullParameter(image, "image");
        Intrinsics.checkNotNullParameter(thumbImage, "thumbImage");
        Intrinsics.checkNotNullParameter(video, "video");
        Intrinsics.checkNotNullParameter(zip, "zip");
        this.id = id;
        this.cid = cid;
        this.position = position;
        category_name = categoryName;
        this.image = image;
        thumb_image = thumbImage;
        this.coins = coins;
        is_premium = isPremium;
        this.video = video;
        this.zip = zip;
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
        // Same reference gives true. Null or another class gives false. Otherwise all ten fields
        // must match, strings by value, so two rows that differ only in zip are not equal.
        if (this != o) {
            if (o instanceof TemplateEntity) {
                TemplateEntity other = (TemplateEntity) o;
                if (id == other.id && cid == other.cid && position == other.position
                        && Intrinsics.areEqual(category_name, other.category_name) && Intrinsics.areEqual(image, other.image)
                        && Intrinsics.areEqual(thumb_image, other.thumb_image) && coins == other.coins
                        && is_premium == other.is_premium && Intrinsics.areEqual(video, other.video) && Intrinsics.areEqual(zip, other.zip)) {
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
        // Fields are folded as result * 31 + fieldHash with wrapping int overflow; id 1, cid 2 and
        // position 3 give ((1*31+2)*31+3)*31 = 31806 here.
        int result = ((id * 31 + cid) * 31 + position) * 31;
        result = (result + (category_name != null ? category_name.hashCode() : 0)) * 31;
        result = (result + (image != null ? image.hashCode() : 0)) * 31;
        result = ((result + (thumb_image != null ? thumb_image.hashCode() : 0)) * 31 + coins) * 31;
        result = (result + (is_premium ? 1 : 0)) * 31;
        result = (result + (video != null ? video.hashCode() : 0)) * 31;
        // zip is folded in last with no further multiply, so rows that differ only in zip's hash
        // differ by that same amount in the final hash.
        return result + (zip != null ? zip.hashCode() : 0);
    }

    public final String getZip() {
        return zip;
    }

    public final boolean isPremium() {
        return is_premium;
    }

    @Override
    public String toString() {
        // The output lists all ten values with camelCase labels, e.g. categoryName= for
        // category_name.
        return "TemplateEntity(id=" + id + ", cid=" + cid + ", position=" + position + ", categoryName="
                + category_name + ", image=" + image + ", thumbImage=" + thumb_image + ", coins=" + coins
                + ", isPremium=" + is_premium + ", video=" + video + ", zip=" + zip + ")";
    }
}
