/*
 * UnitQuestionInAdapter posts one carrying a notice text in study_category_id.
 */
package com.dalletec.igcse.event;

/**
 * @describe 学习完成
 */
public class StudyFinishEvent {
    public String study_category_id;

    public StudyFinishEvent(String study_category_id) {
        this.study_category_id = study_category_id;
    }
}
