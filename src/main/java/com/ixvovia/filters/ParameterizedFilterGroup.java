/*
 * A GPUImageFilterGroup that also records the strength at which its chain was chosen.
 */
package com.ixvovia.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

/**
 * Group around one filter chain with the strength (filter alpha / 10, 1 = full) it was picked at.
 */
public class ParameterizedFilterGroup extends GPUImageFilterGroup {
    private float strength = 1.0F;

    /**
     * This appends to the group rather than replacing, so two calls leave two filters in it.
     */
    public void setFirstFilter(GPUImageFilter filter) {
        addFilter(filter);
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }
}
