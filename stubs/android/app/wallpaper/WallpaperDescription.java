// Host stand-in: Robolectric's wallpaper shadow needs this API 36 class, absent at SDK 35.
package android.app.wallpaper;

public class WallpaperDescription {
}
