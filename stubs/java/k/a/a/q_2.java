package k.a.a;

import com.airbnb.lottie.SimpleColorFilter;

/** Stand-in for the obfuscated name of com.airbnb.lottie.SimpleColorFilter: the same filter. */
public class q_2 extends SimpleColorFilter {
    public q_2(int color) {
        super(color);
    }
}
