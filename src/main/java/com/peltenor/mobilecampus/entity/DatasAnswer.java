/*
 * Serializable pair of an answer string and an Integer count, set by the constructor and
 * changeable through setters; the fields have package access, so classes in this package can also
 * read them directly.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

public class DatasAnswer implements Serializable {
    private static final long serialVersionUID = 2015427811790401674L;
    String Answer;
    Integer Count;

    public DatasAnswer(String Answer, Integer Count) {
        this.Answer = Answer;
        this.Count = Count;
    }

    @Override
    public String toString() {
        return "DatasAnswer [Answer=" + Answer + ", Count=" + Count + "]";
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    public Integer getCount() {
        return Count;
    }

    public void setCount(Integer count) {
        Count = count;
    }
}
