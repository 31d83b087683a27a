/*
 * Shows one shared location passed in through intent extras. Callers start it only through
 * launcherLocation, which writes the four extras under the private keys. onInitView reads them
 * back, fills the labels and wires a button that hands a geo URI to whatever map app the device
 * offers. A missing coordinate extra reads as 0.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;

import java.util.Locale;

/**
 * A shared location: its name, address and coordinates, with a button that opens it in a map app.
 */
public class MapLocationActivity extends BaseActivity {
    private static final String KEY_TITLE = "title";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_LAT = "latitude";
    private static final String KEY_LNG = "longitude";

    public static void launcherLocation(Context context, String title, String address, double latitude, double longitude) {
        Intent intent = new Intent(context, MapLocationActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_ADDRESS, address);
        intent.putExtra(KEY_LAT, latitude);
        intent.putExtra(KEY_LNG, longitude);
        // Starting an activity from a context that is not an activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK or Android refuses the start. An activity context keeps the
        // new screen in the caller's task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int onCustomContentId() {
        return R.layout.activity_im_map_location;
    }

    @Override
    public void onInitView() throws Exception {
        final double lat = getIntent().getDoubleExtra(KEY_LAT, 0);
        final double lng = getIntent().getDoubleExtra(KEY_LNG, 0);
        String title = getIntent().getStringExtra(KEY_TITLE);
        setTitleName(title == null ? "" : title);
        TextView address = findViewById(R.id.map_location_address);
        TextView coordinate = findViewById(R.id.map_location_coordinate);
        Button open = findViewById(R.id.map_location_open);
        address.setText(getIntent().getStringExtra(KEY_ADDRESS));
        // Locale.ROOT keeps the decimal separator a dot whatever the device language, and six
        // places are always printed, e.g. 31.2304 shows as 31.230400.
        coordinate.setText(String.format(Locale.ROOT, "%.6f, %.6f", lat, lng));
        open.setOnClickListener(v -> {
            // The geo part centres the map on the point and the q part asks for a marker there.
            Uri uri = Uri.parse(String.format(Locale.ROOT, "geo:%f,%f?q=%f,%f", lat, lng, lat, lng));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The start is skipped when no installed app handles geo links, so the tap does
            // nothing instead of throwing.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        });
    }
}
