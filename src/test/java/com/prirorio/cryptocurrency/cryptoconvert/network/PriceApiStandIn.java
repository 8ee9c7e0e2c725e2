/*
 * Starts the Python price script as a child process on a free loopback port, waits until that port
 * accepts connections, and hands tests a base URL for it. Closing the object destroys the process,
 * so tests hold it in try-with-resources.
 */
package com.prirorio.cryptocurrency.cryptoconvert.network;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Runs stubs/price_api_stub.py, as the README starts it, on a free port of 127.0.0.1.
 */
public class PriceApiStandIn implements AutoCloseable {
    private final Process process;
    private final int port;

    /**
     * dataFile null serves the data file shipped with the stand-in.
     */
    public PriceApiStandIn(File dataFile) throws IOException, InterruptedException {
        // Binding port 0 lets the system choose a free port, and the socket is closed at once so
        // the script can bind the same number.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ProcessBuilder builder = dataFile == null
                ? new ProcessBuilder("python3", "stubs/price_api_stub.py", "" + port)
                : new ProcessBuilder("python3", "stubs/price_api_stub.py", "" + port, dataFile.getPath());
        process = builder.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Polls up to 100 times at 100 ms each, about ten seconds, and returns from the
        // constructor on the first connection that succeeds; if none does, the process is
        // destroyed and an IOException is thrown.
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        close();
        throw new IOException("price API stand-in did not start on port " + port);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    @Override
    public void close() {
        process.destroy();
    }
}
