/*
 * Holds a token reply's status, token text and expires value. Because it implements Serializable,
 * an instance can be written with standard Java object serialization, all three fields included.
 */
package com.rallerio.bean;

import java.io.Serializable;

public class TokenInfo implements Serializable{

    /**
     * status : 0000
     * token : <TOKEN>
     * expires : 0
     */

    private String status;
    private String token;
    /**
     * expires is a primitive long, so an unset value reads 0, the same value the sample shows.
     */
    private long expires;

    public long getExpires() {
        return expires;
    }

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }


    public void setExpires(long expires) {
        this.expires = expires;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Status is printed in single quotes, while token and expires are printed bare, e.g.
     * TokenInfo{status='0000', token=abc, expires=0}.
     */
    @Override
    public String toString() {
        return "TokenInfo{" +
                "status='" + status + '\'' +
                ", token=" + token +
                ", expires=" + expires +
                '}';
    }
}
