/*
 * One result of the second engine, built by Jpa.Search from a JSON item and read by ResultAdapter
 * to fill a row and build the magnet link. Its fields are set once in the constructor, since it
 * has no setters.
 */
package com.torratro.downloder.jpa;

/** One result of the second engine. */
public class Torrent {
    private String name;
    private String infoHash;
    private long seeders;
    private long leechers;
    /**
     * Size in bytes, passed to Formatter.formatFileSize for the "Size:" label.
     */
    private long size;

    public Torrent(String name, String infoHash, long seeders, long leechers, long size) {
        this.name = name;
        this.infoHash = infoHash;
        this.seeders = seeders;
        this.leechers = leechers;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getInfoHash() {
        return infoHash;
    }

    public long getSeeders() {
        return seeders;
    }

    public long getLeechers() {
        return leechers;
    }

    public long getSize() {
        return size;
    }
}
