package com.prirorio.cryptocurrency.cryptoconvert.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import com.prirorio.cryptocurrency.cryptoconvert.R;

/**
 * Utility Class for Clipboard Functionality
 */
public class ClipboardUtils {
    /**
     * Main Method for copying text to the clipboard
     * Removes the commas from the amount before copying it
     */
    public static void copyToClipboard(String type, String exchangeAmount, Context context){
        // A null amount copies nothing and shows no toast.
        if(exchangeAmount != null){
            // Strips grouping commas so the pasted value is numeric, for example "1,234.56"
            // becomes "1234.56".
            String exchangeAmountValue = exchangeAmount.replaceAll(",", "");
            copyText(type, exchangeAmountValue, context);
        }
    }

    /**
     * Main Method for putting the text onto the clipboard
     */
    private static void copyText(String type, String amount, Context context){
        ClipData clipData = ClipData.newPlainText(type, amount);
        // Gets a handle to the clipboard service.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        // Set the clipboard's primary clip.
        if(clipboardManager != null) {
            // The toast appears only after the clip is set, that is, only when the clipboard
            // service was obtained.
            clipboardManager.setPrimaryClip(clipData);
            Resources resources = context.getResources();
            String clipboardMessage = resources.getString(R.string.clipboard_copy_message);
            Toast.makeText(context, clipboardMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
