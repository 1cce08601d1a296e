/*
 * Plain holder for an id, its display value and a select flag. The flag is false until setSelect
 * is called, and toString prints all three fields, quoting value and id.
 */
package com.elletix.refinedtaste.bean;

public class ContentBean {

    private String id;
    private String value;

    private boolean select;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "ContentBean{" +
                "select=" + select +
                ", value='" + value + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
