// Part of the replacement for the maker's more-apps client: one app of the list.
package k.gcm.lib.model;

public class MoreAppsModel {
    private final String name;
    private final String packageName;
    private final String icon;

    public MoreAppsModel(String name, String packageName, String icon) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
