/*
 * Holds a sleep-model value and its start and end times as three unparsed strings. No ordering
 * between start and end is enforced.
 */
package com.rallerio.bean.loudspeaker;

public class SleepModel {
    private String sleep_model;
    private String start_time;
    private String end_time;

    public SleepModel(){}

    /**
     * All three parameters are Strings matched by position, so keep the sleep_model, start_time,
     * end_time order. A swapped pair still compiles but stores values in the wrong fields.
     */
    public SleepModel(String sleep_model, String start_time, String end_time) {
        this.sleep_model = sleep_model;
        this.start_time = start_time;
        this.end_time = end_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getSleep_model() {
        return sleep_model;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setSleep_model(String sleep_model) {
        this.sleep_model = sleep_model;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    @Override
    public String toString() {
        return "SleepModel{" +
                "sleep_model='" + sleep_model + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                '}';
    }
}
