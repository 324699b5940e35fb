/*
 * One option with a Guid, OrderId, an EvalItemCode field, display Text and int Weights, all
 * public; toString prints every field.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

public class EvalItemOption implements Serializable {
	public String Guid;
	public int OrderId;
	public String EvalItemCode;
	public String Text;
	public int Weights;

	@Override
	public String toString() {
		return "EvalItemOption [Guid=" + Guid + ", OrderId=" + OrderId + ", EvalItemCode=" + EvalItemCode + ", Text="
				+ Text + ", Weights=" + Weights + "]";
	}
}
