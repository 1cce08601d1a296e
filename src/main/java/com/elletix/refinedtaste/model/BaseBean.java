/*
 * A base holder for one text value, which subclasses such as DatedItem inherit.
 */
package com.elletix.refinedtaste.model;

public class BaseBean {

    /**
     * Protected, so subclasses can read it directly as well as through the accessors.
     */
    protected String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
