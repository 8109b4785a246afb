/*
 * Wraps the text of a second-engine search, which Jpa.Search appends as the q parameter.
 */
package com.torratro.downloder.jpa;

/** A search for the second engine: the query text as it goes into the address. */
public class Query {
    private String text;

    public Query(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
