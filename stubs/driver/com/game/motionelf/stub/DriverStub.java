package com.game.motionelf.stub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the key-mapping driver that runs on the device: a TCP server on 127.0.0.1 that
 * greets each connection with "<versionCode> <root|shell>", prints and keeps every command line
 * it reads, and on "exit" drops the connection as the driver would on leaving.
 */
public class DriverStub {
    /** Version 1.0.0.1, started as root. */
    static final String GREETING = 0x01000001 + " root";
    public final List<String> lines = new CopyOnWriteArrayList<String>();
    public volatile int connections;
    private final ServerSocket server;
    private volatile PrintWriter client;

    private DriverStub(int port) throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        new Thread(this::accept).start();
    }

    public static DriverStub start(int port) throws IOException {
        return new DriverStub(port);
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Sends a message line to the connected app. */
    public void send(String line) {
        client.println(line);
    }

    public void stop() throws IOException {
        server.close();
    }

    private void accept() {
        try {
            while (true) {
                Socket socket = server.accept();
                connections++;
                client = new PrintWriter(socket.getOutputStream(), true);
                client.println(GREETING);
                System.out.println("driver: connected, sent " + GREETING);
                new Thread(() -> serve(socket)).start();
            }
        } catch (IOException e) {
            System.out.println("driver: stopped");
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket; BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()))) {
            String line;
            while ((line = in.readLine()) != null) {
                System.out.println("driver: " + line);
                lines.add(line);
                if (line.equals("exit")) {
                    break;
                }
            }
        } catch (IOException e) {
            System.out.println("driver: " + e);
        }
    }
}
