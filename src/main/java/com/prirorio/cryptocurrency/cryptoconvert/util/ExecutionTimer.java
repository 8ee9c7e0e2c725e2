/*
 * Measures the time between startTimer and endTimer using static fields shared by all callers, so
 * only one measurement runs at a time.
 */
package com.prirorio.cryptocurrency.cryptoconvert.util;

import android.util.Log;

public class ExecutionTimer {

    private static String tag = "ExecutionTimer";
    private static long startNanos;
    private static long endNanos;

    public static void startTimer(){
        Log.d(tag, "startTimer()");
        startNanos = System.nanoTime();
    }

    public static double endTimer(String functionNameEnded){
        long duration = 0;
        // Before any startTimer call the result is 0. The start is never reset, so each endTimer
        // call measures from the same start; 2,500,000 ns gives 2.5 ms.
        if(startNanos != 0){
            endNanos = System.nanoTime();
            duration = endNanos - startNanos;
            double millis = duration / (double) 1000000;

            Log.d(tag, "Timer ended for " + functionNameEnded + ". {DURATION}: " + millis);
            return millis;
        }

        return 0;
    }
}
