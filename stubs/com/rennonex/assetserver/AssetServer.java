package com.rennonex.assetserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;

/**
 * Stand-in for the game asset server (outside code that can't be had). It serves the files of one
 * folder over HTTP GET on loopback: {@code index.xml}, the content manifests it names and the
 * game files, exactly as they lie in the folder. Paths outside the folder and missing files get
 * 404. The query string (the downloader adds a random one) is ignored.
 * <p>
 * Started by the test or run that needs it, in process ({@code new AssetServer(dir, 0)}) or on its
 * own: {@code java -cp <classes> com.rennonex.assetserver.AssetServer <folder> [port]}. The app is
 * pointed at it with the system property {@code mynovo.assets.url=http://127.0.0.1:<port>}.
 * </p>
 */
public class AssetServer implements Runnable {

    private final File root;

    private final ServerSocket socket;

    private final Thread acceptor;

    public AssetServer(final File root, final int port) throws IOException {
        this.root = root.getCanonicalFile();
        this.socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        acceptor = new Thread(this, "AssetServer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * The base url of the served folder.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    /**
     * Stops listening; returns once no connection is taken any more.
     */
    public void close() throws IOException {
        socket.close();
        try {
            acceptor.join();
        }
        catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                final Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                }, "AssetServer-client");
                thread.setDaemon(true);
                thread.start();
            }
            catch (final IOException e) {
                // closed
            }
        }
    }

    private void serve(final Socket client) {
        try {
            final BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
            final String request = in.readLine();
            String line;
            while ((line = in.readLine()) != null && line.length() > 0) {
                // headers are not needed
            }
            final OutputStream out = client.getOutputStream();
            final File file = request != null ? resolve(request) : null;
            if (file == null) {
                out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("ISO-8859-1"));
            }
            else {
                out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + file.length() + "\r\nContent-Type: "
                        + (file.getName().endsWith(".xml") ? "text/xml" : "application/octet-stream")
                        + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
                if (request.startsWith("GET ")) {
                    final InputStream data = new FileInputStream(file);
                    final byte[] buffer = new byte[8192];
                    int n;
                    while ((n = data.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    data.close();
                }
            }
            out.flush();
        }
        catch (final IOException e) {
            // the client went away
        }
        finally {
            try {
                client.close();
            }
            catch (final IOException e) {
                // nothing left to do
            }
        }
    }

    /**
     * The file a request line ("GET /path?query HTTP/1.1") names, or null when it is missing or
     * lies outside the folder.
     */
    private File resolve(final String request) throws IOException {
        final String[] parts = request.split(" ");
        if (parts.length < 2 || !(parts[0].equals("GET") || parts[0].equals("HEAD"))) {
            return null;
        }
        String path = parts[1];
        final int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        final File file = new File(root, URLDecoder.decode(path, "UTF-8")).getCanonicalFile();
        if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile()) {
            return null;
        }
        return file;
    }

    public static void main(final String[] args) throws Exception {
        final AssetServer server = new AssetServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(server.getUrl());
        Thread.currentThread().join();
    }
}
