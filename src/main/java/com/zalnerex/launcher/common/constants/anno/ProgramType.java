/*
 * Annotation with four int kinds, 0 to 3; SOURCE retention drops it after compiling.
 */
package com.zalnerex.launcher.common.constants.anno;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ProgramType {
    int APP = 0;
    int PLUG = 1;
    int THIRD_PARTY_APP = 2;
    int LINK_PARTY = 3;
}
