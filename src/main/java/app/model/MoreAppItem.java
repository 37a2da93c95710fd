package app.model;

/**
 * One app of the more-apps list: its name, store link and icon address.
 */
public class MoreAppItem {
    private final String name;
    private final String appLink;
    private final String image;

    public MoreAppItem(String name, String appLink, String image) {
        this.name = name;
        this.appLink = appLink;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getAppLink() {
        return appLink;
    }

    public String getImage() {
        return image;
    }
}
