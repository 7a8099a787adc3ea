// Stand-in for the ad SDK's app entry (an app promoted in the "more apps" and exit lists).
package ads;

public class AppItem {
    private final String id;
    private final String title;
    private final String iconUrl;
    private final String packageName;

    public AppItem(String id, String title, String iconUrl, String packageName) {
        this.id = id;
        this.title = title;
        this.iconUrl = iconUrl;
        this.packageName = packageName;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** The exit screen lists the apps by this name; it is the title. */
    public String getName() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }
}
