/*
 * A cubic ease-in-out curve mapping progress 0..1 to 0..1, slow at both ends.
 */
package com.peltenor.nonindependent.utils;

import android.animation.TimeInterpolator;

public class EaseInOutCubicInterpolator implements TimeInterpolator {
    public EaseInOutCubicInterpolator() {
    }

    @Override
    public float getInterpolation(float input) {
        input *= 2.0F;
        // Example: 0.25 gives 0.0625; 0.75 becomes -0.5 after doubling and subtracting 2, giving
        // 0.9375.
        return input < 1.0F ? 0.5F * input * input * input : 0.5F * ((input -= 2.0F) * input * input + 2.0F);
    }


}
