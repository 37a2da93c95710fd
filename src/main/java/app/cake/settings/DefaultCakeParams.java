/*
 * Builds a fixed table of PhotoOnCakeParam presets once, when the class is first initialized, and
 * hands ten of them out through static getters. The static block runs after INSTANCE is created.
 * It builds each preset from four float fractions written as n/100, a drawable resource id and a
 * name string, and stores the first ten in the public fields that the getters read. The other 82
 * constructions in the block also run on every class initialization, so their cost and any
 * constructor failure come with loading the class, although only the ten stored presets can be
 * retrieved. No method takes arguments or keeps any other state.
 */
package app.cake.settings;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;
import com.veldara.photo.birthday.cake.quotes.frame.editor.model.PhotoOnCakeParam;

/**
 * Every member is static and instances hold no fields, so INSTANCE and any object made through the
 * implicit public constructor are interchangeable; the static getters need no instance at all.
 */
public final class DefaultCakeParams {
    /**
     * Static initializers run top to bottom, so this object is created before the static block
     * assigns the presets; the implicit constructor reads none of them, so the still-null fields
     * have no effect at that point.
     */
    public static final DefaultCakeParams INSTANCE = new DefaultCakeParams();
    /**
     * Public, static and not final: the static block assigns each field once, but any code can
     * later overwrite one, and the matching getter then returns the replacement, or null if null
     * was written.
     */
    public static PhotoOnCakeParam defaultCakeParam1;
    /**
     * Declared second but assigned last; none of these fields has an initializer, so their
     * declaration order has no effect on when they get their values.
     */
    public static PhotoOnCakeParam defaultCakeParam10;
    public static PhotoOnCakeParam defaultCakeParam2;
    public static PhotoOnCakeParam defaultCakeParam3;
    public static PhotoOnCakeParam defaultCakeParam4;
    public static PhotoOnCakeParam defaultCakeParam5;
    public static PhotoOnCakeParam defaultCakeParam6;
    public static PhotoOnCakeParam defaultCakeParam7;
    public static PhotoOnCakeParam defaultCakeParam8;
    public static PhotoOnCakeParam defaultCakeParam9;

