/*
 * Holds a status string and a list of Room entries, each made of an id and a name. The
 * constructors and setters store the given references unchanged, and the getters return them. Room
 * is a non-static inner class, so each instance needs an enclosing SmartDeviceInfoBean.
 */
package com.rallerio.bean.smartdevice;

import java.util.List;

public class SmartDeviceInfoBean {
    private String status;
    /**
     * Null after the no-argument constructor, and toString then prints data=null.
     */
    private List<Room> data;

    public SmartDeviceInfoBean(String status, List<Room> data) {
        this.status = status;
        this.data = data;
    }

    public SmartDeviceInfoBean() {
    }

    public List<Room> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<Room> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints each Room through the list's own toString; for example, status "ok" with one room
        // gives SmartDeviceInfoBean{status='ok', data=[Room{room_id=3, room_name='Kitchen'}]}.
        return "SmartDeviceInfoBean{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }

    public class Room {
        /**
         * A primitive long, so it defaults to 0 when not set.
         */
        private long room_id;
        private String room_name;

        public Room(long room_id, String room_name) {
            this.room_id = room_id;
            this.room_name = room_name;
        }

        public Room() {
        }

        public long getRoom_id() {
            return room_id;
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_id(long room_id) {
            this.room_id = room_id;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        @Override
        public String toString() {
            return "Room{" +
                    "room_id=" + room_id +
                    ", room_name='" + room_name + '\'' +
                    '}';
        }
    }

}
