/*
 * Holds one course-list response: an int code, a message string, a time string and a list of
 * course rows, each a DataBean. Every field is private, with a plain getter and setter, and
 * nothing is checked or converted. Unset String and List fields stay null, and unset int fields
 * stay 0. The course-list fragment reads DataBean rows. Status picks the row layout and whether a
 * tap opens the classroom, room_id and the ids feed the classroom intent, and the *_text fields
 * are joined into the row title.
 */
package com.netease.nim.chatroom.demo.customer.entity;

import java.util.List;

public class CourseListBean {

    private int code;
    private String msg;
    private String time;
    /**
     * Stays null until set, so code that walks the rows must check it first.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One course row. It defines no equals, so a list lookup such as indexOf finds a row only by
     * the very same instance.
     */
    public static class DataBean {

        /**
         * The course id. The fragment sends it as an int extra to most screens and as a String to
         * the rating screen, and turns it into a String for the update and delete calls.
         */
        private int id;
        private String name;
        /**
         * Passed to the classroom as the teacher_id int extra when a row is tapped.
         */
        private int teacher_id;
        private int lable;
        /**
         * Passed as the stu_id int extra to the classroom, document-selection and remark screens.
         */
        private int stu_user_id;
        private String yueke_date;
        /**
         * Shown unchanged as the row's time text; nothing parses it.
         */
        private String start_time;
        private String type;
        private String instrument_type;
        private String is_notice;
        /**
         * Compared as a String. "3" gives the playback, rating and delete buttons and blocks
         * opening the classroom. Any other value, null included, gets the document and
         * cancel/remark buttons.
         */
        private String status;
        /**
         * Compared with "0" when a row is bound; null counts as not "0".
         */
        private String time_type;
        private int createtime;
        private int updatetime;
        private String white_uuid;
        /**
         * Sent as a String extra to the document-selection screen and may be null there.
         */
        private String remark;
        private String stu_account;
        private String end_time;
        private String teacher_account;
        private int teacher_room_id;
        /**
         * Playback starts only when this is non-empty. Null or "" shows a toast instead.
         */
        private String video_url;
        /**
         * A String room name, handed to the classroom under the "ecHANEL" extra.
         */
        private String room_id;
        /**
         * The row title joins instrument_type_text and then type_text with no separator between
         * them.
         */
        private String type_text;
        private String instrument_type_text;
        private String is_notice_text;
        private String status_text;
        private String time_type_text;
        /**
         * Ends the row title for teacher accounts, after " | ".
         */
        private String stu_user_text;
        /**
         * Ends the title for student accounts, but only on rows whose status is not "3".
         */
        private String teacher_text;



        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getWhite_uuid() {
            return white_uuid;
        }

        public void setWhite_uuid(String white_uuid) {
            this.white_uuid = white_uuid;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getStu_account() {
            return stu_account;
        }

        public void setStu_account(String stu_account) {
            this.stu_account = stu_account;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getTeacher_account() {
            return teacher_account;
        }

        public void setTeacher_account(String teacher_account) {
            this.teacher_account = teacher_account;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public int getTeacher_room_id() {
            return teacher_room_id;
        }

        public void setTeacher_room_id(int teacher_room_id) {
            this.teacher_room_id = teacher_room_id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getLable() {
            return lable;
        }

        public void setLable(int lable) {
            this.lable = lable;
        }

        public int getStu_user_id() {
            return stu_user_id;
        }

        public void setStu_user_id(int stu_user_id) {
            this.stu_user_id = stu_user_id;
        }

        public int getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(int teacher_id) {
            this.teacher_id = teacher_id;
        }

        public String getYueke_date() {
            return yueke_date;
        }

        public void setYueke_date(String yueke_date) {
            this.yueke_date = yueke_date;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }


        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getInstrument_type() {
            return instrument_type;
        }

        public void setInstrument_type(String instrument_type) {
            this.instrument_type = instrument_type;
        }

        public String getIs_notice() {
            return is_notice;
        }

        public void setIs_notice(String is_notice) {
            this.is_notice = is_notice;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTime_type() {
            return time_type;
        }

        public void setTime_type(String time_type) {
            this.time_type = time_type;
        }

        public int getCreatetime() {
            return createtime;
        }

        public void setCreatetime(int createtime) {
            this.createtime = createtime;
        }

        public int getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(int updatetime) {
            this.updatetime = updatetime;
        }


        public String getType_text() {
            return type_text;
        }

        public void setType_text(String type_text) {
            this.type_text = type_text;
        }

        public String getInstrument_type_text() {
            return instrument_type_text;
        }

        public void setInstrument_type_text(String instrument_type_text) {
            this.instrument_type_text = instrument_type_text;
        }

        public String getIs_notice_text() {
            return is_notice_text;
        }

        public void setIs_notice_text(String is_notice_text) {
            this.is_notice_text = is_notice_text;
        }

        public String getStatus_text() {
            return status_text;
        }

        public void setStatus_text(String status_text) {
            this.status_text = status_text;
        }

        public String getTime_type_text() {
            return time_type_text;
        }

        public void setTime_type_text(String time_type_text) {
            this.time_type_text = time_type_text;
        }

        public String getStu_user_text() {
            return stu_user_text;
        }

        public void setStu_user_text(String stu_user_text) {
            this.stu_user_text = stu_user_text;
        }

        public String getTeacher_text() {
            return teacher_text;
        }

        public void setTeacher_text(String teacher_text) {
            this.teacher_text = teacher_text;
        }
    }
}
