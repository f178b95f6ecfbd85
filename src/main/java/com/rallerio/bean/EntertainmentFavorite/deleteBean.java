/*
 * Pairs a status string with a long index. The two-argument constructor takes status first and
 * index second, the reverse of the field order. The no-argument constructor leaves index at 0 and
 * status null.
 */
package com.rallerio.bean.EntertainmentFavorite;

public class deleteBean {
    private long index;
    private String status;

    public deleteBean(){};

    public deleteBean(String status,long index){
        this.status = status;
        this.index = index;
    }

    public long getIndex() {
        return index;
    }

    public String getStatus() {
        return status;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "deleteBean{" +
                "status='" + status + '\''+
                "index='" + index + '\''+
                '}';
    }

}
