package com.galvatro.object;

/**
 * One row of DatabaseHandler's download table.
 */
public class DownloadItem {
    public int id;
    public String listing_type;
    public String source_id;
    public String content;
    public String path;
    public int current_index;
}
