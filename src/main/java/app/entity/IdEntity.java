/*
 * Immutable value type for an entry keyed by id and uid, carrying a name, a category id and name,
 * and optional google and facebook strings. equals, hashCode and toString each span all seven
 * fields in declaration order.
 */
package app.entity;

import kotlin.jvm.internal.Intrinsics;

public final class IdEntity {

    public final int id;

    public final int uid;

    public final String name;

    public final int category_id;

    public final String category_name;

    public final String google;

    public final String facebook;

    /**
     * Only name and category_name are checked for null, so google and facebook may be null and
     * equals and hashCode accept that.
     */
    public IdEntity(int id2, int uid2, String name2, int category_id2, String category_name2, String google2, String facebook2) {
        Intrinsics.checkParameterIsNotNull(name2, "name");
        Intrinsics.checkParameterIsNotNull(category_name2, "category_name");
        this.id = id2;
        this.uid = uid2;
        this.name = name2;
        this.category_id = category_id2;
        this.category_name = category_name2;
        this.google = google2;
        this.facebook = facebook2;
    }

    public final int getId() {
        return this.id;
    }

    public final int getUid() {
        return this.uid;
    }

    public final String getName() {
        return this.name;
    }

    public final int getCategoryId() {
        return this.category_id;
    }

    public final String getCategoryName() {
        return this.category_name;
    }

    public final String getGoogle() {
        return this.google;
    }

    public final String getFacebook() {
        return this.facebook;
    }

    public boolean equals(Object object) {
        boolean z;
        if (this == object) {
            return true;
        }
        if (object instanceof IdEntity) {
            IdEntity idEntity = (IdEntity) object;
            // Fields are compared in declaration order, and the chain stops at the first mismatch.
            if (this.id == idEntity.id && this.uid == idEntity.uid && Intrinsics.areEqual(this.name, idEntity.name) && this.category_id == idEntity.category_id && Intrinsics.areEqual(this.category_name, idEntity.category_name) && Intrinsics.areEqual(this.google, idEntity.google) && Intrinsics.areEqual(this.facebook, idEntity.facebook)) {
                z = true;
            } else {
                z = false;
            }
            if (z) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        int i;
        int i2;
        int i3;
        // Starts the 31-multiplier chain with the two ints: id 1 and uid 2 give (31 + 2) * 31 =
        // 1023 before the name hash is added.
        int i4 = ((this.id * 31) + this.uid) * 31;
        String str = this.name;
        int i5 = 0;
        if (str != null) {
            i = str.hashCode();
        } else {
            i = 0;
        }
        // category_id is mixed in between the two strings so that the chain follows field order.
        int i6 = (((i4 + i) * 31) + this.category_id) * 31;
        String str2 = this.category_name;
        if (str2 != null) {
            i2 = str2.hashCode();
        } else {
            i2 = 0;
        }
        int i7 = (i6 + i2) * 31;
        String str3 = this.google;
        if (str3 != null) {
            i3 = str3.hashCode();
        } else {
            i3 = 0;
        }
        int i8 = (i7 + i3) * 31;
        String str4 = this.facebook;
        // A null facebook adds nothing because i5 was preset to 0.
        if (str4 != null) {
            i5 = str4.hashCode();
        }
        return i8 + i5;
    }

    public String toString() {
        return "IdEntity(id=" + this.id + ", uid=" + this.uid + ", name=" + this.name + ", category_id=" + this.category_id + ", category_name=" + this.category_name + ", google=" + this.google + ", facebook=" + this.facebook + ")";
    }
}
