/*
 * Declares four no-argument callbacks for a listener to implement.
 */
package com.peltenor.mobilecampus.minicourse.interfacelisten;

public interface onPagestateListen {
	public void onLastpageslide();
	public void onlastPageUplide();
	public void onUPListener();
	public void onMoveListen();
}
