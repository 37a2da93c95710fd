package u.b;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

/** Stand-in for the obfuscated name of org.jsoup.Jsoup: a(url) = connect, handed on. */
public final class a {
    private a() {
    }

    public static Connection a(String url) {
        return Jsoup.connect(url);
    }
}
