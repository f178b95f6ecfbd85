/*
 * Models a command-list reply: a status string and a list of Command entries, each holding a
 * command's display text, code, id, icon, nickname and a panel_id. All values, ids included, are
 * kept as strings. panel_id is the same field name carried by PanelBean and
 * SmartDevicePanel.Devices, so matching commands to a panel means comparing those strings.
 */
package com.rallerio.bean;

import java.util.List;

public class SmartDeviceCommand {

    /**
     * status : 0000
     * commands : [{"command":"退出","command_code":"exit","command_id":"10","icon":"exit","nickname":"故障","panel_id":"4"},{"command":"平扫","command_code":"air.linear","command_id":"9","icon":"air","nickname":"巡航","panel_id":"4"},{"command":"平扫","command_code":"air.linear","command_id":"8","icon":"air","nickname":"巡航","panel_id":"3"},{"command":"高速","command_code":"air.very","command_id":"14","icon":"air","nickname":"风速","panel_id":"3"},{"command":"强","command_code":"air.quick","command_id":"13","icon":"air","nickname":"风速","panel_id":"3"},{"command":"中","command_code":"air.middle","command_id":"12","icon":"air","nickname":"风速","panel_id":"3"},{"command":"正转","command_code":"air.forward","command_id":"11","icon":"air","nickname":"方向","panel_id":"3"},{"command":"左转","command_code":"wheels.left","command_id":"21","icon":"wheels","nickname":"方向","panel_id":"2"},{"command":"直进","command_code":"wheels.forward","command_id":"20","icon":"wheels","nickname":"方向","panel_id":"2"},{"command":"右转","command_code":"wheels.right","command_id":"22","icon":"wheels","nickname":"方向","panel_id":"2"},{"command":"后转","command_code":"wheels.back","command_id":"18","icon":"wheels","nickname":"方向","panel_id":"1"},{"command":"前转","command_code":"wheels.front","command_id":"17","icon":"wheels","nickname":"方向","panel_id":"1"},{"command":"平扫","command_code":"air.linear","command_id":"9","icon":"air","nickname":"巡航","panel_id":"4"},{"command":"平扫","command_code":"air.linear","command_id":"9","icon":"air","nickname":"巡航","panel_id":"4"}]
     */

    private String status;
    /**
     * command : 退出
     * command_code : exit
     * command_id : 10
     * icon : exit
     * nickname : 故障
     * panel_id : 4
     */

    private List<Command> commands;

    public String getStatus() {
        return status;
    }

    public List<Command> getCommands() {
        return commands;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The list is stored as given and nothing removes repeats; the sample above holds the
     * command_id 9 entry three times under panel_id 4, so callers that need one entry per id must
     * drop the duplicates themselves.
     */
    public void setCommands(List<Command> commands) {
        this.commands = commands;
    }

    /**
     * Non-static inner class: each instance needs an enclosing SmartDeviceCommand, for example
     * reply.new Command().
     */
    public class Command {
        private String command;
        private String command_code;
        /**
         * command_id is a String, so sorting by it gives text order: "10" sorts before "9" because
         * '1' precedes '9'.
         */
        private String command_id;
        private String icon;
        private String nickname;
        private String panel_id;

        public String getCommand() {
            return command;
        }

        public String getCommand_code() {
            return command_code;
        }

        public String getCommand_id() {
            return command_id;
        }

        public String getIcon() {
            return icon;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPanel_id() {
            return panel_id;
        }

        public void setCommand(String command) {
            this.command = command;
        }

        public void setCommand_code(String command_code) {
            this.command_code = command_code;
        }

        public void setCommand_id(String command_id) {
            this.command_id = command_id;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPanel_id(String panel_id) {
            this.panel_id = panel_id;
        }
    }
}
