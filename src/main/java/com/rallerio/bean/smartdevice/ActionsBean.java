/*
 * Holds five strings that describe one action: two icon values, a name, an order and a type. They
 * are set either all at once through the five-argument constructor or one at a time through
 * setters. The class is package-private, so only code in this package, such as ContentBean's
 * action list, can refer to it.
 */
package com.rallerio.bean.smartdevice;

class ActionsBean {

    private String highlighticon;
    private String lowlighticon;
    private String name;
    /**
     * Order is kept as a string, not a number, so comparing two values as strings puts "10" before
     * "9"; a caller that needs numeric order must parse it first.
     */
    private String order;
    private String type;


    public ActionsBean() {
    }

    public ActionsBean(String highlighticon, String lowlighticon, String name, String order, String type) {
        this.highlighticon = highlighticon;
        this.lowlighticon = lowlighticon;
        this.name = name;
        this.order = order;
        this.type = type;
    }

    public String getHighlighticon() {
        return highlighticon;
    }

    public String getLowlighticon() {
        return lowlighticon;
    }

    public String getName() {
        return name;
    }

    public String getOrder() {
        return order;
    }

    public String getType() {
        return type;
    }

    public void setHighlighticon(String highlighticon) {
        this.highlighticon = highlighticon;
    }

    public void setLowlighticon(String lowlighticon) {
        this.lowlighticon = lowlighticon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Each string is wrapped in single quotes, and a null field prints as 'null' because
        // string concatenation turns null into the text null.
        return "ActionsBean{" +
                "highlighticon='" + highlighticon + '\'' +
                ", lowlighticon='" + lowlighticon + '\'' +
                ", name='" + name + '\'' +
                ", order='" + order + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
