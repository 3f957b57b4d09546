// Stand-in for rey MaterialLib's com.rey.material.app.SimpleDialog; only its Builder is used.
package com.rey.material.app;

public class SimpleDialog {

    /** A dialog builder with the plain title / content / actions layout. */
    public static class Builder extends Dialog.Builder {
        public Builder(int style) {
            super(style);
        }
    }
}
