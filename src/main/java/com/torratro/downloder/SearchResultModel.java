/*
 * Holds one result of the JSON search service: name, info hash, size, seeds, requests, and
 * creation and update times as text. SecondApiActivity reads the name, size, seeds and hash.
 */
package com.torratro.downloder;

public class SearchResultModel {
    private String name;
    private String create_time;
    private String update_time;
    private String info_hash;
    /**
     * Size in bytes, which SecondApiActivity passes to Formatter.formatFileSize for the "Size:"
     * label.
     */
    private long length;
    /**
     * Seed count, shown as "Seeds: n" in each list row.
     */
    private long seeds;
    private long requests;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getInfo_hash() {
        return info_hash;
    }

    public void setInfo_hash(String info_hash) {
        this.info_hash = info_hash;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getSeeds() {
        return seeds;
    }

    public void setSeeds(long seeds) {
        this.seeds = seeds;
    }

    public void setRequests(long requests) {
        this.requests = requests;
    }
}
