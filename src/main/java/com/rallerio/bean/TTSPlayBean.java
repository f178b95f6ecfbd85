/*
 * Pairs a message id with a boolean turn flag. The no-argument constructor leaves the id null and
 * turn false, while the two-argument constructor sets both at once.
 */
package com.rallerio.bean;

public class TTSPlayBean {

    public TTSPlayBean() {
    }

    public TTSPlayBean(String fromMessage_id, boolean turn) {

        this.fromMessage_id = fromMessage_id;
        this.turn = turn;
    }

    private String fromMessage_id;
    private boolean turn;

    public String getFromMessage_id() {
        return fromMessage_id;
    }

    public boolean isTurn() {
        return turn;
    }

    public void setFromMessage_id(String fromMessage_id) {
        this.fromMessage_id = fromMessage_id;
    }

    public void setTurn(boolean turn) {
        this.turn = turn;
    }

    /**
     * Quotes the id but prints turn bare, e.g. TTSPlayBean{fromMessage_id='m1', turn=true}.
     */
    @Override
    public String toString() {
        return "TTSPlayBean{" +
                "fromMessage_id='" + fromMessage_id + '\'' +
                ", turn=" + turn +
                '}';
    }
}
