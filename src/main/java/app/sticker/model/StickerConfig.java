/*
 * Immutable value describing one placed sticker. It holds a name and file path, a translation,
 * scale and rotation, a float sticker size, an int width and height, and a centre point. Equality
 * and hashing use all twelve fields, so two configs that differ in any coordinate count as
 * different keys in a hash-based collection.
 */
package app.sticker.model;

import kotlin.jvm.internal.Intrinsics;

public final class StickerConfig {
    public final float centerX;
    public final float centerY;
    public final int height;
    public final String name;
    public final String path;
    public final float rotation;
    public final float scale;
    public final float stickerHeight;
    public final float stickerWidth;
    public final float translateX;
    public final float translateY;
    public final int width;

    public StickerConfig(String name, String path, float translateX, float translateY, float scale, float rotation, float stickerWidth, float stickerHeight, int width, int height, float centerX, float centerY) {
        // Throws NullPointerException for a null name or path, so both fields are non-null for the
        // life of the object.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(path, "path");
        this.name = name;
        this.path = path;
        this.translateX = translateX;
        this.translateY = translateY;
        this.scale = scale;
        this.rotation = rotation;
        this.stickerWidth = stickerWidth;
        this.stickerHeight = stickerHeight;
        this.width = width;
        this.height = height;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // A null or foreign-typed argument fails this test and falls through to false.
        if (o instanceof StickerConfig) {
            StickerConfig stickerConfig = (StickerConfig) o;
            // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f. This
            // matches the floatToIntBits values used in hashCode, so equal configs always hash
            // alike.
            if (Intrinsics.areEqual(this.name, stickerConfig.name) && Intrinsics.areEqual(this.path, stickerConfig.path) && Float.compare(this.translateX, stickerConfig.translateX) == 0 && Float.compare(this.translateY, stickerConfig.translateY) == 0 && Float.compare(this.scale, stickerConfig.scale) == 0 && Float.compare(this.rotation, stickerConfig.rotation) == 0 && Float.compare(this.stickerWidth, stickerConfig.stickerWidth) == 0 && Float.compare(this.stickerHeight, stickerConfig.stickerHeight) == 0 && this.width == stickerConfig.width && this.height == stickerConfig.height && Float.compare(this.centerX, stickerConfig.centerX) == 0 && Float.compare(this.centerY, stickerConfig.centerY) == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        String str = this.name;
        int i2 = 0;
        // Name and path are never null after the constructor, so these guards always take the
        // hashCode branch.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.path;
        if (str2 != null) {
            i2 = str2.hashCode();
        }
        // Each step multiplies the running total by 31 and adds the next field, in
        // declaration-independent fixed order, with int overflow simply wrapping. For example, for
        // name and path alone: (name.hashCode() * 31 + path.hashCode()) * 31 +
        // floatToIntBits(translateX), and so on.
        return ((((((((((((((((((((hashCode + i2) * 31) + Float.floatToIntBits(this.translateX)) * 31) + Float.floatToIntBits(this.translateY)) * 31) + Float.floatToIntBits(this.scale)) * 31) + Float.floatToIntBits(this.rotation)) * 31) + Float.floatToIntBits(this.stickerWidth)) * 31) + Float.floatToIntBits(this.stickerHeight)) * 31) + this.width) * 31) + this.height) * 31) + Float.floatToIntBits(this.centerX)) * 31) + Float.floatToIntBits(this.centerY);
    }

    @Override
    public String toString() {
        // The labels tx, ty, rotate, sWidth and sHeight and the StickerConfigModel prefix differ
        // from the field names. Anything that reads this text must use these labels.
        return "StickerConfigModel(name=" + this.name + ", path=" + this.path + ", tx=" + this.translateX + ", ty=" + this.translateY + ", scale=" + this.scale + ", rotate=" + this.rotation + ", sWidth=" + this.stickerWidth + ", sHeight=" + this.stickerHeight + ", width=" + this.width + ", height=" + this.height + ", centerX=" + this.centerX + ", centerY=" + this.centerY + ")";
    }
}
