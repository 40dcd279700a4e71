/*
 * Holds one filtered list of paths that the pager adapter is also given. Deleting removes the
 * photo from that list and refreshes the adapter, and the title shows the position within it. Both
 * the back button and deleting the last photo leave through onBackPressed, which sets the
 * remaining paths as the result with RESULT_OK, even when nothing was deleted.
 */
package com.eltavo.ohters.utils.photopicker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.eltavo.jrqcn.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages through the photos of PhotoPreviewIntent ("extra_photos", starting at
 * "extra_current_item"); a photo can be deleted. Leaving returns the photos left as the
 * "preview_result" extra.
 */
public class PhotoPreviewActivity extends AppCompatActivity {
    /**
     * The same list object is passed to PhotoPagerAdapter, so removals here are what the adapter
     * shows after notifyDataSetChanged.
     */
    private ArrayList<String> paths;
    private ViewPager viewPager;
    private PhotoPagerAdapter adapter;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);

        paths = new ArrayList<>();
        ArrayList<String> photos = getIntent().getStringArrayListExtra("extra_photos");
        if (photos != null) {
            // The callers' lists end with their add-photo tile, which is no photo: only web
            // addresses and existing files are shown.
            for (String path : photos) {
                if (path != null && (path.startsWith("http") || new File(path).exists())) {
                    paths.add(path);
                }
            }
        }
        int current = getIntent().getIntExtra("extra_current_item", 0);

        titleView = (TextView) findViewById(R.id.photo_preview_title);
        viewPager = (ViewPager) findViewById(R.id.photo_preview_pager);
        adapter = new PhotoPagerAdapter(this, paths);
        viewPager.setAdapter(adapter);
        // A start index outside the filtered list leaves the pager on its first page.
        if (current >= 0 && current < paths.size()) {
            viewPager.setCurrentItem(current);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        updateTitle();

        findViewById(R.id.photo_preview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.photo_preview_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });
    }

    private void updateTitle() {
        // For example, the second of five photos shows "2/5"; with no photos the title is blank.
        titleView.setText(paths.isEmpty() ? "" : (viewPager.getCurrentItem() + 1) + "/" + paths.size());
    }

    /**
     * Removes the photo on screen from the list; deleting the last one leaves the preview.
     */
    private void deleteCurrent() {
        if (paths.isEmpty()) {
            return;
        }
        int index = viewPager.getCurrentItem();
        // Removes the photo from the list the adapter holds, so notifyDataSetChanged below has to
        // follow before the pager is used again.
        paths.remove(index);
        if (paths.isEmpty()) {
            onBackPressed();
            return;
        }
        adapter.notifyDataSetChanged();
        // Stays at the same index, or moves to the new last photo when the last one was deleted.
        // For example, deleting index 3 of 4 leaves 3 photos and shows index 2. The change is not
        // animated.
        viewPager.setCurrentItem(Math.min(index, paths.size() - 1), false);
        updateTitle();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        Intent data = new Intent();
        data.putStringArrayListExtra("preview_result", paths);
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }
}
