/*
 * Holds one immutable record of thirteen values: four ints (id, cid, position, coins), four
 * strings, four doubles (height, width and two margins) and one boolean. Each value is set once by
 * the constructor and exposed as a public final field and a getter. equals, hashCode and toString
 * use all thirteen values, with the doubles handled through Double's own compare and hash so the
 * two stay consistent.
 */
package app.data.entity;

import kotlin.jvm.internal.Intrinsics;

public final class PhotoCakeEntity {
    public final int id;
    public final int cid;
    public final int position;
    public final String category_name;
    public final String image;
    public final String shap_image;
    public final String thumb_image;
    public final double height;
    public final double width;
    public final double left_margin;
    public final double top_margin;
    public final int coins;
    public final boolean is_premium;

    public PhotoCakeEntity(int id, int cid, int position, String categoryName, String image, String shapImage,
            String thumbImage, double height, double width, double leftMargin, double topMargin, int coins,
            boolean isPremium) {
        // Only the four strings are checked, and a null one throws before any field is set. The
        // doubles are taken as given, so NaN or negative sizes and margins pass through unchanged.
        Intrinsics.checkNotNullParameter(categoryName, "categoryName");
        Intrinsics.checkNotNullParameter(image, "image");
        Intrinsics.checkNotNullParameter(shapImage, "shapImage");
        Intrinsics.checkNotNullParameter(thumbImage, "thumbImage");
        this.id = id;
        this.cid = cid;
        this.position = position;
        category_name = categoryName;
        this.image = image;
        shap_image = shapImage;
        thumb_image = thumbImage;
        this.height = height;
        this.width = width;
        left_margin = leftMargin;
        top_margin = topMargin;
        this.coins = coins;
        is_premium = isPremium;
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

    public final double getHeight() {
        return height;
    }

    public final int getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        // Doubles are compared with Double.compare rather than ==, so NaN equals NaN while 0.0 and
        // -0.0 differ. This matches Double.hashCode, keeping equal records' hashes equal.
        if (this != o) {
            if (o instanceof PhotoCakeEntity) {
                PhotoCakeEntity other = (PhotoCakeEntity) o;
                if (id == other.id && cid == other.cid && position == other.position
                        && Intrinsics.areEqual(category_name, other.category_name) && Intrinsics.areEqual(image, other.image)
                        && Intrinsics.areEqual(shap_image, other.shap_image) && Intrinsics.areEqual(thumb_image, other.thumb_image)
                        && Double.compare(height, other.height) == 0 && Double.compare(width, other.width) == 0
                        && Double.compare(left_margin, other.left_margin) == 0
                        && Double.compare(top_margin, other.top_margin) == 0 && coins == other.coins
                        && is_premium == other.is_premium) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final String getImage() {
        return image;
    }

    public final double getLeftMargin() {
        return left_margin;
    }

    public final int getPosition() {
        return position;
    }

    @Override
    public int hashCode() {
        // Fields are folded as result * 31 + fieldHash with wrapping int arithmetic; for id 1, cid
        // 2 and position 3 this line yields 31806.
        int result = ((id * 31 + cid) * 31 + position) * 31;
        result = (result + (category_name != null ? category_name.hashCode() : 0)) * 31;
        result = (result + (image != null ? image.hashCode() : 0)) * 31;
        result = (result + (shap_image != null ? shap_image.hashCode() : 0)) * 31;
        // Double.hashCode XORs the high and low 32 bits of the double's bit pattern; for 1.0, bits
        // 0x3FF0000000000000 give 0x3FF00000, i.e. 1072693248.
        result = ((((((result + (thumb_image != null ? thumb_image.hashCode() : 0)) * 31 + Double.hashCode(height))
                * 31 + Double.hashCode(width)) * 31 + Double.hashCode(left_margin)) * 31
                + Double.hashCode(top_margin)) * 31 + coins) * 31;
        // is_premium is folded in last with no multiply after it, so two records that differ only
        // in is_premium have hashes exactly 1 apart.
        return result + (is_premium ? 1 : 0);
    }

    public final String getShapImage() {
        return shap_image;
    }

    public final String getThumbImage() {
        return thumb_image;
    }

    public final double getTopMargin() {
        return top_margin;
    }

    public final double getWidth() {
        return width;
    }

    public final boolean isPremium() {
        return is_premium;
    }

    @Override
    public String toString() {
        // Prints all thirteen values under camelCase labels, e.g. shapImage= for shap_image and
        // leftMargin= for left_margin.
        return "PhotoCakeEntity(id=" + id + ", cid=" + cid + ", position=" + position + ", categoryName="
                + category_name + ", image=" + image + ", shapImage=" + shap_image + ", thumbImage=" + thumb_image
                + ", height=" + height + ", width=" + width + ", leftMargin=" + left_margin + ", topMargin="
                + top_margin + ", coins=" + coins + ", isPremium=" + is_premium + ")";
    }
}
