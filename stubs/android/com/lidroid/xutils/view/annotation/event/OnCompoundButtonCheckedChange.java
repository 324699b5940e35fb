// Stand-in for xUtils 2, written from the app's callers.
// ViewUtils.inject sets a CompoundButton.OnCheckedChangeListener on each id in
// value() that calls the annotated method with (CompoundButton, boolean).
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnCompoundButtonCheckedChange {
    /** Ids of the views to listen on. */
    int[] value();
}
