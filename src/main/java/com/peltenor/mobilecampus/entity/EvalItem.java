/*
 * Holds one scoring item of a paper: code, name, contents, max score, level, selection type, an
 * array of EvalItemOption choices and the SelectedOptions string. toString prints the array
 * element by element through Arrays.toString, which prints null for a null array.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;
import java.util.Arrays;

public class EvalItem implements Serializable {
    public String Code;
    public String Name;
    public String Contents;
    public int MaxScore;
    public int Level;
    public int SelectType;
    public EvalItemOption[] EvalItemOptionList;
    // 保存选项
    public String SelectedOptions;

    @Override
    public String toString() {
        return "EvalItem [Code=" + Code + ", Name=" + Name + ", Contents=" + Contents + ", MaxScore=" + MaxScore
                + ", Level=" + Level + ", SelectType=" + SelectType + ", EvalItemOptionList="
                + Arrays.toString(EvalItemOptionList) + ", SelectedOptions=" + SelectedOptions + "]";
    }

}
