/*
 * Shows internal storage figures for the data partition: text labels for available and used space,
 * plus a progress bar filled to the share of used blocks. Each size helper builds its own StatFs
 * on Environment.getDataDirectory(), so every call reads fresh figures, and formatSize turns the
 * byte counts into strings such as "4,768MB". The back image finishes the screen, and the
 * select-and-remove row opens RemoveDownloadsActivity.
 */
package com.galvatro.gospeltrumpet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvatro.utils.SharedPref;

import java.io.File;

public class ManageDownloadsActivity extends AppCompatActivity {

    private ImageView backImageView;
    private LinearLayout selectAndRemoveLayout;
    ProgressBar progressbar;
    TextView tvAvailable;
    TextView tvUsed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean dark = SharedPref.with(ManageDownloadsActivity.this).getBoolean("dark", false);

        if (dark) {
            setTheme(R.style.AppDarkTheme);
        } else {
            setTheme(R.style.AppTheme);
        }

        setContentView(R.layout.activity_manage_downloads);

        backImageView = ( ImageView ) findViewById(R.id.backImageView);
        selectAndRemoveLayout = ( LinearLayout ) findViewById(R.id.selectAndRemoveLayout);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        selectAndRemoveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent startAct = new Intent(getApplicationContext(), RemoveDownloadsActivity.class);
                startActivity(startAct);
            }
        });

        tvAvailable = findViewById(R.id.tvAvailable);
        tvUsed = findViewById(R.id.tvUsed);

        // These labels read their own StatFs snapshots, separate from the one used for the bar
        // below, so they can differ slightly if storage changes between the reads.
        tvAvailable.setText(getAvailableInternalMemorySize());
        tvUsed.setText(getUsedInternalMemorySize());

        // Initialise Progress Bar
        progressbar = (ProgressBar) findViewById(R.id.progressbar);

        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());

        long total = stat.getBlockCountLong();
        long avail = stat.getAvailableBlocksLong();
        // The bar uses block counts rather than bytes, which keeps the same ratio. With 1,000,000
        // total blocks and 250,000 available, progress is 750,000 of 1,000,000, or 75%.
        progressbar.setMax((int)total);
        progressbar.setProgress((int)total - (int)avail);
    }

    /**
     * Gets the available size of Internal Storage
     *
     * @return formatted available size of Internal Storage
     */
    public static String getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        // Blocks times block size gives bytes. For example, 250,000 blocks × 4096 gives
        // 1,024,000,000 bytes, which formatSize shows as "976MB".
        return formatSize(availableBlocks * blockSize);
    }

    /**
     * Gets the total size of Internal Storage
     *
     * @return formatted total size of Internal Storage
     */
    public static String getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        return formatSize(totalBlocks * blockSize);
    }

    /**
     * Used space is total minus the blocks available to applications, so any reserved free blocks
     * are counted as used.
     */
    public String getUsedInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return formatSize((totalBlocks-availableBlocks) * blockSize);
    }

    /**
     * Formats the number of bytes given
     *
     * @param size bytes to be formatted
     *
     * @return formatted bytes
     */
    public static String formatSize(long size) {
        // Divides by 1024 at most twice, truncating each time, and never goes above MB.
        // 5,000,000,000 becomes 4,882,812 KB and then 4,768 MB. A value under 1024 keeps no
        // suffix, so 500 gives "500".
        String suffix = null;
        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
            }
        }
        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        // Commas are inserted from the right every three digits. For "4768" the offset starts at
        // 1, which gives "4,768", and then it drops below 1 and stops, so no leading comma
        // appears.
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }
        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();
    }
}
