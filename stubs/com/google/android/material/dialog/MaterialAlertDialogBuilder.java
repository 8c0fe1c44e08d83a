// Stands in for com.google.android.material:material (MaterialAlertDialogBuilder), an androidx.appcompat AlertDialog.Builder.
package com.google.android.material.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** Builds the androidx.appcompat AlertDialog; the stand-in keeps the platform's dialog look. */
public class MaterialAlertDialogBuilder extends AlertDialog.Builder {
    public MaterialAlertDialogBuilder(Context context) {
        super(context);
    }
}
