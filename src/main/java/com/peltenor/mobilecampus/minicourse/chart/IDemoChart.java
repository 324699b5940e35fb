package com.peltenor.mobilecampus.minicourse.chart;

import android.content.Context;
import android.view.View;

/**
 * The interface that is implemented by each chart demo.
 */
public interface IDemoChart {

    /**
     * the bundle name parameter
     */
    String NAME = "name";

    /**
     * the bundle description parameter
     */
    String DESC = "desc";

    /**
     * Returns the name of the chart.
     * 
     * @return the chart name
     */
    String getName();

    /**
     * Returns the chart description.
     * 
     * @return the chart description
     */
    String getDesc();

    /**
     * Executes the chart demo.
     * 
     * @param context
     *            the context
     * @return the built view
     */
    View execute(Context context);
}
