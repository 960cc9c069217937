/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.jalreno.ctet_papers2_solutions;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.jalreno.ctet_papers2_solutions.permission.C2D_MESSAGE";
    }
}
