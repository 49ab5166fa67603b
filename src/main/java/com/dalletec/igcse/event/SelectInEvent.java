package com.dalletec.igcse.event;

/**
 * @describe 内部单元选中
 */
public class SelectInEvent {
    /**
     * UnitQuestionInAdapter posts this on every row click with its parent row's position, which
     * defaults to -1.
     */
    public int id;

    public SelectInEvent(int id) {
        this.id = id;
    }
}
