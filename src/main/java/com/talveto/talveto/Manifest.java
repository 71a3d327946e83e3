package com.talveto.talveto;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.talveto.talveto.permission.C2D_MESSAGE";
    }
}