    static {
        // The first preset writes its fractions as float literals, while the others write them as
        // n/100; both forms give the same kind of value, for example 0.27f here versus 27.0f /
        // 100.0f, which is 0.27 within float rounding. Each stored preset N pairs drawable
        // ic_shape_default_N with the name string ic_defultcake_N.
        PhotoOnCakeParam photoOnCakeParam = new PhotoOnCakeParam(0.27f, 0.62f, 0.39f, 0.19f, R.drawable.ic_shape_default_1,"ic_defultcake_1");
        // The local only carries the new object to the field; nothing else in this class reads it
        // afterwards.
        defaultCakeParam1 = photoOnCakeParam;
        // Worked example: 24.0f / 100.0f is 0.24 and 21.0f / 100.0f is 0.21; across the ten stored
        // presets every one of the four values falls between 0.01 and 0.69.
        PhotoOnCakeParam photoOnCakeParam2 = new PhotoOnCakeParam(24.0f / 100.0f, 60.0f / 100.0f, 42.0f / 100.0f, 21.0f / 100.0f, R.drawable.ic_shape_default_2,"ic_defultcake_2");
        defaultCakeParam2 = photoOnCakeParam2;
        PhotoOnCakeParam photoOnCakeParam3 = new PhotoOnCakeParam(32.0f / 100.0f, 57.0f / 100.0f, 23.0f / 100.0f, 22.0f / 100.0f, R.drawable.ic_shape_default_3,"ic_defultcake_3");
        defaultCakeParam3 = photoOnCakeParam3;
        PhotoOnCakeParam photoOnCakeParam4 = new PhotoOnCakeParam(40.0f / 100.0f, 56.0f / 100.0f, 43.0f / 100.0f, 31.0f / 100.0f, R.drawable.ic_shape_default_4,"ic_defultcake_4");
        defaultCakeParam4 = photoOnCakeParam4;
        PhotoOnCakeParam photoOnCakeParam5 = new PhotoOnCakeParam(26.0f / 100.0f, 60.0f / 100.0f, 37.0f / 100.0f, 21.0f / 100.0f, R.drawable.ic_shape_default_5,"ic_defultcake_5");
        defaultCakeParam5 = photoOnCakeParam5;
        // 1.0f / 100.0f yields the float nearest to 0.01 rather than exactly 0.01, as with every
        // n/100 division here; it is the smallest fourth value among the stored presets.
        PhotoOnCakeParam photoOnCakeParam6 = new PhotoOnCakeParam(33.0f / 100.0f, 48.0f / 100.0f, 52.0f / 100.0f, 1.0f / 100.0f, R.drawable.ic_shape_default_6,"ic_defultcake_6");
        defaultCakeParam6 = photoOnCakeParam6;
        PhotoOnCakeParam photoOnCakeParam7 = new PhotoOnCakeParam(32.0f / 100.0f, 52.0f / 100.0f, 38.0f / 100.0f, 13.0f / 100.0f, R.drawable.ic_shape_default_7,"ic_defultcake_7");
        defaultCakeParam7 = photoOnCakeParam7;
        // With 46.0f / 100.0f = 0.46 and 69.0f / 100.0f = 0.69, this preset holds the largest
        // first and second values among the ten stored ones.
        PhotoOnCakeParam photoOnCakeParam8 = new PhotoOnCakeParam(46.0f / 100.0f, 69.0f / 100.0f, 33.0f / 100.0f, 33.0f / 100.0f, R.drawable.ic_shape_default_8,"ic_defultcake_8");
        defaultCakeParam8 = photoOnCakeParam8;
        PhotoOnCakeParam photoOnCakeParam9 = new PhotoOnCakeParam(34.0f / 100.0f, 50.0f / 100.0f, 38.0f / 100.0f, 32.0f / 100.0f, R.drawable.ic_shape_default_9,"ic_defultcake_9");
        defaultCakeParam9 = photoOnCakeParam9;
        // After this assignment all ten fields are non-null, which is the state every getter
        // depends on; none of the constructions that follow touches them.
        PhotoOnCakeParam photoOnCakeParam10 = new PhotoOnCakeParam(28.0f / 100.0f, 56.0f / 100.0f, 35.0f / 100.0f, 40.0f / 100.0f, R.drawable.ic_shape_default_10,"ic_defultcake_10");
        defaultCakeParam10 = photoOnCakeParam10;
        // The following parameters are constructed but not stored.
        new PhotoOnCakeParam(33.0f / 100.0f, 50.0f / 100.0f, 47.0f / 100.0f, 25.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_1");
        // Every unstored preset uses R.drawable.temp instead of a shape drawable of its own, so
        // they differ from one another only in their four fractions and their name string.
        new PhotoOnCakeParam(40.0f / 100.0f, 61.0f / 100.0f, 42.0f / 100.0f, 25.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_2");
        new PhotoOnCakeParam(27.0f / 100.0f, 75.0f / 100.0f, 39.0f / 100.0f, 11.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_3");
        new PhotoOnCakeParam(47.0f / 100.0f, 76.0f / 100.0f, 35.0f / 100.0f, 12.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_4");
        new PhotoOnCakeParam(17.0f / 100.0f, 61.0f / 100.0f, 58.0f / 100.0f, 32.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_5");
        new PhotoOnCakeParam(36.0f / 100.0f, 63.0f / 100.0f, 30.0f / 100.0f, 29.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_6");
        // From here on the same name string repeats across many entries, so a name does not
        // identify one preset; only the four fractions tell such entries apart.
        new PhotoOnCakeParam(30.0f / 100.0f, 52.0f / 100.0f, 44.0f / 100.0f, 32.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(30.0f / 100.0f, 46.0f / 100.0f, 50.0f / 100.0f, 26.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(22.0f / 100.0f, 54.0f / 100.0f, 52.0f / 100.0f, 26.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(32.0f / 100.0f, 64.0f / 100.0f, 27.0f / 100.0f, 23.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(24.0f / 100.0f, 68.0f / 100.0f, 66.0f / 100.0f, 14.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(22.0f / 100.0f, 68.0f / 100.0f, 54.0f / 100.0f, 16.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(32.0f / 100.0f, 42.0f / 100.0f, 46.0f / 100.0f, 34.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(34.0f / 100.0f, 72.0f / 100.0f, 36.0f / 100.0f, 14.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(28.0f / 100.0f, 36.0f / 100.0f, 39.0f / 100.0f, 32.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        // This entry and the six after it share the name ic_anniversarycake_16; the sequence then
        // returns to ic_anniversarycake_7 until the end of the block.
        new PhotoOnCakeParam(24.0f / 100.0f, 79.0f / 100.0f, 39.0f / 100.0f, 10.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_16");
        new PhotoOnCakeParam(32.0f / 100.0f, 68.0f / 100.0f, 34.0f / 100.0f, 19.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_16");
        new PhotoOnCakeParam(30.0f / 100.0f, 68.0f / 100.0f, 32.0f / 100.0f, 18.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_16");
        new PhotoOnCakeParam(34.0f / 100.0f, 65.0f / 100.0f, 38.0f / 100.0f, 21.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_16");
        new PhotoOnCakeParam(42.0f / 100.0f, 60.0f / 100.0f, 48.0f / 100.0f, 21.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_16");
        new PhotoOnCakeParam(26.0f / 100.0f, 63.0f / 100.0f, 42.0f / 100.0f, 17.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_16");
        new PhotoOnCakeParam(26.0f / 100.0f, 66.0f / 100.0f, 41.0f / 100.0f, 20.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_16");
        new PhotoOnCakeParam(26.0f / 100.0f, 38.0f / 100.0f, 50.0f / 100.0f, 30.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(27.0f / 100.0f, 60.0f / 100.0f, 60.0f / 100.0f, 18.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(35.0f / 100.0f, 34.0f / 100.0f, 43.0f / 100.0f, 30.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(27.0f / 100.0f, 60.0f / 100.0f, 65.0f / 100.0f, 18.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(32.0f / 100.0f, 64.0f / 100.0f, 38.0f / 100.0f, 31.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(26.0f / 100.0f, 36.0f / 100.0f, 45.0f / 100.0f, 31.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(30.0f / 100.0f, 56.0f / 100.0f, 55.0f / 100.0f, 21.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(34.0f / 100.0f, 62.0f / 100.0f, 60.0f / 100.0f, 18.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(40.0f / 100.0f, 42.0f / 100.0f, 44.0f / 100.0f, 16.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(35.0f / 100.0f, 50.0f / 100.0f, 50.0f / 100.0f, 24.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(26.0f / 100.0f, 62.0f / 100.0f, 43.0f / 100.0f, 20.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(34.0f / 100.0f, 52.0f / 100.0f, 38.0f / 100.0f, 22.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(24.0f / 100.0f, 48.0f / 100.0f, 58.0f / 100.0f, 26.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(20.0f / 100.0f, 38.0f / 100.0f, 56.0f / 100.0f, 30.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(30.0f / 100.0f, 50.0f / 100.0f, 62.0f / 100.0f, 25.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(35.0f / 100.0f, 78.0f / 100.0f, 42.0f / 100.0f, 8.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(27.0f / 100.0f, 63.0f / 100.0f, 67.0f / 100.0f, 16.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(30.0f / 100.0f, 68.0f / 100.0f, 65.0f / 100.0f, 15.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(25.0f / 100.0f, 60.0f / 100.0f, 69.0f / 100.0f, 18.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        // Each object built in these statements becomes unreachable as soon as its statement ends,
        // because the reference is discarded, so the garbage collector may reclaim it at any time
        // after class initialization.
        new PhotoOnCakeParam(23.0f / 100.0f, 48.0f / 100.0f, 50.0f / 100.0f, 25.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(33.0f / 100.0f, 62.0f / 100.0f, 58.0f / 100.0f, 32.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(28.0f / 100.0f, 62.0f / 100.0f, 50.0f / 100.0f, 16.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(37.0f / 100.0f, 62.0f / 100.0f, 58.0f / 100.0f, 16.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(30.0f / 100.0f, 46.0f / 100.0f, 63.0f / 100.0f, 27.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(32.0f / 100.0f, 73.0f / 100.0f, 35.0f / 100.0f, 11.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(34.0f / 100.0f, 79.0f / 100.0f, 33.0f / 100.0f, 11.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(23.0f / 100.0f, 46.0f / 100.0f, 53.0f / 100.0f, 25.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(38.0f / 100.0f, 64.0f / 100.0f, 40.0f / 100.0f, 25.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(29.0f / 100.0f, 71.0f / 100.0f, 48.0f / 100.0f, 12.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(34.0f / 100.0f, 74.0f / 100.0f, 38.0f / 100.0f, 11.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(21.0f / 100.0f, 78.0f / 100.0f, 43.0f / 100.0f, 9.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(30.0f / 100.0f, 63.0f / 100.0f, 47.0f / 100.0f, 24.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(27.0f / 100.0f, 46.0f / 100.0f, 50.0f / 100.0f, 24.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(39.0f / 100.0f, 55.0f / 100.0f, 55.0f / 100.0f, 20.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(23.0f / 100.0f, 48.0f / 100.0f, 57.0f / 100.0f, 26.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(23.0f / 100.0f, 55.0f / 100.0f, 50.0f / 100.0f, 20.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(37.0f / 100.0f, 85.0f / 100.0f, 40.0f / 100.0f, 7.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(32.0f / 100.0f, 80.0f / 100.0f, 34.0f / 100.0f, 10.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(23.0f / 100.0f, 65.0f / 100.0f, 37.0f / 100.0f, 19.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(26.0f / 100.0f, 54.0f / 100.0f, 57.0f / 100.0f, 22.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(48.0f / 100.0f, 79.0f / 100.0f, 27.0f / 100.0f, 10.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(33.0f / 100.0f, 60.0f / 100.0f, 49.0f / 100.0f, 18.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(25.0f / 100.0f, 50.0f / 100.0f, 42.0f / 100.0f, 23.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(40.0f / 100.0f, 65.0f / 100.0f, 34.0f / 100.0f, 15.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(29.0f / 100.0f, 45.0f / 100.0f, 50.0f / 100.0f, 24.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(28.0f / 100.0f, 55.0f / 100.0f, 48.0f / 100.0f, 22.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(24.0f / 100.0f, 61.0f / 100.0f, 39.0f / 100.0f, 20.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(22.0f / 100.0f, 57.0f / 100.0f, 46.0f / 100.0f, 21.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(32.0f / 100.0f, 70.0f / 100.0f, 42.0f / 100.0f, 16.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(42.0f / 100.0f, 72.0f / 100.0f, 43.0f / 100.0f, 14.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(36.0f / 100.0f, 64.0f / 100.0f, 36.0f / 100.0f, 18.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(39.0f / 100.0f, 69.0f / 100.0f, 33.0f / 100.0f, 13.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(30.0f / 100.0f, 74.0f / 100.0f, 60.0f / 100.0f, 12.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(26.0f / 100.0f, 80.0f / 100.0f, 30.0f / 100.0f, 10.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(30.0f / 100.0f, 51.0f / 100.0f, 35.0f / 100.0f, 21.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(31.0f / 100.0f, 68.0f / 100.0f, 40.0f / 100.0f, 16.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(32.0f / 100.0f, 78.0f / 100.0f, 40.0f / 100.0f, 70.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(39.0f / 100.0f, 64.0f / 100.0f, 40.0f / 100.0f, 14.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        new PhotoOnCakeParam(37.0f / 100.0f, 61.0f / 100.0f, 45.0f / 100.0f, 18.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
        // Last construction in the block: if any PhotoOnCakeParam constructor in it throws, class
        // initialization fails with ExceptionInInitializerError, and every later use of this
        // class, each getter included, throws NoClassDefFoundError.
        new PhotoOnCakeParam(39.0f / 100.0f, 61.0f / 100.0f, 25.0f / 100.0f, 18.0f / 100.0f, R.drawable.temp,"ic_anniversarycake_7");
    }

    /**
     * Returns the field's current reference, with no copy and no lazy setup; the first call to any
     * getter triggers class initialization, which runs the whole static block, discarded
     * constructions included, before the value is returned.
     */
    public static PhotoOnCakeParam getDefaultCakeParam1() {
        return defaultCakeParam1;
    }

    /**
     * Repeated calls return the same object unless the public field is reassigned in between, so
     * all callers share one instance per preset.
     */
    public static PhotoOnCakeParam getDefaultCakeParam2() {
        return defaultCakeParam2;
    }

    public static PhotoOnCakeParam getDefaultCakeParam3() {
        return defaultCakeParam3;
    }

    public static PhotoOnCakeParam getDefaultCakeParam4() {
        return defaultCakeParam4;
    }

    public static PhotoOnCakeParam getDefaultCakeParam5() {
        return defaultCakeParam5;
    }

    public static PhotoOnCakeParam getDefaultCakeParam6() {
        return defaultCakeParam6;
    }

    public static PhotoOnCakeParam getDefaultCakeParam7() {
        return defaultCakeParam7;
    }

    public static PhotoOnCakeParam getDefaultCakeParam8() {
        return defaultCakeParam8;
    }

    public static PhotoOnCakeParam getDefaultCakeParam9() {
        return defaultCakeParam9;
    }

    /**
     * The getter's number follows the field's suffix, not its declaration position, so this
     * returns the last of the ten stored presets, the one built with ic_shape_default_10.
     */
    public static PhotoOnCakeParam getDefaultCakeParam10() {
        return defaultCakeParam10;
    }
}
