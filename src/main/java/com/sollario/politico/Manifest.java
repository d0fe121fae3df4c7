/*
 * Holds the C2D_MESSAGE permission name constant for this package.
 */
package com.sollario.politico;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.sollario.politico.permission.C2D_MESSAGE";
    }
}
