/*
 * Groups class entries under one class name. The outer bean holds the name and a list of
 * ClassDetailBean rows, and each row has an id, a name, and integer feedback and status values.
 * All accessors are plain getters and setters with no checks.
 */
package com.dalletec.igcse.responseBean;

import java.util.List;

public class ClassBean {

    private String class_name;
    /**
     * This stays null until it is set, and getData returns this same list, so a caller that
     * changes the list changes this bean.
     */
    private List<ClassDetailBean> data;

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public List<ClassDetailBean> getData() {
        return data;
    }

    public void setData(List<ClassDetailBean> data) {
        this.data = data;
    }

    /**
     * Because it is static, an instance needs no enclosing ClassBean.
     */
    public static class ClassDetailBean {

        private int id;
        private String class_name;
        /**
         * Int fields default to 0, so a value that is never set reads as 0.
         */
        private int class_feedback;
        private int teacher_feedback;
        private int student_feedback;
        private int status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public int getClass_feedback() {
            return class_feedback;
        }

        public void setClass_feedback(int class_feedback) {
            this.class_feedback = class_feedback;
        }

        public int getTeacher_feedback() {
            return teacher_feedback;
        }

        public void setTeacher_feedback(int teacher_feedback) {
            this.teacher_feedback = teacher_feedback;
        }

        public int getStudent_feedback() {
            return student_feedback;
        }

        public void setStudent_feedback(int student_feedback) {
            this.student_feedback = student_feedback;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
