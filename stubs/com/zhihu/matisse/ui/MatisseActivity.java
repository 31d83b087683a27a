// Stand-in for Matisse's picker screen: lists the device's images and videos, returns the picked uris.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;

public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    private final ArrayList<Uri> media = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri files = MediaStore.Files.getContentUri("external");
        // All images and videos are listed whatever the spec's mimeTypeSet holds, whereas Matisse
        // filters the shown media by it.
        try (Cursor c = getContentResolver().query(files, new String[]{MediaStore.Files.FileColumns._ID},
                MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (1,3)", null, null)) {
            while (c != null && c.moveToNext()) {
                media.add(ContentUris.withAppendedId(files, c.getLong(0)));
            }
        } catch (Exception ignored) {
        }
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, media));
        Button done = new Button(this);
        done.setText("确定");
        done.setOnClickListener(v -> {
            ArrayList<Uri> picked = new ArrayList<>();
            // Checked rows past maxSelectable are dropped in list order on confirm, while Matisse
            // refuses the extra pick.
            for (int i = 0; i < media.size() && picked.size() < SelectionSpec.getInstance().maxSelectable; i++) {
                if (list.isItemChecked(i)) {
                    picked.add(media.get(i));
                }
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, picked));
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done);
        root.addView(list);
        setContentView(root);
    }
}
