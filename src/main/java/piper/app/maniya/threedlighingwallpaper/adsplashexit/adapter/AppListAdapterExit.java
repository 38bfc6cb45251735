/*
 * Binds each promoted app to an inflated ad_list_item_exit row. The name is set at once, the icon
 * comes from its URL on a worker thread, and a click opens the app's store page. The list is kept
 * by reference, so the caller's later changes show once the adapter is notified.
 */
package piper.app.maniya.threedlighingwallpaper.adsplashexit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import piper.app.maniya.threedlighingwallpaper.R;
import piper.app.maniya.threedlighingwallpaper.adsplashexit.model.AppList;

// the promoted apps: icon and name; a tap opens the app's store page
public class AppListAdapterExit extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList<AppList> appList;

    public AppListAdapterExit(Context context, ArrayList<AppList> appList) {
        this.context = context;
        this.appList = appList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass serves; rows are
        // looked up through itemView on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.ad_list_item_exit, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AppList app = appList.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tvName)).setText(app.name);
        final ImageView ivIcon = holder.itemView.findViewById(R.id.ivIcon);
        // Android forbids network access on the main thread, so each bind starts its own thread
        // for the download.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(app.icon).openStream()) {
                    // decodeStream gives null for bytes it cannot decode, which clears the image.
                    final Bitmap icon = BitmapFactory.decodeStream(in);
                    // post hands the bitmap to the UI thread, the only one allowed to touch the
                    // view.
                    ivIcon.post(new Runnable() {
                        @Override
                        public void run() {
                            ivIcon.setImageBitmap(icon);
                        }
                    });
                } catch (IOException e) {
                    // A malformed icon URL or a failed download ends here, and the row gets no new
                    // icon.
                    e.printStackTrace();
                }
            }
        }).start();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.packageName)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }
}
