/*
 * Holds one app's name, icon URL and store package name.
 */
package piper.app.maniya.threedlighingwallpaper.adsplashexit.model;

// one promoted app of the app-list JSON's "data"
public class AppList {
    public String name;
    public String icon;
    public String packageName;
}
