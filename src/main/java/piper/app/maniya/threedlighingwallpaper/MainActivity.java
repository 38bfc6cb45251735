/*
 * Lists the wallpaper drawables of mThumbIds in a grid and opens WallpaperActivity for a tapped
 * cell, passing the cell index as the "position" extra. The array is public and static, so the
 * tests read the same images in the same order. A grid position, that extra and a pager page all
 * mean one index into it.
 */
package piper.app.maniya.threedlighingwallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import piper.app.maniya.threedlighingwallpaper.adsplashexit.activity.ExitActivity;

// the launcher: the wallpaper grid; back asks on ExitActivity, whose RESULT_OK closes the app
public class MainActivity extends AppCompatActivity {
    /**
     * Adding an id here adds a grid cell and a pager page with no other change.
     */
    public static int[] mThumbIds = {R.drawable.wallpaper1, R.drawable.wallpaper2, R.drawable.wallpaper3};
    private static final int EXIT_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        GridView gridView = findViewById(R.id.gridView);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mThumbIds.length;
            }

            @Override
            public Object getItem(int position) {
                return mThumbIds[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the cell that the grid recycles when it passes one; otherwise it builds a
                // bare ImageView with no size or scale type set.
                ImageView imageView = convertView == null ? new ImageView(MainActivity.this) : (ImageView) convertView;
                imageView.setImageResource(mThumbIds[position]);
                return imageView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(MainActivity.this, WallpaperActivity.class).putExtra("position", position));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Skips super, so back alone never finishes the grid; only the exit screen's answer can.
        startActivityForResult(new Intent(this, ExitActivity.class), EXIT_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result, such as a canceled one, leaves the grid open.
        if (requestCode == EXIT_REQUEST && resultCode == RESULT_OK) {
            finish();
        }
    }
}
